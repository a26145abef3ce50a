package jet.dataengine.api.dbbuffer;

import jet.dataengine.api.DSException;

/** Creates record buffers. */
public class DbBufferDataFactory {
    /**
     * A buffer of records of the model info. blockSize is the number of records a block holds
     * (at least 1); a buffer keeping more than memBlocks blocks caches the older ones to a file.
     */
    public JDbBufferData createDbBufferData(RecordModelInfo info, long blockSize, long memBlocks) throws DSException {
        return new DbBufferData(info, (int) Math.max(1, blockSize), (int) Math.max(1, memBlocks), true);
    }
}
