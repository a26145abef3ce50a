package jet.dataengine.api.dbbuffer;

import java.util.Vector;

import jet.dataengine.api.DSException;

/** The buffers of the parallel branches of a group tree, one a branch. */
public interface JParallelDbBuffer {
    /** The branch indexes, in the order of getBuffers. */
    int[] getAllIndex() throws DSException;

    JDbBufferCursor[] getBuffers() throws DSException;

    /** The record model common to the branches. */
    JRecordModel getRecordModel();

    JRecordModel getRecordModel(int branchIdx);

    /** The branch of a record model, or -1. */
    int getIndexByRM(JRecordModel model);

    /** The branches that have all the given fields. */
    int[] getIndexByFields(Vector fields);
}
