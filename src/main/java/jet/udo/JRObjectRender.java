package jet.udo;

import jet.datastream.JRVisiableResult;

/**
 * Draws a user-defined object. Implementations are AWT components, named by the object's
 * UDORenderName property; the exporters size them to the object and paint them.
 */
public interface JRObjectRender {

    /** Gives the render the result to draw. */
    void setProperty(JRVisiableResult result);
}
