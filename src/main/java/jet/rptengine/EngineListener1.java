package jet.rptengine;

/** Told when an engine thread starts and when it has finished. */
public interface EngineListener1 extends FinishedListener {
}
