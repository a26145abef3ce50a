package jet.export.util;

/** Image helpers. */
public class ImageTool {

    /** How much an image grows at a resolution compared with the screen's 96 dots per inch. */
    public static float getResolutionRatio(int dpi) {
        return dpi <= 0 ? 1f : dpi / 96f;
    }
}
