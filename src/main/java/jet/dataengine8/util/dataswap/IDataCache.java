package jet.dataengine8.util.dataswap;

import jet.dataengine.api.DSException;

/**
 * A store of byte entries, each found by its index, which the engine swaps in and out of memory.
 */
public interface IDataCache {

    /**
     * Copies bytes of entry index, from offset within the entry, to the start of buf: as many as
     * fit in buf or remain in the entry.
     * @return the number of bytes copied
     */
    int getBytes(int index, int offset, byte[] buf) throws DSException;

    /**
     * Copies at most len bytes of entry index, from offset within the entry, to buf at bufOffset.
     * @return the number of bytes copied
     */
    int getBytes(int index, int offset, byte[] buf, int bufOffset, int len) throws DSException;
}
