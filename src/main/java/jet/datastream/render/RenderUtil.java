package jet.datastream.render;

/** Helpers of the renders. */
public class RenderUtil {
    /**
     * One alignment value of a horizontal (0 left, 1 centre, 2 right, 3 justify) and a vertical
     * (0 top, 1 middle, 2 bottom) alignment: horizontal in the low four bits, vertical above.
     */
    public static int parseAlignment(int horizontal, int vertical) {
        return (horizontal & 0xF) | ((vertical & 0xF) << 4);
    }
}
