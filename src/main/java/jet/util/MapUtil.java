package jet.util;

import java.util.StringTokenizer;

/** Helpers of map areas. */
public class MapUtil {
    private MapUtil() {
    }

    /** The numbers of a comma separated coordinate list; an entry that is no integer counts 0. */
    public static int[] parseAreaShapeCoordinate(String coords) {
        StringTokenizer st = new StringTokenizer(coords == null ? "" : coords, ",");
        int[] v = new int[st.countTokens()];
        for (int i = 0; i < v.length; i++) {
            try {
                v[i] = Integer.parseInt(st.nextToken().trim());
            } catch (NumberFormatException e) {
                v[i] = 0;
            }
        }
        return v;
    }
}
