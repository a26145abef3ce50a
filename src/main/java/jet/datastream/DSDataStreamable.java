package jet.datastream;

/** A stream of result pages of one report (the main report or a sub-report). */
public interface DSDataStreamable {

    /** Index of the report this stream belongs to: 0 main, then sub-reports. */
    int getSubIndex();
}
