/*
 * Converts the pages of a report result into an RTF document. export walks each page's objects
 * through exportObject, which sends each one by its object type to a writer for containers,
 * sections, tables, cross tables, paragraphs, fields, pictures, charts or shapes. The body is
 * written to a temporary file through charAt, while the font table, colour table and page setup
 * are collected in StringBuffers, because registerFont and getColorIndex keep adding entries while
 * the body is written. After the last page the header is completed and writeFile copies header and
 * body to the caller's stream. Positions come from the getBytes offset stack; getPlacement reads
 * the endsWith, inlineDepth and positionedDepth counters to choose positioned, in-paragraph,
 * inline or flowing output.
 */
package jet.export.rtf;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;
import guitools.toolkit.Offset;
import guitools.toolkit.Unit;
import jet.Env;
import jet.JRStopEngineException;
import jet.JResource;
import jet.connect.DbBinary;
import jet.datastream.CTGridInfo;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSBarcode;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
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
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.DSTemplatible;
import jet.datastream.DSTextBox;
import jet.datastream.DataStream;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderDropDownList;
import jet.datastream.render.RenderList;
import jet.datastream.render.RenderText;
import jet.export.rtf.api.FontInfo;
import jet.export.rtf.reLayout.FlowTableLayout;
import jet.export.rtf.reLayout.ObjectRect;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.thinviewer.JReportBarcode;
import jet.thinviewer.JReportMap;
import jet.udo.JRObjectRender;
import jet.util.BitmapReader;
import jet.util.Containable;
import jet.util.FontSets;
import jet.util.PictureFileFormatDetector;
import jet.util.Propertiable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * Writes report results as flowing RTF, either to charAt or into a caller's buffer. getBytes is a
 * stack of Offsets; a child's position is taken relative to the offset on top. endsWith is the
 * table nesting depth written as \itap.
 * Writes RTF shape, picture and text-run markup for fields, barcodes and images.
 * The deIndent counter hands out shape ids and shapeZOrder hands out z-order, so every shape
 * or picture written moves them on.
 */
class ExportToRtfFlow extends BaseTool {
    /**
     * Global toolkit for getting env info.
     */
    private static final Toolkit C = Toolkit.getDefaultToolkit();

    /**
     * Default extension for RTF file.
     */
    public static final String EXP = ".rtf";

    /**
     * shapeType values written into shapes, picked by index: getFontInfo uses index 0,
     * writeFillShape index 1, getShapeText uses the kind it is given, text-box frames use index 5
     * and pictures index 6.
     */
    private static final int[] FALSE = new int[] { 20, 1, 2, 3, 19, 202, 75,
            24 };

    /**
     * Side order is top, left, bottom, right, the same as NEWBORDERCOLOR and LINE_PROPERTIES, so
     * index i names the same side in all three arrays and in the four-entry arrays built from
     * them.
     */
    public static final String[] NEWBORDERWIDTH = new String[] {
            "border-top-width", "border-left-width", "border-bottom-width",
            "border-right-width" };

    public static final String[] NEWBORDERCOLOR = new String[] {
            "border-top-color", "border-left-color", "border-bottom-color",
            "border-right-color" };

    /**
     * Old-style per-side line style property names, read by getLineStyles and writeBorderLines in
     * the shared top, left, bottom, right order.
     */
    private static final String[] LINE_PROPERTIES = new String[] {
            "TopLine", "LeftLine", "BottomLine", "RightLine" };

    /**
     * Alignment codes that exportText builds from the vertical and horizontal alignment. For codes
     * below 10, code % 3 is the column, read as an index into ALIGN_WORDS; 10 and 11 are
     * justified. For example, ALIGN_RIGHTCENTER is 5, and 5 % 3 = 2 selects "\\qr".
     */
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
     * Indexed 0 left, 1 centre, 2 right, 3 justified; callers compute the index as alignment % 3,
     * or 3 for alignment codes of 10 and above.
     */
    private static final String[] ALIGN_WORDS = new String[] { "\\ql", "\\qc",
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

    /**
     * Fonts for the texts getDescent writes: FT for the EVAL line, FB for the two smaller lines.
     */
    public static final Font FT = FontSets.getFont(EVALFONT,
            Font.PLAIN, 20);
    public static final Font FB = FontSets.getFont(EVALFONT,
            Font.PLAIN, 12);

    public static final FontMetrics FMT = getInstance(FT);

    public static final FontMetrics FMB = getInstance(FB);

    /**
     * Heights and widths of the getDescent texts, measured with the toolkit font metrics and
     * multiplied by 20. getDescent centres each text box on its grid point with these values.
     */
    public static final int TH = FMT.getHeight() * 20;

    public static final int BH = FMB.getHeight() * 20;

    public static final int TW = FMT.stringWidth(EVAL) * 20;

    public static final int BW1 = FMB
            .stringWidth(CONTACT) * 20;

    public static final int BW2 = FMB
            .stringWidth(PHONE) * 20;

    /**
     * Foreground colour that getDescent passes for its three text boxes.
     */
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
    private static final int ONE_PIXEL = Unit.convertPixelToUnit(1,
            1440);

    /**
     * Alias table from the font names used in reports to the names written in the RTF font table,
     * filled in the static block and read by registerFont before it falls back to FontSets.
     */
    private static final Hashtable _isMergeRowHead = new Hashtable();

    /**
     * Path of the temporary body file. createTempFile sets it; writeFile and the finally block of
     * export delete the file.
     */
    private String tempFileName;
    /**
     * Java charset used for the temp file writer and for the header bytes; getCodePage maps it to
     * the \\ansicpg word.
     */
    private String encoding;
    private String tempDir;

    /**
     * Set from the constructor's append flag. When true, export does not work the margins out from
     * each page, so they keep their earlier values.
     */
    private boolean noMargin;
    /**
     * True when the first data stream reports ie() == 1; exportPage then calls getDescent after
     * each page's content.
     */
    private boolean addImage;
    /**
     * True only while exportTabularCell writes a cell's children; exportCrossTab and exportTable
     * then clip their frame to cellWidth and cellHeight.
     */
    private boolean inTabularCell;
    /**
     * Set by exportTextBox for the first child when VerticalAlignment is not 1;
     * appendParagraphProperties then adds the paragraph's converted Y to its space before.
     */
    private boolean addYToSpaceBefore;

    private Communicator communicator;
    /**
     * Writer for the document body, opened on the temp file with the encoding field. Every export
     * method writes here except the append methods, which fill a caller's buffer.
     */
    private PrintWriter charAt;

    /**
     * Collects the RTF prolog. export adds \\deftab, the font and colour tables and the page setup
     * only after the body is finished, and writeFile writes this buffer ahead of the body.
     */
    private StringBuffer header;
    /**
     * Font table text, opened with font 0 in init. registerFont appends one entry per new name,
     * and export closes it with '}' when the header is assembled.
     */
    private StringBuffer fontTable;
    /**
     * Colour table text that getColorIndex grows as colours are first used; export closes it with
     * '}'.
     */
    private StringBuffer colorTable;
    /**
     * Colour to table index, filled by getColorIndex and read directly by appendTextField after it
     * calls getColorIndex.
     */
    private Hashtable colorIndexes;
    private Hashtable fontIndexes;
    private Vector shapeInfos;

    /**
     * Bottom Y limit for clipping text runs and pictures, set by exportTextBox in mode 1 and
     * compared with values from getY plus offset.dy. Zero or below, for example the -1 from init,
     * turns clipping off.
     */
    private int createImage;
    /**
     * Next index to hand out in the font table; starts at 1 because index 0 is preset in init.
     */
    private int fontCount;
    private int colorCount;
    /**
     * Next shape id for \\shplid, starting at 1026 from init. Each shape or picture takes the
     * current value and increments it.
     */
    private int deIndent;
    /**
     * Z-order counter for \\shpz. export resets it to 0 for each page, so z-order rises in writing
     * order within a page.
     */
    private int shapeZOrder;
    private int shapeInHeader;
    /**
     * Page width and height from CONTACT for the page being written. They feed the section and
     * paper keywords, landscape detection (dx > dy) and the getDescent loop bounds.
     */
    private int dx;
    private int dy;
    /**
     * Size of the tabular cell being exported, set by exportTabularCell; it keeps its last value
     * after the cell is done.
     */
    private int cellWidth;
    private int cellHeight;
    /**
     * Table nesting depth. exportSection and exportSubReport raise it around openRowCell and
     * closeRowCell; openRowCell, closeRowCell and appendParagraphProperties write it as \\itap.
     */
    private int endsWith;
    /**
     * Last TAB_defaultStop read by appendParagraphProperties, or -1 when none was read; export
     * writes \\deftab only when it is not -1.
     */
    private int defaultTab;

    // 0 - outside a section, 1 - inside a section.
    private int equalsIgnoreCase;

    /**
     * Depth of containers whose children are written as positioned shapes; getPlacement returns 1
     * while it is above zero and inlineDepth is zero.
     */
    private int positionedDepth;
    /**
     * Depth of text-box frames open in exportTextBox; while it is above zero getPlacement returns
     * 3, and list and field images in mode 2 fall back to inline pictures.
     */
    private int inlineDepth;
    /**
     * Page margins from CONTACT, computed in export from the page and printable areas unless
     * noMargin is set. marginTop also shifts page-relative shapes down.
     */
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    /**
     * Height from CONTACT of the page's container with object type 514, set in exportPage. It is
     * added to the top margin and subtracted from margin-relative shape tops.
     */
    private int getAscent = 0;
    private int getBlue = 0;

    /**
     * Caller's stream, stored by publish; writeFile writes the header and then the temp file body
     * into it.
     */
    private BufferedOutputStream output;
    private ImageEngine imageEngine;

    // Encoding names and their RTF code page codes.
    private static String[][] codePages;

    /**
     * Stack of Offsets. export pushes (0,0) for each page; containers push their own offset while
     * their children are written and pop it afterwards, so every push needs a matching pop.
     */
    private Stack getBytes;

    /**
     * Takes the communicator whose data streams and pages are exported; append decides whether
     * margins are taken from the pages.
     */
    public ExportToRtfFlow(Communicator comm, boolean append) {
        super();
        communicator = comm;
        tempDir = Env.temporaryPath;
        noMargin = append;
    }

    /**
     * Stores the target stream and runs the whole export; the file argument is not read here.
     */
    public void publish(BufferedOutputStream os, File file)
            throws JRStopEngineException, IOException {
        this.output = os;
        export();
    }

    /** Initialize the export state and open the temporary file. */
    private void init() throws FileNotFoundException,
            UnsupportedEncodingException {
        // Resets all per-export state, so one instance can run export again.
        shapeInfos = new Vector();
        colorIndexes = new Hashtable();
        fontIndexes = new Hashtable();
        // Font 0 is written into fontTable right below, so its index is fixed here and
        // registerFont starts numbering at fontCount 1.
        fontIndexes.put("Times New Roman", new Integer(0));

        header = new StringBuffer(256);
        fontTable = new StringBuffer(
                "{\\fonttbl{\\f0\\froman\\fcharset0\\fprq2 Times New Roman;}");
        // The empty entry after \\colortbl stands for the automatic colour at index 0, which is
        // why colorCount starts at 1 and the first real colour gets index 1.
        colorTable = new StringBuffer("{\\colortbl;");

        defaultTab = -1;
        fontCount = 1;
        colorCount = 1;
        // Starting shape id; every shape written afterwards takes the next number.
        deIndent = 1026;
        createImage = -1;
        equalsIgnoreCase = 0;
        addYToSpaceBefore = false;

        // Falls back to Cp1252 when the communicator gives no encoding, and the same name drives
        // getCodePage, the temp file writer and the header bytes.
        encoding = (communicator.getEncoding() != null) ? communicator
                .getEncoding() : "Cp1252";
        imageEngine = new ImageEngine();
        // Must run after encoding is set, because the temp file writer is created with that
        // encoding.
        createTempFile();
    }

    /** Create a temporary file for writing. */
    private synchronized void createTempFile() throws FileNotFoundException,
            UnsupportedEncodingException {
        JRLog.indent("Create temp file");
        File tempFile;

        // Builds names from hashCode and the current time until one does not exist yet, so a
        // leftover file from another run is not overwritten.
        while (true) {
            tempFileName = tempDir + File.separatorChar + hashCode()
                    + System.currentTimeMillis() + ".tmp";
            tempFile = new File(tempFileName);

            if (!tempFile.exists())
                break;
        }

        // The writer encodes with the encoding field, which init must set before this call.
        charAt = new PrintWriter(new OutputStreamWriter(
                new FileOutputStream(tempFile), encoding));

        if (JRLog.isTrace(5))
            JRLog.trace(5, 5403001, tempFileName);

        JRLog.deIndent("Create temp file");
    }

    /** Write header of an RTF file. */
    private void writeHeader() {
        // getCodePage returns a code page word such as "cpg1252", so this yields e.g. "\\ansicpg1252".
        String charsetCmd = "\\ansi" + getCodePage(encoding);

        // "{\\rtf1" opens the document group without closing it; export writes the matching '}'
        // after the last section.
        header.append("{\\rtf1").append("\\ansi");
        header.append(charsetCmd);

        // Set multi byte character flag.
        if (charsetCmd.endsWith("cpg936")) {
            header.append("\\uc2 ");
        } else {
            header.append("\\uc1 ");
        }

        header.append("\\deff0\\deflang1033\\deflangfe1033\\jexpand");

    }

    /** Return the RTF code page for an encoding. */
    private String getCodePage(String encoding) {
        // Compares names without regard to case and returns the first match, so "gbk" yields
        // "cpg936"; a name not in the table gets the cpg1252 default below.
        for (int i = 0; i < codePages.length; i++)
            if (codePages[i][0].equalsIgnoreCase(encoding))
                return codePages[i][1];

        return "cpg1252"; // ANSI character set is cpg1252
    }

    // ************************************************************************
    // Private methods
    // ************************************************************************

    private int CONTACT(int value) {
        // Converts a report value with Unit.convertUnitToPixel at resolution 1440. Nearly every
        // position and size written into shape or table keywords passes through here first.
        return Unit.convertUnitToPixel(value, 1440);
    }

    private void export() throws IOException, JRStopEngineException {
        JRLog.indent("build RTF file.");

        if (JRLog.isTrace(4))
            JRLog.trace(4, 4403002);

        // A fresh stack per export; each page pushes one base offset that it pops at the end of
        // the loop.
        getBytes = new Stack();

        try {
            init();

            // Write RTF file header to <code>header</code>.
            writeHeader();

            // Read once from the first data stream; it decides whether getDescent runs after each
            // page.
            addImage = ((DataStream) communicator
                    .getDataStream(0))
                    .ie() == 1;

            int pageIndex = 0;
            CommEnumeration pages = new CommEnumeration(communicator);
            StringBuffer backgroundProps = new StringBuffer(64);

            while (pages.hasMoreElements()) {
                // The base offset for the page; containers push their own offsets on top of it
                // during exportPage.
                getBytes.push(new Offset(0, 0));
                DSPage page = (DSPage) pages.nextElement();
                pageIndex++;

                Rectangle pageArea = page.getPageArea();
                Rectangle printArea = page.getPrintableArea();

                // A page without a page area is skipped, but its base offset is still popped below
                // so the stack stays balanced.
                if (pageArea != null) {
                    // Margins are the gaps between the printable area and the page edges. For
                    // example, printArea.x 50 with page width 850 and printable width 750 gives a
                    // right margin from CONTACT(850 - 800) = CONTACT(50).
                    if (!noMargin) {

                        marginTop = CONTACT(printArea.y);
                        marginLeft = CONTACT(printArea.x);
                        marginRight = CONTACT(pageArea.width
                                - (printArea.x + printArea.width));
                        marginBottom = CONTACT(pageArea.height
                                - (printArea.y + printArea.height));
                    }

                    // Set before exportPage because the section keywords and getDescent read dx
                    // and dy.
                    dx = CONTACT(pageArea.width);
                    dy = CONTACT(pageArea.height);
                    // Reset per page so that z-order on each page starts at 0.
                    shapeZOrder = 0;
                    exportPage(page, pageIndex, backgroundProps);
                }
                getBytes.pop();
            }

            // Closes the body with a section definition built from the last page's size and
            // margins, the same keywords exportPage writes at each page start.
            StringBuffer sect = new StringBuffer(128);
            sect.append("\\sectd");

            if (dx > dy) {
                sect.append("\\lndscpsxn");
            }

            sect.append("\\pgwsxn").append(dx);
            sect.append("\\pghsxn").append(dy);
            sect.append("\\marglsxn").append(marginLeft);
            sect.append("\\margrsxn").append(marginRight);
            sect.append("\\margtsxn").append(marginTop + getAscent);
            sect.append("\\margbsxn").append(marginBottom + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
            // Closes the "{\\rtf1" group opened in writeHeader; charAt is closed so the temp file
            // is complete before writeFile reads it.
            charAt.write('}');
            charAt.close();

            // -1, set in init, means no default tab width was recorded, and \deftab is left out.
            if (defaultTab != -1) {
                // \\deftab goes into the header only now because defaultTab is read from
                // paragraphs while the body is written.
                header.append("\\deftab").append(defaultTab);
            }

            // Font table, colour table and page setup come after the prolog in this order; both
            // tables are final only now, after every registerFont and getColorIndex call in the
            // body.
            header.append(fontTable.append('}').toString()).append(
                    colorTable.append('}').toString())
                    .append(backgroundProps.toString()).append("\n");

            // Copies header and body to the output stream and deletes the temp file.
            writeFile();
        } finally {
            // Runs on success or failure: closes the writer and removes the temp file if it still
            // exists, so a failed export leaves no temp file.
            imageEngine = null;

            if (charAt != null)
                charAt.close();

            if (tempFileName != null) {
                File temp = new File(tempFileName);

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

    private void exportPage(DSPage page, int pageIndex,
            StringBuffer backgroundProps) throws IOException {
        // An empty page returns before any section text is written, so it adds no section break.
        int count = page.size();

        if (count == 0)
            return;

        List objects = new ArrayList(count);
        int bkColorID = -1;
        Vector shapes = new Vector();
        Vector shapeUnders = new Vector();

        for (int i = 0; i < count; i++) {
            // Objects go through getRealObject before isExport and the type checks, so the
            // resolved object is what gets exported.
            JRObjectResult o = getRealObject(page.getObject(i));

            if (isExport(o)) {
                int objectType = o.getObjectType();

                // The height of the type-514 container is recorded before the section keywords
                // below are written, so this page's top margin includes it.
                if (objectType == 514)
                    getAscent = CONTACT(((DSContainer) o).getHeight());

                // Objects of type 16 are held back and written after the page content; everything
                // else is exported in page order.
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

        // The page background colour comes from the first header info and is written once, as a
        // background shape in the page setup.
        Color backgroundColor = communicator.getHeaderInfo(0).background;

        // The first page writes the document-wide paper size, margins and background into
        // backgroundProps, which export later places in the header, and starts the first section
        // without a break.
        if (pageIndex == 1) {
            backgroundProps.append("{\\stylesheet").append(
                    "\\viewkind1\\viewscale100}").append("\\paperw").append(
                    dx);
            backgroundProps.append("\\paperh").append(dy);
            backgroundProps.append("\\margl").append(marginLeft);
            backgroundProps.append("\\margr").append(marginRight);
            backgroundProps.append("\\margt").append(
                    marginTop + getAscent);
            backgroundProps.append("\\margb").append(
                    marginBottom + getBlue);

            if (dx > dy) {
                backgroundProps.append("\\landscape");
            }

            backgroundProps
                    .append("\\viewbksp1{\\*\\background {\\shp{\\*\\shpinst\\shpleft0\\shptop0\\shpright0\\shpbottom0\\shpfhdr0\\shpbxmargin\\shpbxignore\\shpbymargin\\shpbyignore\\shpwr0\\shpwrk0\\shpfblwtxt1");
            backgroundProps
                    .append("{\\sp{\\sn shapeType}{\\sv 1}}{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");
            // toBgr turns a null background into white, so the background shape always has a fill
            // colour.
            backgroundProps.append(new StringBuffer(64)
                    .append("{\\sp{\\sn fillColor}{\\sv ").append(toBgr(backgroundColor))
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
            sect.append("\\marglsxn").append(marginLeft);
            sect.append("\\margrsxn").append(marginRight);
            sect.append("\\margtsxn").append(marginTop + getAscent);
            sect.append("\\margbsxn").append(marginBottom + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
        } else {
            // Later pages end the previous section with "\\sect" at a tiny font size and start a
            // new section definition with this page's size and margins.
            StringBuffer sect = new StringBuffer(128);

            sect.append("{\\fs2 \\sect}\n");
            sect.append("\\sectd");

            if (dx > dy) {
                sect.append("\\lndscpsxn");
            }

            sect.append("\\pgwsxn").append(dx);
            sect.append("\\pghsxn").append(dy);
            sect.append("\\marglsxn").append(marginLeft);
            sect.append("\\margrsxn").append(marginRight);
            sect.append("\\margtsxn").append(marginTop + getAscent);
            sect.append("\\margbsxn").append(marginBottom + getBlue);
            sect.append("\\linex0\\endnhere\\sectdefaultcl\\sftnbj\n");
            charAt.write(sect.toString());
        }

        // Each top-level object is exported with a start Y of 0 and with the nesting counters
        // reset below.
        for (int i = 0; i < objects.size(); i++) {
            JRObjectResult o = (JRObjectResult) objects.get(i);
            int objectType = o.getObjectType();
            // Per-object nesting counters, reset so each top-level object starts at depth zero.
            // exportSection raises and lowers them around a section's children.
            endsWith = 0;
            inlineDepth = 0;
            positionedDepth = 0;

            DSSection section;

            if (o instanceof DSSection) {
                equalsIgnoreCase = 1;
                section = (DSSection) o;
                equalsIgnoreCase = 0;
                exportObject(o, objectType, 0);
            } else {
                equalsIgnoreCase = 0;
                exportObject(o, objectType, 0);
            }
        }

        // Queued shape infos are written from last to first.
        for (int i = shapeInfos.size(); --i >= 0;) {
            String text = getShapeText((ShapeInfo) shapeInfos.elementAt(i));
            charAt.write(text);
        }

        // Held-back shapes are written after the content, in reverse order, so they receive higher
        // z-order values than the content shapes.
        for (int i = shapes.size(); --i >= 0;)
            exportShape((DSShape) shapes.elementAt(i));

        // These shapes are written in their original order, after the reversed list above.
        Enumeration underElements = shapeUnders.elements();

        while (underElements.hasMoreElements()) {
            exportShape((DSShape) underElements.nextElement());
        }

        // The getDescent texts come last on the page, after all content and shapes.
        if (addImage)
            getDescent();
    }

    // Dispatches an object to its exporter by its object type flags.
    private void exportObject(JRObjectResult o, int objectType, int startYPos)
            throws IOException {
        // The 0x20 bit marks container-like results; 16385 lacks that bit and is tested by value.
        // The checks run in order, so a type with several flag bits goes to the first matching
        // branch.
        if ((objectType & 0x20) == 32 || objectType == 16385) {
            // Each case casts to the class its type code goes with; a result whose class does not
            // match its code makes the cast throw a ClassCastException.
            switch (objectType) {
            case 16385:
                exportColumnTable((DSTable) o, startYPos);
                break;

            case 46:
                exportTabular((DSTabular) o, startYPos);
                break;

            case 47:
                exportTabularCell((DSTabularCell) o, startYPos);
                break;

            case 262178:
                exportParagraph((DSParagraph) o, startYPos);
                break;

            case 262179:
                exportTable((DSTableObject) o, startYPos);
                break;

            case 34:
                exportCrossTab((DSCrossTab) o, startYPos);
                break;

            case 33:
            case 37:
            case 45:
                exportSubReport((DSSubReport) o, startYPos);
                break;
            // support old format map.
            case 40:
                exportMap((DSMap) o, startYPos);
                break;

            case 36:
            case 262181:
                exportTextBox((DSContainer) o, startYPos);
                break;

            // Export for multi-value.
            case 262183:
                exportMultiValue((DSMultiValueContainer) o, startYPos);
                break;

            // Any other type with the 0x20 bit is treated as a plain container.
            default:
                exportContainer((DSContainer) o, startYPos);
                break;
            }
        } else if ((objectType & 0x100) == 256) {
            // Field types with the 0x100 bit go to exportField, which splits barcodes from other
            // renders.
            exportField((DSField) o, objectType, startYPos);
        } else if ((objectType & 0x200) == 512) {
            // Section types with the 0x200 bit; exportSection chooses between positioned and
            // table-row output.
            exportSection((DSSection) o, startYPos);
        } else if ((objectType & 0x80) == 128) {
            // Only 128 and 129 are handled among the 0x80 types; any other value with that bit
            // writes nothing.
            if (objectType == 128)
                exportPicture((DSPicture) o, startYPos);
            else if (objectType == 129)
                exportColumnPicture((DSPicture) o, startYPos);
        } else if (objectType == 71)
            exportChart((DSChartPlatform) o, startYPos);
        else if (objectType == 524291)
            exportParagraphText((DSParagraphText) o, startYPos);
        else if (objectType == 4096)
            exportUdo((JRVisiableResult) o, startYPos);
        else if (o instanceof DSShape)
            exportShape((DSShape) o);
        else if (JRLog.isTrace(3))
            JRLog.trace(3, 3403001, o);
    }

    private void exportContainer(DSContainer container, int offsetY)
            throws IOException {
        // Children are taken in the order zOrder returns them, and that order is the writing
        // order.
        List childs = zOrder(container.getChildren());

        // The container's fill and borders are written before the empty-children check, so an
        // empty container still shows its box.
        writeContainerBox(container, offsetY);

        if (childs.size() == 0)
            return;

        // The offset is pushed only when there are children, which is why the early return above
        // needs no pop.
        getBytes.push(new Offset((Offset) getBytes.peek(), container.getX(),
                getY(container, offsetY)));
        // Children get the container's start Y position rather than the offsetY passed in.
        int startYPos = container.getStartYPos();

        for (int i = 0; i < childs.size(); i++) {
            JRObjectResult o = (JRObjectResult) childs.get(i);

            if (isExport(o)) {
                int objectType = o.getObjectType();
                exportObject(o, objectType, startYPos);
            }
        }

        getBytes.pop();
        return;
    }

    /**
     * Draws the map into an image with the map component and places it by getPlacement: 1
     * positioned shape, 2 shape in the paragraph, 3 inline picture, anything else a picture in its
     * own paragraph.
     */
    private void exportMap(DSMap map, int offsetY) throws IOException {
        // left and top are converted positions; w and h stay unconverted for the picture writers,
        // and only right and bottom add CONTACT(w) and CONTACT(h).
        Offset offset = (Offset) getBytes.peek();
        int left = CONTACT(map.getX() + offset.dx);
        int top = CONTACT(getY(map, offsetY));
        int w = map.getWidth();
        int h = map.getHeight();
        int right = left + CONTACT(w);
        int bottom = top + CONTACT(h);

        Image img = new JReportMap().getMapImage(map);

        switch (getPlacement(map)) {
        case 1:
            writeImageShape(img, false, left, top, w, h, right, bottom, 0, null);
            break;

        case 2:
            writeImageShape(img, true, left, top, w, h, right, bottom, 0, null);
            break;

        case 3:
            writePicture(img, w, h);
            break;

        default:
            // In the flowing mode a map that is not the first child of its paragraph starts a new
            // paragraph, and one more "{\\par}" follows the picture.
            JRVisiableResult parent = (JRVisiableResult) map.getParent();

            if (parent instanceof DSParagraph) {
                if (!map.equals(map.getParent().getChildren().get(0)))
                    charAt.write("{\\par}");
            }

            writePicture(img, w, h);
            charAt.write("{\\par}");
            break;
        }
    }

    /**
     * The render is exported first and the borders are drawn afterwards from the container's own
     * line properties.
     */
    private void exportMultiValue(DSMultiValueContainer multiValue,
            int startYPos) throws IOException {
        Render render = multiValue.getRender();
        exportRender(render, multiValue, startYPos);
        writeBorderLines(multiValue, startYPos);
    }

    // split DSSection.
    private void exportSection(DSSection section, int startY) throws IOException {
        // Children are resolved through getRealObject before isExport and are exported with the
        // section's start Y, not the startY passed in.
        Vector children = section.getChildren();
        int startYPos = section.getStartYPos();

        // Both branches write the section and export its children, resolved through getRealObject.
        // Each branch brackets the children with a nesting counter: positionedDepth for mode 1, endsWith
        // otherwise.
        switch (getPlacement(section)) {
        case 1:
            positionedDepth++;
            writeContainerBox(section, startY);
            writeBottomLine(section, startY);

            getBytes.push(new Offset((Offset) getBytes.peek(), section.getX(),
                    getY(section, startY)));

            for (int i = 0; i < children.size(); i++) {
                JRObjectResult o = (JRObjectResult) children.get(i);
                // The resolved object replaces the stored child for all later checks.
                o = getRealObject(o);

                if (isExport(o)) {
                    int objectType = o.getObjectType();
                    exportObject(o, objectType, startYPos);
                }
            }

            positionedDepth--;

            break;

        default:
            endsWith++;
            openRowCell(section);
            getBytes.push(new Offset((Offset) getBytes.peek(), section.getX(),
                    getY(section, startY)));

            for (int i = 0; i < children.size(); i++) {
                JRObjectResult o = (JRObjectResult) children.get(i);
                o = getRealObject(o);

                if (isExport(o)) {
                    int objectType = o.getObjectType();
                    exportObject(o, objectType, startYPos);
                }
            }

            // Paired with openRowCell above, so the section's children are written between the
            // two calls.
            closeRowCell(section);
            endsWith--;
            break;
        }

        getBytes.pop();

    }

    /**
     * Opens the table cell that holds a section or subreport. At depth 1 a full row definition is
     * written with a negative \\trrh, which RTF reads as an exact row height; deeper levels only
     * start an \\intbl paragraph at the current \\itap depth.
     */
    private void openRowCell(DSContainer row) {
        StringBuffer s = new StringBuffer(256);
        int width = Unit.convertUnitToPixel(row.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(row.getHeight(), 1440);

        Color backColor = CCUtil.getColorPropertyByName(row, "Background");

        // endsWith is raised before this call, so a top-level section arrives with 1 and gets the
        // row definition.
        if (endsWith <= 1) {
            s.append("\\trowd")
              .append("\\irow0\\irowband0\\lastrow")
              .append("\\trrh-").append(height)
              .append("\\trleft-5");
            s.append("\\trftsWidth1")
              .append("\\trftsWidthB3")
              .append("\\trautofit1");
            s.append("\\clvertalt")
              .append("\\clbrdrt\\brdrtbl")
              .append("\\clbrdrl\\brdrtbl")
              .append("\\clbrdrb\\brdrtbl")
              .append("\\clbrdrr\\brdrtbl");
            // A missing Background colour makes getColorIndex return -1, which is written as
            // "\\clcbpat-1".
            s.append("\\clcbpat").append(getColorIndex(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            // The cell's right edge equals its width, so the single cell starts at the left edge
            // of the row.
            s.append("\\cellx").append(width).append("\n");
        } else {
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\intbl")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto")
              .append("\\rin0")
              .append("\\lin0")
              .append("\\itap").append(endsWith).append("\n");
        }

        charAt.write(s.toString());
    }

    /**
     * Closes the cell opened by openRowCell with the same width, height and colour. At depth 1 it
     * ends the cell with {\\cell}, repeats the row definition and ends the row with \\row; deeper
     * levels end with \\nestcell and the nested row properties.
     */
    private void closeRowCell(DSContainer row) {
        StringBuffer s = new StringBuffer(256);
        int width = Unit.convertUnitToPixel(row.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(row.getHeight(), 1440);

        Color backColor = CCUtil.getColorPropertyByName(row, "Background");

        // The row definition is repeated here because RTF takes the row properties that come right
        // before \\row.
        if (endsWith <= 1) {
            s.append("\\trowd")
              .append("\\irow0\\irowband0\\lastrow")
              .append("\\trrh-").append(height)
              .append("\\trleft-5");
            s.append("\\trftsWidth1")
              .append("\\trftsWidthB3")
              .append("\\trautofit1");
            s.append("\\clvertalt")
              .append("\\clbrdrt\\brdrtbl")
              .append("\\clbrdrl\\brdrtbl")
              .append("\\clbrdrb\\brdrtbl")
              .append("\\clbrdrr\\brdrtbl");
            s.append("\\clcbpat").append(getColorIndex(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width);
            // The paragraph that ends the cell: \\intbl keeps it in the table and {\\cell} closes
            // the cell.
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\intbl")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto")
              .append("\\rin0")
              .append("\\lin0")
              .append("\\cgrid")
              .append("\\langnp1033\\langfenp2052 ")
              .append("{\\cell}").append("\n");
            // This group holds the repeated row definition and ends with "\\row }", closing the
            // one-cell row.
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\intbl")
              .append("\\nowrap")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto")
              .append("\\rin0")
              .append("\\lin0 {");
            s.append("\\trowd")
              .append("\\irow0\\irowband0\\lastrow")
              .append("\\trrh-").append(height)
              .append("\\trleft-5");
            s.append("\\trftsWidth1")
              .append("\\trftsWidthB3")
              .append("\\trautofit1");
            s.append("\\clvertalt")
              .append("\\clbrdrt\\brdrtbl")
              .append("\\clbrdrl\\brdrtbl")
              .append("\\clbrdrb\\brdrtbl")
              .append("\\clbrdrr\\brdrtbl");
            s.append("\\clcbpat").append(getColorIndex(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width)
              .append("\\row }");
            // After the row, a plain paragraph without \\intbl brings output back out of the
            // table.
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto").append("\n");
        } else {
            // Nested cells carry \\itap equal to the nesting depth, so RTF can tell which table
            // they belong to.
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\intbl")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto")
              .append("\\rin0")
              .append("\\lin0")
              .append("\\itap").append(endsWith);
            // \\nestcell ends the nested cell; the {\\nonesttables\\par} group is ignored by
            // readers that understand nested tables.
            s.append("{\\nestcell{\\nonesttables\\par}}").append("\n");
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\intbl")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto")
              .append("\\rin0")
              .append("\\lin0")
              .append("\\itap").append(endsWith);
            // Nested rows take their properties from a \\*\\nesttableprops group that ends with
            // \\nestrow.
            s.append("{{\\*\\nesttableprops");
            s.append("\\trowd")
              .append("\\irow0\\irowband0\\lastrow")
              .append("\\trrh-").append(height)
              .append("\\trleft-5");
            s.append("\\trftsWidth1")
              .append("\\trftsWidthB3")
              .append("\\trautofit1");
            s.append("\\clvertalt")
              .append("\\clbrdrt\\brdrtbl")
              .append("\\clbrdrl\\brdrtbl")
              .append("\\clbrdrb\\brdrtbl")
              .append("\\clbrdrr\\brdrtbl");
            s.append("\\clcbpat").append(getColorIndex(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width);
            s.append("\\nestrow}{\\nonesttables\\par}}").append("\n");
        }

        charAt.write(s.toString());
    }

    /**
     * Exports the rows of a tabular object with their start Y; positionedDepth is raised while
     * they are written, so rows and cells below see placement 1 unless inlineDepth is set.
     */
    private void exportTabular(DSTabular table, int startY) throws IOException {
        Vector rows = table.getChildren();
        int pageY = table.getStartYPos();

        // Mode 1 writes the box and rows and returns early, popping its own offset; the remaining
        // code is the path for every other placement.
        switch (getPlacement(table)) {
        case 1:
            positionedDepth++;
            writeContainerBox(table, startY);
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        table.getX(),
                                        getY(table, startY)));
            //扫描表格的每行
            for (int i = 0; i < rows.size(); ++i) {
                JRObjectResult object = (JRObjectResult)rows.get(i);
                if (isExport(object)) {
                    exportObject(object, object.getObjectType(), pageY);
                }
            }
            positionedDepth--;
            getBytes.pop();
            return;
        }
        //扫描表格的每行
        positionedDepth++;
        // A blank picture frame the size of the table is written ahead of the rows. The positionedDepth
        // counter stays raised while the rows are written.
        writeEmptyPicture(CONTACT(table.getWidth()),
                           CONTACT(table.getHeight()));
        // writeContainerBox runs before the offset push, so the box is placed against the
        // enclosing offset.
        writeContainerBox(table, startY);
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    table.getX(),
                                    getY(table, startY)));
        for (int i = 0; i < rows.size(); ++i) {
            JRObjectResult object = (JRObjectResult)rows.get(i);
            if (isExport(object)) {
                exportObject(object, object.getObjectType(), pageY);
            }
        }
        positionedDepth--;
        getBytes.pop();
    }

    /**
     * Writes an inline \\pict of the given size with no picture data after \\wmetafile8. Width and
     * height are written unchanged as \\picwgoal and \\pichgoal.
     */
    private void writeEmptyPicture(int width, int height) {
        StringBuffer s = new StringBuffer(256);

        s.append("{{\\pict{\\*\\picprop")
            .append("\\defshp")
            .append("{\\sp{\\sn shapeType}{\\sv 75}}")
            .append("{\\sp{\\sn fFlipH}{\\sv 0}}")
            .append("{\\sp{\\sn fFlipV}{\\sv 0}}")
            .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
        s.append("}");
        s.append("\\picscalex100")
            .append("\\picscaley100")
            .append("\\piccropl0")
            .append("\\piccropr0")
            .append("\\piccropt0")
            .append("\\piccropb0");
        s.append("\\picwgoal").append(width);
        s.append("\\pichgoal").append(height);
        s.append("\\wmetafile8");
        s.append("}");
        s.append("}")
            .append("\n");

        charAt.write(s.toString());
    }

    /**
     * While the cell's children are written, inTabularCell is true and cellWidth and cellHeight hold the
     * cell's converted width and height. The cell's offset is pushed before them and popped after.
     * inTabularCell is cleared afterwards, but the sizes keep their last values.
     */
    private void exportTabularCell(DSTabularCell cell, int startY) throws IOException {
        Vector objs = cell.getChildren();
        int pageY = cell.getStartYPos();

        writeContainerBox(cell, startY);
        // Both sizes come from CONTACT, the same scale as the table and cross table widths they
        // are compared with.
        int width = CONTACT(cell.getWidth());
        int height = CONTACT(cell.getHeight());
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    cell.getX(),
                                    getY(cell, startY)));

        inTabularCell = true;
        cellHeight = height;
        cellWidth = width;
        for (int i = 0; i < objs.size(); ++i) {
            JRObjectResult object = (JRObjectResult)objs.get(i);

            if (isExport(object)) {
                exportObject(object, object.getObjectType(), pageY);
            }
        }

        inTabularCell = false;
        getBytes.pop();
    }


    /**
     * Builds a whole paragraph into prop instead of charAt: properties, then fields, runs and
     * pictures in child order, with mode-2 pictures appended after the others. The paragraph ends
     * with a "\\par" group at the paragraph's font size.
     */
    private void appendParagraph(DSParagraph paragraph, int startY,
                                StringBuffer prop) throws IOException {
        Vector objectList = new Vector();
        Vector children = paragraph.getChildren();
        int pageY = paragraph.getStartYPos();

        // Properties must come first; the runs that follow inherit the paragraph settings written
        // here.
        appendParagraphProperties(paragraph, prop);
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    paragraph.getX(),
                                    getY(paragraph, startY)));
        // pictures in flow mode are kept and written after the other children
        for (int i = 0, len = children.size(); i < len; ++i) {
            JRObjectResult obj = (JRObjectResult)children.get(i);
            int objectType = obj.getObjectType();

            // Only fields, paragraph text runs and pictures of type 128 are written here; any
            // other child is skipped and only logged when JRLog.isAd() is true.
            if ((objectType & 0x100) == 256) {
                appendParagraphField((DSField)obj, pageY, prop);
            } else if (obj instanceof DSParagraphText) {
                appendParagraphText((DSParagraphText) obj, pageY, prop);
            } else if (objectType == 128) {
                // Mode-2 pictures are deferred so that they follow all text of the paragraph.
                if (getPlacement((JRVisiableResult)obj) == 2) {
                    objectList.add(obj);
                } else {
                    appendParagraphPicture((DSPicture)obj, pageY, prop);
                }
            } else if (JRLog.isAd()) {
                JRLog.print("Export to flow rtf, can not handle this object, its type is:(" + objectType + ")");
            }
        }

        for (int i = 0; i < objectList.size(); ++i) {
            appendParagraphPicture((DSPicture)objectList.get(i), pageY, prop);
        }
        //\par是段落的结束.
        int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
        fontSize = toHalfPoints(fontSize);
        prop.append("{").append("\\fs")
            .append(fontSize).append("\\par")
            .append("}\n");

        getBytes.pop();
    }

    /**
     * Appends a picture, clipped against createImage. Modes 1 and 2 become shapes, mode 3 an
     * inline picture, and the flowing mode puts the picture in its own paragraph.
     */
    private void appendParagraphPicture(DSPicture image, int startY,
                              StringBuffer prop) throws IOException {
        // The image comes from imageEngine, so init must have created it; a null image writes
        // nothing.
        Image img = imageEngine.getImage(true, false, image).getImage();
        if (img == null) {
            return;//图像是空的
        }
        int x, y, top, width, height, right, bottom;
        Offset offset = (Offset)getBytes.peek();

        // y stays unconverted for the clip test below; only top and x are converted.
        y = getY(image, startY) + offset.dy;
        x = image.getX() + offset.dx;
        x = CONTACT(x);
        top = CONTACT(y);
        width = image.getWidth();
        height = image.getHeight();
        //如果需要截取图片,是根据上面图片的高度来的
        if (createImage > 0 && createImage < y + height) {
            if (createImage < y) return;//图片在最大高度之下,将不导出它
            height = createImage - y;//截取图片的高度
        }
        // A clipped height is converted here too, so the shape ends at the clip line. For example,
        // createImage 1000, y 900 and height 200 give a height of 100.
        right = x + CONTACT(width);
        bottom = top + CONTACT(height);
        switch (getPlacement(image)) {
        case 1:
            appendImageShape(img, false, x, top, width, height, right, bottom, 0, null, prop);
            break;
        case 2:
            appendImageShape(img, true, x, top, width, height, right, bottom, 0, null, prop);
            break;
        case 3:
            appendPicture(img, width, height, prop);
            break;
        default:
            //图片需要新起一个段落
            JRVisiableResult obj = (JRVisiableResult)image.getParent();
            if (obj instanceof DSParagraph) {
                if (!image.equals(((DSParagraph) obj).getChildren().get(0))) {
                    prop.append("{").append("\\par").append("}");//如果当前图片前面有东西,则起一个新段来放置它
                }
            }
            appendPicture(img, width, height, prop);
            prop.append("{").append("\\par").append("}");
            break;
        }
    }

    /**
     * The field is appended with no indent and no space before.
     */
    private void appendParagraphField(DSField item, int startY, StringBuffer prop) throws IOException {
        appendField(item, 0, 0,prop, startY);
    }

    /**
     * Builds the paragraph properties from the paragraph's indentation, spacing, alignment and tab
     * stop properties, converting each measure with resolution 1440 before writing it.
     */
    private void appendParagraphProperties(DSParagraph pa,StringBuffer buffer) {
        int firstLineIndent = CCUtil.getIntPropertyByName(pa, "Indentation_line");
        int leftIndent = CCUtil.getIntPropertyByName(pa, "Indentation_Left");
        int rightIndent = CCUtil.getIntPropertyByName(pa, "Indentation_Right");
        float lineHeight = CCUtil.getFloatPropertyByName(pa,"Spacing_line");
        // The line spacing is converted with resolution 1440 and written below as \\sl, truncated
        // to int.
        lineHeight = Unit.convertUnitToPixel(lineHeight, 1440);
        boolean lineMode = CCUtil.getBooleanPropertyByName(pa,"Spacing_type");
        int mulitLine = lineMode ? 1 : 0;
        int hAlign = CCUtil.getIntPropertyByName(pa,"HorizontalAlignment");
        int spaceBefor = CCUtil.getIntPropertyByName(pa,"Spacing_Before");
        int spaceAfter = CCUtil.getIntPropertyByName(pa,"Spacing_After");
        int hangingIndent = CCUtil.getIntPropertyByName(pa,"Indentation_hang");
        // Once a paragraph sets defaultTab to 0, later paragraphs no longer change it. For
        // example, stops of 720 and then 0 leave 0, and \\deftab0 is written.
        if(defaultTab != 0)
            defaultTab = CCUtil.getIntPropertyByName(pa,"TAB_defaultStop");

        // When the hanging indent is 0 and the first-line indent is at least 0, \\fi gets the
        // first-line indent; otherwise it gets the negated hanging indent, so a hanging indent of
        // 360 after conversion writes \\fi-360.
        firstLineIndent = Unit.convertUnitToPixel(firstLineIndent, 1440);
        hangingIndent = Unit.convertUnitToPixel(hangingIndent, 1440);
        leftIndent = Unit.convertUnitToPixel(leftIndent, 1440);
        rightIndent = Unit.convertUnitToPixel(rightIndent, 1440);
        spaceBefor = Unit.convertUnitToPixel(spaceBefor, 1440);
        spaceAfter = Unit.convertUnitToPixel(spaceAfter, 1440);
        int[] tabStops = pa.getStops();
        int[] alignments = pa.getAlignment();
        int[] leaders = pa.getLeaders();

        buffer.append("\\pard\\plain");
        // Codes are 0 left, 1 right, 2 centre and 3 justified. Any other value writes no alignment
        // word, leaving RTF's default of left. ALIGN_WORDS puts centre before right, so its index is not
        // this code.
        switch (hAlign) {
        case 0:
            buffer.append("\\ql"); break;
        case 1:
            buffer.append("\\qr"); break;
        case 2:
            buffer.append("\\qc"); break;
        case 3:
            buffer.append("\\qj"); break;
        }

        //处理首行缩进
        if (firstLineIndent >= 0 && hangingIndent == 0) {
            buffer.append("\\fi").append(firstLineIndent);
        } else {
            buffer.append("\\fi").append(-hangingIndent);
        }
        buffer.append("\\li").append(leftIndent)
                .append("\\ri").append(rightIndent);
        // With addYToSpaceBefore set, the paragraph's Y is folded into the space before, so its vertical
        // position survives in flowing text.
        if(addYToSpaceBefore) spaceBefor += Unit.convertUnitToPixel(pa.getY(), 1440);
        if (spaceBefor > 0) {
            buffer.append("\\sb").append(spaceBefor);
        }
        // \\sa is written even when it is 0, unlike \\sb, which is written only when positive.
        buffer.append("\\sa").append(spaceAfter).append("\\widctlpar");

        //tabStops有可能为空
        if (tabStops != null) {
            // alignments and leaders are indexed with the same i as tabStops, so they must be at
            // least as long as tabStops.
            for (int i = 0; i < tabStops.length; ++i) {
                int stop = tabStops[i];
                // Tab alignment 2 is right, 3 centre, 4 decimal; any other value writes a left
                // tab.
                int align = alignments[i];
                int leader = leaders[i];
                switch (align) {
                case 2:
                    buffer.append("\\tqr"); break;
                case 3:
                    buffer.append("\\tqc"); break;
                case 4:
                    buffer.append("\\tqdec"); break;
                default:
                    buffer.append("\\tql"); break;
                }
                // The stop position is written as stored; unlike the indents above, it is not
                // converted.
                buffer.append("\\tx").append(stop);
                // Leader 1 and values outside 2 to 5 add no leader word, which leaves the tab
                // without a leader.
                switch (leader) {
                case 1:
                    buffer.append(""); break;
                case 2:
                    buffer.append("\\tldot"); break;
                case 3:
                    buffer.append("\\tlhyph"); break;
                case 4:
                    buffer.append("\\tlul"); break;
                case 5:
                    buffer.append("\\tlmdot"); break;
                }
            }
        }

        //处理多倍行间距
        buffer.append("\\sl").append((int) lineHeight).append("\\slmult").append(mulitLine);
        // \\itap carries the current table depth, so a paragraph inside a section row cell stays
        // in that cell.
        buffer.append("\\nowidctlpar").append("\\aspalpha").append("\\aspnum")
            .append("\\faauto").append("\\adjustright")
            .append("\\itap").append(endsWith)
            .append("\\cgrig").append("\\langnp1033")
            .append("\\langfeng2052").append(" ");
    }

    /**
     * Writes straight to charAt. In mode 1 the children are exported at their own positions, with
     * no paragraph properties and no closing \par. Otherwise properties come first, mode-2
     * pictures go through exportPicture after the other children, and the paragraph is closed with its
     * font size. Both branches push one offset, which is matched by the single pop at the end.
     */
    private void exportParagraph(DSParagraph paragraph, int startY) throws IOException {
        // The mode-2 pictures collected here are written through exportPicture after the other
        // children, matching the order used by appendParagraph.
        Vector objectList = new Vector();
        Vector children = paragraph.getChildren();
        int pageY = paragraph.getStartYPos();

        switch (getPlacement(paragraph)) {
        case 1:
            writeContainerBox(paragraph, startY);
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        paragraph.getX(),
                                        getY(paragraph, startY)));
            for (int j = 0; j < children.size(); ++j) {
                JRObjectResult object = (JRObjectResult)children.get(j);
                if (isExport(object)) {
                    exportObject(object, object.getObjectType(), pageY);
                }
            }
            break;
        default:
            writeParagraphProperties(paragraph);
            // FontSize is read before the children are exported and converted to half-points only
            // for the closing paragraph mark.
            int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        paragraph.getX(),
                                        getY(paragraph, startY)));
            // pictures in flow mode are kept and written after the other children
            for (int j = 0, len = children.size(); j < len; ++j) {
                JRObjectResult object = (JRObjectResult)children.elementAt(j);

                // Only DSPicture children in mode 2 are deferred; any other child, including other
                // mode-2 objects, goes straight through exportObject.
                if (object instanceof DSPicture && getPlacement((JRVisiableResult)object) == 2) {
                    objectList.add(object);
                } else {
                    exportObject(object, object.getObjectType(), pageY);
                }
            }

            for (int j = 0; j < objectList.size(); ++j) {
                exportPicture((DSPicture)objectList.get(j), pageY);
            }
            // The paragraph mark gets the paragraph's font size, so the last line keeps that
            // height.
            fontSize = toHalfPoints(fontSize);
            charAt.write("{" + "\\fs" + fontSize + "\\par" + "}\n");
            break;
        }

        getBytes.pop();
    }

    /**
     * Buffers the properties and then writes them to charAt, so the same text as
     * appendParagraphProperties reaches the body.
     */
    private void writeParagraphProperties(DSParagraph paragraph) {
        StringBuffer buffer = new StringBuffer(128);
        appendParagraphProperties(paragraph, buffer);
        charAt.write(buffer.toString());
    }
	
	/**
	 * Exports one field that belongs to a paragraph or a text box.
	 * 
	 * @param field <code>DSField</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void exportParagraphField(DSField field, int maxRight) throws IOException {		
		// fontFlags slots: 0 bold, 1 italic, 2 strikeout, 3 underline, 4 the toHalfPoints value of the
		// font size, 5 strikeout style, 6 underline style. lineColors slot 0 is the strikeout
		// color and slot 1 the underline color.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		// The bounds follow the same layout as in the other field writers, left, top, width and
		// height after CONTACT, though the flowing branch below does not pass them on.
		Offset offset = (Offset) getBytes.peek();
		bounds[0] = CONTACT(field.getX() + offset.dx);
		bounds[1] = CONTACT((getY(field, maxRight) + offset.dy));
		bounds[2] = CONTACT(field.getWidth());
		bounds[3] = CONTACT(field.getHeight());
		
		// The run text stays empty unless a RenderText render gives lines.
		String text = "";
		Color getBackColor = CCUtil.getColorPropertyByName(field, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(field, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(field, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(field, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(field, "FontFace");
		int getFontSize = CCUtil.getIntPropertyByName(field, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(field, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(field, "Italic");
		int getFontStyle = getTrueTypeStyle(getFaceName);
		// registerFont maps the face through the alias table and enters it in the font table, so
		// the run's \\f index exists before the run is written.
		String fontName = registerFont(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = CCUtil.getIntPropertyByName(field, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(field, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = CCUtil.getIntPropertyByName(field, "UnderlineStyle");
			lineColors[1] = CCUtil.getColorPropertyByName(field, "UnderlineColor");
		}
		
		// bit 1 is bold, bit 2 is italic
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		// toHalfPoints doubles the converted size. For example, a size that converts to 10 points
		// is written as \\fs20.
		fontFlags[4] = toHalfPoints(getFontSize);
		
		Render render = field.getRender();		
		
		// When getPlacement is 1, exportRender chooses the method, whatever class the render has.
		switch(getPlacement(field)) {
			case 1:
				exportRender(render, field, maxRight);
				break;
				
			default:
				if (render instanceof RenderText) {
					// The loop leaves text holding the last line. For example, lines "a" and "b"
					// write only "b"; with no lines the run is empty.
					Vector vLines = ((RenderText) render).getVLines();
					
					if (vLines != null && vLines.size() != 0) {
						for (int i = 0; i < vLines.size(); i++) {
							text = (String) vLines.get(i);
						}
					}
					// Passing 1 as the script value writes neither \\super nor \\sub.
					writeTextRun(text, fontFlags, 1, fontName, 
							lineColors, getForeColor, getBackColor);
				} else if (render instanceof RenderList || render instanceof RenderDropDownList) {
					exportListImage(render, field, maxRight);
				} else {
					exportFieldImage(field, maxRight);				
				}
		}
	}
	
	/**
	 * Exports one run into the given buffer. 
	 * 
	 * @param textRun <code>DSParagraphText</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 * @param buffer buffer that receives the output.
	 */
	private void appendParagraphText(DSParagraphText textRun, int maxRight, StringBuffer buffer) {
		// The same as exportParagraphText, except that output goes to buffer, not charAt. Changes to either method
		// usually belong in both.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		// A tab run becomes a single {\\tab} group unless the run is positioned.
		boolean getTab = textRun.getIsTab();

		Offset offset = (Offset) getBytes.peek();
		
		int y = getY(textRun, maxRight) + offset.dy;
		int height = textRun.getHeight();
		
		// clip the run at the limit held in createImage
		if (createImage > 0 && createImage < y + height) {
			if (createImage < y) {
				return;
			} else {
				height = createImage - y;
			}
		}

		bounds[0] = CONTACT(textRun.getX() + offset.dx);
		bounds[1] = CONTACT(y);
		bounds[2] = CONTACT(textRun.getWidth());
		bounds[3] = CONTACT(height);
		
		String text = textRun.getText();
		Color getBackColor = CCUtil.getColorPropertyByName(textRun, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(textRun, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(textRun, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(textRun, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(textRun, "FontFace");
		
		int getFontSize = CCUtil.getIntPropertyByName(textRun, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(textRun, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(textRun, "Italic");
		int getFontStyle = getTrueTypeStyle(getFaceName);
		// The registered name is what the \\f lookup in the text writers expects, so use it rather
		// than the raw face.
		String fontName = registerFont(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = 
					CCUtil.getIntPropertyByName(textRun, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(textRun, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = 
					CCUtil.getIntPropertyByName(textRun, "UnderlineStyle");
			lineColors[1] = 
					CCUtil.getColorPropertyByName(textRun, "UnderlineColor");
		}
		
		// A style from getTrueTypeStyle wins over the Bold and Italic properties. Only -1 falls back to
		// them.
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}			
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		
		fontFlags[4] = toHalfPoints(getFontSize);
				
		// SupersubScript above 0 shrinks the positioned text; the flowing branch passes it on as
		// is, where 2 writes \\super and 3 writes \\sub.
		int getSuperSubscript = CCUtil.getIntPropertyByName(textRun, "SupersubScript");		
					
		int fontStyle = Font.PLAIN;		
		fontStyle |= getBold ? Font.BOLD : Font.PLAIN;
		fontStyle |= getItalic ? Font.ITALIC : Font.PLAIN;
		// The AWT font is only for metrics; appendTextBox uses it to work out the vertical offset
		// of centred or bottom-aligned text.
		Font font = FontSets.getFont(
				fontName, fontStyle, Unit.convertUnitToPixel(getFontSize));
		
		// A tab run becomes a tab group only when getPlacement is not 1. With 1 it goes through the
		// positioned path below like any other run.
		if(getTab && getPlacement(textRun) != 1) {
			buffer.append("{\\tab}");
		} else {
			switch(getPlacement(textRun)) {								
				case 1:
					if (getSuperSubscript > 0) {
						// Two thirds of the size, with integer division, so 12 becomes 8 and 10
						// becomes 6.
						getFontSize = (getFontSize * 2) / 3;
					}
					fontFlags[4] = toHalfPoints(getFontSize);
					
					// Positions are per word and must have at least as many entries as words.
					Vector words = textRun.getWords();
					int[] positions = textRun.getWordsPosition();
					
					int x = bounds[0];
					int width = bounds[2];
					
					// The shape height is the run's text height, not the clipped height worked out
					// above.
					bounds[3] = 
							Unit.convertUnitToPixel(textRun.getTextHeight(), 1440);				

					// Each word becomes its own text box, started at the run's left edge plus the
					// word's position and narrowed by the same amount. For example, x 1000, width
					// 500 and position 120 give left 1120 and width 380.
					if (words.size() != 0) {
						for (int i = 0; i < words.size(); i++) {
							bounds[0] = x;
							bounds[2] = width;
							
							String word = (String) words.get(i);
							int position = Unit.convertUnitToPixel(positions[i], 1440);
							bounds[0] += position;
							bounds[2] -= position;
							// The fixed arguments are no border, alignment 1 (centred, with no
							// vertical offset), indent 1 with the font size as space, and posh 1.
							appendTextBox(
									false, bounds, word, fontFlags, lineColors, font, 
									0, 0, 1, 1, getFontSize, 1, fontName, 
									getForeColor, getBackColor, null, false, buffer);
						}
					} else {
						appendTextBox(
								false, bounds, text, fontFlags, lineColors, font, 
								0, 0, 1, 1, getFontSize, 1, fontName, 
								getForeColor, getBackColor, null, false, buffer);
					}
					break;
				
				default:
					appendTextRun(text, fontFlags, getSuperSubscript, fontName, 
							lineColors, getForeColor, getBackColor, buffer);
			}
		}
	}
	
	/**
	 * Exports one run. 
	 * 
	 * @param textRun <code>DSParagraphText</code> object to export.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void exportParagraphText(DSParagraphText textRun, int maxRight) {
		// The same as appendParagraphText, except that output goes straight to charAt.
		int[] fontFlags = new int[7];
		int[] bounds = new int[4];
		Color[] lineColors = new Color[2];
		
		boolean getTab = textRun.getIsTab();

		Offset offset = (Offset) getBytes.peek();
		
		int y = getY(textRun, maxRight) + offset.dy;
		int height = textRun.getHeight();
		
		// The same clipping as in appendParagraphText: skip the run when createImage < y, otherwise cut the
		// height to createImage - y. The check applies only when createImage > 0.
		if (createImage > 0 && createImage < y + height) {
			if (createImage < y) {
				return;
			} else {
				height = createImage - y;
			}
		}

		bounds[0] = CONTACT(textRun.getX() + offset.dx);
		bounds[1] = CONTACT(y);
		bounds[2] = CONTACT(textRun.getWidth());
		bounds[3] = CONTACT(height);
		
		String text = textRun.getText();
		Color getBackColor = CCUtil.getColorPropertyByName(textRun, "Background");
		Color getForeColor = CCUtil.getColorPropertyByName(textRun, "Foreground");
		boolean getStrikeOut = CCUtil.getBooleanPropertyByName(textRun, "StrikeOut");
		boolean getUnderline = CCUtil.getBooleanPropertyByName(textRun, "Underline");
		String getFaceName = CCUtil.getStringPropertyByName(textRun, "FontFace");
		
		int getFontSize = CCUtil.getIntPropertyByName(textRun, "FontSize");
		boolean getBold = CCUtil.getBooleanPropertyByName(textRun, "Bold");
		boolean getItalic = CCUtil.getBooleanPropertyByName(textRun, "Italic");
		int getFontStyle = getTrueTypeStyle(getFaceName);
		String fontName = registerFont(getFaceName);
		
		if(getStrikeOut) {
			fontFlags[2] = 1;
			fontFlags[5] = 
					CCUtil.getIntPropertyByName(textRun, "StrikeoutStyle");
			lineColors[0] = 
					CCUtil.getColorPropertyByName(textRun, "StrikeoutlineColor");
		}
		
		if(getUnderline) {
			fontFlags[3] = 1;
			fontFlags[6] = 
					CCUtil.getIntPropertyByName(textRun, "UnderlineStyle");
			lineColors[1] = 
					CCUtil.getColorPropertyByName(textRun, "UnderlineColor");
		}
		
		if(getFontStyle != -1) {
			if((getFontStyle & 1) == 1) {
				fontFlags[0] = 1;
			}
			if((getFontStyle & 2) == 2) {	
				fontFlags[1] = 1;
			}			
		} else {
			if(getBold) {
				fontFlags[0] = 1;
			}
			if(getItalic) {
				fontFlags[1] = 1;
			}
		}
		
		fontFlags[4] = toHalfPoints(getFontSize);
				
		int getSuperSubscript = CCUtil.getIntPropertyByName(textRun, "SupersubScript");		
					
		int fontStyle = Font.PLAIN;		
		fontStyle |= getBold ? Font.BOLD : Font.PLAIN;
		fontStyle |= getItalic ? Font.ITALIC : Font.PLAIN;
		Font font = FontSets.getFont(
				fontName, fontStyle, Unit.convertUnitToPixel(getFontSize));
		
		if(getTab && getPlacement(textRun) != 1) {
			charAt.write("{\\tab}");
		} else {
			switch(getPlacement(textRun)) {								
				case 1:
					if (getSuperSubscript > 0) {
						getFontSize = (getFontSize * 2) / 3;
					}
					fontFlags[4] = toHalfPoints(getFontSize);
					
					Vector words = textRun.getWords();
					int[] positions = textRun.getWordsPosition();
					
					int x = bounds[0];
					int width = bounds[2];
					
					bounds[3] = 
							Unit.convertUnitToPixel(textRun.getTextHeight(), 1440);				

					if (words.size() != 0) {
						for (int i = 0; i < words.size(); i++) {
							bounds[0] = x;
							bounds[2] = width;
							
							String word = (String) words.get(i);
							int position = Unit.convertUnitToPixel(positions[i], 1440);
							bounds[0] += position;
							bounds[2] -= position;
							writeTextBox(
									false, bounds, word, fontFlags, lineColors, font, 
									0, 0, 1, 1, getFontSize, 1, fontName, 
									getForeColor, getBackColor, null, false);
						}
					} else {
						writeTextBox(
								false, bounds, text, fontFlags, lineColors, font, 
								0, 0, 1, 1, getFontSize, 1, fontName, 
								getForeColor, getBackColor, null, false);
					}
					break;
				
				default:
					writeTextRun(text, fontFlags, getSuperSubscript, fontName, 
							lineColors, getForeColor, getBackColor);
			}
		}
	}

	/**
	 * Exports a bar-code or an image field. 
	 * 
	 * @param field <code>DSField</code> object to export.
	 * @param type type of field.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void exportField(DSField field, int type, int maxRight) throws IOException {					
		// Barcodes are written in their own try block, so a failure while drawing one is logged
		// and the export goes on with the next object.
		if(type == 264) {
			try {
				exportBarcode((DSBarcode) field, maxRight);				
			} catch (Exception e) {
				if(JRLog.isError(2)) {
					JRLog.error(2, 2403002, e);
				}
			}
		} else {
			// && binds tighter than ||. Children of a DSParagraph therefore always go to exportParagraphField,
			// and children of a DSTextBox only when getPlacement is 3.
			if(field.getParent() instanceof DSParagraph || field.getParent() instanceof 
					DSTextBox && getPlacement(field) == 3) {
				exportParagraphField(field, maxRight);
			} else {
				exportRender(field.getRender(), field, maxRight);
			} 
		}
	}

	/**
	 * Exports a rendered object, choosing the method by the class of the render:
	 * <code>exportText</code> for text, <code>exportListImage</code> for lists and
	 * drop-down lists, <code>exportFieldImage</code> otherwise.
	 * 
	 * @param render <code>Render</code> object.
	 * @param result result object that owns the render.
	 * @param maxRight value passed to <code>getY</code>.
	 */
	private void exportRender(Render render, JRVisiableResult result, 
													 int maxRight) throws IOException {			
		if(render instanceof RenderText) {
			exportText((RenderText) render, result, maxRight);
		} else if (render instanceof RenderList || render instanceof RenderDropDownList) {
			exportListImage(render, result, maxRight);
		} else {
			exportFieldImage(result, maxRight);
		}
	}

	/**
	 * Exports the image of a list or drop-down list render.
	 * 
	 * @param render list render.
	 * @param result result object that owns the render.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void exportListImage(Render render, JRVisiableResult result, int maxRight) throws IOException {
		Offset offset = (Offset) getBytes.peek();
		int aX = CONTACT(result.getX() + offset.dx); 
		int aY = CONTACT((getY(result, maxRight) + offset.dy));
		// Width and height stay unconverted for writeImageShape and writePicture. Only aRight and aBottom
		// go through CONTACT.
		int aWidth = result.getWidth();
		int aHeight = result.getHeight();
		int aRight = aX + CONTACT(aWidth);
		int aBottom = aY + CONTACT(aHeight);		
		int fitType = getFloat(result);
		fitType = (fitType == 2) ? 
				3 : fitType; 
		
		// The image comes straight from the render, not from imageEngine.
		Image image = render.getImage();
		switch(getPlacement(result)) {
			case 1:
				writeImageShape(image, false, aX, aY, aWidth, aHeight, aRight, aBottom, 
						0, null);
				break;
				
			case 2:
				// In mode 2 the positioned output is used only while inlineDepth is 0. Otherwise the
				// image goes through writePicture, as in mode 3.
				if(inlineDepth == 0) {
					writeImageShape(image, true, aX, aY, aWidth, aHeight, aRight, aBottom, 0,
							null);
				} else {
					writePicture(image, aWidth, aHeight);
				}
				break;
				
			case 3:
				writePicture(image, aWidth, aHeight);				
				break;
				
			default:
				if(((JRVisiableResult) result.getParent()) instanceof DSParagraph && 
						!result.equals(result.getParent().getChildren().get(0))) {
					charAt.write("{\\par}");
				}
					
				writePicture(image, aWidth, aHeight);				
				charAt.write("{\\par}");
		}
	}

	/**
	 * Exports a field whose render is neither text nor a list: its image, or
	 * its background color when there is no image.
	 * 
	 * @param result <code>DSField</code> object.
	 * @param maxRight value passed to <code>getY</code>.
	 * @throws IOException if an I/O error has occurred.
	 */
	private void exportFieldImage(JRObjectResult result, int maxRight) throws IOException {
		DSField field = (DSField) result;
		Offset offset = (Offset) getBytes.peek();
		int aX = CONTACT(field.getX() + offset.dx);
		int aY = CONTACT((getY(field, maxRight) + offset.dy));
		
		int aWidth = field.getWidth();
		int aHeight = field.getHeight();		
		
		int aRight = aX + CONTACT(aWidth);
		int aBottom = aY + CONTACT(aHeight);		
		int fitType = getFloat(field);
		fitType = (fitType == 2) ? 
				3 : fitType; 
		
		int aAlignment = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");		
		Color backColor = CCUtil.getColorPropertyByName(field, "Background");
		Render render = field.getRender();
		// imageEngine returns the render's image; when there is none, only the background is
		// filled.
		Image image = imageEngine.getImage(true, false, render).getImage();
		if(image == null) {		
			// Only a set Background produces output when there is no image; without one the field
			// writes nothing.
			if(backColor != null && getPlacement(field) == 1) {
				// In mode 1 the fill gets the position plus the size converted with 1440. In other
				// modes writeBackgroundFill gets only the converted size.
				int pixelWidth = Unit.convertUnitToPixel(aWidth, 1440);
				int pixelHeight = Unit.convertUnitToPixel(aHeight, 1440);
				writeFillShape(aX, aY, pixelWidth, pixelHeight, backColor);
			}
			
			if(backColor != null && getPlacement(field) != 1) {
				int x1 = Unit.convertUnitToPixel(aWidth, 1440);
				int y1 = Unit.convertUnitToPixel(aHeight, 1440);
				writeBackgroundFill(x1, y1, backColor);
			}
			return;
		}
			
		switch(getPlacement(field)) {
			case 1:
				writeImageShape(image, false, aX, aY, aWidth, aHeight, aRight, aBottom, 
						aAlignment, backColor);
				break;
				
			case 2:
				if(inlineDepth == 0) {
					writeImageShape(image, true, aX, aY, aWidth, aHeight, aRight, aBottom, 
							aAlignment, backColor);
				} else {
					writePicture(image, aWidth, aHeight);
				}
				break;
				
			case 3:
				writePicture(image, aWidth, aHeight);				
				break;
				
			default:
				if(((JRVisiableResult) field.getParent()) instanceof DSParagraph && 
						!field.equals(field.getParent().getChildren().get(0))) {
					charAt.write("{\\par}");
				}
					
				writePicture(image, aWidth, aHeight);				
				charAt.write("{\\par}");
		}
	}

	/**
	 * Template to PropertyInfo cache for exportText, filled only for templates whose font
	 * properties are all fixed.
	 */
	private Hashtable fontCache = new Hashtable<Object, Object>();
	/**
	 * Templates found to have a formula-driven font property. Once a template is listed here,
	 * exportText builds a new PropertyInfo for every field and skips the formula checks.
	 */
	private Hashtable uncachedTemplates = new Hashtable<Object, Object>();



  /**
   * Boxed row and cell indexes 0 to 20, shared by boxIndex so that lookups in the cross-table
   * Hashtables do not box a new Integer each time.
   */
  private static Integer[] SMALL_INTEGERS = new Integer[] {
      new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4), new Integer(5)
      , new Integer(6), new Integer(7), new Integer(8), new Integer(9), new Integer(10), new Integer(11)
      , new Integer(12), new Integer(13), new Integer(14), new Integer(15), new Integer(16), new Integer(17)
      , new Integer(18), new Integer(19), new Integer(20)
  };


  /**
   * Writes a text field as a text box. It gathers borders, fonts and alignment, fits the text when
   * wrapping is off, shrinks the bounds by half of each border, and chooses the writer by
   * getPlacement: positioned shape, shape in the paragraph, or field-wrapped text box.
   */
  private void exportText(RenderText render, JRObjectResult jrobj, int whichPage)
  {
    DSField field = (DSField) jrobj;

    int[] bounds = new int[4];
    Offset offset = (Offset) getBytes.peek();
    // Bounds are left, top, width and height, all converted with CONTACT; later border adjustments
    // change these four slots in place.
    bounds[0] = CONTACT(field.getX() + offset.dx);
    bounds[1] = CONTACT(getY(field, whichPage) + offset.dy);
    bounds[2] = CONTACT(field.getWidth());
    bounds[3] = CONTACT(field.getHeight());

    // The float value, with 2 mapped to 3, is passed as posh and is written only when the text box
    // is in a cell.
    int alignhv = getFloat(field);
    if (alignhv == 2) {
      alignhv = 3;
    }

    // The first side with a line, in the order left, top, right, bottom, gives the style for the
    // whole box. For example, no left line but a top line of style 2 gives 2.
    int borderStyle = 0;
    int leftLine = CCUtil.getIntPropertyByName(field, "LeftLine");
    int rightLine = CCUtil.getIntPropertyByName(field, "RightLine");
    int topLine = CCUtil.getIntPropertyByName(field, "TopLine");
    int bottomLine = CCUtil.getIntPropertyByName(field, "BottomLine");

    if (leftLine != 0) {
      borderStyle = leftLine;
    }
    else if (topLine != 0) {
      borderStyle = topLine;
    }
    else if (rightLine != 0) {
      borderStyle = rightLine;
    }
    else if (bottomLine != 0) {
      borderStyle = bottomLine;
    }

    int borderWidth = CCUtil.getIntPropertyByName(field, "BorderWidth");
    Color background = CCUtil.getColorPropertyByName(field, "Background");
    Color borderColor = CCUtil.getColorPropertyByName(field, "BorderColor");

    PropertyInfo bean;

    int alignment = 1;
    int[] styles = new int[7];
    DSTemplatible temp = field.getTemplate();
    // A cached PropertyInfo is reused for every field of the same template, so the font, bold,
    // italic, strikeout and underline values come from the first field built with it.
    if (fontCache.containsKey(temp)) {
      bean = (PropertyInfo) fontCache.get(temp);
    }
    else {
      String fontFace = getStringProperty(field, "FontFace");
      int grid = getTrueTypeStyle(fontFace);
      boolean isBold = false;
      boolean isItalic = false;
      if (grid != -1) {
        if ( (grid & 1) == 1) {
          isBold = true;
        }
        if ( (grid & 2) == 2) {
          isItalic = true;
        }
      }
      else {
        isBold = getBooleanProperty(field, "Bold");
        isItalic = getBooleanProperty(field, "Italic");
      }
      boolean Underline = getBooleanProperty(field, "Underline");

      bean = new PropertyInfo(fontFace,
                              getFontPoints(field),
                              isBold, isItalic,
                              getBooleanProperty(field, "StrikeOut"));

      bean.underline = Underline;

      // The formula check runs once per template: a clean template is cached, any formula-driven
      // property puts it in uncachedTemplates.
      if (!uncachedTemplates.containsKey(temp)) {

        // Font info is cached per template only when no font property is driven by a formula
        boolean isFixFieldColor = true;
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "Bold");
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "Italic");
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "FontFace");
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "FontSize");
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "StrikeOut");
        isFixFieldColor = isFixFieldColor && !isFormulaProperty(field, "Underline");

        if (isFixFieldColor) {
          fontCache.put(temp, bean);
        }
        else {
          uncachedTemplates.put(temp, Boolean.FALSE);
        }
      }
    }
    FontInfo currentFont = bean.getFontInfo();
    String currentFontFace = currentFont.getFontName();
    // content starts as the field's string form; inside a paragraph it is replaced below by the
    // first rendered line.
    String content = field.toString();
    // This local named encoding holds the registered font name, not the charset field, and is
    // passed as the fontName argument of the writers.
    String encoding = registerFont(currentFontFace);

    if (currentFont.isBold()) {
      styles[0] = 1;
    }
    if (currentFont.isItalic()) {
      styles[1] = 1;
    }
    if (bean.strikeOut) {
      styles[2] = 1;
    }
    if (bean.underline) {
      styles[3] = 1;
    }

    // The half-point size comes from FontSize directly, not from the cached bean.
    int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
    styles[4] = toHalfPoints(fontSize);
    Font dataFont = bean.getFont();

    // The code is worked out before any fitting and decides which end fitText trims.
    byte earlyAlignmentCode = getAlignmentCode(field);

    // A field inside a paragraph is bottom-aligned (code 6) unless its position property is 2.
    if (field.getParent() instanceof DSParagraph &&
        CCUtil.getIntPropertyByName(field, "position") != 2) {
      alignment = 6;
    }
    else {
      // VerticalAlignment 0 maps to codes 3, 4, 5 and 10, 1 to 0, 1, 2 and 9, and 2 to 6, 7, 8 and
      // 11. HorizontalAlignment 0 is left, 2 centre, 1 right, 3 justified. For example, vA 0 and
      // hA 2 give 4, and 4 % 3 = 1 selects \\qc. Other values keep the default 1.
      int vA = CCUtil.getIntPropertyByName(field, "VerticalAlignment");
      int hA = CCUtil.getIntPropertyByName(field, "HorizontalAlignment");
      switch (vA) {
        case 0:
          if (hA == 0) {
            alignment = 3;
          }
          else if (hA == 2) {
            alignment = 4;
          }
          else if (hA == 1) {
            alignment = 5;
          }
          else if (hA == 3) {
            alignment = 10;
          }
          break;
        case 1:
          if (hA == 0) {
            alignment = 0;
          }
          else if (hA == 2) {
            alignment = 1;
          }
          else if (hA == 1) {
            alignment = 2;
          }
          else if (hA == 3) {
            alignment = 9;
          }
          break;
        case 2:
          if (hA == 0) {
            alignment = 6;
          }
          else if (hA == 2) {
            alignment = 7;
          }
          else if (hA == 1) {
            alignment = 8;
          }
          else if (hA == 3) {
            alignment = 11;
          }
          break;
      }
    }

    int lines;
    Vector vertor = render.getVLines();
    lines = (vertor == null) ? 0 : vertor.size();
    // lines counts the rendered lines and is passed to the writers as indent or space for the
    // height calculation.
    if (lines > 0 && field.getParent() instanceof DSParagraph) {
      content = (String) vertor.get(0);
    }

    Color foreground = CCUtil.getColorPropertyByName(field, "Foreground");
    boolean wordwrap = CCUtil.getBooleanPropertyByName(field, "WordWrap");

    FontRenderContext frc = bean.getFontRender();

    boolean isNowrap = !wordwrap;
    // With word wrap off, the text is cut down to the render width, so the shape shows only what
    // fits.
    if (isNowrap) {
      content = fitText(content, dataFont, frc, earlyAlignmentCode,
                                    getRenderWidth(field));
    }

    int[] configBorders = getLineStyles(field);
    boolean isNew = false;
    // The presence of the top width property selects the per-side border properties for both
    // widths and colours.
    if (field.getPropertyByName(NEWBORDERWIDTH[0]) != null) {
      isNew = true;
    }
    int[] widths = getBorderWidths(field, isNew);
    Color[] colors = getBorderColors(field, isNew);

    // Shrink the bounds by half of each drawn border's width
    if (configBorders[0] != 0) {
      if (widths[0] != 0) {
        int topBorder = Unit.convertUnitToPixel(widths[0], 1440) / 2;
        bounds[1] += topBorder;
        bounds[3] -= topBorder;
      }
    }
    if (configBorders[2] != 0) {
      if (widths[2] != 0) {
        int bottomBorder = Unit.convertUnitToPixel(widths[2], 1440) / 2;
        bounds[3] -= bottomBorder;
      }
    }
    if (configBorders[1] != 0) {
      if (widths[1] != 0) {
        int leftBorder = Unit.convertUnitToPixel(widths[1], 1440) / 2;
        bounds[0] += leftBorder;
        bounds[2] -= leftBorder;
      }
    }
    if (configBorders[3] != 0) {
      if (widths[3] != 0) {
        int rightBorder = Unit.convertUnitToPixel(widths[3], 1440) / 2;
        bounds[2] -= rightBorder;
      }
    }

    // Mode 1 places the box on the page, mode 2 in the paragraph with posh, mode 3 as a SHAPE
    // field; the flowing mode also uses a field but surrounds it with paragraph breaks.
    switch (getPlacement(field)) {
      case 1:
        writeTextBox(false, bounds, content, styles, colors, dataFont,
                    borderStyle, borderWidth, alignment, lines, fontSize,
                    alignhv, encoding, foreground, background, borderColor, wordwrap);
        break;
      case 2:
        writeTextBox(true, bounds, content, styles, colors, dataFont,
                    borderStyle, borderWidth, alignment, lines, fontSize,
                    alignhv, encoding, foreground, background, borderColor, wordwrap);
        break;
      case 3:
        writeTextBoxField(bounds, content, styles, colors, borderStyle,
                                borderWidth, alignment, encoding, dataFont,
                                fontSize, lines, foreground, background,
                                borderColor, wordwrap);
        break;
      default:

        // A field that is not the first child of its paragraph starts a new paragraph before the
        // box.
        if ( (JRVisiableResult) field.getParent() instanceof DSParagraph &&
            !field.equals( ( (DSParagraph) field.getParent()).getChildren().get(0))) {
          charAt.write("{\\par}");

        }
        writeTextBoxField(bounds, content, styles, colors, borderStyle,
                                borderWidth, alignment, encoding, dataFont,
                                fontSize, lines, foreground, background,
                                borderColor, wordwrap);
        charAt.write("{\\par}");

        break;
    }
  }

  /**
   * Font properties driven by a formula can change per record, so exportText does not cache
   * templates with such a property.
   */
  private boolean isFormulaProperty(JRObjectResult resultObj, String propName) {

    return CCUtil.isChangeByFormularProperty(resultObj, propName);
  }


  /**
   * Converted with resolution 72, the measure compared against text widths from the font in
   * fitText.
   */
  private int getRenderWidth(DSField field) {

    return Unit.convertUnitToPixel(field.getRender().getWidth(), 72);
  }


  /**
   * Maps alignment to a trim code for fitText: 0 left, 1 right, 2 centre, 3 justified, 4 other.
   * When HorizontalAlignment exists its value passes straight through; otherwise the older
   * Alignment value is grouped, so Alignment 5 gives 2 and Alignment 9 gives 1.
   */
  private byte getAlignmentCode(DSField field) {

    int alignmentCode;
    if (field.getPropertyByName("HorizontalAlignment") != null) {

      switch (getNewIntProperty(field, "HorizontalAlignment")) {
        case 0:
          alignmentCode = 0;
          break;
        case 1:
          alignmentCode = 1;
          break;
        case 2:
          alignmentCode = 2;
          break;
        case 3:
          alignmentCode = 3;
          break;
        default:
          alignmentCode = 4;
          break;
      }
    }
    else {
      switch (getIntProperty(field, "Alignment")) {
        case 1:
        case 4:
        case 7:
          alignmentCode = 0;
          break;
        case 2:
        case 5:
        case 8:
          alignmentCode = 2;
          break;
        case 3:
        case 6:
        case 9:
          alignmentCode = 1;
          break;
        case 10:
        case 11:
        case 12:
          alignmentCode = 3;
          break;
        default:
          alignmentCode = 4;
          break;
      }
    }
    return (byte) alignmentCode;
  }

  // Writes a filled rectangle shape placed behind the document text
  private void writeBackgroundFill(int width, int height, Color color) {
    // Writes a SHAPE field whose shape has no fill and no line, followed by a picture of the same
    // size that carries the fill colour and sits behind the text. Width and height are written as
    // given.
    StringBuffer temp = new StringBuffer(256);
    temp.append("{\\field\\fldedit\\fldlock{\\*\\fldinst")
        .append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}")
        .append("{\\fldrslt");
    // The shape starts at 0,0 and is placed relative to column and paragraph, so it follows the
    // text where the field sits.
    temp.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst")
        .append("\\shpleft0\\shptop0\\shpright").append(width)
        .append("\\shpbottom").append(height);
    temp.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");
    temp.append("{\\sp{\\sn shapeType}{\\sv ").append(202).append("}}")
        .append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}")
        .append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
        temp.append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");
    temp.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
        .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");
    temp.append("{\\sp{\\sn posrelh}{\\sv 2}}{\\sp{\\sn posrelv}{\\sv 2}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
    temp.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
        .append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
        .append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
        .append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");
    temp.append("{\\shptxt\\pard\\plain")
        .append("\\li0\\ri0\\widctlpar")
        .append("\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
    temp.append("{\\fs").append(24);
    temp.append(' ')
        .append("\\par");
    temp.append("}}}}}");
    // The fill colour goes in BGR order through toBgr. For example, pure red gives 255 and pure
    // blue gives 16711680.
    temp.append("{{\\pict{\\*\\picprop\\defshp")
        .append("{\\sp{\\sn shapeType}{\\sv 75}}")
        .append("{\\sp{\\sn fFlipH}{\\sv 0}}")
        .append("{\\sp{\\sn fFlipV}{\\sv 0}}")
        .append("{\\sp{\\sn fillColor}{\\sv ").append(toBgr(color)).append("}}")
        .append("{\\sp{\\sn fFilled}{\\sv 1}}")
        .append("{\\sp{\\sn fBehindDocument}{\\sv 1}}")
        .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
    temp.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
        .append("\\picwgoal").append(width).append("\\pichgoal").append(height)
        .append("\\wmetafile8")
        .append("}}}}").append('\n');
    // Each fill ends with a section definition line, the same way writeTextBoxField and
    // closeCellFrame in mode 4 end.
    temp.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append('\n');
    charAt.write(temp.toString());
  }

	// Writes a text box shape wrapped in a SHAPE field, followed by its placeholder picture.
	private void writeTextBoxField(int[] clientBounds, String text, int[] fontStyle, Color[] colors, 
					int decorate, int thickness, int alignment, 
					String fontName, Font font, int indent, int space, Color fontColor, 
					Color shapeColor, Color lineColor, boolean isWordWrap) {
		StringBuffer buffer = new StringBuffer(256);
		// Alignment codes below 10 use code % 3 as the ALIGN_WORDS index; 10 and above are
		// justified.
		int align;
		if (alignment < 10)
			align = alignment % 3;
		else 
			align = 3;
		// The shape is filled only when a shape colour is given; toBgr still writes white for a
		// null colour.
		int fFleld = 0;
		if (shapeColor != null)	{
			fFleld = 1;
		} 
		double emuPerCentimeter = 360000.0;
		// Border thickness goes from centimetres to EMUs at 360000 per centimetre.
		int lWidth = (int)(Unit.convertUnitToCentimeter(thickness) * emuPerCentimeter);
		buffer.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").
					append("{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").
					   append("{\\fldrslt");
		// The shape starts at 0,0 and only width and height from clientBounds are used; its
		// position comes from the field around it.
		buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").
					append("\\shpleft0\\shptop0\\shpright").append(clientBounds[2]).
					append("\\shpbottom").append(clientBounds[3])
					.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor")
					.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(FALSE[5])
					.append("}}");
		buffer.append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn fillColor}{\\sv ").
					   append(toBgr(shapeColor)).
					   append("}}").
					   append("{\\sp{\\sn fFilled}{\\sv ").append(fFleld).append("}}");
		appendLineProperties(buffer, decorate, lWidth, lineColor);
		int imageMargin = 0;
		buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(imageMargin).append("}}")
		   .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(imageMargin).append("}}");
		// Placed relative to the character and line, so the shape moves with the text that holds
		// the field.
		buffer.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}");
		if (!isWordWrap) {
			buffer.append("{\\sp{\\sn WrapText}{\\sv 2}}");
		}
		buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}")
		   .append("{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
		   .append("{\\sp{\\sn fBehindDocument}{\\sv 0}}")
		   .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		buffer.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
				.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
				.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
				.append("{\\shptxt\\pard\\plain")
				.append(ALIGN_WORDS[align]);
		FontMetrics fontMetrics = getInstance(font);
		// The height less indent × space is converted back with resolution 1440; exportText passes
		// font size as indent and line count as space here.
		int realHeightPixel = Unit.convertUnitToPixel(Unit.convertPixelToUnit(clientBounds[3], 1440) - indent * space, 1440);
		int groupOffset = -1;
		// Codes 3 to 5 and 10 centre the text vertically, 6 to 8 and 11 put it at the bottom. For
		// example, a real height of 600, ascent 12 and descent 3 give \\sb285 when centred and
		// \\sb585 at the bottom; a zero or negative offset writes no \\sb.
		if ((alignment > 2 && alignment <= 5) || alignment == 10) {
			groupOffset = (realHeightPixel / 2 - fontMetrics.getAscent() - fontMetrics.getDescent());
		} else if ((alignment > 5 && alignment <= 8) || alignment == 11) {
			groupOffset = (realHeightPixel - fontMetrics.getAscent() - fontMetrics.getDescent());
		}
		if (groupOffset > 0) {
			buffer.append("\\sb").append(groupOffset).append("\\sl").append(240).append("\\slmult").append(1);
		}
		buffer.append("\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\langnp1033\\langfenp2052");
		buffer.append("{\\fs").
				append(fontStyle[4]);
		if (fontColor != null)
			buffer.append("\\cf").append(getColorIndex(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)fontIndexes.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
				append((fontStyle[1] == 1) ? _height[1] : "").
				append((fontStyle[2] == 1) ? _height[2] : "").
				append((fontStyle[3] == 1) ? _height[3] : "");
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = text.length(); i < len; i++) {
			contentChar = text.charAt(i);
			chars.append("\\uc2\\u").
					append((int)contentChar).
					append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF]).
					append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ').append(chars.toString());
		buffer.append("\\par");
		buffer.append("}}}}}");
		// The picture after the shape carries the same width and height, with no picture data
		// after \\wmetafile8.
		buffer.append("{{\\pict{\\*\\picprop\\defshp")
				.append("{\\sp{\\sn shapeType}{\\sv ")
				.append(FALSE[6])
				.append("}}")
				.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
				.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
		buffer.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0")
				.append("\\picwgoal").append(clientBounds[2])
				.append("\\pichgoal").append(clientBounds[3])
				.append("\\wmetafile8")
				.append("}}}}").append("\n");
		buffer.append("\\sectd\\linex0\\endnhere\\sectdefaultcl").append("\n");
		charAt.write(buffer.toString());
	}

	// Appends a text box shape, either inside a table cell or positioned on the page or margin.
	private void appendTextBox(boolean isInCell, 
								int[] clientBounds, 
								String text, 
								int[] fontStyle, 
								Color[] colors, 
								Font font,
								int decorate,
								int thickness, 
								int alignment, 
								int indent,
								int space,			
								int posh,
								String fontName,
								Color fontColor,
								Color shapeColor,
								Color lineColor,
								boolean isWordWrap,
								StringBuffer buffer) {
		int align;
		if(alignment < 10)
			align = alignment % 3;
		else 
			align = 3;
		// fFleld becomes 1 only with a shape colour; without one, only fFilled 0 is written.
		int fFleld = 0;
		if (shapeColor != null) {
			fFleld = 1;
		} 
		double emuPerCentimeter = 360000.0;
		// Thickness is turned into EMUs, 360000 per centimetre, for lineWidth.
		int lWidth = (int)(Unit.convertUnitToCentimeter(thickness) * emuPerCentimeter);
		buffer.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");
		// A box in a cell starts at 0,0 and wraps around the paragraph; otherwise it is placed at
		// its bounds and wraps in front of text.
		if (isInCell) {
			buffer.append("\\shpleft").append(0).append("\\shptop").append(0)
						.append("\\shpright").append(clientBounds[2])
						.append("\\shpbottom").append(clientBounds[3]);
			buffer.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
			buffer.append("\\shpwr2\\shpwrk0");
		} else {
			// When equalsIgnoreCase is 1, top and bottom are page-relative and shifted down by
			// marginTop. Otherwise they are margin-relative and shifted up by getAscent. posrelv
			// below must match the \shpby keyword chosen here.
			if (equalsIgnoreCase == 1) {
				buffer.append("\\shpleft").append(clientBounds[0]).append("\\shptop").append(clientBounds[1] + marginTop)
						.append("\\shpright").append(clientBounds[0] + clientBounds[2]).append("\\shpbottom").append(clientBounds[1] + clientBounds[3] + marginTop);
				buffer.append("\\shpbxmargin\\shpbypage");
			} else {
				buffer.append("\\shpleft").append(clientBounds[0]).append("\\shptop").append(clientBounds[1] - getAscent)
						.append("\\shpright").append(clientBounds[0] + clientBounds[2]).append("\\shpbottom")
						.append(clientBounds[1] + clientBounds[3] - getAscent);
				buffer.append("\\shpbxmargin\\shpbymargin");
			}
			buffer.append("\\shpwr3\\shpwrk2");
		}
		// Each text box takes the next z-order and the next shape id.
		buffer.append("\\shpfblwtxt0")
					.append("\\shpz").append(shapeZOrder++)
					.append("\\shplid").append(deIndent++)
					.append("{\\sp{\\sn shapeType}{\\sv ")
					.append(FALSE[5])
					.append("}}")
					.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
					.append("{\\sp{\\sn dxTextRight}{\\sv 0}}")
					.append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipH}{\\sv 0}}")
					.append("{\\sp{\\sn fFlipV}{\\sv 0}}")
					.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
					.append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
		if (shapeColor != null) {
			buffer.append("{\\sp{\\sn fillColor}{\\sv ")
					.append(toBgr(shapeColor))
					.append("}}").append("{\\sp{\\sn fFilled}{\\sv ")
					.append(fFleld).append("}}");
		} else {
			buffer.append("{\\sp{\\sn fFilled}{\\sv ")
					.append(fFleld).append("}}");
		}
		appendLineProperties(buffer, decorate, lWidth, lineColor);
		if (isInCell) {
			buffer.append("{\\sp{\\sn posh}{\\sv ").append(posh).append("}}");
			int imageMargin = 0;
			buffer.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(imageMargin).append("}}");
			buffer.append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(imageMargin).append("}}");
		}
		if (equalsIgnoreCase == 1) {
			buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			buffer.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv ").append(0).append("}}");
		}
		if (!isWordWrap) {
			buffer.append("{\\sp{\\sn WrapText}{\\sv 2}}");
		}
		if (isInCell) {
			buffer.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		}
		buffer.append("{\\shptxt\\pard\\plain")
					.append(ALIGN_WORDS[align]);
		FontMetrics fontMetrics = getInstance(font);
		// exportText passes the line count as indent and the font size as space here; the two are
		// only multiplied, so their order does not change the result.
		int realHeightPixel = Unit.convertUnitToPixel(Unit.convertPixelToUnit(clientBounds[3], 1440) - space * indent, 1440);
		int groupOffset = -1;
		if ((alignment > 2 && alignment <= 5) || alignment == 10) {
			groupOffset = (realHeightPixel / 2 - fontMetrics.getAscent() - fontMetrics.getDescent());
		} else if ((alignment > 5 && alignment <= 8) || alignment == 11) {
			groupOffset = (realHeightPixel - fontMetrics.getAscent() - fontMetrics.getDescent());
		}
		if (groupOffset > 0) {
			buffer.append("\\sb").append(groupOffset).append("\\sl").append(240).append("\\slmult").append(1);
		}
		buffer.append("\\li0\\ri0\\widctlpar");
		buffer.append("\\aspalpha\\aspnum\\faauto\\adjustright\\langnp1033\\langfenp2052");
			buffer.append("\\dntblnsbdb\\fs")
					.append(fontStyle[4]);
		if ((fontStyle[3] == 1))
			appendLineStyle(buffer, fontStyle[6]);
		if (colors[1] != null)
			buffer.append("\\ulc").append(getColorIndex(colors[1]));
		if (fontColor != null)
			buffer.append("\\cf").append(getColorIndex(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)fontIndexes.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		// Bold, italic and strikeout only; underline was written above with its style.
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
				append((fontStyle[1] == 1) ? _height[1] : "").
				append((fontStyle[2] == 1) ? _height[2] : "");
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = text.length(); i < len; i++) {
			contentChar = text.charAt(i);
			chars.append("\\uc2\\u")
					.append((int)contentChar).append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF])
					.append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ')
				.append(chars.toString());
		buffer.append("\\par");
		buffer.append("}}}}").append("\n");		
	}

	// Writes a text field as a single RTF text run.
	private void appendTextField(DSField field, int indent, int space, StringBuffer buffer) {
		// Writes a field's text as one character group with indent on both sides and space before,
		// taking its fonts and colours from the field's properties.
		int width = -1;
		int[] fontStyle = new int[7];
		String content = field.toString();
		String fontName = CCUtil.getStringPropertyByName(field, "FontFace");
		Color fontColor = CCUtil.getColorPropertyByName(field, "Foreground");
		int fontSize = CCUtil.getIntPropertyByName(field, "FontSize");
		fontStyle[4] = toHalfPoints(fontSize);

		// The gap must be read from the font name before registerFont replaces it. Bit 1 means
		// bold and bit 2 means italic. Only -1 defers to the Bold and Italic properties.
		int gap = getTrueTypeStyle(fontName);
		fontName = registerFont(fontName);
		if (gap != -1) {
			//bold or bold italic
			if ((gap & 1) == 1) {
				fontStyle[0] = 1;
			}
			//italic
			if ((gap & 2) == 2) {
				fontStyle[1] = 1;
			}
		} else {
			if (CCUtil.getBooleanPropertyByName(field, "Bold")) {
				fontStyle[0] = 1;
			}
			if (CCUtil.getBooleanPropertyByName(field, "Italic")) {
				fontStyle[1] = 1;
			}
		}
		if (CCUtil.getBooleanPropertyByName(field, "StrikeOut")) {
			fontStyle[2] = 1;
		}
		if (CCUtil.getBooleanPropertyByName(field, "Underline")) {
			fontStyle[3] = 1;
		}
		// indent and space come from the caller; cross-table cells pass their gaps, table cells
		// pass 0.
		buffer.append("{\\li").append(indent);
		buffer.append("\\ri").append(indent);
		buffer.append("\\sb").append(space);
		buffer.append("\\fs").append(fontStyle[4]);
		if (fontColor != null) {
			// The return value is dropped and the \cf index is read from colorIndexes right
			// after, so keep this call ahead of that lookup.
			getColorIndex(fontColor);
			buffer.append("\\cf").append(colorIndexes.get(fontColor));
		}
		if (fontName != null) {
			Integer fontIndex = (Integer)fontIndexes.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "");
		buffer.append((fontStyle[1] == 1) ? _height[1] : "");
		buffer.append((fontStyle[2] == 1) ? _height[2] : "");
		buffer.append((fontStyle[3] == 1) ? _height[3] : "");
		// A Background colour becomes character shading; getColorIndex runs first so colorIndexes
		// holds the entry.
		Color fontBackground = CCUtil.getColorPropertyByName(field, "Background");
		if (fontBackground != null) {
			getColorIndex(fontBackground);
			buffer.append("\\chshdng0").append("\\chcbpat").append(colorIndexes.get(fontBackground));
		}
		StringBuffer chars = new StringBuffer();
		char contentChar = 0;
		for (int i = 0, len = content.length(); i < len; i++) {
			contentChar = content.charAt(i);
			chars.append("\\uc2\\u").append((int)contentChar)
				 .append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF]).append("\\'")
				 .append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ').append(chars.toString());
		buffer.append("}");
	}

	// Appends a text run; subSuperScript 2 is superscript, 3 is subscript.
	private void appendTextRun(String content, 
					int[] fontStyle, 
					int subSuperScript, 
					String fontName, 
					Color[] colors, 
					Color fontColor, 
					Color fontBackground, 
					StringBuffer buffer) {
		// fontStyle[4] must already be in half-points; the callers fill it with toHalfPoints.
		buffer.append("{\\fs").append(fontStyle[4]);
		switch (subSuperScript) { 
			case 2 :
				buffer.append("\\super");
				break;
			case 3 :
				buffer.append("\\sub");
				break;
			default:
				break;
		}
		// Underline is written with the style in slot 6, and its colour from colors[1] right
		// after.
		if ((fontStyle[3] == 1))
			appendLineStyle(buffer, fontStyle[6]);
		if (colors[1] != null)
			buffer.append("\\ulc").append(getColorIndex(colors[1]));
		if (fontColor != null)
			buffer.append("\\cf").append(getColorIndex(fontColor));
		if (fontName != null) {
			Integer fontIndex = (Integer)fontIndexes.get(fontName);
			buffer.append("\\f").
			   append(fontIndex == null ? 0 : fontIndex.intValue());
		}
		buffer.append((fontStyle[0] == 1) ? _height[0] : "").
			append((fontStyle[1] == 1) ? _height[1] : "").
			append((fontStyle[2] == 1) ? _height[2] : "");
		// Shading is written only when a background colour exists.
		if (fontBackground != null)
			buffer.append("\\chshdng0").append("\\chcbpat").append(getColorIndex(fontBackground));
		StringBuffer chars = new StringBuffer(256);
		char contentChar = 0;
		for (int i = 0, len = content.length(); i < len; i++) {
			contentChar = content.charAt(i);
			chars.append("\\uc2\\u")
					.append((int)contentChar)
					.append("\\'").append(_colSpan[(contentChar >> 12) & 0xF]).append(_colSpan[(contentChar >> 8) & 0xF])
					.append("\\'").append(_colSpan[(contentChar >> 4) & 0xF]).append(_colSpan[contentChar & 0xF]);
		}
		buffer.append(' ')
				.append(chars.toString());
		// The closing brace ends the run group, so its formatting does not carry into the next
		// run.
		buffer.append("}").append("\n");
	}

	// Renders a barcode to an image and writes it out.
	private void exportBarcode(DSBarcode barcode, int height) throws IOException {
		// x and y are converted, width and height are raw; right and bottom add the converted
		// size.
		Offset offset = (Offset)getBytes.peek();
		int x = CONTACT(barcode.getX() + offset.dx);
		int y = CONTACT(getY(barcode, height) + offset.dy);
		int width = barcode.getWidth();
		int height1 = barcode.getHeight();
		int xpad = x + CONTACT(width);
		int ypad = y + CONTACT(height1);
		int isTab = getFloat(barcode);
		isTab = (isTab == 2) ? 3 : isTab;
		// The barcode component is laid out at the result's bounds and painted onto a white RGB
		// image of the same size.
		Rectangle r = barcode.getBounds();
		JReportBarcode com = new JReportBarcode();
		com.setBounds(r);
		com.setProperty(barcode);
		BufferedImage image = new BufferedImage(r.width, r.height, 
			BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, r.width, r.height);
		com.paint(g);
		// Placement 1 writes a positioned shape, 2 a shape in the paragraph, 3 an inline picture;
		// the flowing mode puts the picture in its own paragraph.
		switch (getPlacement(barcode)) {
			case 1:
				writeImageShape(image, false, x, y, width, height1, xpad, ypad, 0, null);
				break;
			case 2:
				writeImageShape(image, true, x, y, width, height1, xpad, ypad, 0, null);
				break;
			case 3:
			   writePicture(image, width, height1);
			   break;
			default:
			   if (((JRVisiableResult)barcode.getParent() instanceof DSParagraph) 
			   	&& !barcode.equals(barcode.getParent().getChildren().get(0)))
			   	charAt.write("{\\par}");
				writePicture(image, width, height1);
				charAt.write("{\\par}");
			   break;
		}
	}

	// Appends the rendered image of a field as an embedded PNG picture.
	private void appendFieldImage(DSField imageField, Render render, StringBuffer buffer, int height) throws IOException {
		// Appends the field's rendered image as a PNG picture; with no image nothing is added.
		Offset offset = (Offset)getBytes.peek();
		int x1 = CONTACT(imageField.getX() + offset.dx);
		int y1 = CONTACT(getY(imageField, height) + offset.dy);
		int width = render.getWidth();
		int height1 = render.getHeight();
		// x1 and y1 are already converted before the raw render size is added and converted again;
		// the results feed \\picw and \\pich.
		int x2 = CONTACT(x1 + width - 1);
		int y2 = CONTACT(y1 + height1 - 1);
		Image img = imageEngine.getImage(true, false, render).getImage();
		if (img == null) return;
		// The picture takes the next shape id from deIndent.
		buffer.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").
		append(deIndent++).
		append("{\\sp{\\sn shapeType}{\\sv ").
		append(FALSE[6]).
		append("}}").
		append("{\\sp{\\sn pibFlags}{\\sv ").
		append(2).
		append("}}").
		append("{\\sp{\\sn fLine}{\\sv ").
		append(0).
		append("}}").
		append("{\\sp{\\sn fLayoutInCell}{\\sv ").
		append(1).
		append("}}").
		append("}").
		append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").
		append(0).
		append("}}").
		append("{\\sp{\\sn dxWrapDistRight}{\\sv ").
		append(0).
		append("}}").
		append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").
		append("\\picw").append(x2 + (218 - 2)).
		append("\\pich").append(y2 + (50 - 2)).
		append("\\pngblip ");
		byte[] bytes = new ImageEncoder().renderImageToPNG(img);
		buffer.append(toHex(bytes));
		buffer.append("}}}").append("\n");
	}

	// Writes a text box shape straight to the output.
	private void writeTextBox(boolean isInCell, 
								   int[] clientBounds, 
								   String text, 
								   int[] fontStyle, 
								   Color[] colors, 
								   Font font, 
								   int decorate,
								   int thickness, 
								   int alignment,
								   int indent, 
								   int space, 
								   int posh, 
								   String fontName,
								   Color fontColor,
								   Color shapeColor,
								   Color lineColor,
								   boolean isWordWrap) {
		// Builds the box in a buffer with appendTextBox and writes it to charAt, so both share one
		// layout.
		StringBuffer buffer = new StringBuffer(256);
		appendTextBox(isInCell, clientBounds, text, fontStyle, colors, font, decorate, thickness, alignment,
									indent, space, posh, fontName, fontColor, shapeColor, lineColor, isWordWrap, buffer);
		charAt.write(buffer.toString());
		Object group = null;
	}

	/**
	 * Forwards the arguments in the same order to appendTextRun: text, font flags, script value,
	 * font name, line colours, text colour and background, then writes the result to charAt.
	 */
	private void writeTextRun(String property, int[] widthList, int borderIndex, String property2, Color[] fcolorList, Color dcolor, Color lcolor) {
		StringBuffer sbuf = new StringBuffer(256);
		appendTextRun(property, widthList, borderIndex, property2, fcolorList, dcolor, lcolor, sbuf);
		charAt.write(sbuf.toString());
		sbuf = null;
	}

	/**
	 * Exports a subreport's children. Case 1 draws the container's background and borders through
	 * writeContainerBox before the children. Any other mapping calls openRowCell before them and closeRowCell after
	 * them. In both branches, positionedDepth or endsWith goes up before the children and back down after
	 * them.
	 */
	private void exportSubReport(DSSubReport sub, int lastY) throws IOException {
		Vector<Object> udolist = new Vector<Object>();
		Vector<Object> piclist = new Vector<Object>();
		Vector<JRObjectResult> list = sub.getChildren();
		int multiSize = sub.getStartYPos();
		switch (getPlacement(sub)) {
		case 1:
			positionedDepth++;
			writeContainerBox(sub, lastY);
			getBytes.push(new Offset((Offset) getBytes.peek(), sub.getX(), getY(sub, lastY)));
			// Tables are exported before the other children, so within the subreport they come
			// first in the output.
			List<JRObjectResult> itemObjects = new ArrayList<JRObjectResult>();
			List<JRObjectResult> imageObjects = new ArrayList<JRObjectResult>();
			for (int i = 0; i < list.size(); i++) {
				JRObjectResult obj = list.get(i);
				JRObjectResult _obj = (getRealObject(obj));
				if (isExport(_obj)) {
					int objType = _obj.getObjectType();
					// Type-16 children are held back in the lists that are written after the
					// offset is popped.
					if (_obj instanceof DSTable) {
						itemObjects.add(_obj);
					} else if (objType == 16) {
						if(objType == 22){
							piclist.add(_obj);
						}else{
							udolist.add(_obj);
						}
					} else {
						imageObjects.add(_obj);
					}
				}
			}
			for (int i = 0; i < itemObjects.size(); i++) {
				JRObjectResult obj = itemObjects.get(i);
				exportObject(obj, obj.getObjectType(), multiSize);
			}

			for (int i = 0; i < imageObjects.size(); i++) {
				JRObjectResult obj = imageObjects.get(i);
				exportObject(obj, obj.getObjectType(), multiSize);
			}

			positionedDepth--;
			break;
		default:
			endsWith++;
			openRowCell(sub);
			getBytes.push(new Offset((Offset) getBytes.peek(), sub.getX(), getY(sub, lastY)));
			List<JRObjectResult> itemObjectsx = new ArrayList<JRObjectResult>();
			List<JRObjectResult> imageObjectsx = new ArrayList<JRObjectResult>();
			for (int i = 0; i < list.size(); i++) {
				JRObjectResult obj = list.get(i);
				JRObjectResult _obj = (getRealObject(obj));
				if (isExport(_obj)) {
					int objType = _obj.getObjectType();
					if (_obj instanceof DSTable) {
						itemObjectsx.add(_obj);
					} else if (objType == 16) {
						if(objType == 22){
							piclist.add(_obj);
						}else{
							udolist.add(_obj);
						}
					} else {
						imageObjectsx.add(_obj);
					}
				}
			}

			for (int i = 0; i < itemObjectsx.size(); i++) {
				JRObjectResult obj = itemObjectsx.get(i);
				exportObject(obj, obj.getObjectType(), multiSize);
			}

			for (int i = 0; i < imageObjectsx.size(); i++) {
				JRObjectResult obj = imageObjectsx.get(i);
				exportObject(obj, obj.getObjectType(), multiSize);
			}

			closeRowCell(sub);
			endsWith--;
			break;
		}
		// The pop matches the push made in either branch above.
		getBytes.pop();

		// Held-back shapes are written last, after the subreport's cell or box is closed.
		for (int i = 0; i < udolist.size(); i++) {
			exportShape((DSShape) udolist.get(i));
		}

		for (int i = 0; i < piclist.size(); i++) {
			exportShape((DSShape) piclist.get(i));
		}
	}

	/**
	 * Writes a container's background fill and then its four borders, at the position given by the
	 * top offset.
	 */
	private void writeContainerBox(DSContainer container, int lastY) {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(container.getX() + offset.dx);
        int y = CONTACT(getY(container, lastY) + offset.dy);
        int width = CONTACT(container.getWidth());
        int height = CONTACT(container.getHeight());
        Color cbkg = getColorProperty(container, "Background");
        if (cbkg != null) {
        	writeFillShape(x, y, width, height, cbkg);
        }
        writeBorders(x, y, width, height, container);
	}

	/**
	 * Each drawn side becomes a line shape set in by half its converted width. For example, a
	 * converted top width of 20 puts the line at y + 10 across the full width.
	 */
	private void writeBorders(int x, int y, int width, int height, JRVisiableResult base) {
		int[] lineStyles = getLineStyles(base);
		boolean isNewBorderProperty = false;
		// A border-top-width property selects the per-side widths and colours; without it,
		// BorderWidth and BorderColor apply to all four sides.
		if(base.getPropertyByName(NEWBORDERWIDTH[0])!=null) {
			isNewBorderProperty = true;
		}
		int[] widths = getBorderWidths(base, isNewBorderProperty);
        Color[] cres = getBorderColors(base, isNewBorderProperty);
        StringBuffer sbuf = new StringBuffer(256);
        // A side is drawn only when both its style and width are non-zero.
        if ((lineStyles[0] != 0) && (widths[0] != 0)) {
        	int weight = CONTACT(widths[0]) / 2;
        	sbuf.append(getFontInfo(x, y + weight, x + width, y + weight, cres[0], widths[0], lineStyles[0]));
        }
        if ((lineStyles[1] != 0) && (widths[1] != 0)) {
        	int temp = CONTACT(widths[1]) / 2;
            sbuf.append(getFontInfo(x + temp, y, x + temp, y + height, cres[1], widths[1], lineStyles[1]));
        }
        if ((lineStyles[2] != 0) && (widths[2] != 0)) {
        	int temp = CONTACT(widths[2]) / 2;
            sbuf.append(getFontInfo(x, y + height - temp, x + width, y + height - temp, cres[2], widths[2], lineStyles[2]));
        }
        if ((lineStyles[3] != 0) && (widths[3] != 0)) {
        	int temp = CONTACT(widths[3]) / 2;
            sbuf.append(getFontInfo(x + width - temp, y, x + width - temp, y + height, cres[3], widths[3], lineStyles[3]));
        }
        sbuf.append("\n");
        charAt.write(sbuf.toString());
	}

	/**
	 * Returns the four line styles in the order top, left, bottom, right.
	 */
	private int[] getLineStyles(JRVisiableResult base) {
		int[] lineStyles = new int[4];
        for (int i = 0; i < 4; i++) {
        	lineStyles[i] = getIntProperty(base, LINE_PROPERTIES[i]);
        }
		return lineStyles;
	}

	/**
	 * New properties give one width per side; the old BorderWidth is copied to all four.
	 */
	private int[] getBorderWidths(JRVisiableResult base, boolean isNewBorderProperty) {
		int[] widths = new int[4];
        if(isNewBorderProperty == true){
			for (int i = 0; i < 4; i++) {
				widths[i] = getNewIntProperty(base, NEWBORDERWIDTH[i]);
			}
        }else{
        	int width = getIntProperty(base, "BorderWidth");
            for (int i = 0; i < 4; i++) {
            	widths[i] = width;
            }
        }
		return widths;
	}

	/**
	 * Per-side colours from the new properties, or BorderColor copied to all sides.
	 */
	private Color[] getBorderColors(JRVisiableResult base, boolean isNewBorderProperty) {
		Color[] cres = new Color[4];
        if(isNewBorderProperty == true){
        	for (int i = 0; i < 4; i++) {
        		cres[i] = getNewColorProperty(base, NEWBORDERCOLOR[i]);
        	}
        }else{
        	Color c = getColorProperty(base, "BorderColor");
            for (int i = 0; i < 4; i++) {
            	cres[i] = c;
            }
        }
		return cres;
	}

	/**
	 * Loads the render class named by UDORenderName and paints it into an ARGB image the size of
	 * the result's bounds. The image is then placed according to getPlacement: 1 as a positioned
	 * shape, 2 as a shape inside the paragraph, 3 as an inline picture. Any other value writes an
	 * inline picture followed by a paragraph break. If the result is in a DSParagraph but is not
	 * its first child, a break is also written before the picture.
	 */
	private void exportUdo(JRVisiableResult result, int lastY) throws IOException {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(result.getX() + offset.dx);
        int y = CONTACT(getY(result, lastY) + offset.dy);
        int dw = CONTACT(result.getWidth());
        int dh = CONTACT(result.getHeight());
        int x2 = x + dw;
        int y2 = y + dh;
        int type = getFloat(result);
        if (type == 2) {
            type = 3;
        }
        Image img = null;
        try {
            // The class is looked up by the name in UDORenderName and created with its no-argument
            // constructor; it must be a JRObjectRender and a Component, since both casts follow.
            String renderClassName = ((String) result.getPropertyByName("UDORenderName").getObject());
            Class c = DynamicClassManager.getInstance().getClass(renderClassName);
            Object obj;
            obj = c.newInstance();
            JRObjectRender rend = (JRObjectRender) obj;
            if (rend != null) {
                rend.setProperty(result);
                Rectangle rec = result.getBounds();
                ((Component) rend).setBounds(rec);
                // An ARGB image keeps transparency, unlike the white RGB images used for barcodes
                // and charts.
                img = new BufferedImage(rec.width, rec.height, BufferedImage.TYPE_INT_ARGB);
                Graphics graphics = img.getGraphics();
                try {
                    graphics.setClip(0, 0, rec.width, rec.height);
                    ((Component) rend).paint(graphics);
                } finally {
                    graphics.dispose();
                    graphics = null;
                }
                switch (getPlacement(result)) {
                    case 1: {
                        writeImageShape(img, false, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 2: {
                        writeImageShape(img, true, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 3: {
                        writePicture(img, dw, dh);
                        break;
                    }
                    default: {
                        if (result.getParent()instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0))) {
                            charAt.write("{\\par}");
                        }
                        writePicture(img, dw, dh);
                        charAt.write("{\\par}");
                        break;
                    }
                }
            }
        } catch (ClassNotFoundException cnfe) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403003, cnfe);
    		}
        } catch (InstantiationException ie) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403004, ie);
    		}
        } catch (IllegalAccessException ige) {
        	if(JRLog.isError(2)){
    			JRLog.error(2, 2403005, ige);
    		}
        }
	}

	private void exportColumnPicture(DSPicture pic, int lastY) throws IOException {
		Offset off = (Offset) getBytes.peek();
        int x = CONTACT(pic.getX() + off.dx);
        int y = CONTACT(getY(pic, lastY) + off.dy);
        int dw = pic.getWidth();
        int dh = pic.getHeight();
        int x2 = x + CONTACT(dw);
        int y2 = y + CONTACT(dh);
        int type = getFloat(pic);
        if (type == 2) {
            type = 3;
        }
        // The picture bytes come from the record cell named by the ColumnName property.
        DbBinary o = (DbBinary) pic.getRecord().getCell(CCUtil.getStringPropertyByName(pic, "ColumnName"));
        Image img = null;
        if (!o.isNull()) {
            byte[] b = o.get();
            // MediaType 2 is detected from the bytes first; 0 and 4 go through the toolkit, 1
            // through the BMP reader, and any other type leaves the image null, so nothing is
            // written.
            int imgType = ((Integer) pic.getPropertyByName("MediaType").getObject()).intValue();
            if ((b != null) && (b.length > 0)) {
            	// media type 2: detect the format from the data
            	if(imgType == 2){
        			imgType = PictureFileFormatDetector.getPictureFileType(b);
            	}
            	if(imgType == 4 || imgType == 0){
            		img = C.createImage(b);
		        }else if(imgType == 1){
                    BitmapReader reader = BitmapReader.loadFromBMP(new DataInputStream(new ByteArrayInputStream(b)));
                    img = C.createImage(reader.getMemImgSrc());
		        }
            }

            // Only a decoded image is written; a null or empty cell writes nothing.
            if (img != null) {
                switch (getPlacement(pic)) {
                    case 1: {
                    	writeImageShape(img, false, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 2: {
                    	writeImageShape(img, true, x, y, dw, dh, x2, y2, 0, null);
                        break;
                    }
                    case 3: {
                        writePicture(img, dw, dh);
                        break;
                    }
                    default: {
                        if (pic.getParent() instanceof DSParagraph && !pic.equals(pic.getParent().getChildren().get(0))) {
                            charAt.write("{\\par}");
                        }

                        writePicture(img, dw, dh);
                        charAt.write("{\\par}");
                        break;
                    }
                }
            }
        }
	}

	/**
	 * Builds the picture through appendParagraphPicture, so the clipping by createImage and the
	 * placement rules also apply here.
	 */
	private void exportPicture(DSPicture pic, int lastY) throws IOException {
		StringBuffer sbuf = new StringBuffer();
		appendParagraphPicture(pic, lastY, sbuf);
		charAt.write(sbuf.toString());
		sbuf = null;
	}

	/**
	 * Appends an inline PNG picture to the buffer; the caller writes the buffer out. picw and
	 * pich are the pixel size plus 216 and 48. For example, a 100x50
	 * image gives \picw316\pich98.
	 */
	private void appendPicture(Image img, int dw, int dh, StringBuffer sbuf) throws IOException {
		// The two conversions are not used; \\picw and \\pich are taken from the image's own size.
		CONTACT(dw);
		CONTACT(dh);
		sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++)
				.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[6]).append("}}")
				.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}")
				.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw")
				.append(img.getWidth(null) + 216).append("\\pich").append(img.getHeight(null) + 48)
				.append("\\pngblip ");
		sbuf.append(toHex(new ImageEncoder().renderImageToPNG(img)));
		sbuf.append("}}}").append("\n");
	}

	private void writePicture(Image img, int dw, int dh) throws IOException {
		if (img != null) {
			StringBuffer sbuf = new StringBuffer();
			// appendPicture only builds the picture, so it is written here
			appendPicture(img, dw, dh, sbuf);
			charAt.write(sbuf.toString());
			sbuf = null;
		}
	}

	/**
	 * Builds a shape holding a text box that contains the picture. In a paragraph, the shape runs
	 * from 0,0 to x2,y2, positioned relative to the column and paragraph. Otherwise x and y are
	 * used. Their vertical position is shifted down by marginTop and set relative to the page when
	 * equalsIgnoreCase is 1, and shifted up by getAscent relative to the margin in any other case.
	 * Each call uses one z-order value and two shape ids.
	 */
	private void appendImageShape(Image image, boolean isInParagraph, int x, int y, int dw, int dh, int x2, int y2, int align, Color udoselelector, StringBuffer sbuf) throws IOException {
		sbuf.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst");
		if (isInParagraph) {
			sbuf.append("\\shpleft").append(0).append("\\shptop").append(0).append("\\shpright").append(x2)
					.append("\\shpbottom").append(y2);
			sbuf.append("\\shpbxcolumn\\shpbxignore\\shpbypara\\shpbyignore");
			sbuf.append("\\shpwr2\\shpwrk0");
		} else {
			if (equalsIgnoreCase == 1) {
				sbuf.append("\\shpleft").append(x).append("\\shptop").append(y + marginTop).append("\\shpright")
						.append(x2).append("\\shpbottom").append(y2 + marginTop);
				sbuf.append("\\shpbxmargin\\shpbypage");
			} else {
				sbuf.append("\\shpleft").append(x).append("\\shptop").append(y - getAscent).append("\\shpright")
						.append(x2).append("\\shpbottom").append(y2 - getAscent);
				sbuf.append("\\shpbxmargin\\shpbymargin");
			}
			sbuf.append("\\shpwr3\\shpwrk2");
		}
		sbuf.append("\\shpfblwtxt0").append("\\shpz").append(shapeZOrder++).append("\\shplid").append(deIndent++);
		sbuf.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
				.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
				.append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
				.append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}")
				.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}").append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");
		// Without a colour the frame is not filled; with one, the colour is written in BGR order
		// and fFilled is 1.
		if (udoselelector == null) {
			sbuf.append("{\\sp{\\sn fFilled}{\\sv ").append(0).append("}}");
		} else {
			sbuf.append("{\\sp{\\sn fillColor}{\\sv " + toBgr(udoselelector) + "}}");
			sbuf.append("{\\sp{\\sn fFilled}{\\sv ").append(1).append("}}");
		}
		appendLineProperties(sbuf, 0, 0, null);
		if (isInParagraph) {
			sbuf.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}");
			sbuf.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}");
		}
		if (equalsIgnoreCase == 1) {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
		} else {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
		}
		if (isInParagraph) {
			sbuf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}");
		}
		sbuf.append("{\\shptxt\\pard\\plain");
		// Alignment 0 writes \\ql, 1 \\qr, 2 \\qc; any other value adds no alignment word.
		switch (align) {
			case 0: {
				sbuf.append("\\ql");
				break;
			}
			case 1: {
				sbuf.append("\\qr");
				break;
			}
			case 2: {
				sbuf.append("\\qc");
				break;
			}
			default:
				break;
		}
		// The picture inside the frame takes a second shape id, so one image shape uses two ids.
		sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++)
				.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[6]).append("}}")
				.append("{\\sp{\\sn pibFlags}{\\sv 2}}{\\sp{\\sn fLine}{\\sv 0}}")
				.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}").append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}")
				.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}")
				.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0").append("\\picw")
				.append(image.getWidth(null) + 216).append("\\pich").append(image.getHeight(null) + 48)
				.append("\\pngblip ");
		sbuf.append(toHex(new ImageEncoder().renderImageToPNG(image)));
		sbuf.append("}}}");
		sbuf.append("}}}}").append("\n");
	}

	/**
	 * Builds the shape into a buffer and writes it to charAt; a null image writes nothing.
	 */
	private void writeImageShape(Image image, boolean isInParagraph, int x, int y, int dw, int dh, int x2, int y2, int align, Color udoselelector) throws IOException {
		if (image != null) {
			StringBuffer sbuf = new StringBuffer();
			appendImageShape(image, isInParagraph, x, y, dw, dh, x2, y2, align, udoselelector, sbuf);
			charAt.write(sbuf.toString());
			sbuf = null;
		}
	}

	private void exportChart(DSChartPlatform result, int lastY) throws IOException {
		Offset offset = (Offset) getBytes.peek();
        int x = CONTACT(result.getX() + offset.dx);
        int y = CONTACT(getY(result, lastY) + offset.dy);
        int dw = result.getWidth();
        int dh = result.getHeight();
        int x2 = x + CONTACT(dw);
        int y2 = y + CONTACT(dh);
        int type = getFloat(result);
        if (type == 2) {
            type = 3;
        }
        // The chart is painted onto a white RGB image the size of its bounds.
        Rectangle rec = result.getBounds();
        Image img = new BufferedImage(rec.width, rec.height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = img.getGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, rec.width, rec.height);
        result.paint(graphics);

        if (img != null) {
            switch (getPlacement(result)) {
                case 1: {
                	boolean isInParagraph=false;
                    writeImageShape(img, isInParagraph, x, y, dw, dh, x2, y2, 0, null);
                    break;
                }
                case 2: {
                	boolean isInParagraph=true;
                    writeImageShape(img, isInParagraph, x, y, dw, dh, x2, y2, 0, null);
                    break;
                }
                case 3: {
                    writePicture(img, dw, dh);
                    break;
                }
                default: {
                    if (result.getParent()instanceof DSParagraph && !result.equals(result.getParent().getChildren().get(0))) {
                        charAt.write("{\\par}");
                    }

                    writePicture(img, dw, dh);
                    charAt.write("{\\par}");
                    break;
                }
            }
        }
	}

    /**
     * Write cross table.
     */
    private void exportCrossTab(DSCrossTab dsCrossTab, int extraGap) throws IOException {
        Offset offset = (Offset) getBytes.peek();

        // x coordinate of the cross table
        int x = CONTACT(dsCrossTab.getX() + offset.dx);

        // y coordinate of the cross table
        int y = CONTACT(getY(dsCrossTab, extraGap) + offset.dy);

        // width of the cross table
        int width = CONTACT(dsCrossTab.getWidth());

        // height of the cross table
        int height = CONTACT(dsCrossTab.getHeight());

        // background color of the cross table
        Color foreColor = CCUtil.getColorPropertyByName(dsCrossTab, "Background");

        // map image of the cross table
        int mapImage = getPlacement(dsCrossTab);

        // whether the cross table has border or not
        boolean hasBorder = CCUtil.getBooleanPropertyByName(dsCrossTab, "Hasborder");

        // border color of the cross table
        Color borderColor = CCUtil.getColorPropertyByName(dsCrossTab, "BorderColor");

        // horizontal gap of the cross table
        int hGap = CONTACT(dsCrossTab.getHGap());

        // vertical gap of the cross table
        int vGap = CONTACT(dsCrossTab.getVGap());

        // string buffer used to append cross cells
        StringBuffer buff = new StringBuffer();

        // get cross table layout
        CTLayoutManager layoutManager = new CTLayoutManager(dsCrossTab);
        // The layout must run before getRows is read.
        layoutManager.manageLayout();

        // all rows cells in the cross table
        Hashtable rows = layoutManager.getRows();

        // Inside a tabular cell the frame is clipped to the cell's size from exportTabularCell.
        if (inTabularCell) {
            if (width > cellWidth) {
                width = cellWidth;
            }
            if (height > cellHeight) {
                height = cellHeight;
            }
        }

        // append shape head
        appendShapeHead(x, y, width, height, mapImage, 0, 0, null, null, buff);

        // get all row cells and append these cells into the rows
        for (int i = 0; i < rows.size(); i++) {
            // get all cells in this row
            Hashtable cells = ((CrossTableRow) rows.get(boxIndex(i))).getCells();

            // cellOffX grows by each cell's width and gives each cell's right edge.
            int cellOffX = 0;

            for (int j = 0; j < cells.size(); j++) {
                // each cell in the row
                CTCell cell = (CTCell) cells.get(boxIndex(j));

                // The row definition is written once per row, before its first cell; its height is
                // that of the first cell.
                if (j == 0 && buff != null) {
                    buff.append("\\trowd\\trgaph5");
                    buff.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
                    buff.append("\\trleft0").append("\\irow").append(i).append("\\irowband").append(i).append(
                            "\\ts15");
                    buff.append("\\trftsWidth1\\trftsWidthB3").append("\\trautofit1")
                            .append("\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols").append(
                                    "\\tbllklastcol").append("\n");
                }
                //append the cell to the buff
                cellOffX = appendCrossTabCell(cell, foreColor, borderColor, cellOffX, hGap, vGap, hasBorder,
                        buff);
            }
            // Each row is closed with {\\row} after all its cells.
            buff.append("{\\row}\n");
        }

        // append shape end
        closeCellFrame(width, height, mapImage, buff);

        // write the buff into the writer
        charAt.write(buff.toString());
    }

    /**
     * Indexes below 21 reuse the boxed Integers cached in SMALL_INTEGERS, so that array must hold at
     * least 21 entries. Larger indexes box a new Integer. Hashtable matches keys by value, so both
     * kinds find the same row or cell.
     */
    private Object boxIndex(int i) {
        if (i < 21) {
            return SMALL_INTEGERS[i];
        } else {
            return new Integer(i);
        }
    }

    /**
     * Appends a cross table cell to the buffer and returns the right edge of the cell.
     */
    private int appendCrossTabCell(CTCell cell, Color rowBgColor, Color borderColor, int offx, int hgap,
            int vgap, boolean hasborder, StringBuffer out) throws IOException {
        int rowspan = cell._rowSpan;
        int colspan = cell._colSpan;
        int w = cell._width;
        CTGridInfo grid = cell.getGridInfo();
        DSField f = cell._object;
        // The cell width is converted with resolution 1440 and used both for \\clwWidth and for
        // advancing the right edge.
        int width = Unit.convertUnitToPixel(w, 1440);

        int hAlgn;

        // horizontal alignment
        if (f != null) {
            hAlgn = CCUtil.getIntPropertyByName(f, "Alignment");
        } else {
            hAlgn = 1;
        }

        //if the cell contains more than one children which means they have been adjusted,
        //we should not write merge information again.
        if (grid.getChildren().size() <= 1) {
            if (cell._isMergeHead && cell._rowSpan > 0) {
                out.append("\\clvmgf");
            } else if (rowspan > 0) {
                out.append("\\clvmrg");
            }
            if (cell._isMergeRowHead && cell._colSpan > 0) {
                out.append("\\clmgf");
            } else if (colspan > 0) {
                out.append("\\clmrg");
            }
        }

        // vertical alignment
        out.append("\\clvertalc");

        out.append("\\clbrdrt");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getColorIndex(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrl");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getColorIndex(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrb");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getColorIndex(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrr");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getColorIndex(borderColor));
        } else {
            out.append("tbl");
        }

        // Alignment % 3 chooses the word, so Alignment 4 gives \\qc and 6 gives \\ql; 10 and above
        // give \\qj.
        int half = hAlgn < 10 ? hAlgn % 3 : 3;

        // Keywords are appended directly, so each border reads \\brdrs with width and colour when
        // the cross table has borders, or \\brdrtbl when it does not.
        out.append("\\cltxlrtb\\clftsWidth3").append("\\clwWidth").append(width).append("\\clshdrawnil")
                .append(ALIGN_WORDS[half]);

        // The grid's fill colour wins over the row colour; with neither, no \\clcbpat is written.
        if (grid.fillColor != null) {
            out.append("\\clcbpat").append(getColorIndex(grid.fillColor));
        } else if (rowBgColor != null) {
            // row color
            out.append("\\clcbpat").append(getColorIndex(rowBgColor));
        }

        // The cell's right edge is its running offset plus width, less 5. For example, offset 0
        // and width 1000 give \\cellx995, and the next cell of 1000 gives \\cellx1995.
        out.append("\\intbl\\cellx").append(offx + width - 5).append(" ");

        // append value
        out.append("{");

        // A cell with no field writes an empty group before \\cell.
        if (f != null) {
            appendField(f, hgap, vgap, out, 0);
        }
        out.append("}\\cell").append("\n");
        // The returned offset is where the next cell begins.
        offx += width;
        return offx;
    }

    /**
     * Write table.
     */
    private void exportTable(DSTableObject dsTable, int extraGap) throws IOException {
        Offset offset = (Offset) getBytes.peek();
        boolean hasInlinePanel = dsTable.hasInlinePanel();
        // x coordinate of the table
        int x = dsTable.getX();
        int y = getY(dsTable, extraGap);
        // The table's own offset is pushed with unconverted x and y, before they are converted for
        // the frame below.
        getBytes.push(new Offset(offset, x, y));
        x = CONTACT(x + offset.dx);
        y = CONTACT(y + offset.dy);

        // width of the table
        int tbWidth = CONTACT(dsTable.getWidth());

        // height of the table
        int height = CONTACT(dsTable.getHeight());

        // background color of the table
        Color rowBgColor = getNewColorProperty(dsTable, "Background");

        // map image of the table
        int mapImage = getPlacement(dsTable);

        StringBuffer buff = null;
        // Inside a tabular cell the frame is clipped to the cell's size.
        if (inTabularCell) {
            if (tbWidth > cellWidth) {
                tbWidth = cellWidth;
            }
            if (height > cellHeight) {
                height = cellHeight;
            }
        }

        // append shape head
        buff = new StringBuffer();
        // The frame is written first, and the rows go into its \\shptxt until closeCellFrame ends
        // it.
        appendShapeHead(x, y, tbWidth, height, mapImage, 0, 0, null, null, buff);
        charAt.write(buff.toString());
        buff = null;
        StringBuffer sb = null;

        if (hasInlinePanel) {
            // With inline panels the rows come from FlowTableLayout, one row definition per layout
            // row.
            TableInfo tableInfo = new FlowTableLayout().getTableInfo(dsTable);
            int rowNum = tableInfo.getRowNumber();
            int colNum;
            for (int r = 0; r < rowNum; r++) {
                colNum = tableInfo.getColNum(r);
                // The row height is written once, from the first slot of the row.
                boolean needRrh = true;
                buff = new StringBuffer();
                buff.append("\\trowd\\trgaph0\\trleft-5");
                for (int c = 0; c < colNum; c++) {
                    ObjectRect rect = tableInfo.getCell(r, c);
                    if (needRrh) {
                        buff.append("\\trrh-").append(CONTACT(rect.getHeight()));
                        buff.append("\\trftsWidth1\\trftsWidthB3").append("\\trautofit1");
                        needRrh = false;
                    }
                    // Slots marked with isDep are not written as cells.
                    if (!rect.isDep()) {
                        appendTableSlot(rect, buff, rowBgColor);
                    }
                }
                buff.append("{\\row}").append("\n");

                charAt.write(buff.toString());
                buff = null;
            }
        } else {
            boolean horizontal = dsTable.isHorizontal();
            // get all rows from the table
            List rows = dsTable.getCells_old();
            // Rows are written until the first empty one; later rows are skipped.
            for (int i = 0; i < rows.size(); i++) {
                List row = (List) rows.get(i);

                // if the row is empty, stop writing rows
                if (row.size() <= 0) {
                    break;
                }

                //if there is select filter, we need to check if the row is in the result
                if (isExport((DSTableRow) ((DSTableCell) row.get(0)).getParent())) {
                    // append row cells
                    buff = new StringBuffer();
                    appendTableRow(row, rowBgColor, horizontal, buff);
                    // write the buff into the writer
                    charAt.write(buff.toString());
                    buff = null;
                }
            }
        }
        // append shape end
        sb = new StringBuffer();
        closeCellFrame(tbWidth, height, mapImage, sb);
        charAt.write(sb.toString());
        sb = null;
        getBytes.pop();
    }

    /**
     * The slot's own colour wins; otherwise the row background is used.
     */
    private void appendTableSlot(ObjectRect rect, StringBuffer out, Color rowBgColor) throws IOException {
        DSTableCell dstc = (DSTableCell) rect.getTableCell();
        Color cellColor = rect.getCellColor();
        if (cellColor == null) {
            cellColor = rowBgColor;
        }
        appendTableCell(CONTACT(rect.getX()), CONTACT(rect.getWidth()), dstc, cellColor, out, rect.isMergeRow(), rect
                .isFirstMergeRow());
    }

    /**
     * Append cell to the buff.
     *
     * @param offx
     *            int
     * @param width
     *            int
     * @param cell
     *            DSTableCell
     * @param rowBgColor
     *            Color
     * @param out
     *            StringBuffer
     * @param isMerge
     *            boolean
     * @param isFirstMerge
     *            boolean
     * @throws IOException
     */
    private void appendTableCell(int offx, int width, DSTableCell cell, Color rowBgColor, StringBuffer out, boolean isMerge,
            boolean isFirstMerge) throws IOException {
        // append general information

        // vertical alignment
        int vAlgnm = CCUtil.getIntPropertyByName(cell, "Alignment");
        // Alignment 0 to 2 or 9 writes top, 6 to 8 or 11 bottom; anything else, including 3 to 5
        // and 10, writes centre.
        if (vAlgnm >= 0 && vAlgnm <= 2 || vAlgnm == 9) {
            out.append("\\clvertalt");
        } else if (vAlgnm > 5 && vAlgnm <= 8 || vAlgnm == 11) {
            out.append("\\clvertalb");
        } else {
            out.append("\\clvertalc");
        }

        //append the merge information
        if (isMerge) {
            if (isFirstMerge) {
                out.append("\\clvmgf");
            } else {
                out.append("\\clvmrg");
            }
        }

        // border
        int borderType = CCUtil.getIntPropertyByName(cell, "TopLine");
        // Each side gets a border only if its line property is non-zero; a null border colour
        // makes getColorIndex return -1, written as \\brdrcf-1.
        if (borderType != 0) {
            out.append("\\clbrdrt");
            out.append("\\brdr").append(getBorderStyleWord(CCUtil.getIntPropertyByName(cell,
                    "TopLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-top-width"),
                            1440));
            Color borderTopColor = CCUtil.getColorPropertyByName(cell, "border-top-color");
            out.append("\\brdrcf").append(getColorIndex(borderTopColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "LeftLine");
        if (borderType != 0) {
            out.append("\\clbrdrl");
            out.append("\\brdr").append(getBorderStyleWord(CCUtil.getIntPropertyByName(cell,
                    "LeftLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-left-width"),
                            1440));
            Color borderLeftColor = CCUtil.getColorPropertyByName(cell, "border-left-color");
            out.append("\\brdrcf").append(getColorIndex(borderLeftColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "BottomLine");
        if (borderType != 0) {
            out.append("\\clbrdrb");
            out.append("\\brdr").append(getBorderStyleWord(CCUtil.getIntPropertyByName(cell,
                    "BottomLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-bottom-width"),
                            1440));
            Color borderBottomColor = CCUtil.getColorPropertyByName(cell, "border-bottom-color");
            out.append("\\brdrcf").append(getColorIndex(borderBottomColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "RightLine");
        if (borderType != 0) {
            out.append("\\clbrdrr");
            out.append("\\brdr").append(getBorderStyleWord(CCUtil.getIntPropertyByName(cell,
                    "RightLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-right-width"),
                            1440));
            Color borderRightColor = CCUtil.getColorPropertyByName(cell, "border-right-color");
            out.append("\\brdrcf").append(getColorIndex(borderRightColor));
        }

        // horizontal alignment
        int half = vAlgnm < 10 ? vAlgnm % 3 : 3;
        // Horizontal alignment uses the same Alignment value, % 3 for values below 10.
        out.append("\\cltxlrtb\\clftsWidth3").append("\\clwWidth").append(width).append(
                "\\clshdrawnil").append(ALIGN_WORDS[half]);

        if (rowBgColor != null) {
            out.append("\\clcbpat").append(getColorIndex(rowBgColor));
        }

        // The right edge is the offset plus width less 5, the same as for cross-table cells.
        out.append("\\intbl\\cellx").append(offx + width - 5).append(" ");

        // append value
        Vector children = cell.getChildren();

        out.append("{");
        int ct = children.size();

        // order the children by their x coordinate
        if (ct > 1) {

            JRVisiableResult obj1;
            JRVisiableResult obj2;
            // Children are sorted in place by X: a later child left of the current one is moved in
            // front of it. For example, X values 30, 10, 20 end as 10, 20, 30.
            for (int i = 0; i < ct; i++) {
                obj1 = (JRVisiableResult) children.elementAt(i);
                for (int j = i + 1; j < ct; j++) {
                    obj2 = (JRVisiableResult) children.elementAt(j);
                    if (obj2.getX() < obj1.getX()) {
                        children.remove(j);
                        children.add(i, obj2);
                        obj1 = obj2;
                    }
                }
            }
        }

        // Every child of the cell is appended with the cell's start Y.
        int oldY = cell.getStartYPos();
        for (int i = 0; i < children.size(); i++) {

            JRObjectResult dsObj = (JRObjectResult) children.elementAt(i);

            if (dsObj instanceof DSField) {
                appendField((DSField) dsObj, 0, 0, out, oldY);
            } else if (dsObj instanceof DSChartPlatform) {
                appendChart((DSChartPlatform) dsObj, out, oldY);
            } else if (dsObj instanceof DSPicture) {
                appendParagraphPicture((DSPicture) dsObj, oldY, out);
            } else if (dsObj instanceof DSParagraph) {
                DSParagraph paragraph = (DSParagraph) dsObj;
                if (paragraph.getChildren().size() != 0) {
                    appendParagraph(paragraph, oldY, out);
                }
            }

        }

        // Closes the cell content group and the cell.
        out.append("\\e2\\cell}");
    }

    /**
     * Append row of cells.
     */
    private void appendTableRow(List row, Color rowBgColor, boolean horizontal, StringBuffer out) throws IOException {
        // Each row starts with a row definition, then the cell definitions and contents, and ends
        // with {\\row}.
        out.append("\\trowd\\trgaph0\\trleft-5");

        for (int i = 0; i < row.size(); i++) {
            // get cell
            DSTableCell cell = (DSTableCell) row.get(i);

            DSTableRow parent = (DSTableRow) cell.getParent();

            // height of the row
            if (i == 0 && out != null) {
                // The row height comes from the first cell, and is written even when that cell is
                // invisible and skipped below.
                out.append("\\trrh-").append(Unit.convertUnitToPixel(cell.getHeight(), 1440));
                out.append("\\trftsWidth1\\trftsWidthB3").append("\\trautofit1");
            }
            // row solid color
            Color color;
            // A row's own Background wins over the table colour.
            if (CCUtil.getColorPropertyByName(parent, "Background") == null) {
                color = rowBgColor;
            } else {
                color = CCUtil.getColorPropertyByName(parent, "Background");
            }

            // Invisible cells are left out of the row.
            if (CCUtil.getBooleanPropertyByName(cell, "Invisible")) {
                continue;
            }

            appendCell(cell, color, horizontal, out);
        }
        out.append("{\\row}").append("\n");
    }

    /**
     * Append shape head.
     */
    private void appendShapeHead(int offx, int y, int width, int height, int mapImage, int shapeType, int style,
            Color foreColor, Color lineColor, StringBuffer out) {
        // whether there is a fill or not
        int fFilled = foreColor == null ? 0 : 1;

        // line width
        int lineWidth = (int) (Unit.convertUnitToCentimeter(style) * 360000.0);

        // Mode 4 writes the frame as a SHAPE field placed relative to column and paragraph; any
        // other value writes a shape at the given position.
        if (mapImage == 4) {
            out.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append(
                    "{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");

            // append language
            out.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright")
                    .append(width).append("\\shpbottom").append(height);
            out.append("\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");

            out.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
                    .append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");

            out.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");

            out.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
                    .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

            out.append("{\\sp{\\sn fFilled}{\\sv ").append(fFilled).append("}}");

            // append fill color property and line property, whether has a line
            out.append("{\\sp{\\sn fillColor}{\\sv ").append(toBgr(foreColor)).append("}}")
                    .append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");

            // where the shape is located
            out.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}")
                    .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
                    .append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");

            // append font
            appendLineProperties(out, shapeType, lineWidth, lineColor);

            out.append("{\\shptxt").append("\n");
        }
        else {
            // append language
            out.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");

            // the shape is positioned relative to the page or to the margin
            if (equalsIgnoreCase == 1) {
                // Relative to the page, marginTop is added to both top and bottom.
                out.append("\\shpleft").append(offx).append("\\shptop").append(y + marginTop).append("\\shpright")
                        .append(offx + width).append("\\shpbottom").append(y + height + marginTop);
                out.append("\\shpbxmargin\\shpbypage");
            } else // based on the first line
            {
                out.append("\\shpleft").append(offx).append("\\shptop").append(y - getAscent).append("\\shpright")
                        .append(offx + width).append("\\shpbottom").append(y + height - getAscent);
                out.append("\\shpbxmargin\\shpbymargin");
            }

            out.append("\\shpwr3\\shpwrk2");
            // Each frame takes the next z-order and shape id.
            out.append("\\shpfblwtxt0").append("\\shpz").append(shapeZOrder++).append("\\shplid").append(deIndent++);

            out.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
                    .append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
                    .append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
                    .append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

            // append position property
            if (equalsIgnoreCase == 1) {
                out.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
            } else {
                out.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
            }
            out.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");

            out.append("{\\sp{\\sn fFilled}{\\sv ").append(fFilled).append("}}");

            // append font
            appendLineProperties(out, shapeType, lineWidth, lineColor);

            out.append("{\\shptxt").append("\n");
        }
    } 
	
	/**
	 * Closes a cell frame; for map type 4 a placeholder picture and a
	 * section break are written as well.
	 */
	private void closeCellFrame(int x, int y, int columns,
							   StringBuffer sbuf) {

		// Mode 4 adds an empty placeholder picture of width x and height y and a section line
		// after closing the frame; other modes only close the paragraph and the shape groups.
		if (columns == 4) {
            sbuf.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
            sbuf.append("}}}}");
            sbuf.append("{{\\pict{\\*\\picprop\\defshp");
            sbuf.append("{\\sp{\\sn shapeType}{\\sv 75}}");
            sbuf.append("{\\sp{\\sn fFlipH}{\\sv 0}}");
            sbuf.append("{\\sp{\\sn fFlipV}{\\sv 0}}");
            sbuf.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}");
            sbuf.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0");
			sbuf.append("\\picwgoal").append(x).append("\\pichgoal").append(y).append("\\wmetafile8"); 
            sbuf.append("}}}}");
            sbuf.append("\n"); //$NON-NLS-1$
            sbuf.append("\\sectd\\linex0\\endnhere\\sectdefaultcl");
            sbuf.append("{\\par}");
            sbuf.append("\n"); //$NON-NLS-1$
        } 
        else {
	        // Closes the frame's text and the groups appendShapeHead opened.
	        sbuf.append("\\pard\\ql\\li0\\ri0\\widctlpar\\aspalpha\\aspnum\\faauto\\adjustright\\rin0\\lin0\\itap0 {\\par }");
	        sbuf.append("}}}}");
	        sbuf.append("\n"); //$NON-NLS-1$
        }
	}

/**
	 * write a table cell
	 * @param cell table cell
	 * @param color background used when the cell has none
	 * @param flag take the x position from the cell's parent
	 * @param sbuf
	 * @throws IOException
	 */
	private void appendCell(DSTableCell cell, Color color, boolean flag,
					StringBuffer sbuf) throws IOException {
		JRVisiableResult jrresult2 = (JRVisiableResult) cell.getParent();

		// With flag set, x comes from the parent row rather than from the cell itself.
		int x = flag ? CONTACT(jrresult2.getX()) : CONTACT(cell.getX());
		int width = CONTACT(cell.getWidth());
		Color color1 = CCUtil.getColorPropertyByName(cell, "Background"); //$NON-NLS-1$
		color1 = color1 == null ? color : color1;

		appendTableCell(x, width, cell, color1, sbuf, false, false);
	}
	
	private void appendChart(DSChartPlatform dschartplatform,
							   StringBuffer sbuf, int y) throws IOException {
		Offset offset = (Offset) getBytes.peek();
		int left = CONTACT(dschartplatform.getX() + offset.dx);
		int top = CONTACT(getY(dschartplatform, y) + offset.dy);
		int width = dschartplatform.getWidth();
		int height = dschartplatform.getHeight();
		// left and top are already converted before the raw size is added and converted again; the
		// results feed \\picw and \\pich.
		int right = CONTACT(left + width - 1);
		int bottom = CONTACT(top + height - 1);
		Rectangle rect = dschartplatform.getBounds();
		Image image = new BufferedImage(rect.width, rect.height, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();

		g.setColor(Color.WHITE);
		g.fillRect(0, 0, rect.width, rect.height);
		dschartplatform.paint(g);

		if (image != null) {
			// The target size is converted with resolution 96; the image is scaled only when its
			// size differs.
			int w = Unit.convertUnitToPixel(width, 96);
			int h = Unit.convertUnitToPixel(height, 96);
			if (image.getWidth(null) != w || image.getHeight(null) != h) {
				image = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
			}

			// A scaled image may not report its size at once, so the code waits up to 200 more
			// times until it reports a non-zero size.
			waitForImage(image);
			// wait until the scaled image has been produced
			if (w != 0 && h != 0 && image.getWidth(null) == 0
					&& image.getHeight(null) == 0) {
				for (int i = 0; i < 200
						&& image.getWidth(null) == 0
						&& image.getHeight(null) == 0; ++i) {
					waitForImage(image);
				}
			}

			// The picture takes the next shape id; the PNG bytes follow as hex.
			sbuf.append("{{\\*\\shppict{\\pict{\\*\\picprop\\shplid").append(deIndent++) //$NON-NLS-1$
					.append("{\\sp{\\sn shapeType}{\\sv ") //$NON-NLS-1$
					.append(FALSE[6]).append("}}") //$NON-NLS-1$
					.append("{\\sp{\\sn pibFlags}{\\sv 2}}") //$NON-NLS-1$
					.append("{\\sp{\\sn fLine}{\\sv 0}}") //$NON-NLS-1$
					.append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}}") //$NON-NLS-1$
					.append("{\\sp{\\sn dxWrapDistLeft}{\\sv 0}}") //$NON-NLS-1$
					.append("{\\sp{\\sn dxWrapDistRight}{\\sv 0}}") //$NON-NLS-1$
					.append("\\picscalex100\\picscaley100\\piccropl0\\piccropr0\\piccropt0\\piccropb0") //$NON-NLS-1$
					.append("\\picw").append(right + 216).append("\\pich") //$NON-NLS-1$ //$NON-NLS-2$
					.append(bottom + 48).append("\\pngblip "); //$NON-NLS-1$ 

			sbuf.append(toHex(new ImageEncoder().renderImageToPNG(image)));
			sbuf.append("}}}").append("\n"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void appendField(DSField dsfield, int x, int y, StringBuffer sbuf, int epsilon) throws IOException {
		Render render = dsfield.getRender();
		// 264: barcode field
		if (dsfield.getObjectType() == 264) {
			// A barcode goes to exportBarcode, which writes straight to charAt instead of sbuf, so
			// it lands in the body before the buffer is written; errors are logged.
			try {
				exportBarcode((DSBarcode) dsfield, epsilon);
			} catch (Exception e) {
				if (JRLog.isError(2)) {
					JRLog.error(2, 2403002, e);
				}
			}
		}
		// Other fields append either text or their rendered image to sbuf.
		if (dsfield.getObjectType() != 264) {
			if (render instanceof RenderText) {
				appendTextField(dsfield, x, y, sbuf);
			} else {
				appendFieldImage(dsfield, render, sbuf, epsilon);
			}
		}
	}

	private void exportTextBox(DSContainer container, int epsilon) throws IOException {
		StringBuffer sbuf = new StringBuffer(256);
		Offset offset = (Offset) getBytes.peek();
		// y stays unconverted, since it is also the base for createImage in mode 1.
		int y = getY(container, epsilon) + offset.dy;
		int x = CONTACT(container.getX() + offset.dx);
		int dy = CONTACT(y);
		int width = CONTACT(container.getWidth());
		int height = CONTACT(container.getHeight());
		Color backgroundColor = getColorProperty(container, "Background"); //$NON-NLS-1$
		int columns = getPlacement(container);
		int lineStyle = 0;
		int leftLine = getIntProperty(container, "LeftLine"); //$NON-NLS-1$
		int rightLine = getIntProperty(container, "RightLine"); //$NON-NLS-1$
		int topLine = getIntProperty(container, "TopLine"); //$NON-NLS-1$
		int bottomLine = getIntProperty(container, "BottomLine"); //$NON-NLS-1$

		// The children's offset is pushed here for both branches; each branch pops it itself.
		getBytes.push(new Offset((Offset) getBytes.peek(), container.getX(), getY(container, epsilon)));

		// Old-style values are the starting point; the per-side values below replace them for the
		// first drawn side.
		int borderWidth = getIntProperty(container, "BorderWidth"); //$NON-NLS-1$
		Color color2 = getColorProperty(container, "BorderColor"); //$NON-NLS-1$
            // the first side with a line decides style, width and color of the border
            if (leftLine != 0){
                lineStyle = leftLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-left-width");
                color2 = CCUtil.getColorPropertyByName(container, "border-left-color");
            }      
            else if (topLine != 0){
                lineStyle = topLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-top-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-top-color");
            }
            else if (rightLine != 0){
                lineStyle = rightLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-right-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-right-color");
            }
            else if (bottomLine != 0){
                lineStyle = bottomLine;
                borderWidth = CCUtil.getIntPropertyByName(container, "border-bottom-width"); 
                color2 = CCUtil.getColorPropertyByName(container, "border-bottom-color");
            }

		Vector children = container.getChildren();
		int pageBreak = container.getStartYPos();

		// Mode 1 writes a fill shape and positions the children; any other mode writes a frame and
		// flows the children inside it.
		switch (getPlacement(container)) {
			case 1:
				positionedDepth++;
				// createImage holds the container's bottom y while its children are exported and
				// is reset to -1 afterwards; positionedDepth counts how deeply such containers nest.
				createImage = y + container.getHeight();
				if (backgroundColor != null) {
					writeFillShape(x, dy, width, height, backgroundColor);
				}

				for (int i = 0; i < children.size(); ++i) {
					JRObjectResult jrresult = (JRObjectResult) children.elementAt(i);
					if (isExport(jrresult)) {
						exportObject(jrresult, jrresult.getObjectType(), pageBreak);
					}
				}
				
				// The offset is popped before writeBorderLines, which therefore works against the
				// enclosing container's offset.
				getBytes.pop();
				writeBorderLines(container, epsilon);
				createImage = -1;
				positionedDepth--;

				break;
			default :
                // inlineDepth counts the frames that are open while children are written.
                inlineDepth++;
				// The frame is opened first; the children's output becomes the frame's text until
				// closeCellFrame.
				appendShapeHead(x, dy, width, height, columns, lineStyle, borderWidth, backgroundColor, color2, sbuf);
				charAt.write(sbuf.toString());
                
				// A VerticalAlignment of 1 leaves the first child's Y out of its space before.
				int flag = CCUtil.getIntPropertyByName(container, "VerticalAlignment"); //$NON-NLS-1$
				
				for (int i = 0; i < children.size(); ++i) {
					// Only the first child is flagged, so only the first paragraph keeps its Y;
					// after the loop the flag keeps the last value set.
					if (i == 0 && flag != 1) {
						addYToSpaceBefore = true;
					} else {
						addYToSpaceBefore = false;
					}

					JRObjectResult jrresult1 = (JRObjectResult) children.get(i);
					if (isExport(jrresult1)) {
						exportObject(jrresult1, jrresult1.getObjectType(), pageBreak);
					}
				}

				// The frame is closed with the same size and mode it was opened with.
				sbuf = new StringBuffer(256);
				closeCellFrame(width, height, columns, sbuf);
				charAt.write(sbuf.toString());
                
				inlineDepth--;
				getBytes.pop();
		}
	}
	
	/**
	 * Maps a line style to the word after \\brdr: 0 no border, 1 solid, 2 dash, 3 dot, 4 dash-dot,
	 * 5 "db"; unknown values are solid.
	 */
	private String getBorderStyleWord(int index) {
		switch(index) {
			case 0:
				return "tbl"; //$NON-NLS-1$
			case 1: // Solid
				return "s"; //$NON-NLS-1$
			case 2: // Dash
				return "dash"; //$NON-NLS-1$
			case 3: // Dot
				return "dot"; //$NON-NLS-1$
			case 4: // Dash Dot
				return "dashd"; //$NON-NLS-1$
			case 5: // Dash Dot Dot
				return "db"; //$NON-NLS-1$
			default:
				return "s"; //$NON-NLS-1$
		}
	}
	
	private void exportColumnTable(DSTable dstable, int bottom){
		Offset offset = (Offset) getBytes.peek();
		int absoluteX = CONTACT(dstable.getX() + offset.dx);
		// The offset for the columns is pushed with the unconverted Y from getY, while dy below
		// uses the table's own Y.
		int absoluteY = getY(dstable, bottom);
		getBytes.push(new Offset((Offset) getBytes.peek(), dstable.getX(), absoluteY));
		int dy = CONTACT(dstable.getY() + offset.dy);
		int width = CONTACT(dstable.getWidth());
		int height = CONTACT(dstable.getHeight());
				
		Color background = CCUtil.getColorPropertyByName(dstable, "Background"); //$NON-NLS-1$
		Rectangle rect = new Rectangle(absoluteX, dy, width, height);		
		if (background != null) {
			writeFillShape(absoluteX, dy, width, height, background);
		}
		// Columns are drawn inside the table's rectangle.
		Vector cols = dstable.getChildren();
		if(cols != null) {
			writeColumns(cols, rect);
		}
			
		// table border
		if(CCUtil.getBooleanPropertyByName(dstable, "ShowBorder")) { //$NON-NLS-1$
			// The border uses kind 1 through getShapeText, black, dash 1 and one pixel wide.
			charAt.write(getShapeText(new ShapeInfo(absoluteX, dy, width, height, Color.black, null, 1,
					ONE_PIXEL, 1)));
		}				
		getBytes.pop();
	}
		
	private void writeColumns(Vector cols, Rectangle tableRect){
		StringBuffer sbuf = new StringBuffer(256);
		Color colBackground = null;
	    Offset offset = (Offset) getBytes.peek();
		int dy = tableRect.y;
		int height = tableRect.height;
		for (int i = 0; i < cols.size(); ++i) {
			DSColumn dscolumn = (DSColumn) cols.elementAt(i);
			// The column's X is converted and then added to the table's left edge.
			int x = CONTACT(dscolumn.getX() + offset.dx) + tableRect.x;
			int width = CONTACT(dscolumn.getWidth());
			colBackground = CCUtil.getColorPropertyByName(dscolumn, "Background"); //$NON-NLS-1$			
			
			// column w/o background are transparent
			if (colBackground != null) {
				// The fill is set in by one unit on the left and top and is two narrower and one
				// shorter, so the table lines stay visible.
				writeFillShape(x + 1, dy + 1, width - 2, height - 1, colBackground);
			}
			
			// right border line of the column
			if(CCUtil.getBooleanPropertyByName(dscolumn, "ShowBorder")) { //$NON-NLS-1$	
				// The right border is a black line one pixel wide, one unit inside the column's
				// right edge.
				sbuf.append(getFontInfo(x + width - 1, dy, x + width - 1, dy + height, Color.black, ONE_PIXEL, 1));	
			}			
		}	
		charAt.write(sbuf.toString());
	}
	
	private void exportShape(DSShape dsshape){
		int objectType = dsshape.getObjectType();
		Color background = null;
		Color color2 = null;
		int borderStyle = 0;
		int borderWidth = 0;

		// Type 18 shapes are skipped.
		if (objectType == 18) {
			return;
		}				
		// The region from DSShapeRegion is converted with resolution 1440; a null region writes
		// nothing.
		Rectangle rect =
		new DSShapeRegion(dsshape, false).getShapeRegion();
		
		if (rect != null) {

			int shapeType = 0;
			int absoluteX = Unit.convertUnitToPixel(rect.x, 1440);
			int dy = Unit.convertUnitToPixel(rect.y, 1440);
			int width = Unit.convertUnitToPixel(rect.width, 1440);
			int height = Unit.convertUnitToPixel(rect.height, 1440);
			// Shapes other than lines use border colour, background and border properties; lines
			// use their line properties and no background.
			if (objectType != 22) {
					color2 = CCUtil.getColorPropertyByName(dsshape, "BorderColor"); //$NON-NLS-1$
					background = CCUtil.getColorPropertyByName(dsshape, "Background"); //$NON-NLS-1$
					borderStyle = CCUtil.getIntPropertyByName(dsshape, "BorderStyle"); //$NON-NLS-1$
					borderWidth = CCUtil.getIntPropertyByName(dsshape, "BorderWidth"); //$NON-NLS-1$
					// A border width above 0 moves the shape in by half the width and shrinks it
					// by the full width. For example, width 4 moves x and y by 2 and takes 4 off
					// width and height.
					if(borderWidth > 0) {
						absoluteX += (borderWidth >> 1);
						dy += (borderWidth >> 1);
						width -= borderWidth;
						height -= borderWidth;
					}
				
			} else {
				color2 = CCUtil.getColorPropertyByName(dsshape, "LineColor"); //$NON-NLS-1$
				borderWidth = CCUtil.getIntPropertyByName(dsshape, "LineWidth"); //$NON-NLS-1$
				borderStyle = CCUtil.getIntPropertyByName(dsshape, "LineStyle"); //$NON-NLS-1$
			}

			// Type 19 maps to kind 3, 20 to 2 and 23 to 1; 22 writes a line right away, and other
			// types leave kind 0, so no shape is written below.
			switch (objectType) {
				case 19 :
					shapeType = 3;
					break;

				case 20 :
					shapeType = 2;
					break;

				case 22 :
					// Line has no background
					charAt.print(getFontInfo(absoluteX, dy, absoluteX + width, dy + height, color2, borderWidth, borderStyle));
					break;

				case 23 :
					shapeType = 1;
					break;

				default :
					break;
			}

			if (shapeType != 0) {
				charAt.print(
					getShapeText(
						absoluteX,
						dy,
						width,
						height,
						color2,
						background,
						borderStyle,
						borderWidth,
						shapeType));
			}			
		}
	}	
	
	/**
	 * write watermark
	 */
	private void getDescent() {
		StringBuffer stringbuf = new StringBuffer(512);
		// Positions are in inches converted with resolution 1440; the loop moves diagonally and
		// stops when either coordinate reaches the page size.
		int absoluteXBegin = Unit.convertInchToPixel(2.0, 1440);
		int absoluteYBegin = Unit.convertInchToPixel(1.0, 1440);
		int absoluteXSize = Unit.convertInchToPixel(3.0, 1440);
		int absoluteYSize = Unit.convertInchToPixel(2.0, 1440);
		int[] properties = new int[7];
		// The font is registered so the text boxes find its index in the table.
		registerFont("Arial Narrow"); //$NON-NLS-1$

		for(int wm_x = absoluteXBegin, wm_y = absoluteYBegin;
				wm_x < dx && wm_y < dy;
				wm_x += absoluteXSize, wm_y += absoluteYSize) {
			// Each box is centred on the point horizontally; the first line sits BH/2 + 280 above
			// it and the third the same distance below.
			int btx1 = wm_x - TW/2;
			int btx2 = wm_x - BW1/2;
			int btx3 = wm_x - BW2/2;
			int bty1 = wm_y - BH/2 - 280;
			int bty2 = wm_y; //y of first bottom text
			int bty3 = wm_y + BH/2 + 280;	//y of second bottom text

			// The half-point size is the font size times 2. For example, FT at 20 gives 40.
			properties[0] = FT.isBold()?1:0;
			properties[4] = FT.getSize() * 2;

				writeTextBox(
					false,
					new int[] { btx1, bty1, TW, TH },
					"JReport Evaluation Copy", //$NON-NLS-1$
					properties,
					new Color[2],
					FT,
					0,
					0,
					1,
					1,
					20,
					0, //minlevel
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);

			properties[0] = FB.isBold()?1:0;
			properties[4] = FB.getSize() * 2;
				writeTextBox(
					false,
					new int[] { btx2, bty2, BW1, BH },
					CONTACT,
					properties,
					new Color[2],
					FB,
					0,
					0,
					1,
					1,
					12,
					0,
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);

				writeTextBox(
					false,
					new int[] { btx3, bty3, BW2, BH },
					PHONE,
					properties,
					new Color[2],
					FB,
					0,
					0,
					1,
					1,
					12,
					0,
					"Arial Narrow", //$NON-NLS-1$
					DEF_COLOR,
					null,
					null,
					false);
		}

		// Only the text boxes above write output; this buffer stays empty.
		charAt.write(stringbuf.toString());
	}
		
	/**
	 * Unpacks a ShapeInfo into the full getShapeText call.
	 */
	private String getShapeText(ShapeInfo shapeinfo){
		return getShapeText(shapeinfo.x, shapeinfo.y, shapeinfo.width, shapeinfo.height,
				shapeinfo.lineColor, shapeinfo.fillColor, shapeinfo.dash, shapeinfo.weight, shapeinfo.kind);
	}
	
	private String getShapeText(int x, int y, int width, int height,
				Color color, Color shapeColor, int dash,
				int weight, int kind) { 
		// Kind 0 writes a line from x,y with width and height passed as the end point.
		if (kind == 0) {
			return getFontInfo(x, y, width, height, color, weight, dash);
		}

		StringBuffer sbuf = new StringBuffer(128);
		sbuf.append("{\\lang1024\\langfe1024\\noproof"); //$NON-NLS-1$
		sbuf.append("{\\shp{\\*\\shpinst"); //$NON-NLS-1$
		sbuf.append("\\shpfhdr").append(shapeInHeader); //$NON-NLS-1$

		// Mode 1 positions against the page and shifts y by marginTop; any other mode positions
		// against the margin and subtracts getAscent. The posrelv value below must follow the same
		// choice.
		if(equalsIgnoreCase == 1) {
			sbuf.append("\\shpleft").append(x). //$NON-NLS-1$
			append("\\shptop").append(y + marginTop). //$NON-NLS-1$
			append("\\shpbottom").append(y + height + marginTop). //$NON-NLS-1$
			append("\\shpright").append(x + width); //$NON-NLS-1$
			sbuf.append("\\shpbxmargin\\shpbypage"); //$NON-NLS-1$
		} else {
			sbuf.append("\\shpleft").append(x). //$NON-NLS-1$
			append("\\shptop").append(y - getAscent). //$NON-NLS-1$
			append("\\shpright").append(x + width). //$NON-NLS-1$
			append("\\shpbottom").append(y + height - getAscent); //$NON-NLS-1$

			sbuf.append("\\shpbxmargin\\shpbymargin"); //$NON-NLS-1$
		}
		sbuf.append("\\shpwr3\\shpwrk2\\shpfblwtxt0"); //$NON-NLS-1$
		sbuf.append("\\shpz").append(shapeZOrder++); //$NON-NLS-1$

		sbuf.append("\\shplid").append(deIndent++). //$NON-NLS-1$
		append("{\\sp{\\sn shapeType}{\\sv "); //$NON-NLS-1$
		// The shapeType value is chosen by kind from FALSE.
		sbuf.append(FALSE[kind]).append("}}"); //$NON-NLS-1$

		sbuf.append("{\\sp{\\sn fillColor}{\\sv "). //$NON-NLS-1$
		append(toBgr(shapeColor)).append("}}"); //$NON-NLS-1$

		sbuf.append("{\\sp{\\sn fFilled}{\\sv "). //$NON-NLS-1$
		append(shapeColor == null ? 0 : 1).append("}}"); //$NON-NLS-1$

		if(equalsIgnoreCase == 1) {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}"); //$NON-NLS-1$
			sbuf.append("{\\sp{\\sn posrelv}{\\sv 1}}"); //$NON-NLS-1$
		} else {
			sbuf.append("{\\sp{\\sn posrelh}{\\sv 0}}"); //$NON-NLS-1$
			sbuf.append("{\\sp{\\sn posrelv}{\\sv 0}}"); //$NON-NLS-1$
		}

		// The line style comes from dash, the width in EMUs at 360000 per centimetre.
		appendLineProperties(sbuf, dash,
			(int) (Unit.convertUnitToCentimeter(weight) * 360000.0),
			color);
		sbuf.append("}}}"); //$NON-NLS-1$
		return sbuf.toString();
	}

    private void appendLineProperties(StringBuffer info, int shapeType, int width, Color color)
    {
        // A line is drawn only with a colour, a non-zero style and a non-zero width; otherwise
        // fLine 0.
        if(color != null && shapeType != 0 && width != 0)
            info.append("{\\sp{\\sn lineColor}{\\sv ").append(toBgr(color)).append("}}").append("{\\sp{\\sn fLine}{\\sv 1}}");
        else
            info.append("{\\sp{\\sn fLine}{\\sv 0}}");
        // Styles 2 to 4 write a lineDashing value, 5 writes a lineStyle value; 1 and others write
        // neither.
        switch(shapeType)
        {
        case 2:
            info.append("{\\sp{\\sn lineDashing}{\\sv 6}}");
            break;

        case 3:
            info.append("{\\sp{\\sn lineDashing}{\\sv 2}}");
            break;

        case 4:
            info.append("{\\sp{\\sn lineDashing}{\\sv 9}}");
            break;

        case 5:
            info.append("{\\sp{\\sn lineStyle}{\\sv 1}}");
            break;
        }
        // Style 5 doubles the width. For example, 9525 is written as 19050.
        if(shapeType != 5)
            info.append("{\\sp{\\sn lineWidth}{\\sv ").append(width).append("}}");
        else
            info.append("{\\sp{\\sn lineWidth}{\\sv ").append(width << 1).append("}}");
    }

    /**
     * Writes a line shape from left,top to right,bottom, with the shapeType from FALSE[0] and the
     * line style from appendLineProperties.
     */
    private String getFontInfo(int left, int top, int right, int bottom, Color color, int width, int shapeType)
    {
        StringBuffer fontInfo = new StringBuffer(128);
        fontInfo.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
        fontInfo.append("\\shpfhdr").append(shapeInHeader);
        // With equalsIgnoreCase == 1, vertical positions are shifted down by marginTop and taken
        // relative to the page. Otherwise they are shifted up by getAscent and taken relative to
        // the margin. Horizontal positions are never shifted.
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top + marginTop).append("\\shpright").append(right).append("\\shpbottom").append(bottom + marginTop);
        else
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top - getAscent).append("\\shpright").append(right).append("\\shpbottom").append(bottom - getAscent);
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpbxmargin\\shpbypage");
        else
            fontInfo.append("\\shpbxmargin\\shpbymargin");
        // shapeZOrder and deIndent go up by one for every shape, so z-order and shape ids rise in the
        // order shapes are written.
        fontInfo.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz").append(shapeZOrder++).append("\\shplid").append(deIndent++).append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[0]).append("}}");
        if(equalsIgnoreCase == 1)
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        // The width is turned into EMUs, 360000 per centimetre.
        appendLineProperties(fontInfo, shapeType, (int)(Unit.convertUnitToCentimeter(width) * 360000D), color);
        fontInfo.append("}}}");
        return fontInfo.toString();
    }

    /**
     * Writes a filled shape without a line; right and bottom are inclusive. For example, left 100
     * and width 50 give \\shpright149.
     */
    private void writeFillShape(int left, int top, int width, int height, Color color)
    {
        StringBuffer fontInfo = new StringBuffer(128);
        fontInfo.append("{\\lang1024\\langfe1024\\noproof").append("{\\shp{\\*\\shpinst");
        fontInfo.append("\\shpfhdr").append(shapeInHeader);
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top + marginTop).append("\\shpbottom").append((top + height) - 1 + marginTop).append("\\shpright").append((left + width) - 1);
        else
            fontInfo.append("\\shpleft").append(left).append("\\shptop").append(top - getAscent).append("\\shpbottom").append((top + height) - 1 - getAscent).append("\\shpright").append((left + width) - 1);
        if(equalsIgnoreCase == 1)
            fontInfo.append("\\shpbxmargin\\shpbypage");
        else
            fontInfo.append("\\shpbxmargin\\shpbymargin");
        // The shape takes the next z-order and shape id and stays in front of the text.
        fontInfo.append("\\shpwr3\\shpwrk2\\shpfblwtxt0").append("\\shpz").append(shapeZOrder++).append("\\shplid").append(deIndent++).append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[1]).append("}}").append("{\\sp{\\sn fillColor}{\\sv ").append(toBgr(color)).append("}}").append("{\\sp{\\sn fLine}{\\sv 0}}").append("{\\sp{\\sn fBehindDocument}{\\sv 0}}");
        if(equalsIgnoreCase == 1)
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
        else
            fontInfo.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
        fontInfo.append("}}}").append("\n");
        charAt.write(fontInfo.toString());
    }

    /**
     * Draws a black line along the bottom edge when ShowBottomLine is set; it is written straight
     * to charAt.
     */
    private void writeBottomLine(JRVisiableResult visableObj, int flowY)
    {
        boolean isShowBottomLine = getBooleanProperty(visableObj, "ShowBottomLine");
        if(!isShowBottomLine)
            return;
        Offset moveOffset = (Offset)getBytes.peek();
        int left = CONTACT(visableObj.getX() + moveOffset.dx);
        int top = CONTACT(getY(visableObj, flowY) + moveOffset.dy);
        int width = CONTACT(visableObj.getWidth());
        int height = CONTACT(visableObj.getHeight());
        charAt.write(getFontInfo(left, top + height, left + width, top + height, Color.black, 98, 1));
    }

    private void writeBorderLines(JRVisiableResult visableObj, int flowY)
    {
        Offset moveOffset = (Offset)getBytes.peek();
        int left = CONTACT(visableObj.getX() + moveOffset.dx);
        int top = CONTACT(getY(visableObj, flowY) + moveOffset.dy);
        int width = CONTACT(visableObj.getWidth());
        int height = CONTACT(visableObj.getHeight());
        int borderStyle[] = new int[4];
        int borderWidth[] = new int[4];
        Color borderColors[] = new Color[4];
        // Reads the old-style per-side styles and shared width and colour; if any lookup throws a
        // NullPointerException, the catch reads the per-side new properties instead.
        try
        {
            for(int i = 4; --i >= 0;)
            {
                borderStyle[i] = CCUtil.getIntPropertyByName(visableObj, LINE_PROPERTIES[i]);
                borderWidth[i] = CCUtil.getIntPropertyByName(visableObj, "BorderWidth");
                borderColors[i] = CCUtil.getColorPropertyByName(visableObj, "BorderColor");
            }

        }
        catch(NullPointerException e)
        {
            for(int i = 4; --i >= 0;)
            {
                borderStyle[i] = getLineType(CCUtil.getIntPropertyByName(visableObj, LINE_PROPERTIES[i]));
                borderWidth[i] = CCUtil.getIntPropertyByName(visableObj, NEWBORDERWIDTH[i]);
                borderColors[i] = CCUtil.getColorPropertyByName(visableObj, NEWBORDERCOLOR[i]);
            }

        }
        StringBuffer fontInfo = new StringBuffer(256);
        if(borderStyle[0] != 0 && borderWidth[0] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[0], 1440) / 2;
            fontInfo.append(getFontInfo(left, top + lineWidth, left + width, top + lineWidth, borderColors[0], borderWidth[0], borderStyle[0]));
        }
        if(borderStyle[1] != 0 && borderWidth[1] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[1], 1440) / 2;
            fontInfo.append(getFontInfo(left + lineWidth, top, left + lineWidth, top + height, borderColors[1], borderWidth[1], borderStyle[1]));
        }
        // A section with ShowBottomLine gets writeBottomLine instead of the bottom border; that
        // line goes straight to charAt, ahead of the sides collected in fontInfo.
        if((visableObj instanceof DSSection) && CCUtil.getBooleanPropertyByName(visableObj, "ShowBottomLine"))
            writeBottomLine(visableObj, flowY);
        else
        if(borderStyle[2] != 0 && borderWidth[2] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[2], 1440) / 2;
            fontInfo.append(getFontInfo(left, top + height - lineWidth, left + width, top + height - lineWidth, borderColors[2], borderWidth[2], borderStyle[2]));
        }
        if(borderStyle[3] != 0 && borderWidth[3] != 0)
        {
            int lineWidth = Unit.convertUnitToPixel(borderWidth[3], 1440) / 2;
            fontInfo.append(getFontInfo(left + width - lineWidth, top, left + width - lineWidth, top + height, borderColors[3], borderWidth[3], borderStyle[3]));
        }
        fontInfo.append("\n");
        charAt.write(fontInfo.toString());
    }

    /**
     * Passes 0 to 5 through unchanged; any other value becomes 0, no line.
     */
    private int getLineType(int lineType)
    {
        switch(lineType)
        {
        case 0:
            return 0;

        case 1:
            return 1;

        case 2:
            return 2;

        case 3:
            return 3;

        case 4:
            return 4;

        case 5:
            return 5;
        }
        return 0;
    }

    /**
     * Converts with resolution 72 and doubles the result for RTF half-points. For example, 12
     * after conversion becomes 24.
     */
    private int toHalfPoints(int point)
    {
        return 2 * Unit.convertUnitToPixel(point, 72);
    }

    /**
     * Font size converted with resolution 72, used as the point size of the PropertyInfo.
     */
    private int getFontPoints(DSField dsField)
    {
        int forDeviceFontSize = getIntProperty(dsField, "FontSize");
        return Unit.convertUnitToPixel(forDeviceFontSize, 72);
    }

    /**
     * Returns -1 for fonts that are not TrueType, which tells callers to use the Bold and Italic
     * properties.
     */
    private int getTrueTypeStyle(String fontName)
    {
        if(FontSets.isTrueType(fontName))
            return FontSets.getTrueTypeFontStyle(fontName);
        else
            return -1;
    }

    /**
     * Maps a report font name to a table name and adds it once. For example, "Serif" maps to the
     * name already at index 0, while "Monospaced" gets the next index and a new font table entry.
     */
    private String registerFont(String header)
    {
        String name = (String)_isMergeRowHead.get(header);
        // Names not in the alias table, or mapped to an empty string, take the localized name of
        // the font from FontSets.
        if(name == null || name.length() == 0)
            name = FontSets.getFont(header, 0, 16).getFontName(Locale.getDefault());
        if(fontIndexes.get(name) == null)
        {
            fontIndexes.put(name, new Integer(fontCount));
            fontTable.append("{\\f").append(fontCount++).append("\\froman").append("\\charset0").append("\\fprq1 ").append(name).append(";}");
        }
        return name;
    }

    /**
     * Each distinct Color is added to the colour table once. Indices follow the order of first
     * use, so the table text must stay in step with colorCount. Null gives -1.
     */
    private int getColorIndex(Color color)
    {
        if(color == null)
            return -1;
        if(colorIndexes.get(color) == null)
        {
            colorIndexes.put(color, new Integer(colorCount));
            colorTable.append("\\red").append(color.getRed()).append("\\green").append(color.getGreen()).append("\\blue").append(color.getBlue()).append(";");
            return colorCount++;
        } else
        {
            return ((Integer)colorIndexes.get(color)).intValue();
        }
    }

    // colour value in BGR order as used by RTF shape properties
    private String toBgr(Color color)
    {
        // A null colour is treated as white.
        if(color == null)
            color = Color.white;
        // Blue goes in the high byte and red in the low byte. For example, red 255, green 128,
        // blue 0 gives 33023.
        int value = (color.getBlue() << 16) + (color.getGreen() << 8) + color.getRed();
        return Integer.toString(value);
    }

    /**
     * Metrics from the default toolkit, used for the static measures and for vertical offsets.
     */
    private static FontMetrics getInstance(Font font)
    {
        return C.getFontMetrics(font);
    }

    /**
     * Blocks until the image is loaded; an interruption is logged and the wait ends.
     */
    private void waitForImage(Image image)
    {
        MediaTracker mediaTracker = new MediaTracker(new Container());
        if(image != null)
        {
            mediaTracker.addImage(image, 0);
            try
            {
                mediaTracker.waitForID(0);
            }
            catch(InterruptedException e)
            {
                if(JRLog.isError(2))
                    JRLog.error(2, 2403006, e);
            }
        }
    }

    /**
     * Reads "display"; 0 when the property is missing.
     */
    private int getDisplay(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("display");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 0;
    }

    /**
     * Reads "float"; 0 when the property is missing.
     */
    private int getFloat(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("float");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 0;
    }

    /**
     * Reads "position"; 2 when it is missing, which getPlacement counts as positioned.
     */
    private int getPosition(JRVisiableResult dsObject)
    {
        Propertiable property = dsObject.getPropertyByName("position");
        if(property != null)
            return ((Number)property.getObject()).intValue();
        else
            return 2;
    }

    /**
     * The checks run in a fixed order and the first match wins. Sections come first, then
     * paragraphs outside a paragraph or cell, then the inlineDepth and positionedDepth counters, then the
     * position, float and display properties.
     */
    private int getPlacement(JRVisiableResult visableObj)
    {
        int objType = visableObj.getObjectType();
        // Section types 514 and 517, and 2562 with ToBottom set, are positioned whatever the
        // counters say.
        if(visableObj instanceof DSSection)
        {
            if(objType == 514 || objType == 517)
                return 1;
            if(objType == 2562 && getBooleanProperty(visableObj, "ToBottom"))
                return 1;
        }
        boolean isParagraphInBody = false;
        // A field outside a paragraph, table cell or tabular cell is always positioned.
        if((objType & 0x100) == 256)
        {
            Containable parent = visableObj.getParent();
            if((parent instanceof DSParagraph) || (parent instanceof DSTableCell) || (parent instanceof DSTabularCell))
                isParagraphInBody = false;
            else
                isParagraphInBody = true;
        }
        if(isParagraphInBody)
            return 1;
        // Inside an inline frame everything is inline, even when positionedDepth is also raised.
        if(inlineDepth > 0)
            return 3;
        if(positionedDepth > 0)
            return 1;
        // Without counters, position 2 gives 1 and float other than 2 gives 2; with float 2,
        // display 1 gives 3, 0 gives 0 and any other value gives 1.
        int leader = getPosition(visableObj);
        int isTab = getFloat(visableObj);
        int display = getDisplay(visableObj);
        boolean first = leader == 2;
        boolean fsecnd = isTab != 2;
        boolean ssecnd = display == 1;
        boolean tsecnd = display == 0;
        if(first)
            return 1;
        if(fsecnd)
            return 2;
        if(ssecnd)
            return 3;
        return !tsecnd ? 1 : 0;
    }

    private void appendLineStyle(StringBuffer buffer, int lineType)
    {
        String type;
        switch(lineType)
        {
        case 1:
            type = "\\ul";
            break;

        case 2:
            type = "\\uldb";
            break;

        case 3:
            type = "\\ulth";
            break;

        case 4:
            type = "\\uld";
            break;

        case 5:
            type = "\\ulthd";
            break;

        case 6:
            type = "\\uldash";
            break;

        case 7:
            type = "\\ulthdash";
            break;

        case 8:
            type = "\\ulldash";
            break;

        case 9:
            type = "\\ulthldash";
            break;

        case 10:
            type = "\\uldashd";
            break;

        case 11:
            type = "\\ulthdashd";
            break;

        case 12:
            type = "\\uldashdd";
            break;

        case 13:
            type = "\\ulthdashdd";
            break;

        case 14:
            type = "\\ulwave";
            break;

        case 15:
            type = "\\ulhwave";
            break;

        case 16:
            type = "\\ululdbwave";
            break;

        default:
            type = "\\ul";
            break;
        }
        buffer.append(type);
    }

    /**
     * Writes each byte as two lowercase hex digits; a null array gives an empty string.
     */
    private String toHex(byte data[])
    {
        StringBuffer buffer = new StringBuffer();
        if(data == null)
            return buffer.toString();
        for(int i = 0; i < data.length; i++)
        {
            // The shift happens before the mask, so the sign bits of a negative byte are masked
            // off; for example, 0xAB becomes "ab".
            buffer.append(_colSpan[data[i] >> 4 & 0xf]);
            buffer.append(_colSpan[data[i] & 0xf]);
        }

        return buffer.toString();
    }

    /**
     * Trims characters until the text fits the width, subtracting each removed character's width
     * from the measured total.
     */
    private String fitText(String name, Font font, FontRenderContext frc, byte flag, int width)
    {
        int iWidth = getTextWidth(font, frc, name);
        if(iWidth > width)
        {
            String tmp = null;
            boolean backBool = false;
            boolean alternate = false;
            int tag = 1;
            // Codes 0 and 3 drop from the end, 2 alternates starting with the end, 1 and 4 drop
            // from the start. For example, "ABCDE" alternating loses E, then A, then D.
            if(flag == 0 || flag == 3)
                backBool = true;
            else
            if(flag == 2)
                alternate = true;
            // drop characters from the end, from the start, or alternately from both sides until the text fits
            for(; iWidth > width; tag = tag != 0 ? 0 : 1)
            {
                // Dropping from the start stops at one character, which is returned even if it
                // does not fit.
                if(!backBool && (!alternate || tag == 0))
                {
                    if(name.length() == 1)
                        return name;
                    char c = name.charAt(0);
                    tmp = String.valueOf(c);
                    iWidth -= getTextWidth(font, frc, tmp);
                    name = name.substring(1);
                } else
                {
                    // Dropping from the end stops when the text is empty.
                    int size = name.length() - 1;
                    if(name.length() == 0)
                        return name;
                    char c = name.charAt(size);
                    tmp = String.valueOf(c);
                    iWidth -= getTextWidth(font, frc, tmp);
                    name = name.substring(0, size);
                }
            }
        }
        return name;
    }

    /**
     * The width of the text's bounds, rounded to the nearest whole number.
     */
    private int getTextWidth(Font font, FontRenderContext renderContext, String text)
    {
        return (int)Math.round(font.getStringBounds(text, renderContext).getWidth());
    }

    /**
     * The header buffer, encoded with the encoding field, must be written before the body copied from the
     * temp file. The temp file is deleted only after the whole copy.
     */
    private void writeFile()
        throws IOException
    {
        File tempFile = new File(tempFileName);
        RandomAccessFile raf = new RandomAccessFile(tempFile, "r");
        try {
            // The header is encoded with the same charset as the temp file, so both parts share
            // one encoding.
            output.write(header.toString().getBytes(encoding));
            // The body is copied in blocks of 5120 bytes until end of file.
            byte bytes[] = new byte[5120];
            int offset = 0;
            while((offset = raf.read(bytes)) != -1) 
                output.write(bytes, 0, offset);
        } finally {
            raf.close();
        }
        tempFile.delete();
    }

  static {
    // Aliases from report font names to font table names, read by registerFont; codePages below
    // maps Java charset names to code page words for getCodePage.
    _isMergeRowHead.put("Default", "Arial");
    _isMergeRowHead.put("Dialog", "Arial");
    _isMergeRowHead.put("ArialMT", "Arial");
    _isMergeRowHead.put("ArialNarrow", "Arial Narrow");
    _isMergeRowHead.put("Helvetica", "Microsoft Sans Serif");
    _isMergeRowHead.put("SansSerif", "Microsoft Sans Serif");
    _isMergeRowHead.put("Serif", "Times New Roman");
    _isMergeRowHead.put("Monospaced", "Courier New");
    _isMergeRowHead.put("TimesRoman", "Times New Roman");
    _isMergeRowHead.put("DialogInput", "Courier New");
    _isMergeRowHead.put("ZapfDingbats", "WingDings");
    _isMergeRowHead.put("ComicSansMS", "Comic Sans MS");

    // Java charset names mapped to RTF code page control words
    codePages = new String[][]{
        {"Big5", "cpg950"},
        {"Cp037", "cpg37"},
        {"Cp1006", "cpg1006"},
        {"Cp1025", "cpg1025"},
        {"Cp1026", "cpg1026"},
        {"Cp1046", "cpg1046"},
        {"Cp1097", "cpg1097"},
        {"Cp1098", "cpg1098"},
        {"Cp1112", "cpg1112"},
        {"Cp1122", "cpg1122"},
        {"Cp1123", "cpg1123"},
        {"Cp1124", "cpg1124"},
        {"Cp1250", "cpg1250"},
        {"Cp1251", "cpg1251"},
        {"Cp1252", "cpg1252"},
        {"Cp1253", "cpg1253"},
        {"Cp1254", "cpg1254"},
        {"Cp1255", "cpg1255"},
        {"Cp1256", "cpg1256"},
        {"Cp1257", "cpg1257"},
        {"Cp1258", "cpg1258"},
        {"Cp1381", "cpg1381"},
        {"Cp1383", "cpg1383"},
        {"Cp273", "cpg273"},
        {"Cp277", "cpg277"},
        {"Cp278", "cpg278"},
        {"Cp280", "cpg280"},
        {"Cp284", "cpg284"},
        {"Cp285", "cpg285"},
        {"Cp297", "cpg297"},
        {"Cp33722", "cpg33722"},
        {"Cp420", "cpg420"},
        {"Cp424", "cpg424"},
        {"Cp437", "cpg437"},
        {"Cp500", "cpg500"},
        {"Cp737", "cpg737"},
        {"Cp775", "cpg775"},
        {"Cp838", "cpg838"},
        {"Cp850", "cpg850"},
        {"Cp852", "cpg852"},
        {"Cp855", "cpg855"},
        {"Cp857", "cpg857"},
        {"Cp860", "cpg860"},
        {"Cp861", "cpg861"},
        {"Cp862", "cpg862"},
        {"Cp863", "cpg863"},
        {"Cp864", "cpg864"},
        {"Cp865", "cpg865"},
        {"Cp866", "cpg866"},
        {"Cp868", "cpg868"},
        {"Cp869", "cpg869"},
        {"Cp870", "cpg870"},
        {"Cp871", "cpg871"},
        {"Cp874", "cpg874"},
        {"Cp875", "cpg875"},
        {"Cp918", "cpg918"},
        {"Cp921", "cpg921"},
        {"Cp922", "cpg922"},
        {"Cp930", "cpg930"},
        {"Cp933", "cpg933"},
        {"Cp935", "cpg935"},
        {"Cp937", "cpg937"},
        {"Cp939", "cpg939"},
        {"Cp942", "cpg942"},
        {"Cp948", "cpg948"},
        {"Cp949", "cpg949"},
        {"Cp950", "cpg950"},
        {"Cp964", "cpg964"},
        {"Cp970", "cpg970"},
        {"EUC_CN", "cpg936"},
        {"EUC_JP", "cpg932"},
        {"EUC_KR", "cpg933"},
        {"EUC_TW", "cpg950"},
        {"GBK", "cpg936"},
        {"GB2312", "cpg936"},
        {"ISO2022CN", "cpg936"},
        {"ISO2022CN_CNS", "cpg950"},
        {"ISO2022CN_GB", "cpg936"},
        {"ISO2022JP", "cpg932"},
        {"ISO2022KR", "cpg933"},
        {"JIS0201", "cpg932"},
        {"JIS0208", "cpg932"},
        {"JIS0212", "cpg932"},
        {"KOI8_R", "cpg933"},
        {"MS874", "cpg874"},
        {"SJIS", "cpg932"},
    };
  }
}
