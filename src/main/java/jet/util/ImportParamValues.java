package jet.util;

import java.util.Hashtable;

/**
 * A class a report set names to supply the values of its parameters. For each parameter name it
 * gives a Vector of values; for a parameter bound to a column, a Vector of two Vectors, the values
 * and the texts shown for them.
 */
public interface ImportParamValues {
    Hashtable promptValues(String[] paramNames);
}
