package jet.report.xls;

/**
 * A pattern fill: foreground and background (RGB) and the pattern, an index into PATTERNS: all
 * the patterns, each an 8 by 8 bitmap made from its kind: twelve shades (5% to 90%, ordered
 * dither), then horizontal, vertical, down and up diagonal lines, light and dark, then grids.
 */
public class PatternInfo {
    public static final Info[] PATTERNS;
    public int foreground;
    public int background = 0xFFFFFF;
    public int type;

    static {
        int[] shades = {5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90};
        String[] lines = {"horizontal", "vertical", "down diagonal", "up diagonal"};
        PATTERNS = new Info[shades.length + 2 * lines.length + 2];
        int[] bayer = {0, 32, 8, 40, 2, 34, 10, 42, 48, 16, 56, 24, 50, 18, 58, 26, 12, 44, 4, 36,
            14, 46, 6, 38, 60, 28, 52, 20, 62, 30, 54, 22, 3, 35, 11, 43, 1, 33, 9, 41, 51, 19, 59,
            27, 49, 17, 57, 25, 15, 47, 7, 39, 13, 45, 5, 37, 63, 31, 55, 23, 61, 29, 53, 21};
        int n = 0;
        for (int k = 0; k < shades.length; k++) {
            byte[] bits = new byte[8];
            for (int p = 0; p < 64; p++) {
                if (bayer[p] * 100 < shades[k] * 64) {
                    bits[p / 8] |= (byte) (0x80 >> (p % 8));
                }
            }
            PATTERNS[n++] = new Info(shades[k] + "%", bits);
        }
        for (int dark = 0; dark < 2; dark++) {
            for (int l = 0; l < lines.length; l++) {
                byte[] bits = new byte[8];
                for (int p = 0; p < 64; p++) {
                    int r = p / 8, c = p % 8;
                    int v = l == 0 ? r : l == 1 ? c : l == 2 ? r + 8 - c : r + c;
                    if (v % 4 == 0 || (dark == 1 && v % 4 == 1)) {
                        bits[r] |= (byte) (0x80 >> c);
                    }
                }
                PATTERNS[n++] = new Info((dark == 0 ? "light " : "dark ") + lines[l], bits);
            }
        }
        byte[] grid = new byte[8], cross = new byte[8];
        for (int r = 0; r < 8; r++) {
            grid[r] = (byte) (r % 4 == 0 ? 0xFF : 0x88);
            cross[r] = (byte) ((0x80 >> r) | (0x01 << r));
        }
        PATTERNS[n++] = new Info("grid", grid);
        PATTERNS[n] = new Info("diagonal cross", cross);
    }

    public int getType() {
        return type;
    }
}
