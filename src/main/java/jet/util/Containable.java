package jet.util;

import java.util.Vector;

/** An object that holds child objects in order. */
public interface Containable {

    Vector getChildren();
}
