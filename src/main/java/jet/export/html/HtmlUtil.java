package jet.export.html;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import javax.imageio.ImageIO;

import jet.util.ImageLoader;

/** Helpers for writing HTML: escaping, colours, file names, images. */
public class HtmlUtil {

    /** Escapes text for an HTML element or attribute. */
    public static String HTMLEncode(String s) {
        if (s == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A link URL with its spaces and non-ASCII characters percent-encoded in UTF-8. */
    public static String encodeUrl(String url) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer(url.length());
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            int n = Character.isHighSurrogate(c) && i + 1 < url.length() && Character.isLowSurrogate(url.charAt(i + 1)) ? 2 : 1;
            sb.append(c > ' ' && c < 127 ? String.valueOf(c) : URLEncoder.encode(url.substring(i, i + n), "UTF-8").replace("+", "%20"));
            i += n - 1;
        }
        return sb.toString();
    }

    /**
     * Writes the image to the path plus the extension of its type (0 .jpg, 4 .gif, others .png)
     * and returns the file's path; null when it could not be written.
     */
    public static String writeImage(String pathNoExt, Image img, int type) {
        String format = type == 0 ? "jpg" : type == 4 ? "gif" : "png";
        String path = pathNoExt + "." + format;
        try {
            java.awt.image.BufferedImage bi = ImageLoader.toBufferedImage(img);
            if (type == 0 && bi.getColorModel().hasAlpha()) {
                java.awt.image.BufferedImage rgb = new java.awt.image.BufferedImage(bi.getWidth(), bi.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
                rgb.createGraphics().drawImage(bi, 0, 0, Color.white, null);
                bi = rgb;
            }
            return ImageIO.write(bi, format, new File(path)) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** Copies a resource of the class path to a file. */
    public static void copyResource(String resource, String target) throws IOException {
        InputStream in = HtmlUtil.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException(resource);
        }
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                copySrc2Dex(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void copySrc2Dex(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }

    /** A name with the characters that file names and URLs cannot hold replaced by '_'. */
    public static String escapeFileName(String name) {
        StringBuffer sb = new StringBuffer(name.length());
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            sb.append(c < ' ' || "\\/:*?\"<>|#%&' ".indexOf(c) >= 0 ? '_' : c);
        }
        return sb.toString();
    }

    /** RRGGBB of a colour; null for no colour. */
    public static String getColorString(Color c) {
        if (c == null) {
            return null;
        }
        String hex = Integer.toHexString(c.getRGB() & 0xffffff).toUpperCase();
        return "000000".substring(hex.length()) + hex;
    }

    public static String getHtmlBgColorTags(Color c) {
        return c == null ? "" : "background-color:#" + getColorString(c) + ";";
    }

    /** The file name part of a path. */
    public static String getFilename(String path) {
        return new File(path).getName();
    }

    /** The file name without its .html or .htm extension. */
    public static String getHtmlFileNameHeader(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String ext = name.substring(dot + 1).toLowerCase();
            if (ext.equals("html") || ext.equals("htm")) {
                name = name.substring(0, dot);
            }
        }
        return name;
    }

    /** CSS font-family of a report font face (a TrueType face loses its "*" and style words). */
    public static String getFontName(String face) {
        if (face == null) {
            return "serif";
        }
        String family = face.trim();
        if (family.startsWith("*")) {
            family = family.substring(1).replace("Bold", "").replace("Italic", "").replace("Oblique", "").trim();
        }
        return family.indexOf(' ') >= 0 ? "'" + family + "'" : family;
    }

    /**
     * The applet that shows a chart: the chart's parameters, and with drill-down the prefix of
     * the detail pages (color) it links to.
     */
    public static String getAppletChartHtmlCodes(Properties props, int x, int y, int width, int height, String color, String alt) {
        StringBuffer sb = new StringBuffer();
        sb.append("<applet code=\"chart.ChartApplet\" archive=\"chart.jar\" style=\"position:absolute;left:")
                .append(x).append("px;top:").append(y).append("px;\" width=\"").append(width)
                .append("\" height=\"").append(height).append("\"");
        if (alt != null && alt.length() > 0) {
            sb.append(" alt=\"").append(HTMLEncode(alt)).append("\"");
        }
        sb.append(">");
        for (Enumeration e = props.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            sb.append("<param name=\"").append(HTMLEncode(key)).append("\" value=\"")
                    .append(HTMLEncode(props.getProperty(key))).append("\" />");
        }
        if (color != null) {
            sb.append("<param name=\"drillPrefix\" value=\"").append(HTMLEncode(color)).append("\" />");
        }
        return sb.append("</applet>").toString();
    }
}
