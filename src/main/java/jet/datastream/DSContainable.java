package jet.datastream;

import jet.util.Containable;

/** A page or result container that results are placed in. */
public interface DSContainable extends Containable {
}
