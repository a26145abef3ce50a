package jet.export;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import jet.connect.DbChar;
import jet.datastream.Communicator;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTemplatible;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.ReportHeaderInfo;
import jet.datastream.TOCNode;
import jet.security.PageACL;
import jet.util.Propertiable;

/**
 * A finished result of one report built from the result model: each page holds a section with a
 * label, a DB field, a special field, a line, a box and a picture, and a TOC entry points at it.
 */
class ResultFixture implements Communicator {

    static final int INCH = guitools.toolkit.Unit.UNITS_PER_INCH;

    /** A report object giving results their type and fixed properties. */
    static class Template implements DSTemplatible {
        final int type;
        final Map props = new HashMap();

        Template(int type, Object... nameValues) {
            this.type = type;
            for (int i = 0; i < nameValues.length; i += 2) {
                props.put(nameValues[i], nameValues[i + 1]);
            }
        }

        public int getObjectType() {
            return type;
        }

        public Propertiable getProperty(short id) { return null; }
        public void setTemplateIndex(int index) { }
        public int getTemplateIndex() { return 0; }
        public boolean isLinkable() { return false; }
        public DSTemplatible getBasedArea() { return null; }
        public DSTemplatible getBasedMapDBField() { return null; }
        public DSTemplatible getBasedMapTextField() { return null; }
        public java.util.Hashtable getDefaultProperties() { return null; }
        public short getTopLineChangeByType() { return -1; }
        public short getBottomLineChangeByType() { return -1; }
        public short getLeftLineChangeByType() { return -1; }
        public short getRightLineChangeByType() { return -1; }
        public short getFontFaceChangeByType() { return -1; }
        public short getFontSizeChangeByType() { return -1; }
        public short getBoldChangeByType() { return -1; }
        public short getItalicChangeByType() { return -1; }
        public short getUnderlineChangeByType() { return -1; }
        public short getForegroundChangeByType() { return -1; }
        public short getBackgroundByType() { return -1; }

        public String getInstName() {
            return "t" + type;
        }

        public Propertiable getPropertyByName(String name) {
            final Object v = props.get(name);
            return v == null ? null : new Propertiable() {
                public Object getObject() {
                    return v;
                }

                public boolean isChangeByOther() {
                    return false;
                }
            };
        }
    }

    private static final Object[] FONT = {"FontFace", "Dialog", "FontSize", Integer.valueOf(INCH / 6), "Bold", Boolean.FALSE,
        "Italic", Boolean.FALSE, "HorizontalAlignment", Integer.valueOf(0), "VerticalAlignment", Integer.valueOf(1)};
    private static final Template SECTION = new Template(519, "Background", Color.white);
    private static final Template LABEL = new Template(257, FONT);
    private static final Template DBFIELD = new Template(258, FONT);
    private static final Template SPECIAL = new Template(260, FONT);
    private static final Template LINE = new Template(22, "LineWidth", Integer.valueOf(75), "LineColor", Color.black, "LineStyle", Integer.valueOf(1));
    private static final Template BOX = new Template(23, "BorderWidth", Integer.valueOf(75), "BorderColor", Color.blue,
            "BorderStyle", Integer.valueOf(1), "Background", Color.yellow);
    private static final Template PICTURE = new Template(128, "PictureName", picture(), "ScalingMode", Integer.valueOf(1));
    private static final Template TOC = new Template(16777216, "FontFace", "Dialog", "FontSize", Integer.valueOf(INCH / 8), "Background", Color.white);

    private final Vector pages = new Vector();
    private final ReportHeaderInfo header = new ReportHeaderInfo();
    private final DataStream stream = new DataStream(this, 0);
    private final TOCNode tocRoot = new TOCNode("root", "Report", 1, 0, 0, 512);
    private int resolution = 96;
    /** Results of the reports this one links to. */
    Vector links;

    /**
     * A result whose pages show the given values, one page each (a null value gives a page with
     * nothing on it); no values gives an empty result.
     */
    ResultFixture(String... values) {
        header.background = Color.white;
        for (int i = 0; i < values.length; i++) {
            addPage(i + 1, values[i]);
        }
    }

    private static BufferedImage picture() {
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillOval(5, 5, 30, 30);
        return img;
    }

    static <T extends JRVisiableResult> T place(T r, Template t, int x, int y, int w, int h) {
        r.setTemplate(t);
        r.setX(x);
        r.setY(y);
        r.setWidth(w);
        r.setHeight(h);
        return r;
    }

    private void addPage(int num, String value) {
        DSPage page = new DSPage(stream, num);
        page.setPageArea(new Rectangle(0, 0, 17 * INCH / 2, 11 * INCH));
        page.setPrintableArea(new Rectangle(INCH / 2, INCH / 2, 15 * INCH / 2, 10 * INCH));
        if (value == null) {
            stream.addPage(page);
            pages.addElement(page);
            return;
        }
        DSSection section = place(new DSSection(), SECTION, 0, 0, 7 * INCH, 3 * INCH);
        section.setDataStream(stream);
        DSField label = place(new DSField(), LABEL, 0, INCH / 10, 2 * INCH, INCH / 3);
        label.setStringValue("Name:");
        DSDBField db = place(new DSDBField(), DBFIELD, 2 * INCH, INCH / 10, 2 * INCH, INCH / 3);
        db.setValue(new DbChar(value));
        DSField special = place(new DSField(), SPECIAL, 0, INCH / 2, 2 * INCH, INCH / 3);
        special.setStringValue("Page " + num);
        section.add(label);
        section.add(db);
        section.add(special);
        section.add(place(new DSShape(), LINE, 0, INCH, 7 * INCH, 0));
        section.add(place(new DSShape(), BOX, 0, 5 * INCH / 4, INCH, INCH / 2));
        section.add(place(new DSPicture(), PICTURE, 5 * INCH, INCH / 10, INCH, INCH));
        page.add(section);
        stream.addPage(page);
        pages.addElement(page);
        tocRoot.add(new TOCNode("a" + num, value, num, 2 * INCH, INCH / 10, 258));
    }

    public int getPageNum() {
        return pages.size();
    }

    public DSPage getPage(int pageNum) {
        return pageNum < 1 || pageNum > pages.size() ? null : (DSPage) pages.get(pageNum - 1);
    }

    public void clearMem() {
        pages.clear();
    }

    public int getPhysicalTotalPageNum() {
        int total = pages.size();
        for (int i = 0; links != null && i < links.size(); i++) {
            total += ((Communicator) links.get(i)).getPhysicalTotalPageNum();
        }
        return total;
    }

    public Vector getLinkComms() {
        return links;
    }

    public void waitFinished() {
    }

    public boolean isBeStopping() {
        return false;
    }

    public String getEncoding() {
        return "UTF-8";
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public boolean isHighPrecision() {
        return false;
    }

    public ReportHeaderInfo getHeaderInfo(int offset) {
        return header;
    }

    public DataStream getDataStream(int index) {
        return stream;
    }

    public DSTOC getDSTOC() {
        DSTOC toc = new DSTOC(tocRoot);
        toc.setTemplate(TOC);
        return toc;
    }

    public PageACL getPageACL() {
        return new PageACL();
    }

    public Communicator getLinkedComm(int reportIndex) {
        return reportIndex == 0 ? this : null;
    }

    public int getLinkedPage(int condition) {
        return -1;
    }

    public String getLinkedInfo(int index) {
        return null;
    }

    public DSPage getDrillDownPage(int mode, int type, int level, short visible, int groupIndex, JRObjectResult section) {
        return null;
    }

    public DSPage getDrillDownPage(int mode, int idx, int level, short visible, int pageIdx, int groupIndex,
            String fieldName, String fieldValue, JRObjectResult section) {
        return null;
    }
}
