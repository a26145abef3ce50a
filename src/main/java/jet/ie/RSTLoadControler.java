package jet.ie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import jet.datastream.Communicator;
import jet.ie.io.PJFDataInput;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFile;
import jet.util.TempFile;

/**
 * Opens a result file that RSTExporter wrote (zipped or not) and reads its views back: their
 * infos, each view's result as a PJFCommunicator and the translations of its field values. The
 * file stays open while the results are read, until clear.
 */
public class RSTLoadControler {
    private final String fileName;
    private File unzipped;
    private PJFDataInput in;
    private Hashtable reportInfos = new Hashtable();
    private Hashtable attachInfos = new Hashtable();
    private final Hashtable entries = new Hashtable();
    private final Hashtable read = new Hashtable();

    public RSTLoadControler(String fileName) {
        this.fileName = fileName;
    }

    /** The file, or a temporary unzipped copy of it when it is GZIP-compressed. */
    static File unzip(File f, String suffix) throws IOException {
        try (InputStream head = new FileInputStream(f)) {
            if (head.read() != 0x1f || head.read() != 0x8b)
                return f;
        }
        File plain = new TempFile(null, suffix).createTempFile();
        try (InputStream from = new GZIPInputStream(new FileInputStream(f)); OutputStream to = new FileOutputStream(plain)) {
            from.transferTo(to);
        } catch (IOException | RuntimeException e) {
            plain.delete();
            throw e;
        }
        return plain;
    }

    /** Opens the file and reads its directory; a file that is no result file is refused. */
    public void openFile() throws IOException, VersionException {
        File f = new File(fileName);
        if (!f.isFile())
            throw new FileNotFoundException(fileName);
        File plain = unzip(f, "rst");
        if (plain != f)
            f = unzipped = plain;
        in = new PJFDataInput(new RAFile(f, "r"));
        try {
            if (in.length() < 16 || in.readInt() != RSTExporter.MAGIC)
                throw new VersionException(407020);
            if (in.readInt() != RSTExporter.VERSION)
                throw new VersionException(407021);
            in.seek(in.readLong());
            ResultCodec values = new ResultCodec(null);
            reportInfos = (Hashtable) values.read(in);
            attachInfos = (Hashtable) values.read(in);
            for (int n = RSTReadTool.count(in); n > 0; n--) {
                Object key = Arrays.asList(in.readString(), in.readString());
                entries.put(key, new Object[] { Long.valueOf(in.readLong()), values.read(in) });
            }
        } catch (VersionException e) {
            clear();
            throw e;
        } catch (IOException | RuntimeException e) {
            clear();
            throw new VersionException(407029, e);
        }
    }

    /** Report id to a Vector of {view name, description, view display name}. */
    public Map getReportInfos() {
        return reportInfos;
    }

    /** Report id to a Vector of {report display name}. */
    public Map getReportAttachInfo() {
        return attachInfos;
    }

    /** The result of a view, with its translations of field values; null when the file has no such view. */
    public Communicator getCommunicator(String reportId, String viewName) throws IOException, VersionException {
        Object[] e = (Object[]) entries.get(Arrays.asList(reportId, viewName));
        if (e == null)
            return null;
        if (in == null)
            throw new IOException(fileName + " is not open");
        PJFCommunicator c = (PJFCommunicator) read.get(e[0]);
        if (c == null) {
            try {
                synchronized (in) {
                    c = new PJFCommunicator(in, ((Long) e[0]).longValue(), read);
                }
            } catch (IOException | RuntimeException ex) {
                throw new VersionException(407029, ex);
            }
            c.setFieldNLSManager((JFieldValueNLSManager) e[1]);
        }
        return c;
    }

    public JFieldValueNLSManager getNLSManager(String reportId, String viewName) {
        Object[] e = (Object[]) entries.get(Arrays.asList(reportId, viewName));
        return e == null ? null : (JFieldValueNLSManager) e[1];
    }

    /** Frees the results read and closes the file. */
    public void clear() throws VersionException {
        for (Enumeration e = read.elements(); e.hasMoreElements();)
            ((Communicator) e.nextElement()).clearMem();
        read.clear();
        try {
            if (in != null)
                in.close();
        } catch (IOException e) {
            throw new VersionException(407002, e);
        } finally {
            in = null;
            if (unzipped != null)
                unzipped.delete();
            unzipped = null;
        }
    }
}
