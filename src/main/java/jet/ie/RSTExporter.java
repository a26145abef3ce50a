package jet.ie;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.ie.io.FileBlockOutputStream;
import jet.ie.io.PJFDataOutput;
import jet.rptengine.JCommunicator;
import jet.util.JFieldValueNLSManager;
import jet.util.RAFile;
import jet.util.TempFile;

/**
 * Writes a result file: the results of report views, each as the block RSTBlockWriter writes,
 * then a directory: the report infos and attach infos the caller gives (report id to a Vector of
 * String[]), and for each view (report id, view name) where its block starts and the
 * translations of its field values. The file starts with its mark, version and the position of
 * the directory; a zipped file is all that, GZIP-compressed. RSTLoadControler reads it.
 */
public class RSTExporter {
    /** "RSTF". */
    static final int MAGIC = 0x52535446;
    static final int VERSION = 1;

    private final String fileName;
    private final Vector entries = new Vector();
    private Hashtable reportInfos = new Hashtable();
    private Hashtable attachInfos = new Hashtable();
    private boolean zip;
    private String catalogPath;

    RSTExporter(String fileName) {
        this.fileName = fileName;
    }

    /** The result of a view; it must be a run's (a JCommunicator) when the file is saved. */
    public void setCommunicators(String reportId, String viewName, Communicator comm) {
        entry(reportId, viewName)[2] = comm;
    }

    public void setNLSManager(String reportId, String viewName, JFieldValueNLSManager manager) {
        entry(reportId, viewName)[3] = manager;
    }

    private Object[] entry(String reportId, String viewName) {
        for (int i = 0; i < entries.size(); i++) {
            Object[] e = (Object[]) entries.elementAt(i);
            if (java.util.Objects.equals(e[0], reportId) && java.util.Objects.equals(e[1], viewName))
                return e;
        }
        Object[] e = { reportId, viewName, null, null };
        entries.add(e);
        return e;
    }

    /** Report id to a Vector of {view name, description, view display name}. */
    public void setReportInfos(Hashtable infos) {
        reportInfos = infos;
    }

    /** Report id to a Vector of {report display name}. */
    public void setReportAttachInfos(Hashtable infos) {
        attachInfos = infos;
    }

    public void zipRST(boolean zip) {
        this.zip = zip;
    }

    /** Where the pictures a run read from files named by columns or formulas are looked up. */
    public void setCatalogPath(String path) {
        catalogPath = path;
    }

    /** Writes the file, after the runs of all views have finished. */
    public void saveRSTFile() throws VersionException, JRStopEngineException {
        if (fileName == null)
            throw new VersionException(407001);
        File target = new File(fileName), raw = target;
        try {
            if (zip)
                raw = new TempFile(null, "rst").createTempFile();
            try (RAFile f = new RAFile(raw, "rw")) {
                f.setLength(0);
                write(new PJFDataOutput(new FileBlockOutputStream(f)));
            }
            if (zip) {
                try (InputStream from = new FileInputStream(raw);
                        OutputStream to = new GZIPOutputStream(new FileOutputStream(target))) {
                    from.transferTo(to);
                }
            }
        } catch (IOException e) {
            throw new VersionException(407001, e);
        } finally {
            if (raw != target)
                raw.delete();
        }
    }

    private void write(PJFDataOutput out) throws IOException, VersionException, JRStopEngineException {
        out.writeInt(MAGIC);
        out.writeInt(VERSION);
        out.writeLong(-1L);
        long[] blocks = new long[entries.size()];
        for (int i = 0; i < blocks.length; i++) {
            Object comm = ((Object[]) entries.elementAt(i))[2];
            if (!(comm instanceof JCommunicator))
                throw new VersionException(407022);
            JCommunicator c = (JCommunicator) comm;
            out.seek(out.length());
            blocks[i] = out.getPosition();
            // reports linked back to this one find it here
            c.setLinkReportsEntry(blocks[i]);
            RSTBlockWriter writer = new RSTBlockWriter(c, c.isHighPrecision());
            writer.setCatalogPath(catalogPath);
            writer.write(out);
        }
        out.seek(out.length());
        long directory = out.getPosition();
        ResultCodec values = new ResultCodec(null, null);
        values.write(out, reportInfos);
        values.write(out, attachInfos);
        out.writeInt(blocks.length);
        for (int i = 0; i < blocks.length; i++) {
            Object[] e = (Object[]) entries.elementAt(i);
            out.writeString((String) e[0]);
            out.writeString((String) e[1]);
            out.writeLong(blocks[i]);
            values.write(out, e[3]);
        }
        out.seek(8);
        out.writeLong(directory);
        out.flush();
    }

    /** Forgets the views and infos given. */
    public void clear() {
        entries.clear();
        reportInfos = new Hashtable();
        attachInfos = new Hashtable();
    }
}
