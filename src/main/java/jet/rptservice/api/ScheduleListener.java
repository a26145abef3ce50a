package jet.rptservice.api;

/** Told of the steps of a scheduled run by number (1 the catalog is loaded, 2 the report set). */
public interface ScheduleListener {
    void notifyMessage(int message);
}
