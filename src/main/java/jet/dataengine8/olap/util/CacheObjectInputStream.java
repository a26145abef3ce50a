/*
 * Reads one length-prefixed entry at a time from an IDataCache into a reusable byte buffer, then
 * decodes typed values from it in order. readFromDataCache must be called first; it loads the
 * entry and resets the read position, and refresh rewinds to read the same entry again. Each
 * public reader first checks a tag byte, and the nullable kinds return null when that tag is 0.
 * Every read is checked against the entry length and throws a DSException with its own code on
 * overrun.
 */
package jet.dataengine8.olap.util;

import com.mirevo.api.datatypes.Date;
import com.mirevo.api.datatypes.Time;
import com.mirevo.api.datatypes.Timestamp;
import com.mirevo.dataservice.util.Bits;
import com.mirevo.datatypes.MirevoDate;
import com.mirevo.datatypes.MirevoTime;
import com.mirevo.datatypes.MirevoTimeStamp;

import java.math.BigDecimal;
import java.math.BigInteger;

import jet.dataengine.api.DSException;
import jet.dataengine8.util.dataswap.IDataCache;

/**
 * This class is similar to an InputStream, but only reads data from the data
 * cache one stream entry at a time.
 */
public class CacheObjectInputStream {
	/**
	 * Holds the current entry, including its prefix; it grows to fit a larger entry and keeps that
	 * size for later entries.
	 */
	private byte[] buffer;
	/**
	 * position starts at 4 to skip the length prefix; length is the prefix value plus 4, the end
	 * offset of the entry.
	 */
	private int position = 4, length;

	/**
	 * Scratch space for readString, reused across calls and grown on demand.
	 */
	private char[] charBuffer = new char[100];

	/**
	 * @param maxSize the initial number of bytes to buffer (at least 10)
	 */
	public CacheObjectInputStream(int maxSize) {
		// Keeps the buffer at 10 bytes or more, so the first fetch always covers the 4-byte
		// prefix.
		if (maxSize < 10) {
			maxSize = 10;
		}

		buffer = new byte[maxSize];
	}

	public void readFromDataCache(IDataCache dataCache, int index) throws DSException {
		int bytesRead = dataCache.getBytes(index, 0, buffer);

		// The first four bytes hold the length of the entry that follows them.
		length = Bits.getInt(buffer, 0) + 4;

		// For example, a prefix of 20 gives a length of 24; if only 10 bytes came back, the buffer
		// becomes 24 bytes, the old bytes are copied, and the last 14 are fetched starting at
		// offset 10.
		if (bytesRead < length) {
			byte[] tmp = buffer;
			buffer = new byte[length];
			System.arraycopy(tmp, 0, buffer, 0, tmp.length);
			bytesRead += dataCache.getBytes(index, bytesRead, buffer, bytesRead, length - bytesRead);
		}

		// Any total other than the declared length is rejected with code 3001.
		if (bytesRead != length) {
			throw new DSException(3001);
		}

		position = 4;
	}

	/**
	 * Prepare to read the object from the start -- does not read from the data
	 * cache again.
	 */
	public void refresh() {
		position = 4;
	}

	public int readInt() throws DSException {
		expectValue(4, readByte());

		if (position + 4 > length) {
			throw new DSException(3002);
		}

		int value = Bits.getInt(buffer, position);
		position += 4;

		return value;
	}

	public long readLong() throws DSException {
		// Byte tags are sign-extended by readByte, so a stored 0xFB matches -5.
		expectValue(-5, readByte());

		if (position + 8 > length) {
			throw new DSException(3003);
		}

		long value = Bits.getLong(buffer, position);
		position += 8;

		return value;
	}

	public double readDouble() throws DSException {
		expectValue(8, readByte());

		if (position + 8 > length) {
			throw new DSException(3004);
		}

		double value = Bits.getDouble(buffer, position);
		position += 8;

		return value;
	}

	public BigDecimal readBigDecimal() throws DSException {
		int type = readByte();

		if (type == 0) {
			return null;
		}
		else {
			expectValue(3, type);
		}

		// The two 4-byte fields are the byte count of the unscaled value and the scale; for
		// example, bytes 0x04 0xD2 with scale 2 give 1234, which becomes 12.34.
		int valueLength = readChar();
		int scale = readChar();

		if (position + valueLength > length) {
			throw new DSException(3005);
		}

		byte[] unscaledValue = new byte[valueLength];
		System.arraycopy(buffer, position, unscaledValue, 0, valueLength);

		BigDecimal value = new BigDecimal(new BigInteger(unscaledValue), scale);

		position += valueLength;

		return value;
	}

	public String readString() throws DSException {
		int type = readByte();

		if (type == 0) {
			return null;
		}
		else {
			expectValue(12, type);
		}

		int numChars = readChar();

		// numChars is a byte count here; it must be even and fit the entry, and halving it gives
		// the char count, so 10 bytes make a 5-char string.
		if ((numChars % 2 == 0) && (position + numChars <= length)) {
			numChars /= 2;
			// readChars returns the shared buffer, which may be longer, so only the first numChars
			// chars are copied into the String.
			return new String(readChars(numChars), 0, numChars);
		}
		else {
			throw new DSException(3006);
		}
	}

	/**
	 * Advances position by 2 per char without a bounds check, so callers check first.
	 */
	private char[] readChars(int number) {
		if (charBuffer.length < number) {
			charBuffer = new char[number];
		}

		for (int i = 0; i < number; i++, position += 2) {
			charBuffer[i] = Bits.getChar(buffer, position);
		}

		return charBuffer;
	}

	public Date readDate() throws DSException {
		int dateType = readByte();

		if (dateType == 0) {
			return null;
		}
		else {
			expectValue(91, dateType);
		}

		// After the tag, the raw 8-byte long is passed to the date constructor.
		return new MirevoDate(readRawLong());
	}

	public Time readTime() throws DSException {
		int timeType = readByte();

		if (timeType == 0) {
			return null;
		}
		else {
			expectValue(92, timeType);
		}

		return new MirevoTime(readRawLong());
	}

	public Timestamp readTimestamp() throws DSException {
		int timestampType = readByte();

		if (timestampType == 0) {
			return null;
		}
		else {
			expectValue(93, timestampType);
		}

		return new MirevoTimeStamp(readRawLong());
	}

	private boolean expectValue(int expected, int actual) throws DSException {
		if (expected != actual) {
			throw new DSException(3007, new String[] { String.valueOf(expected),
					String.valueOf(actual) });
		}
		return true;
	}

	private int readByte() throws DSException {
		if (position + 1 > length) {
			throw new DSException(3008);
		}

		return buffer[position++];
	}

	/**
	 * Reads a 4-byte int, used here for lengths and scales.
	 */
	private int readChar() throws DSException {
		if (position + 4 > length) {
			throw new DSException(3009);
		}

		int value = Bits.getInt(buffer, position);

		position += 4;

		return value;
	}

	private long readRawLong() throws DSException {
		if (position + 8 > length) {
			throw new DSException(3010);
		}

		long value = Bits.getLong(buffer, position);
		position += 8;
		return value;
	}
}
