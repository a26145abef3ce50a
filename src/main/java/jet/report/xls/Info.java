package jet.report.xls;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A fill pattern: I is the byte length of its name as a fill's blip name property holds it (UTF-16
 * with the terminating zero), Z the name, C the 8 rows of the 8 by 8 bitmap and B the 16-byte id
 * of the bitmap.
 */
public class Info {
    public int I;
    public String Z;
    public byte[] C;
    public byte[] B;

    public Info(String name, byte[] bits) {
        Z = name;
        I = 2 * (name.length() + 1);
        C = bits;
        try {
            B = MessageDigest.getInstance("MD5").digest(bits);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
