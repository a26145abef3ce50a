package jet.export.util;

import java.awt.Rectangle;

import jet.JRStopEngineException;
import jet.datastream.Communicator;
import jet.datastream.DSReference;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;

/** Helpers shared by the exporters. */
public class ExportUtil {

    /** Ends an export once a stop of the run was requested. */
    public static void checkStop(Communicator comm) throws JRStopEngineException {
        if (comm.isBeStopping()) {
            throw new JRStopEngineException();
        }
    }

    /** Where the image of an image-drawing result lies in its box, in units: the whole box. */
    public static Rectangle getImagePos(JRVisiableResult r) {
        return new Rectangle(0, 0, r.getWidth(), r.getHeight());
    }

    /** The result a reference stands for, following references of references. */
    public static JRObjectResult getRealObject(JRObjectResult r) {
        while (r instanceof DSReference && ((DSReference) r).getRefData() != null) {
            r = ((DSReference) r).getRefData();
        }
        return r;
    }
}
