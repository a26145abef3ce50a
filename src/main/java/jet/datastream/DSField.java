package jet.datastream;

import java.awt.Graphics;
import java.util.Locale;
import java.util.TimeZone;

import jet.datastream.render.Render;
import jet.util.Containable;
import jet.util.JFieldValueNLSManager;
import jet.util.NLSBundleInfo;
import jet.util.Propertiable;

/**
 * A field: a value shown as text (or through another render) in a box. A value wrapped over
 * several lines gives each line's start and length; when the field is split across pages,
 * startLine and endLine give the lines of this part.
 */
public class DSField extends JRVisiableResult {

    protected String stringValue;
    protected int[][] lineBreakPos;
    protected int startLine;
    protected int endLine;
    protected Render render;
    protected Locale locale;
    protected TimeZone timeZone;
    protected NLSBundleInfo nlsBundle;
    protected JFieldValueNLSManager nlsManager;
    protected boolean runtimeConvert;
    protected int fromEncoding = -1;
    protected int toEncoding = -1;
    protected int stretchHeight = -1;

    public void setStringValue(String value) {
        this.stringValue = value;
    }

    /** The value as shown: the text set, else the label text of the template (DispTextInfo, else Text). */
    public String toString() {
        if (stringValue != null)
            return stringValue;
        Propertiable p = getPropertyByName("DispTextInfo");
        if (p == null || p.getObject() == null || "".equals(p.getObject()))
            p = getPropertyByName("Text");
        return p == null || p.getObject() == null ? "" : p.getObject().toString();
    }

    public Locale getLocale() {
        return locale != null ? locale : Locale.getDefault();
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setNlsBundle(NLSBundleInfo nlsBundle) {
        this.nlsBundle = nlsBundle;
    }

    public void setNLSManager(JFieldValueNLSManager nlsManager) {
        this.nlsManager = nlsManager;
    }

    /**
     * The text a value shows as: the caller's bundle's translation of it, else the one of the
     * template's data-mapping file (DataMappingFile), else the text itself.
     */
    protected String mapped(String text) {
        String m = null;
        if (nlsBundle != null)
            m = nlsBundle.getDataMapped(text);
        if (m == null && nlsManager != null) {
            Propertiable p = getPropertyByName("DataMappingFile");
            if (p != null && p.getObject() != null && p.getObject().toString().length() > 0)
                m = nlsManager.getFieldBindNLSValue(p.getObject().toString(), text);
        }
        return m != null ? m : text;
    }

    public void setRuntimeComvert(boolean convert) {
        this.runtimeConvert = convert;
    }

    public void setFromEncoding(int fromEncoding) {
        this.fromEncoding = fromEncoding;
    }

    public void setToEncoding(int toEncoding) {
        this.toEncoding = toEncoding;
    }

    public void setStretchHeight(int stretchHeight) {
        this.stretchHeight = stretchHeight;
    }

    /** {start, length} of each line of the wrapped value; null when it is not wrapped. */
    public int[][] getLineBreakPos() {
        return lineBreakPos;
    }

    public void setLineBreakPos(int[][] lineBreakPos) {
        this.lineBreakPos = lineBreakPos;
    }

    /** First line of this part; -1 when no line of the field falls on this page. */
    public int getStartLine() {
        return startLine;
    }

    public void setStartLine(int startLine) {
        this.startLine = startLine;
    }

    public int getEndLine() {
        return endLine;
    }

    public void setEndLine(int endLine) {
        this.endLine = endLine;
    }

    /** True for a field of a rich text object, which keeps its value on one clipped line. */
    public boolean isTextobjFieldable() {
        return parent instanceof DSTextObj;
    }

    /** The nearest section that holds the field, null when none does. */
    public DSSection getSection() {
        Containable p = parent;
        while (p instanceof JRObjectResult && !(p instanceof DSSection)) {
            p = ((JRObjectResult) p).getParent();
        }
        return p instanceof DSSection ? (DSSection) p : null;
    }

    /** The render that draws the value, made on first use; g may be null. */
    public Render getRender(Graphics g) {
        if (render == null) {
            render = Render.create(this, g);
        }
        return render;
    }

    public Render getRender() {
        return getRender(null);
    }
}
