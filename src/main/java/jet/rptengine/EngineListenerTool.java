package jet.rptengine;

import java.util.Vector;

/** Sends messages to the engine listeners of a list (other listeners in it are left alone). */
public class EngineListenerTool {
    public static void sendMsgOut(Vector listeners, String message) {
        if (listeners == null)
            return;
        for (int i = 0; i < listeners.size(); i++)
            if (listeners.elementAt(i) instanceof EngineListener)
                ((EngineListener) listeners.elementAt(i)).message(message);
    }
}
