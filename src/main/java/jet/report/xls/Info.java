package jet.report.xls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A fill pattern: nameLength is the byte length of its name as a fill's blip name property holds
 * it (UTF-16 with the terminating zero), bits the 8 rows of the 8 by 8 bitmap and digest the
 * 16-byte id of the bitmap.
 */
public class Info {
    public int nameLength;
    public String name;
    public byte[] bits;
    public byte[] digest;

    public Info(String name, byte[] bits) {
        this.name = name;
        nameLength = 2 * (name.length() + 1);
        this.bits = bits;
        try {
            digest = MessageDigest.getInstance("MD5").digest(bits);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
