package jet.util;

/**
 * The one that has a report set run (the engine bean): it hands the runs parameter values and
 * the JDBC drivers they connect with.
 */
public interface EngineExecuter {
}
