package jet.report;

import java.awt.Color;
import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetColor;
import jet.controls.JetContainable;
import jet.controls.JetEnumeration;
import jet.controls.JetFont;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.controls.JetStringList;
import jet.controls.JetUnitNumber;
import jet.util.HashVector;

/**
 * A boxed text of a report (label, data field, parameter, system field): its text format, font,
 * colors, alignment, pattern, link to a detail report and accessibility texts.
 */
public abstract class JetRptField extends JetRptBox implements JetContainable {
    /**
     * Splits a linked report's name "set::report::view" into set, report and view; a missing
     * report or view is "" (the set's current one).
     */
    public static String[] parseRptName(String name) {
        String[] parts = name == null ? new String[0] : name.split("::", -1);
        String[] result = { "", "", "" };
        for (int i = 0; i < parts.length && i < 3; i++)
            result[i] = parts[i].trim();
        return result;
    }

    public JetColor foreColor;
    public JetFont fontName;
    public JetUnitNumber fontSize;
    public JetBoolean bold;
    public JetBoolean italic;
    public JetBoolean strikeout;
    public JetBoolean underline;
    public JetString format;
    public JetBoolean autoFit;
    public JetUnitNumber maxWidth;
    public JetBoolean wordWrap;
    public JetBoolean transWhileToHtml;
    public JetEnumeration valign;
    public JetEnumeration align;
    /** The same property as align (HorizontalAlignment), under the name the object logic uses. */
    public JetEnumeration HAlignment;
    public JetColor patternColor;
    public JetNumber patternStyle;
    public JetLink link;
    public JetBoolean hyperlinkOnPDF;
    public JetBoolean hyperlinkOnExcel;
    public JetBoolean hyperlinkOnHTML;
    public JetString detailReport;
    public JetBoolean transferStyle;
    public JetBoolean gotoDetail;
    public JetStringList detailTargetFrame;
    public JetBoolean exportToPDF;
    public JetString externalAccessKey;
    public JetString externalDir;
    public JetNumber externalTabIndex;
    public JetString externalTitle;
    public JetString longDesc;
    public JetString hrefLang;

    private static final String[] OWN = { "Foreground", "FontFace", "FontSize", "Bold", "Italic", "StrikeOut",
            "Underline", "Format", "AutoFit", "MaxWidth", "WordWrap", "TransWhileToHtml", "VerticalAlignment",
            "HorizontalAlignment", "PatternColor", "PatternStyle", "Link", "EnableHyperlinkOnPDF",
            "EnableHyperlinkOnExcel", "EnableHyperlinkOnHTML", "DetailReport", "TransferStyle", "GotoDetail",
            "DetailTargetFrame", "ExportToPDF", "ExternalAccessKey", "ExternalDir", "ExternalTabIndex",
            "ExternalTitle", "LongDesc", "HrefLang" };
    private static HashMap indecialMapCache = null;

    public JetRptField() {
        foreColor = new JetColor(this, OWN[0], Color.black);
        fontName = new JetFont(this, OWN[1], "Arial");
        fontSize = new JetUnitNumber(this, OWN[2], DEFAULT_FONTSIZE);
        bold = new JetBoolean(this, OWN[3], false);
        italic = new JetBoolean(this, OWN[4], false);
        strikeout = new JetBoolean(this, OWN[5], false);
        underline = new JetBoolean(this, OWN[6], false);
        format = new JetString(this, OWN[7], "");
        autoFit = new JetBoolean(this, OWN[8], false);
        maxWidth = new JetUnitNumber(this, OWN[9], 0);
        wordWrap = new JetBoolean(this, OWN[10], false);
        transWhileToHtml = new JetBoolean(this, OWN[11], true);
        valign = new JetEnumeration(this, OWN[12], 6);
        align = new JetEnumeration(this, OWN[13], 3);
        HAlignment = align;
        patternColor = new JetColor(this, OWN[14], null, true);
        patternStyle = new JetNumber(this, OWN[15], 0);
        link = new JetLink(this, OWN[16]);
        hyperlinkOnPDF = new JetBoolean(this, OWN[17], true);
        hyperlinkOnExcel = new JetBoolean(this, OWN[18], true);
        hyperlinkOnHTML = new JetBoolean(this, OWN[19], true);
        detailReport = new JetString(this, OWN[20]);
        transferStyle = new JetBoolean(this, OWN[21], false);
        gotoDetail = new JetBoolean(this, OWN[22], false);
        detailTargetFrame = new JetStringList(this, OWN[23], "_self");
        exportToPDF = new JetBoolean(this, OWN[24], true);
        externalAccessKey = new JetString(this, OWN[25]);
        externalDir = new JetString(this, OWN[26]);
        externalTabIndex = new JetNumber(this, OWN[27]);
        externalTitle = new JetString(this, OWN[28]);
        longDesc = new JetString(this, OWN[29]);
        hrefLang = new JetString(this, OWN[30]);
        align.set(Integer.valueOf(0));
        valign.set(Integer.valueOf(0));
        detailReport.setEditorType(jet.controls.JetProperty.DETAIL_REPORT_EDITOR);
        // the border and padding as the engine reads them when it wraps the text: none, no shadow
        JetRptHeaderPanel.initBorderLines(this);
        new JetBoolean(this, "Shadow", false);
        topPadding.setUnitValue(0);
        bottomPadding.setUnitValue(0);
        leftPadding.setUnitValue(0);
        rightPadding.setUnitValue(0);
    }

    // A field holds no children; it is a container only as the parent of its properties.

    public Vector getChildren() {
        return new Vector(0);
    }

    public JetObject add(JetObject child) {
        throw new IllegalArgumentException(getInstName() + " holds no children");
    }

    public JetObject add(JetObject child, int index) {
        return add(child);
    }

    public JetObject remove(JetObject child) {
        return child;
    }

    public void broadcast(JetObject child, int eventID) {
        if (getParent() != null)
            getParent().broadcast(child, eventID);
    }

    /** A field with a link (to a report, a URL or a mail address) is linkable. */
    public boolean isLinkable() {
        return !link.isEmpty();
    }

    public jet.controls.JetProperty getLinkProperty() {
        return link;
    }

    public Color getForeColor() {
        return foreColor.get();
    }

    /**
     * The path of instance names from below the root down to this field, joined by dots; it
     * names the field within its report set.
     */
    public String getQualifyName() {
        StringBuffer b = new StringBuffer(getInstName());
        for (JetContainable p = getParent(); p instanceof JetObject && ((JetObject) p).getParent() != null;
                p = ((JetObject) p).getParent())
            b.insert(0, ((JetObject) p).getInstName() + ".");
        return b.toString();
    }

    /**
     * The groups of a shared group table narrowed to the properties this field has; null while
     * the field is not editable.
     */
    protected HashVector specialCaseOfPropGrps(HashVector groups) {
        if (!bEditable)
            return null;
        HashVector own = new HashVector(groups.size());
        for (int i = 0; i < groups.size(); i++) {
            Object key = groups.get(i);
            Vector names = new Vector();
            Vector all = (Vector) groups.get(key);
            for (int j = 0; j < all.size(); j++)
                if (nameToProperty((String) all.elementAt(j)) != null)
                    names.add(all.elementAt(j));
            own.put(key, names);
        }
        return own;
    }

    public HashMap getIndecialMap() {
        if (indecialMapCache == null)
            indecialMapCache = numberedAfter(super.getIndecialMap(), OWN);
        return indecialMapCache;
    }
}
