package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;
import jet.connect.Groupable;

/** The shape of the records of a buffer: their columns and what groups them. */
public interface JRecordModel {
    DbColDesc[] getColDescs();

    /** The leaf group list of the group tree over the records, or null. */
    Groupable getGroupable();

    /** Whether the records belong to parallel branches of a group tree. */
    boolean isParallel();
}
