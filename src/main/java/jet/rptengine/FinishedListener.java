package jet.rptengine;

/** Told once the pages of a run are final (dirty pages refreshed). */
public interface FinishedListener {
    void finished();
}
