package jet.util;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import jet.exception.InvalidParameterException;

/**
 * The one that has a report set run (the engine bean): it hands the runs parameter values and
 * the JDBC drivers they connect with.
 */
public interface EngineExecuter {
    /** Sets parameters from their text values (name to String). */
    void initParamsWithString(Hashtable params, Locale locale) throws InvalidParameterException;

    /** Sets parameters from descriptions (name to ParamDesc); false when they could not be taken. */
    boolean initParamsWithDesc(Hashtable params, Locale locale) throws InvalidParameterException;

    /** The JDBC drivers of a connection environment. */
    Vector getDrivers(String connectionEnv);

    /** Loads a JDBC driver class. */
    void initDriver(String className);
}
