package jet.datastream;

import jet.connect.Record;

/** A report's stream of pages whose data can be read back: the last record the report read. */
public interface DSSubStream extends DSDataStreamable {
    /** The last record of the report's data (its cells by column name); empty before any was read. */
    Record getLastRecord();
}
