package jet.export;

import com.mirevo.util.JRLog;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import jet.datastream.Communicator;
import jet.util.EngineErrorListener;

/** What every exporter shares: the result it writes and the listeners told of its errors. */
public abstract class AbstractExporter {

    /** Error numbers of exports. */
    public static final int NO_RESULT = 131080, BAD_PATH = 131081, NO_STREAM = 131082, IO_FAILED = 131084;

    protected Communicator _commu;
    protected EngineErrorListener[] listeners;

    public void setListeners(EngineErrorListener[] listeners) {
        this.listeners = listeners;
    }

    /** Waits until every page of the result is laid out; a result with no page cannot be exported. */
    protected void waitCommunicator() throws ExpException {
        if (_commu == null) {
            throw new ExpException(NO_RESULT);
        }
        _commu.waitFinished();
        if (_commu.getPhysicalTotalPageNum() <= 0) {
            JRLog.error(2, NO_RESULT);
            throw new ExpException(NO_RESULT);
        }
    }

    /** The directory of the file must exist, and the file must be writable if it exists. */
    protected void checkFilePathExist(String path) throws ExpException {
        File file = path == null ? null : new File(path).getAbsoluteFile();
        if (file == null || file.isDirectory() || !file.getParentFile().isDirectory()
                || (file.exists() && !file.canWrite())) {
            JRLog.error(2, BAD_PATH, path);
            throw new ExpException(BAD_PATH);
        }
    }

    protected void checkOutputStream(OutputStream out) throws ExpException {
        if (out == null) {
            JRLog.error(2, NO_STREAM);
            throw new ExpException(NO_STREAM);
        }
    }

    /**
     * Tells the listeners of a failed read or write of the named file (null for a stream); a fatal
     * failure ends the export with an ExpException.
     */
    protected void treatIOException(IOException e, String fileName, boolean fatal) throws ExpException {
        JRLog.error(2, IO_FAILED, fileName == null ? (Object) e : fileName);
        if (listeners != null) {
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].noteError(Thread.currentThread(), e, fatal ? 1 : 0, fileName == null ? "" : fileName);
            }
        }
        if (fatal) {
            throw new ExpException(IO_FAILED, e);
        }
    }
}
