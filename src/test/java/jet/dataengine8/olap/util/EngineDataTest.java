/*
 * Tests three engine utilities. LongHashMap is checked for put, get, contains, remove and growth.
 * CacheObjectInputStream reads tagged values from an IDataCache entry whose first four bytes give
 * the body length. NamedObjectSupport is checked for lookup by list position and by map key. The
 * reader test writes each value as a tag byte followed by its data, reads them back in that order,
 * and checks the errors for a tag of the wrong kind and for a string that runs past its entry.
 */
package jet.dataengine8.olap.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

import jet.dataengine.api.DSException;
import jet.dataengine8.olap.metadata.NamedObjectSupport;
import jet.dataengine8.util.dataswap.IDataCache;

public class EngineDataTest {

    @Test
    public void longHashMapKeepsFirstValueAndGrows() {
        LongHashMap map = new LongHashMap(4);
        map.put(5, 50);
        // A second put of the same key leaves the first value in place, and a missing key reads as
        // 0.
        map.put(5, 99);
        assertEquals(50, map.get(5));
        assertEquals(0, map.get(6));
        // Because get gives 0 for absent keys, only contains tells a stored 0 from no entry.
        map.put(6, 0);
        assertTrue(map.contains(6));
        assertFalse(map.contains(7));
        // Keys that differ only in their upper 32 bits, added to a map begun with capacity 4,
        // force repeated growth; the 2 earlier keys plus 1000 make 1002.
        for (long k = 1; k <= 1000; k++)
            map.put(k << 32, k);
        assertEquals(1002, map.size());
        assertEquals(700, map.get(700L << 32));
        assertTrue(map.remove(5));
        assertFalse(map.contains(5));
        assertEquals(1001, map.keys().length);
    }

    /** One cache entry; a 10-byte first read makes the reader fetch the rest. */
    private static IDataCache cache(final byte[] entry) {
        return new IDataCache() {
            public int getBytes(int index, int offset, byte[] buf) {
                return getBytes(index, offset, buf, 0, buf.length);
            }

            public int getBytes(int index, int offset, byte[] buf, int bufOffset, int len) {
                // Copies up to len bytes of what is left of the entry from offset and returns how
                // many it copied, so a short count marks the entry's end.
                int n = Math.min(len, entry.length - offset);
                System.arraycopy(entry, offset, buf, bufOffset, n);
                return n;
            }
        };
    }

    @Test
    public void cacheReaderReadsEachTag() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(4); out.writeInt(42);
        out.writeByte(-5); out.writeLong(1L << 40);
        out.writeByte(8); out.writeDouble(2.5);
        // -123.45 is the unscaled value -12345 with scale 2; the second int written carries that
        // 2.
        byte[] unscaled = new BigDecimal("-123.45").unscaledValue().toByteArray();
        out.writeByte(3); out.writeInt(unscaled.length); out.writeInt(2); out.write(unscaled);
        // The length 6 is the byte count of the three two-byte chars that writeChars emits.
        out.writeByte(12); out.writeInt(6); out.writeChars("abc");
        out.writeByte(91); out.writeLong(86400000L);
        out.writeByte(92); out.writeLong(3600000L);
        out.writeByte(93); out.writeLong(123456789L);
        // A 0 tag reads back as a null string; the lone 12 after it is a string tag with no data,
        // there for the readInt below to meet.
        out.writeByte(0);
        out.writeByte(12);
        byte[] body = bytes.toByteArray();
        ByteArrayOutputStream entry = new ByteArrayOutputStream();
        // The entry is the body's length as an int, then the body.
        new DataOutputStream(entry).writeInt(body.length);
        entry.write(body);

        CacheObjectInputStream in = new CacheObjectInputStream(10);
        in.readFromDataCache(cache(entry.toByteArray()), 0);
        assertEquals(42, in.readInt());
        assertEquals(1L << 40, in.readLong());
        assertEquals(2.5, in.readDouble(), 0);
        assertEquals(new BigDecimal("-123.45"), in.readBigDecimal());
        assertEquals("abc", in.readString());
        assertEquals(86400000L, in.readDate().getTime());
        assertEquals(3600000L, in.readTime().getTime());
        assertEquals(123456789L, in.readTimestamp().getTime());
        assertNull(in.readString());
        try {
            in.readInt();
            fail();
        } catch (DSException e) {
            assertEquals(3007, e.getErrorCode());
            // The arguments are 4, the tag written before the int, and 12, the tag found instead.
            assertEquals(Arrays.asList("4", "12"), Arrays.asList(e.getArgs()));
        }
        // refresh goes back to the start of the loaded entry, so the first int reads again.
        in.refresh();
        assertEquals(42, in.readInt());
        // a string running past its entry is refused, not read from the bytes of the last entry
        in.readFromDataCache(cache(new byte[] { 0, 0, 0, 5, 12, 0, 0, 0, 6 }), 0);
        // That 5-byte body holds only the string tag and a length of 6, with no chars after it.
        try {
            in.readString();
            fail();
        } catch (DSException e) {
            assertEquals(3006, e.getErrorCode());
        }
    }

    @Test
    public void namedObjectLookupsFailWith3075() throws Exception {
        NamedObjectSupport a = new NamedObjectSupport("cube.a", "a") {
        };
        ArrayList list = new ArrayList();
        list.add(a);
        // The list lookup returns the element's position, 0 here.
        assertEquals(0, NamedObjectSupport.getListElement(list, a, "measure"));
        try {
            NamedObjectSupport.getHashMapElement(new HashMap(), "dimension", "d");
            fail();
        } catch (DSException e) {
            assertEquals(3075, e.getErrorCode());
        }
    }
}
