package jet.rptengine;

/** Told when a page shown before its values were final has been laid out again, or when the run failed. */
public interface EngineRefreshListener {
    void refresh(int pageNum);

    void fault(Throwable cause);
}
