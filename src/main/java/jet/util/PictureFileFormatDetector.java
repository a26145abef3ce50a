package jet.util;

/** Tells the format of a picture from its first bytes. */
public class PictureFileFormatDetector {
    public static final int UNKNOWN = -1;
    public static final int GIF = 0;
    public static final int JPEG = 1;
    public static final int PNG = 2;
    public static final int BMP = 3;

    private PictureFileFormatDetector() {
    }

    public static int getPictureFileType(byte[] b) {
        if (b == null || b.length < 4)
            return UNKNOWN;
        if (b[0] == 'G' && b[1] == 'I' && b[2] == 'F')
            return GIF;
        if ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8)
            return JPEG;
        if ((b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G')
            return PNG;
        if (b[0] == 'B' && b[1] == 'M')
            return BMP;
        return UNKNOWN;
    }
}
