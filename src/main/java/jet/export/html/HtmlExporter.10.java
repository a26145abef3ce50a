package jet.export.html;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.connect.DbBinary;
import jet.datastream.CommNode;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSColumn;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSection;
import jet.datastream.DSTable;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.util.CharBinaryFormat;
import jet.util.TreeIterater;

public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;
    protected StringBuffer _cssBuffer;
    /**
     * Names of the files written during the export.
     */
    protected List _rstFileList = new ArrayList();

    protected String _exportFileNameHeader;

    protected String _exportPath;

    protected Map _styleTable = new HashMap();

    protected HtmlParameter _params;

    private int CYAN = -1;
    private String DEFAULT_SHADOW_WIDTH = "UTF-8";// default charset is UTF-8

    private String HtmlBorderName = ""; // Group layer value.
    private int LINKTAGET = 0; // last group level.

    BufferedWriter D;
    private File convertUnitToPixel;

    // Whether the page is in the exported page list or in one of the exported page ranges.
    private boolean getHyperLinkAreas(int thisPage) {
        if (_params.getExportPageNumberList() == null & _params.getExportPageNumberRange() == null) {
            return true;
        }
        int pagelistLenth = 0;
        if (_params.getExportPageNumberList() != null) {
            pagelistLenth = _params.getExportPageNumberList().length;
        }
        for (int i = 0; i < pagelistLenth; i++) {
            int pagenumber = _params.getExportPageNumberList()[i];
            if (thisPage == pagenumber) {
                return true;
            }
        }

        int len = 0;
        if (_params.getExportPageNumberRange() != null) {
            len = _params.getExportPageNumberRange().length;
        }
        int startPage = 0, endPage = 0;
        for (int i = 0; i < len; i++) {
            int[] range = _params.getExportPageNumberRange()[i];
            startPage = range[0];
            endPage = range[1];
            if (thisPage >= startPage && thisPage <= endPage) {
                return true;
            }
        }
        return false;
    }


    /**
     * Builds the style string for borders changed by formulas and sets the borders of the rectangle.
     *
     * @param irst JRVisiableResult
     * @param clipRectangle ExpRect
     * @return StringBuffer
     */
    StringBuffer getHyperLinks(JRVisiableResult irst, ExpRect clipRectangle) {
        StringBuffer styleString = new StringBuffer();
        if (irst instanceof DSParagraphText) {
            return styleString;
        }
        if ((irst instanceof DSTable) || (irst instanceof DSColumn)) {
            if (getName(irst, "ShowBorder")) {
                clipRectangle.setBorderStyle(1, Color.black, 1);
            }
        } else if (irst instanceof DSField) {
            int lineWidth = convertUnitToPixel(getNode(irst, "BorderWidth"));
            Color lineColor = getNameByID(irst, "BorderColor");
            boolean isFormula = false; // Formula is for style
           
            if (CCUtil.isChangeByFormularProperty(irst, "BorderWidth") ||
                CCUtil.isChangeByFormularProperty(irst, "BorderColor")) {
                isFormula = true;
            }
            //for style string
            //top of the rectangle
            int style = getNode(irst, "TopLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "TopLine")) {
                StringBuffer topValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (topValue != null) {
                    styleString.append("border-top").append(":").append(topValue);
                }
                clipRectangle.setTopBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setTopBorder(lineWidth, lineColor, style, false);
            }

            //left of the rectangle
            style = getNode(irst, "LeftLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "LeftLine")) {
                StringBuffer leftValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (leftValue != null) {
                    styleString.append("border-left").append(":").append(leftValue);
                }
                clipRectangle.setLeftBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setLeftBorder(lineWidth, lineColor, style, false);
            }
            //ending of the rectangle
            style = getNode(irst, "BottomLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "BottomLine")) {
                StringBuffer endValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (endValue != null) {
                    styleString.append("border-bottom").append(":").append(endValue);
                }
                clipRectangle.setBottomBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setBottomBorder(lineWidth, lineColor, style, false);
            }
            //right of the rectangle
            style = getNode(irst, "RightLine");
            if (isFormula || CCUtil.isChangeByFormularProperty(irst, "RightLine")) {
                StringBuffer rightValue = getFullGroupValue(new ExpLineStyle(lineWidth,
                    lineColor, style));
                if (rightValue != null) {
                    styleString.append("border-right").append(":").append(rightValue);
                }
                clipRectangle.setRightBorder(lineWidth, lineColor, style, true);
            } else {
                clipRectangle.setRightBorder(lineWidth, lineColor, style, false);
            }
        } else {
            String[] segments = {"TopLine", "LeftLine", "BottomLine", "RightLine"};
            String[] widths = {
                "border-top-width", "border-left-width", "border-bottom-width",
                "border-right-width"};
            String[] colors = {
                "border-top-color", "border-left-color", "border-bottom-color",
                "border-right-color"};
            int top = 0;
            int left = 1;
            int bottom = 2;
            int right = 3;
            int[] styles = new int[segments.length];
            int[] iconWidths = new int[segments.length];
            Color[] iconColors = new Color[segments.length];
            boolean isFormula = false; // Formula is for style
            for (int i = segments.length; --i >= 0; ) {
                styles[i] = getNode(irst, segments[i]);
                iconWidths[i] = convertUnitToPixel(getNode(irst, widths[i]));
                iconColors[i] = getNameByID(irst, colors[i]);
                
                if (CCUtil.isChangeByFormularProperty(irst, segments[i]) ||
                    CCUtil.isChangeByFormularProperty(irst, widths[i]) ||
                    CCUtil.isChangeByFormularProperty(irst, colors[i])) {
                    isFormula = true;
                }

                if (isFormula) {
                    StringBuffer value = getFullGroupValue(new ExpLineStyle(iconWidths[i],
                        iconColors[i], styles[i]));
                    if (value != null) {
                        styleString.append(HtmlConstant.HtmlBorderName[i]).append(":").append(value);
                    }
                }
                isFormula = false;
            }
            clipRectangle.setTopBorder(iconWidths[top], iconColors[top], styles[top]);
            clipRectangle.setLeftBorder(iconWidths[left], iconColors[left], styles[left]);
            clipRectangle.setRightBorder(iconWidths[right],
                                         iconColors[right], styles[right]);
            clipRectangle.setBottomBorder(iconWidths[bottom],
                                          iconColors[bottom], styles[bottom]);
        }

        //might set the bottom line if the section has no visible bottom border
        if (irst instanceof DSSection) {
            if (clipRectangle.getBottomBorder().getLineWidth() <= 0 ||
                clipRectangle.getBottomBorder().getLineStyle().equals(ExpLineStyle.
                    borderStyle[0])) {
                if (getName(irst, "ShowBottomLine")) {
                    clipRectangle.setBottomBorder(1, Color.black, 1);
                }
            }
        }
        return styleString;
    }

    void getImage(String browserTag) {
        _cssBuffer.append(browserTag);
    }

    void getImagePos(StringBuffer posBuffer) {
        getImage(posBuffer.toString());
    }

    void I() throws IOException {
        I("</div>");
    }

    /**
     * Document name taken from the title, with the page number appended for multi-file export.
     *
     * @param pagenum int
     * @return String
     */
    private String getImagePropertyByName(int pagenum) {
        String docName;
        String Nstring = "";
        String title = _params.getTitle();
        if (title == null) {
            docName = _exportFileNameHeader;
        } else {
            if (title.lastIndexOf('_') != -1) {
                docName = title.substring(0, title.lastIndexOf('_'));

            } else {
                docName = title;
            }
        }
        Nstring = docName;
        if (_params.IsExportToMultiFiles()) {
            Nstring = docName + "_" + pagenum;
        }
        docName = Nstring;

        return docName;
    }


    int get = 0;
    private int getAccesskeys;
    private boolean getAlt = true; // whether output newline + indents

    void getImageRankTitle() throws IOException {
        get++;
        Z();
    }

    void getImageType() {
        get--;
    }

    void Z() throws IOException {
        if (getAlt) {
            I("\n");
            for (int i = 0; i < get; i++) {
                I("\t");
            }
        }
    }

    void I(String str) throws IOException {
        D.write(str);
    }

    private String getInstName(int pageNumber) {
        if (!_params.IsExportToMultiFiles()) {
            return "#" + getInstance(pageNumber); //$NON-NLS-1$
        }
        return I(pageNumber);
    }


    /**
     * Only for multi-file, get final page file name.
     *
     * @param pageNumber int
     * @return String
     */
    String I(int pageNumber) {
        return getMessage(pageNumber) + ".html"; //$NON-NLS-1$
    }

    private String getInstance(int pageNumber) {
        return "page_" + pageNumber;
    }

    /**
     * Writes the evaluation notice blocks and their styles.
     *
     * @param pageMarginValueX int
     * @param pageMarginValueY int
     * @throws IOException
     */
    void getIntPropertyByName(int pageMarginValueX, int pageMarginValueY) throws IOException {
        int topMargin, leftMargin, width, height;
        String styleName;
        for (int i = 0; i < 3; i++) {
            leftMargin = pageMarginValueX + Unit.convertInchToPixel(0.5 + i * 3);
            //print1
            styleName = "evaluation" + i;
            if (_styleTable.get(styleName) == null) {
                StringBuffer builder = new StringBuffer(256);
                width = 256;
                height = Unit.convertInchToPixel(0.33);
                builder.append("\n.").append(styleName).append("0").append("{\n\tleft:")
                    .append(leftMargin).append("px;\n\twidth:").append(width).append(
                    "px;\n\theight:").append(height).append("px;");
                builder.append("\n\tfont-family:").append("Arial Narrow").append(
                    ";\n\ttext-align:center;\n\tfont-size:20pt;color:#").append(
                    HtmlUtil.getColorString(Color.cyan)).append("\n}");
                //print2
                width = 256;
                height = Unit.convertInchToPixel(0.6);
                builder.append("\n.").append(styleName).append("1").append("{\n\tleft:")
                    .append(leftMargin).append("px;\n\twidth:").append(width).append(
                    "px;\n\theight:").append(height).append("px;");
                builder.append("\n\tfont-family:").append("Arial Narrow").append(
                    ";\n\ttext-align:center;\n\tfont-size:12pt;color:#").append(
                    HtmlUtil.getColorString(Color.cyan)).append("\n}");
                getImage(builder.toString());
                _styleTable.put(styleName, builder.toString());
            }
            topMargin = pageMarginValueY + Unit.convertInchToPixel(i * 2);

            // write <div class = "">
            StringBuffer builder = new StringBuffer(512);
            builder.append("<div class=\"").append(styleName).append("0")
                    .append("\" style=\"position:absolute;overflow:hidden;top:").
                    append(topMargin).
                    append("px;\">");
            builder.append("\tJReport&nbsp;Evaluation&nbsp;Copy");
            builder.append("</div>");
            topMargin = topMargin + Unit.convertInchToPixel(0.4);
            builder.append("<div class=\"").append(styleName).append("1").
                    append("\" style=\"position:absolute;overflow:hidden;top:").
                    append(topMargin).append("px;\">");
            builder.append("\tto&nbsp;purchase&nbsp;contact&nbsp;"+JResource.getMessage("Sale")+"<br />");
            builder.append("\t" + JResource.getMessage("SalePhone"));
            builder.append("&nbsp;<a href = \"http://").append(JResource.getMessage("homeURL")).
                    append("\" title=\"").append(JResource.getMessage("homeURL")).
                    append("\">").append(JResource.getMessage("homeURL")).append("</a>");
            builder.append("</div>");

            getImageType();
            Z();
            I(builder.toString());
        }
    }

    /**
     * get all TOCNodes on specified page.
     *
     * @param node TOCNode
     * @param pageNumber int
     * @return List
     */
    private List getLastPageURL(TOCNode node, int pageNumber) {
        List list = new ArrayList();
        if (node != null) {
            if (node.getPage() == pageNumber) {
                list.add(node);
            }
            for (int i = 0, count = node.getNodeCount(); i < count; ++i) {
                list.addAll(getLastPageURL( (TOCNode) node.getNode(i), pageNumber));
            }
            return list;
        }
        return list;
    }

    protected void writeMonitorLog(String info) {
        if (JRLog.isTrace(5)) {
            JRLog.trace(5, 5400101, info);
        }
    }

    void getLeftBorder(int pageNumber) {
        writeMonitorLog(new Integer(pageNumber) + "/" + _commu.getPhysicalTotalPageNum());
    }

    public String getFullGroupValue(DSSection section, String value) {
        if (section.getObjectType() != 515 && section.getObjectType() != 518) {
            return null;
        }
        String fullValue = null;
        int level = section.groupLevel;
        if (level < LINKTAGET) {
            int pos = -1;
            for (int i = 0; i < level; i++) {
                pos = HtmlBorderName.indexOf('\u0007', pos + 1);
            }
            HtmlBorderName = pos > 0 ? HtmlBorderName.substring(0, pos) : "";
        } else if (level == LINKTAGET) {
            HtmlBorderName = HtmlBorderName.substring(0, HtmlBorderName.lastIndexOf('\u0007'));
        }
        if (section.groupValue == null) {
            fullValue = HtmlBorderName + '\u0007' + "NULL";
        } else {
            fullValue = HtmlBorderName + '\u0007' + section.groupValue.toString().trim();
        }
        HtmlBorderName = fullValue;
        LINKTAGET = level;
        CharBinaryFormat formatter = new CharBinaryFormat("XXXXXXXXX...");
        String lineStyle = formatter.format(fullValue);
        return getLineStyle(value + lineStyle, '\u0007', "_");
    }

    /**
     * Replaces each occurrence of the control character with the given string.
     *
     * @param value String
     * @param control char
     * @param substring String
     * @return String
     */
    String getLineStyle(String value, char control, String substring) {
        if (value == null) {
            return "";
        } else {
            int indexof;
            if ( (indexof = value.indexOf(control)) != -1) {
                int oldindex = 0;
                StringBuffer sb = new StringBuffer(value.length() + substring.length());
                do {
                    sb.append(value.substring(oldindex, indexof++));
                    sb.append(substring);
                    oldindex = indexof;
                } while ( (indexof = value.indexOf(control, indexof)) != -1);
                sb.append(value.substring(oldindex));
                value = sb.toString();
            }
            return value;
        }
    }

    /**
     * is this element can be processed in a groupSection?
     *
     * @param element JRObjectResult
     * @return boolean
     */
    private boolean getLineWidth(JRObjectResult element) {
        boolean rslt = false;
        if (element instanceof DSField) {
            DSField field = (DSField) element;
            if (field.getObjectType() == 258) {
                DSDBField dbField = (DSDBField) field;
                rslt = dbField.getValue().getColDesc().isGroupable();
            }
        } else if (element instanceof DSChartPlatform) {
            DSChartPlatform dsChart = (DSChartPlatform) element;
            rslt = dsChart.getSection() != null;
        }

        return rslt;
    }

    /**
     * Page number of the link destination, or -1 if there is none.
     *
     * @param oldComm Communicator
     * @param hr JRVisiableResult
     * @return int
     * @throws JRStopEngineException
     */
    private int getLinkComm(Communicator oldComm, JRVisiableResult hr) throws
        JRStopEngineException {
        int commIndex = hr.getLinkComm();
        if (commIndex != -1) {
            //the link destination Comm
            Communicator newComm = oldComm.getLinkedComm(commIndex);
            if (newComm != null) {
                int linkedpage = newComm.getLinkedPage(hr.getLinkCondition());
                if (linkedpage >= 0) {
                    return getLinkCondition(oldComm, commIndex, linkedpage);
                }
            }
        }
        return -1;
    }

    // recompute the page number of source comm range.

    private int getLinkCondition(Communicator comm, int commIndex, int linkedPage) {
        if (commIndex != -1 || linkedPage != -1) {
            TreeIterater iter = new TreeIterater(new CommNode(_commu), false);
            CommNode root;
            Communicator linkComm = comm.getLinkedComm(commIndex);
            while ( (root = (CommNode) iter.next()) != null) {
                Communicator node = root.getComm();
                if (node == linkComm) {
                    return linkedPage;
                }
                linkedPage += node.getPageNum();
            }
        }
        return linkedPage;
    }

    private String getLinkedComm(String fileName) {
        return fileName + ".html";
    }

    /**
     * Styles of the page number and navigation bars.
     *
     * @return StringBuffer
     */
    private StringBuffer getLinkedInfo() {
        StringBuffer cssBuffer = new StringBuffer(5120);
        cssBuffer.append(
            "\t .pagenum{text-align:right;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        cssBuffer.append("\t .").append(HtmlConstant.hyperlinkID).append(
            "{text-align:center;border-top:1px solid black;border-bottom:1px solid black;width:100%;}\n");
        if (_params.isSect508Html()) {
            cssBuffer.append("\t a:hover{background:highlight;color:highlighttext;}\n");
            cssBuffer.append("\t H1,H2,H3,H4,H5,H6,TH{font-size:1em;font-weight:normal;}\n");
        }
        return cssBuffer;
    }

    private Writer getLinkedPage(String filename) throws IOException {
        _rstFileList.add(filename);
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), DEFAULT_SHADOW_WIDTH));
    }

    String getMapImage(int pagenum) {
        return getFilenameHead(pagenum) + ".html"; //$NON-NLS-1$
    }

    private void getMemImgSrc() throws IOException {
        Writer wt;
        if (!_params.getisPlsExporter()) {
            wt = getLinkedPage(_exportPath + File.separatorChar + _exportFileNameHeader +
                               ".css");
        } else {
            wt = getLinkedPage(_exportPath + File.separatorChar + "report.css");
        }

        wt.write(_cssBuffer.toString());
        wt.close();

    }

    /**
     * Path and name of the exported file for the page, without extension.
     *
     * @param pageNum int
     * @return String
     */
    protected String getFilenameHead(int pageNum) {
        String fname = getMessage(pageNum);
        fname = _exportPath + File.separatorChar + fname;
        return fname;
    }


    private String getMessage(int pageNumber) {
        //generate file name
        String fname = _exportFileNameHeader;
        if (_params.isDhtml()) {
            fname += "_12";
        }
        if (_params.IsExportToMultiFiles() && pageNumber != 0) {
            fname += "_" + pageNumber;
            //remove the special character
            fname = HtmlUtil.escapeFileName(fname);
        }
        return fname;
    }

    private String getNLSProperties(JRObjectResult properties, String name) {
        return CCUtil.getStringPropertyByName(properties, name);
    }

    /**
     * Boolean property
     * @param properties JRObjectResult
     * @param name String
     * @return boolean
     */
    boolean getName(JRObjectResult properties, String name) {
        return CCUtil.getBooleanPropertyByName(properties, name);
    }

    /**
     * Color property
     * @param properties JRObjectResult
     * @param name String
     * @return Color
     */
    Color getNameByID(JRObjectResult properties, String name) {
        return CCUtil.getColorPropertyByName(properties, name);
    }

    /**
     * Integer property
     * @param properties JRObjectResult
     * @param name String
     * @return int
     */
    int getNode(JRObjectResult properties, String name) {
        return CCUtil.getIntPropertyByName(properties, name);
    }

    /**
     * Convert Unit to Pixel for HTML.
     *
     * @param value int
     * @return int
     */
    protected int convertUnitToPixel(int value) {
        return Unit.convertUnitToPixel(value, CYAN);
    }

    void getNodeCount(StringBuffer buffer) throws IOException {
        I(buffer.toString());
    }

    class DrillDownPage {

        DSPage I;
        String Z;
        int C;
        String B;

        DrillDownPage(DSPage page_, String name_, int pageIndex_, String aName) {
            this.I = page_;
            this.Z = name_;
            this.C = pageIndex_;
            this.B = aName;
        }
    }

    /**
     * Make a image by image bytes.
     *
     * @param binary DbBinary
     * @return Image
     */
    public Image getImageFromBytes(DbBinary binary) {
        if (!binary.isNull()) {
            byte[] imageBytes = binary.get();
            return Toolkit.getDefaultToolkit().createImage(imageBytes);
        } else {
            return null;
        }
    }
}
