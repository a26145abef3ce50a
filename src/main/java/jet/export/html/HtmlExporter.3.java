package jet.export.html;

import com.mirevo.util.JRLog;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSPage;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSTOC;
import jet.datastream.DSTable;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.TOCNode;
import jet.export.AbstractExporter;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
import jet.util.RAFile;

/**
 * This class exports a report to a set of HTML files.
 */
public class HtmlExporter extends AbstractExporter {
    int I = HtmlConstant.NavigatorBarHeight;

    protected List _rstFileList = new ArrayList();

    protected String _filename;

    protected String _exportFileNameHeader;
    
    protected String _exportPath;
    
    /* mapping between style class name and css style string */
    protected Map _idToStyleTable = new HashMap();

    protected Map _styleTable = new HashMap();

    protected Map _imgPool = new HashMap();

    protected HtmlParameter _params;
    
    protected int _pageNum = 0;
    
    private OutputStream abs;
    
    Map add = new HashMap();

    ImageEngine addAll;

    ExportCache background;

    String bgRect = JResource.getMessage("HTML_FIRST");
    String booleanValue = JResource.getMessage("HTML_PREV");
    String borderStyle = JResource.getMessage("HTML_NEXT");
    String checkFilePathExist = JResource.getMessage("HTML_LAST");
    String checkStop = JResource.getMessage("HTML_SKIP");
    String clear = JResource.getMessage("HTML_REFRESH");
    String clearCacheRender = JResource.getMessage("HTML_PAGENUMBERMSG");

    private int convertInchToPixel = 0;
    private RAFile convertUnitToInch;
    private File convertUnitToPixel;
    private String drawContainerFooter = ".tmp";

    boolean exportBodyToIR = false;

    Map exportDSTableCellWithHtmlTable = new HashMap();

    int get = 0;

    /**
     * Writes the TOC tree file.
     */
    private void _exportFileNameHeader() throws IOException {
        getHreflangs();
        Writer pw = getLinkedPage(getHtmlFileNameHeader());
        get = 0;
        DSTOC tree = _commu.getDSTOC();
        String[] pos = getEveryLinePos(tree);
        pw.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">");
        pw.write("\n<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
        pw.write(getHeight());
        pw.write("\n<style type=\"text/css\">");
        pw.write("\n\tdiv{position:relative;left:5px;width:100%;}\n");
        pw.write("\n\t.tocNode{" + pos[0] + "}\n");
        pw.write("</style>");

        if (!_params.isSect508Html()) { // no javascript in 508 version
            // fold/unfold the subnodes
            pw.write("\n<script type=\"text/javascript\">");
            pw.write("\n\tfunction fold(obj){");
            pw.write("\n\t\t if(obj.style.display==\"none\"){");
            pw.write("\n\t\t obj.style.display=\"block\";");
            pw.write("\n\t\t }else {");
            pw.write("\n\t\t obj.style.display=\"none\"");
            pw.write("\n\t\t }");
            pw.write("\n\t }");
            pw.write("\n</script>");
        }
        pw.write("\n<title>JReport " + _exportFileNameHeader + " TOC tree</title>");
        pw.write("\n</head>");
        pw.write("\n<body style=\"margin:0;\" ");
        String bgColor = null;
        // The background is looked up only when a tree exists. Without a color the body tag gets
        // no bgcolor attribute.
        if (tree != null) {
            bgColor = HtmlUtil.getColorString(getNameByID(tree, "Background"));
        } 
        if (bgColor != null) {
            pw.write("bgcolor=\"#" + bgColor + "\"");
        }
        pw.write(">");

        String[] divStyles = {"a", "b" };

        pw.write("\n\t<div style=\"" + divStyles[0] + "\">");
        // With no TOC tree the file still holds an empty div.
        if (tree != null) {
            _exportPath(tree.getTOCNode(), pw, drawObjectShadow, tree);
        }
        pw.write("\n\t</div>");

        pw.write("\n</body>\n</html>");
        pw.close();
    }

    private String drawObjectShadow = "t0";

    /**
     * Writes a TOC node and its child nodes.
     * 
     * @param pw the writer of the TOC file
     * @param tocNodeId id of the node; a child's id is the parent's id followed by "_" and its index
     */
    private void _exportPath(TOCNode node, Writer pw, String tocNodeId, DSTOC tree)
            throws IOException {
        if (node == null) {
            return;
        }

        String displayValue = HtmlUtil.HTMLEncode(node.getNodeDisplayValue());

        int nodePage = node.getPage();

        int nodeX = convertUnitToPixel(node.getX());
        int nodeY = convertUnitToPixel(node.getY());
        int subNodesNum = node.getNodeCount();

        // HyperLink to anchorName
        String href = _idToStyleTable(nodePage, nodeX, nodeY);
        
        // The anchor name has the form a<page>_<x>x<y>. Page 3 at (72, 144) pixels gives
        // "a3_72x144", so two nodes at the same page and position share one anchor.
        add.put(node.getAnchor(), _imgPool(nodePage, nodeX, nodeY));

        pw.write("\n\t<div class=\"tocNode\" ");
        // Only the root, whose id equals drawObjectShadow ("t0"), takes the TOC font size.
        // Children use 1em, which CSS resolves against the parent div, so nested nodes keep the
        // root size.
        if (tocNodeId.equalsIgnoreCase(drawObjectShadow)) {
            // the root node uses the TOC font size
            String fontSizeValue = getFlag(getNode(tree, "FontSize"));
            pw.write("style=\"font-size:" + fontSizeValue + "\"");
        } else {
            pw.write("style=\"font-size:1em;\"");
        }
        pw.write(">");
        // image path
        String srcImagePath = _filename(node.getObjType());
        pw.write("<img src=\"" + srcImagePath + "\"");
        if (subNodesNum > 0 && !_params.isSect508Html()) {
            // The fold argument is the bare id of the child container written below, so the two
            // must stay identical.
            pw.write(" onclick=\"fold(" + tocNodeId + ");return false;\"");
        }
        pw.write(" alt=\"" + displayValue + "\" />");
        pw.write("<a href=\"" + href + "\" target=\"content\" title=\"" + displayValue
                + "\">" + displayValue + "</a>");

        if (subNodesNum > 0) {
            pw.write("<div id=\"" + tocNodeId + "\">");
            for (int i = 0; i < subNodesNum; i++) {
                // Child ids extend the parent's: the children of "t0" are "t0_0", "t0_1", and the
                // second child of "t0_1" is "t0_1_1".
                _exportPath((TOCNode) node.getNode(i), pw, tocNodeId + "_" + i, tree);
            }
            pw.write("</div>");
        }
        pw.write("</div>");
    }

    Map drawPageNavigator = new HashMap();
    /**
     * Copy the icon image of a node type to the export directory when the type is first met.
     * 
     * @param iconType the node type
     * @return the icon file name
     */
    private String _filename(int iconType) throws IOException {
        // Cached by type rather than by file name, so a file shared by several types, such as
        // label.gif, is copied and listed once per type.
        String fileName = (String) drawPageNavigator.get(new Integer(iconType));
        if (fileName == null) {
            switch (iconType) {
            case 33:
                fileName = "subreport13.gif";
                break;
            case 34:
                fileName = "crosstab13.gif";
                break;
            case 40:
                fileName = "map_13.gif";
                break;
            case 44:
                fileName = "group13.gif";
                break;
            case 45:
                fileName = "sectionobject13.gif";
                break;
            case 46:
                fileName = "tabular13.gif";
                break;
            case 47:
                fileName = "tabularcell13.gif";
                break;
            case 128:
                fileName = "image13.gif";
                break;
            case 257:
                fileName = "textfiled13.gif";
                break;
            case 258:
                fileName = "label.gif";
                break;
            case 260:
                fileName = "specialfields13.gif";
                break;
            case 265:
            case 266:
            case 16777216:
                fileName = "label.gif";
                break;
            case 512:
                fileName = "section13.gif";
                break;
            case 16385:
            case 262179:
                fileName = "table13.gif";
                break;
            case 262177:
                fileName = "reportbody13.gif";
                break;
            case 262178:
                fileName = "detailinfo13.gif";
                break;
            case 262181:
                fileName = "textbox13.gif";
                break;
            // Unknown types fall back to label.gif and are cached like known ones, so the trace
            // message appears at most once per type.
            default:
                fileName = "label.gif";
                if (JRLog.isTrace(2)) {
                    JRLog.error(2, 2400101, new Integer(iconType));
                }
                break;
            }
            drawPageNavigator.put(new Integer(iconType), fileName);
            String srcFile = "resource/images/" + fileName;
            String targetFile = _exportPath + File.separatorChar + fileName;
            HtmlUtil.I(srcFile, targetFile);
            _rstFileList.add(targetFile);
        }
        
        return fileName;
    }

    private String _idToStyleTable(int pageIdx, int nodeX, int nodeY) {
        String pageName = I(pageIdx);
        String anchor = _imgPool(pageIdx, nodeX, nodeY);
        return pageName + "#" + anchor;
    }

    private String _imgPool(int pageIdx, int x, int y) {
        return "a" + pageIdx + "_" + x + "x" + y;
    }

    /**
     * Export one DSPage from datastream.
     * 
     * @param page the page which is a datastream page
     */
    void _pageNum(DSPage page) throws IOException, JRStopEngineException {

        Rectangle pageRect = _rstFileList(page);
        
        ExpRect rect = new ExpRect(pageRect);
        
        // Checked before anything is written, so a skipped page leaves no output.
        if (_params(rect)) {
            return;
        }
        rect.setBgColor(_commu.getHeaderInfo(0).background);
        getImageRankTitle();
        
        abs(_styleTable(page), rect, null, null, null);
        // sortElements returns a new list, so the removals done by the export methods leave the
        // page's own children untouched.
        I(sortElements(page.getChildren()));
        Z();
        
        drawContainerFooter();
        getImageType();
    }
    
    /**
     * Only negative sizes skip the page; a zero width or height is still exported.
     */
    private boolean _params(ExpRect rect) {
        if (!(rect.getHeight() >= 0 && rect.getWidth() >= 0)) {
            return true;
        }
        return false;
        
    }

    private Rectangle _rstFileList(DSPage page) {
        
        int x, y, w, h;
        
        // With no margin the full page area is used, otherwise only the printable area. Values are
        // truncated to int before conversion to pixels.
        if (_params.isNoMargin()) {
            x = (int) page.getPageArea().getX();
            y = (int) page.getPageArea().getY();
            w = (int) page.getPageArea().getWidth();
            h = (int) page.getPageArea().getHeight();
        } else {
            x = (int) page.getPrintableArea().getX();
            y = (int) page.getPrintableArea().getY();
            w = (int) page.getPrintableArea().getWidth();
            h = (int) page.getPrintableArea().getHeight();
        }
        
        
        return new Rectangle(convertUnitToPixel(x), convertUnitToPixel(y),
                                    convertUnitToPixel(w), convertUnitToPixel(h));
        
    }

    private String _styleTable(Object obj) {

        String id = null;
        if (obj instanceof DSPage) {
            DSPage page = ((DSPage) obj);
            // Pages of the same pixel size share a class: 1056 high by 816 wide gives
            // "page1056x816".
            int height = convertUnitToPixel((int) page.getPageArea().getHeight());
            int width = convertUnitToPixel((int) page.getPageArea().getWidth());
            id = "page" + height + "x" + width;
        } else if (obj instanceof JRObjectResult) {
            
            /* 
             * If an external CSS class is specified through the NLS properties, use it.
             * Otherwise map a style id to each distinct template.
             */
            String v = getNLSProperties((JRObjectResult)obj, "ExternalCSSClassValue");           
            
            // An external class name bypasses the template map entirely, so no c-id is allocated
            // for it.
            if (v != null && !v.equals("")) {
                return v;
            }
            
            DSTemplatible template = ((JRObjectResult) obj).getTemplate();

            // Each distinct template gets the next id in order, c0, c1 and so on. Meeting the same
            // template again returns its first id.
            id = (String) drawPriorButton.get(template);
            if (id == null) {
                id = "c" + drawPageNumber++;
                drawPriorButton.put(template, id);
            } 
        } else {
            // Objects that are neither pages nor results all share this one id.
            id = "DefaultStyleID";
            if (JRLog.isTrace(2)) {
                JRLog.error(2, 2400102, obj);
            }
        }
        
        return id;
    }

    int drawPageNumber = 0;
    HashMap drawPriorButton = new HashMap();
    void abs(String styleName, ExpRect rect, String inlineStyle, String flagStyle, String styleStr)
            throws IOException {
        add(styleName, rect, inlineStyle, flagStyle, styleStr, false);
    }

    void add(String styleName, ExpRect rect, String inlineStyle, String flagStyle,
            String styleStr, boolean isOverflow) throws IOException {

        String styleValue = "";
        I("<div ");
        if (styleName != null) {
            styleValue = addAll(styleName, rect, flagStyle);
            I(" class=\"" + styleName + "\"");
        }

        boolean flag = false;

        if (styleStr != null) {
            int i = styleStr.indexOf("noWrap");
            if (i == -1) {
                I(styleStr);
            } else {
                flag = true;
                // Cutting at i - 1 drops the character before "noWrap", and i + 7 drops the
                // character after it, so "a noWrap b" becomes "ab". The match is case-sensitive
                // and can sit inside a longer word.
                String styleStr1 = styleStr.substring(0, i - 1);
                String styleStr2 = styleStr.substring(i + 7, styleStr.length());
                styleStr = styleStr1 + styleStr2;
                
                I(styleStr);
            }
        }

        if (flag) {
            I(" style=\"position:absolute;white-space:nowrap;");
        } else {
            I(" style=\"position:absolute;");
        }
        if (isOverflow) {
            I(" overflow:visible;");
        } else {
            I(" overflow:hidden;");
        }

        // Borders whose style is not borderStyle[0] are taken out of the box size. A width of 100
        // with 2px left and right borders gives 96px.
        int wpx = rect.getWidth();
        int hpx = rect.getLeftBorder().getLineWidth();
        if (!rect.getLeftBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            wpx = wpx - hpx;
        hpx = rect.getRightBorder().getLineWidth();
        if (!rect.getRightBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            wpx = wpx - hpx;

        hpx = rect.getHeight();
        int wpy = rect.getTopBorder().getLineWidth();
        if (!rect.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            hpx = hpx - wpy;
        wpy = rect.getBottomBorder().getLineWidth();
        if (!rect.getBottomBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0]))
            hpx = hpx - wpy;

        drawPageNavigator(rect);

        // Clamped so that a box thinner than its borders yields 0px rather than a negative CSS
        // length.
        wpx = (wpx > 0 ? wpx : 0);
        hpx = (hpx > 0 ? hpx : 0);

        I("width:" + wpx + "px;");
        I("height:" + hpx + "px;");

        // With inline CSS the class's own style is repeated in the div, and inlineStyle is not
        // written.
        if (_params.isWriteCSSInline()) {
            I(styleValue);
        } else {
            if (inlineStyle != null) {
                I(inlineStyle);
            }
        }
        I("\" >");
    }

    private String addAll(String styleName, ExpRect rect, String flagStyle) {
        String styleValue;
        // each style class is written only once
        if (!_idToStyleTable.containsKey(styleName)) {
            StringBuffer ssb = new StringBuffer();
            if (flagStyle != null) {
                ssb.append(flagStyle);
            }
            ssb.append(HtmlUtil.getHtmlBgColorTags(rect.getBgColor()));
            ssb.append(background(rect));
            if (ssb.length() > 0) {
                getImage(new StringBuffer().append("\t.")
                        .append(styleName).append("{").append(ssb.toString())
                        .append("}\n").toString());
            }
            styleValue = ssb.toString();
            _idToStyleTable.put(styleName, styleValue);
        } else {
            styleValue = (String) _idToStyleTable.get(styleName);
        }
        return styleValue;
    }

    StringBuffer append(String styleid, ExpLineStyle border) {
        StringBuffer css = new StringBuffer();

        // A border is written only when it has a positive width, a color, and a style other than
        // borderStyle[0].
        if (border != null && border.getLineWidth() > 0 && border.getColor() != null) {
            if (!border.getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                css.append(styleid).append(":");
                css.append(getFullGroupValue(border));
            }
        }
        return css;
    }

    // border css of a rect
    private StringBuffer background(ExpRect rect) {
        StringBuffer css = new StringBuffer();

        // borders are written only if none of them was changed
        if (!rect.isChangeby_rightBorder() && !rect.isChangeby_bottomBorder()
                && !rect.isChangeby_leftBorder() && !rect.isChangeby_rightBorder()) {
            css.append(append("border-top", rect.getTopBorder()))
               .append(append("border-bottom", rect.getBottomBorder()))
               .append(append("border-left", rect.getLeftBorder()))
               .append(append("border-right", rect.getRightBorder()));
        }

        return css;
    }

    /**
     * Orders the elements: shapes of type 22, other shapes, the remaining
     * elements in reverse order, then tables.
     */
    protected List sortElements(Vector vector) {
        List listShape = new ArrayList();
        List listGShape = new ArrayList();
        List listCell = new ArrayList();
        List listTable = new ArrayList();
        JRObjectResult obj = null;
        Object tempObj = null;
        for (int i = 0, size = vector.size(); i < size; i++) {
            tempObj = vector.get(i);
            if (tempObj instanceof DSShape) {
                obj = (JRObjectResult) tempObj;
                if (obj.getObjectType() == 22) {
                    listGShape.add(tempObj);
                } else {
                    listShape.add(tempObj);
                }
            } else if (tempObj instanceof DSTable) {
                listTable.add(tempObj);
            } else {
                listCell.add(tempObj);
            }
        }
        // Input order is kept within each group except for the remaining elements, which are
        // reversed: [shape22, a, table, shape, b] becomes [shape22, shape, b, a, table].
        List resultList = new ArrayList();

        resultList.addAll(listGShape);
        resultList.addAll(listShape);

        for (int k = listCell.size() - 1; k >= 0; k--) {
            resultList.add(listCell.get(k));
        }
        resultList.addAll(listTable);
        return resultList;
    }

    boolean J = false;

    /**
     * Export elements of a page or a section of datastream.
     * 
     * @param children the element list of which will be exported
     */
    void I(List children) throws IOException, JRStopEngineException {

        if (_params.isUseExtenalCSSValue()) {
            borderStyle(children);
        } else {
            checkFilePathExist(children);
        }
        
    }

    boolean elementAt = false;
    private int equals = 0;

	private void bgRect(JRObjectResult result) throws IOException {
        booleanValue(result, "");
	}

    private void booleanValue(JRObjectResult result, String lv) throws IOException {
        // Nothing is written unless elementAt is set.
        if (elementAt) {

            // A non-empty label is followed by "==" inside the comment. bgRect passes "", so no
            // label appears.
            if ((lv != null) && !lv.equals("")) {
            	lv += "==";
            }

            // A failed write is printed and not rethrown, so these comments never stop the export.
            try {
            	I("<!--" + lv + result.getClass() + " templ name:" + result.getTemplate().getInstName() + "  template id:" + result.getTemplateIndex() + "-->");
            } catch (IOException e) {
                e.printStackTrace();
            }

            Z();
        }
    }

    /**
     * Export elements with external css: visible sections first, then visible
     * shapes, then the other elements.
     * 
     * @param results the result list which is a clip of the datastream
     * @throws IOException
     */
    private void borderStyle(List results) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapelist = new ArrayList();
        DSTable table = null;
        // The scan runs backwards so that remove(i) never shifts an index still to be visited. As
        // a result, sectionList and shapelist hold their items in reverse list order.
        for (int i = results.size(); --i >= 0; ) {
            Object obj = results.get(i);
            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapelist.add(obj);
                results.remove(i);
            } else if (obj instanceof DSTable) {
                table = (DSTable) obj;
            }
        }

        // J is true only while the sections are handled and is reset before the shapes.
        J = true;
        for (int s = 0, sect_size = sectionList.size(); s < sect_size; s++) {
        	if (!Z((DSSection) sectionList.get(s))) {
                bgRect((DSSection) sectionList.get(s));
        		exportBodyToIR((DSSection) sectionList.get(s));
            }
        }
        J = false;

        for (int i = 0, size = shapelist.size(); i < size; i++) {

            if (!Z((DSShape) shapelist.get(i))) {
            	bgRect((DSShape) shapelist.get(i));
            	exportDSTableCellWithHtmlTable((DSShape) shapelist.get(i));
	        }
        }

        // Shapes were removed above, so this pass covers the sections, tables and other elements,
        // back to front.
        for (int i = results.size(); --i >= 0;) {
            JRObjectResult pObj = (JRObjectResult) results.get(i);
            JRObjectResult pInObj = convertUnitToInch(pObj);
            convertInchToPixel(pInObj);
        }
        
        if (table != null) {
            J = true; 
            for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
                if (!Z((JRObjectResult)sectionList.get(s))) {
                   close(convertUnitToInch((JRObjectResult) sectionList.get(s)));
                }
            }
            J = false;
        }

    }
    
    boolean Z(JRObjectResult result) {
        return getName(result, "Invisible");
    }

    /**
     * Export elements with inline css: the table, the sections, the visible
     * image shapes, then the other elements, followed by closing them.
     * 
     * @param results the result list which is a clip of the datastream
     * @throws IOException
     */
    private void checkFilePathExist(List results) throws IOException, JRStopEngineException {
        List sectionList = new ArrayList();
        List shapelist = new ArrayList();

        DSTable table = null;

        // Tables are removed from results here as well, so the reverse pass below skips them. With
        // several tables, table ends up as the one earliest in the list.
        for (int i = results.size(); --i >= 0; ) {
            Object obj = results.get(i);
            if (obj instanceof DSSection) {
                sectionList.add(obj);
            } else if (obj instanceof DSShape) {
                shapelist.add(obj);
                results.remove(i);
            } else if (obj instanceof DSTable) {
                table = (DSTable) obj;
                results.remove(i);
            }
        }

        // The table is opened before the sections and closed after them, so the section blocks
        // nest inside it.
        if (table != null) {
            getImageRankTitle();
            I(convertUnitToInch(table));
            getImageType();
        }

        J = true;


        for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
            I(convertUnitToInch((JRObjectResult) sectionList.get(s)));
        }
        
        if (table != null) {
            clearCacheRender(table);
        }


        for (int i = 0, size = shapelist.size(); i < size; i++) {
        	DSShape shape = ((DSShape) shapelist.get(i));
            if (shape.getObjectType() == 23
            		&& !Z(shape)) {
            	clear((DSShape) convertUnitToInch((JRObjectResult) shapelist.get(i)));
            }
         }

        J = false;
        // Sections were not removed from results, so they pass through this loop as well as
        // through the open and close loops.
        for (int i = results.size(); --i >= 0; ) {
            JRObjectResult pObj = (JRObjectResult) results.get(i);
            JRObjectResult pInObj = convertUnitToInch(pObj);
            convertInchToPixel(pInObj);
        }

        // Closing runs in the reverse of the opening order: sections first, then the table.
        for (int s = 0, sectS = sectionList.size(); s < sectS; s++) {
          close(convertUnitToInch((JRObjectResult) sectionList.get(s)));
        }

        if (table != null) {
            close(convertUnitToInch(table));
        }

        for (int i = 0, size = shapelist.size(); i < size; i++) {
            DSShape shape = (((DSShape) shapelist.get(i)));
            if (shape.getObjectType() == 23
            		&& !Z(shape)) {
            	checkStop((DSShape) convertUnitToInch((JRObjectResult) shapelist.get(i)));
            }
        }
        // Type 22 shapes are written last, after everything else is closed, and without the
        // visibility test used for type 23.
        for (int i = 0, size = shapelist.size(); i < size; i++) {
             DSShape shape = (((DSShape) shapelist.get(i)));
             if (shape.getObjectType() == 22) {
                convertInchToPixel(convertUnitToInch((JRObjectResult) shapelist.get(i)));
             }
        }
        
    }

}
