package jet.export.util;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import jet.datastream.DSPicture;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.util.ImageLoader;
import jet.util.Propertiable;

/**
 * Reads a result's properties as plain values. A property the result does not have reads as
 * false, 0, or null.
 */
public class CCUtil {

    private static final Map pictures = new HashMap();

    private static Object value(JRObjectResult r, String name) {
        Propertiable p = r == null ? null : r.getPropertyByName(name);
        return p == null ? null : p.getObject();
    }

    public static boolean getBooleanPropertyByName(JRObjectResult r, String name) {
        Object v = value(r, name);
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue();
        }
        if (v instanceof Number) {
            return ((Number) v).intValue() != 0;
        }
        return v != null && "true".equalsIgnoreCase(v.toString().trim());
    }

    public static int getIntPropertyByName(JRObjectResult r, String name) {
        Object v = value(r, name);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v).booleanValue() ? 1 : 0;
        }
        if (v instanceof Color) {
            return ((Color) v).getRGB();
        }
        try {
            return v == null ? 0 : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float getFloatPropertyByName(JRObjectResult r, String name) {
        Object v = value(r, name);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        try {
            return v == null ? 0f : Float.parseFloat(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String getStringPropertyByName(JRObjectResult r, String name) {
        Object v = value(r, name);
        return v == null ? null : v.toString();
    }

    /** A Color value, or an int RGB value; null when there is none. */
    public static Color getColorPropertyByName(JRObjectResult r, String name) {
        Object v = value(r, name);
        if (v instanceof Color) {
            return (Color) v;
        }
        if (v instanceof Number) {
            return new Color(((Number) v).intValue());
        }
        return null;
    }

    /**
     * The picture a property names: an Image, picture bytes, or the path of a picture file.
     * Pictures read from files are kept, one per path.
     */
    public static Image getImagePropertyByName(DSPicture r, String name) {
        Object v = value(r, name);
        if (v instanceof Image) {
            return (Image) v;
        }
        if (v instanceof byte[]) {
            return ImageLoader.loadImage((byte[]) v);
        }
        if (v == null || v.toString().trim().length() == 0) {
            return null;
        }
        String path = v.toString().trim();
        synchronized (pictures) {
            if (!pictures.containsKey(path)) {
                Image img = null;
                try {
                    img = ImageLoader.loadImage(Files.readAllBytes(new File(path).toPath()));
                } catch (IOException e) {
                    // a missing picture draws nothing
                }
                pictures.put(path, img);
            }
            return (Image) pictures.get(path);
        }
    }

    /** Whether a sub-report is hidden: its own flag, or that of the sub-report holding it. */
    public static boolean getSubReportInvisible(DSSubReport sub, String name) {
        for (Object r = sub; r instanceof JRObjectResult; r = ((JRObjectResult) r).getParent()) {
            if (r instanceof DSSubReport && getBooleanPropertyByName((JRObjectResult) r, name)) {
                return true;
            }
        }
        return false;
    }

    /** True when a formula sets the property, so results of one template may differ in it. */
    public static boolean isChangeByFormularProperty(JRObjectResult r, String name) {
        Propertiable p = r == null || r.getTemplate() == null ? null : r.getTemplate().getPropertyByName(name);
        return p != null && p.isChangeByOther();
    }
}
