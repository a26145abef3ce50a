package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableObject;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.ImageEngine;
import jet.thinviewer.JReportMap;
import jet.util.FontSets;

class ExportToRtfFlow extends BaseTool {
    /**
     * Global toolkit for getting env info.
     */
    private static final Toolkit C = Toolkit.getDefaultToolkit();

    /**
     * Default extension for RTF file.
     */
    public static final String EXP = ".rtf";

    private static final int[] FALSE = new int[] { 20, 1, 2, 3, 19, 202, 75,
            24 };

    public static final String[] NEWBORDERWIDTH = new String[] {
            "border-top-width", "border-left-width", "border-bottom-width",
            "border-right-width" };

    public static final String[] NEWBORDERCOLOR = new String[] {
            "border-top-color", "border-left-color", "border-bottom-color",
            "border-right-color" };

    private static final String[] QOIV = new String[] {
            "TopLine", "LeftLine", "BottomLine", "RightLine" };

    public static final int ALIGN_LEFTTOP = 0;
    public static final int ALIGN_CENTERTOP = 1;
    public static final int ALIGN_RIGHTTOP = 2;
    public static final int ALIGN_LEFTCENTER = 3;
    public static final int ALIGN_CENTERCENTER = 4;
    public static final int ALIGN_RIGHTCENTER = 5;
    public static final int ALIGN_LEFTBOTTOM = 6;
    public static final int ALIGN_CENTERBOTTOM = 7;
    public static final int ALIGN_RIGHTBOTTOM = 8;
    public static final int ALIGN_JUSTIFYTOP = 9;
    public static final int ALIGN_JUSTIFYCENTER = 10;
    public static final int ALIGN_JUSTIFYBOTTOM = 11;

    /**
     * RTF paragraph alignment control words: left, centered, right, justified.
     */
    private static final String[] WHITE = new String[] { "\\ql", "\\qc",
            "\\qr", "\\qj" };

    public static final int CENTER_X = 2;
    public static final int CENTER_Y = 1;
    public static final int DELTA_X = 3;
    public static final int DELTA_Y = 2;

    public static final int TOP_LINE = 20;

    public static final int BOTTOM_LINE = 12;

    public static final String EVAL = "JReport Evaluation Copy";

    public static final String CONTACT = "to purchase contact "
            + JResource.getMessage("Sale");

    public static final String PHONE = JResource
            .getMessage("SalePhone")
            + " / " + JResource.getMessage("homeURL");

    public static final String EVALFONT = "*ArialNarrow";

    public static final Font FT = FontSets.getFont(EVALFONT,
            Font.PLAIN, 20);
    public static final Font FB = FontSets.getFont(EVALFONT,
            Font.PLAIN, 12);

    public static final FontMetrics FMT = getInstance(FT);

    public static final FontMetrics FMB = getInstance(FB);

    /**
     * Each metric is multiplied by 20, the number of twips in a point, so a font height of 23
     * gives 460.
     */
    public static final int TH = FMT.getHeight() * 20;

    public static final int BH = FMB.getHeight() * 20;

    public static final int TW = FMT.stringWidth(EVAL) * 20;

    public static final int BW1 = FMB
            .stringWidth(CONTACT) * 20;

    public static final int BW2 = FMB
            .stringWidth(PHONE) * 20;

    public static final Color DEF_COLOR = Color.cyan;

    public static final int LINE_SPACEING = 280;

    // ************************************************************************
    // Private Constants
    // ************************************************************************
    private static final char[] _colSpan = { '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    // Tags: *bold* *italic* *strike* *underline*.
    private static final String[] _height = new String[] { "\\b", "\\i",
            "\\strike", "\\ul" };

    // One pixel converted to units.
    private static final int _isMergeHead = Unit.convertPixelToUnit(1,
            1440);

    private static final Hashtable _isMergeRowHead = new Hashtable();

    private String _object;
    private String _rowSpan;
    private String _width;

    private boolean add;
    private boolean addImage;
    private boolean append;
    private boolean background;

    private Communicator black;
    private PrintWriter charAt;

    private StringBuffer close;
    private StringBuffer containsKey;
    private StringBuffer convertInchToPixel;
    private Hashtable convertPixelToUnit;
    private Hashtable convertUnitToCentimeter;
    private Vector convertUnitToPixel;

    private int createImage;
    private int currentTimeMillis;
    private int cyan;
    private int deIndent;
    private int delete;
    private int dispose;
    private int dx;
    private int dy;
    private int elementAt;
    private int elements;
    private int endsWith;
    private int equals;

    // 0 - outside a section, 1 - inside a section.
    private int equalsIgnoreCase;

    private int error;
    private int exists;
    private int fillColor;
    private int fillRect;
    private int get;
    private int getAlignment;
    private int getAscent = 0;
    private int getBlue = 0;

    private BufferedOutputStream getBooleanProperty;
    private ImageEngine getBooleanPropertyByName;

    // Encoding names and their RTF code page codes.
    private static String[][] getBounds;

    private Stack getBytes;

    public ExportToRtfFlow(Communicator comm, boolean append) {
        super();
        black = comm;
        // Temp files go to Env.temporaryPath. When append is true, the page margins are kept
        // rather than recomputed for each page.
        _width = Env.temporaryPath;
        add = append;
    }

    public void publish(BufferedOutputStream os, File file)
            throws JRStopEngineException, IOException {
        this.getBooleanProperty = os;
        DEF_COLOR();
    }

    /** Initialize the export state and open the temporary file. */
    private void BH() throws FileNotFoundException,
            UnsupportedEncodingException {
        convertUnitToPixel = new Vector();
        convertPixelToUnit = new Hashtable();
        convertUnitToCentimeter = new Hashtable();
        // Font index 0 is Times New Roman, matching the \f0 entry that the font table buffer
        // starts with. The map and the table have to stay in step.
        convertUnitToCentimeter.put("Times New Roman", new Integer(0));

        close = new StringBuffer(256);
        containsKey = new StringBuffer(
                "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
        // The table opens with an empty entry (the leading semicolon), which RTF treats as the
        // automatic color at index 0.
        convertInchToPixel = new StringBuffer("{\\colortbl;");

        equals = -1;
        currentTimeMillis = 1;
        cyan = 1;
        deIndent = 1026;
        createImage = -1;
        equalsIgnoreCase = 0;
        background = false;

        // The communicator's encoding, or Cp1252 if it has none, is both the temp writer's charset
        // and the key for the RTF code page in the header.
        _rowSpan = (black.getEncoding() != null) ? black
                .getEncoding() : "Cp1252";
        getBooleanPropertyByName = new ImageEngine();
        // Must run after _rowSpan is set, because the temp file writer is created with that
        // encoding.
        BW1();
    }

    /** Create a temporary file for writing. */
    private synchronized void BW1() throws FileNotFoundException,
            UnsupportedEncodingException {
        JRLog.indent("Create temp file");
        File tempFile;

        // Tries names built from this object's hash code and the current time until one does not
        // exist yet. If a name is taken, the loop spins until the clock moves on. For example,
        // hash 77 at time 5000 gives "775000.tmp" in the temp directory.
        while (true) {
            _object = _width + File.separatorChar + hashCode()
                    + System.currentTimeMillis() + ".tmp";
            tempFile = new File(_object);

            if (!tempFile.exists())
                break;
        }

        charAt = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(tempFile), _rowSpan));

        if (JRLog.isTrace(5))
            JRLog.trace(5, 5403001, _object);

        JRLog.deIndent("Create temp file");
    }

    /** Write header of an RTF file. */
    private void BW2() {
        // C returns a code page word such as "cpg1252", so this yields e.g. "\\ansicpg1252".
        String charsetCmd = "\\ansi" + C(_rowSpan);

        close.append("{\\rtf1").append("\\ansi");
        close.append(charsetCmd);

        // Set multi byte character flag.
        if (charsetCmd.endsWith("cpg936")) {
            close.append("\\uc2 ");
        } else {
            close.append("\\uc1 ");
        }

        close.append("\\deff0\\deflang1033\\deflangfe1033\\jexpand");

    }

    /** Return the RTF code page for an encoding. */
    private String C(String encoding) {
        // Encoding names are matched without regard to case and the first matching row wins. An
        // unknown name falls back to cpg1252.
        for (int i = 0; i < getBounds.length; i++)
            if (getBounds[i][0].equalsIgnoreCase(encoding))
                return getBounds[i][1];

        return "cpg1252"; // ANSI character set is cpg1252
    }

    // ************************************************************************
    // Private methods
    // ************************************************************************

    private int CONTACT(int value) {
        // Every page coordinate and size written to RTF passes through here, with 1440 as the
        // resolution argument.
        return Unit.convertUnitToPixel(value, 1440);
    }

    private void DEF_COLOR() throws IOException, JRStopEngineException {
        JRLog.indent("build RTF file.");

        if (JRLog.isTrace(4))
            JRLog.trace(4, 4403002);

        getBytes = new Stack();

        try {
            BH();

            // Write RTF file header to <code>close</code>.
            BW2();

            // Read once from the first data stream and applied to every page.
            addImage = ((DataStream) black
                    .getDataStream(0))
                    .ie() == 1;

            int pageIndex = 0;
            CommEnumeration pages = new CommEnumeration(black);
            StringBuffer backgroundProps = new StringBuffer(64);

            while (pages.hasMoreElements()) {
                // Each page starts from a zero offset. Nested containers push offsets relative to
                // it and must pop them before the matching pop below.
                getBytes.push(new Offset(0, 0));
                DSPage page = (DSPage) pages.nextElement();
                pageIndex++;

                Rectangle pageArea = page.getPageArea();
                Rectangle printArea = page.getPrintableArea();

                if (pageArea != null) {
                    // In append mode the margins are not recomputed, so the values already held in
                    // the fields are kept. Otherwise they come from the printable area: right
                    // margin = page width - (printable x + printable width), e.g. 850 - (50 + 750)
                    // = 50 before conversion.
                    if (!add) {

                        fillColor = CONTACT(printArea.y);
                        get = CONTACT(printArea.x);
                        getAlignment = CONTACT(pageArea.width
                                - (printArea.x + printArea.width));
                        fillRect = CONTACT(pageArea.height
                                - (printArea.y + printArea.height));
                    }

                    // The last page processed decides the size and margins written in the closing
                    // section below.
                    dx = CONTACT(pageArea.width);
                    dy = CONTACT(pageArea.height);
                    delete = 0;
                    FALSE(page, pageIndex, backgroundProps);
                }
                getBytes.pop();
            }

            // Closing section properties for the body, taken from the final page's size and
            // margins. The brace written after them balances the "{\\rtf1" group opened in the
            // header buffer.
            StringBuffer sect = new StringBuffer(128);
            sect.append("\\sectd");

            if (dx > dy) {
                sect.append("\\lndscpsxn");
            }

            sect.append("\\pgwsxn").append(dx);
            sect.append("\\pghsxn").append(dy);
            sect.append("\\marglsxn").append(get);
            sect.append("\\margrsxn").append(getAlignment);
            sect.append("\\margtsxn").append(fillColor + getAscent);
            sect.append("\\margbsxn").append(fillRect + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
            charAt.write('}');
            charAt.close();

            // -1, set in BH, means no default tab width was recorded, and \deftab is left out.
            if (equals != -1) {
                close.append("\\deftab").append(equals);
            }

            // The font and color tables are closed and added to the header only here, after every
            // page has been written, so anything the body writing appended to them is included.
            close.append(containsKey.append('}').toString()).append(
                    convertInchToPixel.append('}').toString())
                    .append(backgroundProps.toString()).append("\n");

            getObject();
        } finally {
            // This block runs whether or not the export succeeded: it drops the image engine,
            // closes the writer and deletes the temp file.
            getBooleanPropertyByName = null;

            // Closing a PrintWriter a second time has no effect, so this is harmless after the
            // close in the try block.
            if (charAt != null)
                charAt.close();

            if (_object != null) {
                File temp = new File(_object);

                if (temp.exists())
                    temp.delete();
            }

            if (JRLog.isTrace(4))
                JRLog.trace(4, 4403003);

            JRLog.deIndent("build RTF file.");
        }

        JRLog.deIndent("RTF Exporter");
        getBytes = null;
    }

    private void FALSE(DSPage page, int pageIndex,
            StringBuffer backgroundProps) throws IOException {
        int count = page.size();

        // A page with no objects writes nothing, not even a section break.
        if (count == 0)
            return;

        List objects = new ArrayList(count);
        int bkColorID = -1;
        Vector shapes = new Vector();
        Vector shapeUnders = new Vector();

        for (int i = 0; i < count; i++) {
            JRObjectResult o = getRealObject(page.getObject(i));

            if (isExport(o)) {
                int objectType = o.getObjectType();

                // The height of a type 514 container is kept in getAscent and added to the top
                // margin below, so this scan has to finish before the section properties are
                // built.
                if (objectType == 514)
                    getAscent = CONTACT(((DSContainer) o).getHeight());

                if (objectType == 16) {
                    if (objectType == 22)
                        shapeUnders.add(o);
                    else
                        shapes.add(o);
                } else {
                    objects.add(o);
                }
            }
        }

        Color backgroundColor = black.getHeaderInfo(0).background;

        // Only the first page contributes the document-level block (paper size, margins, landscape
        // flag, background fill) to backgroundProps, which ends up in the header. Every later page
        // starts with a section break instead.
        if (pageIndex == 1) {
            backgroundProps.append("{\\stylesheet").append(
                    "\\viewkind1\\viewscale100}").append("\\paperw").append(
                    dx);
            backgroundProps.append("\\paperh").append(dy);
            backgroundProps.append("\\margl").append(get);
            backgroundProps.append("\\margr").append(getAlignment);
            backgroundProps.append("\\margt").append(
                    fillColor + getAscent);
            backgroundProps.append("\\margb").append(
                    fillRect + getBlue);

            // Landscape is inferred from the page shape: width greater than height.
            if (dx > dy) {
                backgroundProps.append("\\landscape");
            }

            backgroundProps
                    .append("\\viewbksp1{\\*\\background {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright0\\shpbottom0\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore\\shpwr0\\shpwrk0\\shpfblwtxt1");
            backgroundProps
                    .append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
            backgroundProps.append(new StringBuffer(64)
                    .append("{\\sp{\\sn fillColor}{\\sv ").append(getImage(backgroundColor))
                    .append("}}").toString());
            backgroundProps
                    .append("{\\sp{\\sn fFilled}{\\sv 1}}{\\sp{\\sn lineWidth}{\\sv 0}}{\\sp{\\sn fLine}{\\sv 0}}{\\sp{\\sn bWMode}{\\sv 9}}{\\sp{\\sn fBackground}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}}}}");

            StringBuffer sect = new StringBuffer(128);

            sect.append("\\sectd");

            if (dx > dy) {
                sect.append("\\lndscpsxn");
            }

            sect.append("\\pgwsxn").append(dx);
            sect.append("\\pghsxn").append(dy);
            sect.append("\\marglsxn").append(get);
            sect.append("\\margrsxn").append(getAlignment);
            sect.append("\\margtsxn").append(fillColor + getAscent);
            sect.append("\\margbsxn").append(fillRect + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
        } else {
            StringBuffer sect = new StringBuffer(128);

            // The break paragraph is set at \fs2, one point since \fs counts half-points, so it
            // takes almost no vertical space.
            sect.append("{\\fs2 \\sect}\n");
            sect.append("\\sectd");

            if (dx > dy) {
                sect.append("\\lndscpsxn");
            }

            sect.append("\\pgwsxn").append(dx);
            sect.append("\\pghsxn").append(dy);
            sect.append("\\marglsxn").append(get);
            sect.append("\\margrsxn").append(getAlignment);
            sect.append("\\margtsxn").append(fillColor + getAscent);
            sect.append("\\margbsxn").append(fillRect + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
        }

        for (int i = 0; i < objects.size(); i++) {
            JRObjectResult o = (JRObjectResult) objects.get(i);
            int objectType = o.getObjectType();
            // Per-object nesting counters, reset so each top-level object starts at depth zero.
            // NEWBORDERCOLOR raises and lowers them around a section's children.
            endsWith = 0;
            exists = 0;
            error = 0;

            DSSection section;

            if (o instanceof DSSection) {
                equalsIgnoreCase = 1;
                section = (DSSection) o;
                equalsIgnoreCase = 0;
                FB(o, objectType, 0);
            } else {
                equalsIgnoreCase = 0;
                FB(o, objectType, 0);
            }
        }

        // Collected shape texts are written last-to-first, after all other page objects.
        for (int i = convertUnitToPixel.size(); --i >= 0;) {
            String text = getEncoding((ShapeInfo) convertUnitToPixel.elementAt(i));
            charAt.write(text);
        }

        // Shapes are drawn after the page text, in reverse of the order they were collected. The
        // shapeUnders that follow keep their collected order.
        for (int i = shapes.size(); --i >= 0;)
            getDefaultToolkit((DSShape) shapes.elementAt(i));

        Enumeration underElements = shapeUnders.elements();

        while (underElements.hasMoreElements()) {
            getDefaultToolkit((DSShape) underElements.nextElement());
        }

        // Only when ie() on the first data stream reported 1 at the start of the export.
        if (addImage)
            getDescent();
    }

    // Dispatches an object to its exporter by its object type flags.
    private void FB(JRObjectResult o, int objectType, int startYPos)
            throws IOException {
        // Checks run in this order, so a type with the 0x20 bit set always goes to the switch even
        // if other flag bits are set. For example, 262178 & 0x20 == 32, so paragraphs take the
        // container branch. A type that matches no branch is only traced at level 3 and is
        // otherwise skipped.
        if ((objectType & 0x20) == 32) {
            switch (objectType) {
            case 16385:
                getDataStream((DSTable) o, startYPos);
                break;

            case 46:
                QOIV((DSTabular) o, startYPos);
                break;

            case 47:
                TW((DSTabularCell) o, startYPos);
                break;

            case 262178:
                _isMergeRowHead((DSParagraph) o, startYPos);
                break;

            case 262179:
                getBounds((DSTableObject) o, startYPos);
                break;

            case 34:
                getBlue((DSCrossTab) o, startYPos);
                break;

            case 33:
            case 37:
            case 45:
                dx((DSSubReport) o, startYPos);
                break;
            // support old format map.
            case 40:
                FMT((DSMap) o, startYPos);
                break;

            case 36:
            case 262181:
                getColorProperty((DSContainer) o, startYPos);
                break;

            // Export for multi-value.
            case 262183:
                FT((DSMultiValueContainer) o, startYPos);
                break;

            default:
                FMB((DSContainer) o, startYPos);
                break;
            }
        } else if ((objectType & 0x100) == 256) {
            addImage((DSField) o, objectType, startYPos);
        } else if ((objectType & 0x200) == 512) {
            NEWBORDERCOLOR((DSSection) o, startYPos);
        } else if ((objectType & 0x80) == 128) {
            // Within the 0x80 group only 128 and 129 are exported; any other picture type is
            // dropped without a trace.
            if (objectType == 128)
                exists((DSPicture) o, startYPos);
            else if (objectType == 129)
                error((DSPicture) o, startYPos);
        } else if (objectType == 71)
            getAscent((DSChartPlatform) o, startYPos);
        else if (objectType == 524291)
            add((DSParagraphText) o, startYPos);
        else if (objectType == 4096)
            equalsIgnoreCase((JRVisiableResult) o, startYPos);
        else if (o instanceof DSShape)
            getDefaultToolkit((DSShape) o);
        else if (JRLog.isTrace(3))
            JRLog.trace(3, 3403001, o);
    }

    private void FMB(DSContainer container, int offsetY)
            throws IOException {
        List childs = zOrder(container.getChildren());

        dy(container, offsetY);

        // Returning before the push keeps the offset stack balanced. The container itself was
        // already written by the call above, so an empty container still appears in the output.
        if (childs.size() == 0)
            return;

        // Children are positioned relative to this container: the new offset stacks the
        // container's X and adjusted Y onto the parent's offset. It must be matched by the pop
        // below.
        getBytes.push(new Offset((Offset) getBytes.peek(), container.getX(),
                getY(container, offsetY)));
        // Children get the container's own start Y position, not the offsetY the container was
        // called with.
        int startYPos = container.getStartYPos();

        for (int i = 0; i < childs.size(); i++) {
            JRObjectResult o = (JRObjectResult) childs.get(i);

            if (isExport(o)) {
                int objectType = o.getObjectType();
                FB(o, objectType, startYPos);
            }
        }

        getBytes.pop();
        return;
    }

    private void FMT(DSMap map, int offsetY) throws IOException {
        Offset offset = (Offset) getBytes.peek();
        // Left and top include the enclosing offset from the stack. Right and bottom are converted
        // edges, while w and h stay unconverted.
        int left = CONTACT(map.getX() + offset.dx);
        int top = CONTACT(getY(map, offsetY));
        int w = map.getWidth();
        int h = map.getHeight();
        int right = left + CONTACT(w);
        int bottom = top + CONTACT(h);

        Image img = new JReportMap().getMapImage(map);

        switch (getMapImage(map)) {
        case 1:
            getAlignment(img, false, left, top, w, h, right, bottom, 0, null);
            break;

        case 2:
            getAlignment(img, true, left, top, w, h, right, bottom, 0, null);
            break;

        case 3:
            fillRect(img, w, h);
            break;

        default:
            JRVisiableResult parent = (JRVisiableResult) map.getParent();

            // A map that is not the first child of its paragraph starts a new paragraph. In this
            // case every map is followed by a paragraph break.
            if (parent instanceof DSParagraph) {
                if (!map.equals(map.getParent().getChildren().get(0)))
                    charAt.write("{\\par}");
            }

            fillRect(img, w, h);
            charAt.write("{\\par}");
            break;
        }
    }

    private void FT(DSMultiValueContainer multiValue,
            int startYPos) throws IOException {
        Render render = multiValue.getRender();
        append(render, multiValue, startYPos);
        getFontRender(multiValue, startYPos);
    }

    // split DSSection.
    private void NEWBORDERCOLOR(DSSection section, int startY) throws IOException {
        Vector children = section.getChildren();
        int startYPos = section.getStartYPos();

        // Both branches write the section and export its children, resolved through getRealObject.
        // Each branch brackets the children with a nesting counter: error for mode 1, endsWith
        // otherwise.
        switch (getMapImage(section)) {
        case 1:
            error++;
            dy(section, startY);
            getFontName(section, startY);

            getBytes.push(new Offset((Offset) getBytes.peek(), section.getX(),
                    getY(section, startY)));

            for (int i = 0; i < children.size(); i++) {
                JRObjectResult o = (JRObjectResult) children.get(i);
                o = getRealObject(o);

                if (isExport(o)) {
                    int objectType = o.getObjectType();
                    FB(o, objectType, startYPos);
                }
            }

            error--;

            break;

        default:
            endsWith++;
            NEWBORDERWIDTH(section);
            getBytes.push(new Offset((Offset) getBytes.peek(), section.getX(),
                    getY(section, startY)));

            for (int i = 0; i < children.size(); i++) {
                JRObjectResult o = (JRObjectResult) children.get(i);
                o = getRealObject(o);

                if (isExport(o)) {
                    int objectType = o.getObjectType();
                    FB(o, objectType, startYPos);
                }
            }

            // Paired with NEWBORDERWIDTH above, so the section's children are written between the
            // two calls.
            PHONE(section);
            endsWith--;
            break;
        }

        // Both branches push exactly one offset, so this single pop keeps the offset stack
        // balanced in either case.
        getBytes.pop();

    }
}
