package jet.rptengine;

/** Told when an engine's run has ended (finished or failed). */
public interface EngineListener {
    void finished();

    /** A message of the run's progress. */
    void message(String message);
}
