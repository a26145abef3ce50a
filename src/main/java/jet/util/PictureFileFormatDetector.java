package jet.util;

/**
 * Tells a picture's file format from its first bytes. The codes are those the exporters use:
 * 0 JPEG, 1 BMP, 3 PNG, 4 GIF, -1 unknown.
 */
public class PictureFileFormatDetector {

    public static final int JPEG = 0;
    public static final int BMP = 1;
    public static final int PNG = 3;
    public static final int GIF = 4;
    public static final int UNKNOWN = -1;

    public static int getPictureFileType(byte[] b) {
        if (b == null || b.length < 4) {
            return UNKNOWN;
        }
        if ((b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return JPEG;
        }
        if (b[0] == 'B' && b[1] == 'M') {
            return BMP;
        }
        if ((b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return PNG;
        }
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return GIF;
        }
        return UNKNOWN;
    }
}
