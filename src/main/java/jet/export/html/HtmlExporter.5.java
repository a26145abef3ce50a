package jet.export.html;

import java.awt.Color;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.CommEnumeration;
import jet.datastream.DSArea;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.DSTable;
import jet.datastream.DSTableCell;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.TOCNode;
import jet.datastream.render.Render;
import jet.datastream.render.RenderHidden;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.DSShapeRegion;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportCache;
import jet.export.util.ImageEngine;
import jet.export.util.ImageInfo;
import jet.thinviewer.JReportMap;

public class HtmlExporter extends AbstractExporter {

    int I = HtmlConstant.NavigatorBarHeight;
    protected String _exportFileNameHeader;

    protected Map _idToStyleTable = new HashMap();

    protected Map _styleTable = new HashMap();

    protected Map _imgPool = new HashMap();

    protected HtmlParameter _params;

    private CommEnumeration NavigatorBarHeight;

    Map add = new HashMap();

    ImageEngine addAll;

    ExportCache background;

    private File convertUnitToPixel;

    private long drawNextButton = 0;

    private String drawObjectShadow = "t0";

    Map drawPageNavigator = new HashMap();

    int drawPageNumber = 0;

    HashMap drawPriorButton = new HashMap();

    boolean J = false;

    boolean elementAt = false;

    private int equals = 0;

    Map equalsIgnoreCase = new HashMap();

    private int error = -1;

    private int escapeFileName = 1;

    private int exists = 2;

    HashMap exportRender = new HashMap();

    private Render format;

    /**
     * 将表格单元输出为 th/td 标记, 内含一个定位的 div
     */
    public void exportDSTableCellWithHtmlTable(DSTableCell tblCell,
                                               boolean isTitle, String tblID,
                                               boolean isHorizon)
            throws IOException, JRStopEngineException {
        ExpRect expRect = new ExpRect();
        String css = getClass(tblCell, expRect, true, true);
        String cellClass = this._styleTable(tblCell);
        if (!Z(tblCell))
            this.addAll(cellClass, expRect, tblID);

        this.getImageRankTitle();
        if (isTitle)
            I("<th ");
        else
            I("<td ");

        String spanType = "colspan";
        // In horizontal layout, the cell's column span is written as rowspan.
        if (isHorizon)
            spanType = "rowspan";

        I(spanType + "=\"" + tblCell.getColSpan() + "\" ");

        I(" class=\"" + cellClass + "\"");

        this.drawObjectShadow(expRect);

        if (css != null)
            this.I(css);

        // This closes the style attribute that drawObjectShadow opens without closing, so css has
        // to be written before this line.
        I("\" ");
        this.format(tblCell);
        I(">");
        this.getImageRankTitle();

        I("<div ");
        this.drawObjectShadow(expRect);

        // The literal ends the div's style attribute, which drawObjectShadow also left open.
        I("position:relative;left:0px;top:0px; \" >");
        I(tblCell.getChildren());
        this.Z();
        this.getImageType();

        I("</div>");
        this.Z();
        if (isTitle)
            I("</th>");
        else
            I("</td>");
        this.getImageType();
    }

    private void drawNextButton(ExpRect dstExpand) throws IOException {
        this.drawObjectShadow(dstExpand);
        this.drawPageNavigator(dstExpand);
    }

    /**
     * The border widths are subtracted so the content box plus its borders keeps the outer size.
     * Borders in style borderStyle[0] count as zero. For example, width 100 with 2px left and
     * right borders gives 96. Results below zero are clamped to 0.
     */
    private void drawObjectShadow(ExpRect dstExpand) throws IOException {
        I(" style=\"overflow:hidden;");

        int width = 0;
        int height = 0;
        width = dstExpand.getWidth();
        int w = dstExpand.getLeftBorder().getLineWidth();
        if (!dstExpand.getLeftBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            width -= w;

        w = dstExpand.getRightBorder().getLineWidth();
        if (!dstExpand.getRightBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            width -= w;

        height = dstExpand.getHeight();
        w = dstExpand.getTopBorder().getLineWidth();
        if (!dstExpand.getTopBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            height -= w;

        w = dstExpand.getBottomBorder().getLineWidth();
        if (!dstExpand.getBottomBorder().getLineStyle().equals(
                ExpLineStyle.borderStyle[0]))
            height -= w;

        width = (width > 0) ? width : 0;
        height = (height > 0) ? height : 0;
        I("width:" + width + "px;height:" + height + "px;");
    }

    private void drawPageNavigator(ExpRect dstExpand) throws IOException {
        int x = dstExpand.getX();
        int y = dstExpand.getY();

        // Negative offsets are clamped to 0, so nothing is placed left of or above its container.
        x = (x > 0) ? x : 0;
        y = (y > 0) ? y : 0;
        I(" left:" + x + "px;top:" + y + "px;");
    }

    boolean exportBodyToIR = false;

    /**
     * The link comes from the enclosing area dsm, but the communicator and bounds come from the
     * child field. The shape is always a rectangle.
     */
    private void drawPageNumber(JRVisiableResult field, StringBuffer sOut,
            DSArea dsm) throws JRStopEngineException, IOException {
        sOut.append("<area ");
        elementAt(dsm, sOut);

        String alt = dsm.getAlt();
        if (alt != null && !alt.equalsIgnoreCase("")) {
            String altText = htmlAttrText(alt);
            sOut.append(" title=\"").append(altText).append("\"");
            sOut.append(" alt=\"").append(altText).append("\"");
        }

        sOut.append(getCurrentCommunicator(field));
        sOut.append(" shape=\"").append("rect");

        String bndbox = "";
        Rectangle rc;
        rc = getPixelBounds(field);
        int left = rc.x;
        int top = rc.y;
        int width = rc.width;
        int height = rc.height;

        String bx1 = left + "," + top + ",";
        String bx2 = left + width + "," + (top + height);
        bndbox = bx1 + bx2;
        sOut.append("\" coords=\"").append(bndbox).append("\"/>");
    }

    /**
     * These characters are escaped so the text cannot end the quoted attribute or open a tag. The
     * argument must be non-null, and callers check for null first.
     */
    private static String htmlAttrText(String s) {
        StringBuffer sb = new StringBuffer(s.length());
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
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private void drawPriorButton(DSArea dsm, StringBuffer sOut) throws JRStopEngineException,
            IOException {
        final String[] shapeArr = {
                "default", "rect", "circle", "poly"
        };

        sOut.append("<area ");
        elementAt(dsm, sOut);

        String alt = dsm.getAlt();
        if (alt != null && !alt.equalsIgnoreCase("")) {
            String altText = htmlAttrText(alt);
            sOut.append(" title=\"").append(altText).append("\"");
            sOut.append(" alt=\"").append(altText).append("\"");
        }

        sOut.append(getCurrentCommunicator(dsm));
        // The shape type indexes shapeArr, so it must be 0 to 3. Type 0 ("default") matches no
        // case below and leaves coords empty.
        sOut.append(" shape=\"").append(shapeArr[dsm.getShapeType()]);

        String bndbox = "";
        int left, top, width, height;
        Rectangle rc = getPixelBounds(dsm);
        left = rc.x;
        top = rc.y;
        width = rc.width;
        height = rc.height;
        String bx1, bx2;
        switch (dsm.getShapeType()) {
            case 1:
                bx1 = left + "," + top + ",";
                bx2 = left + width + "," + (top + height);
                bndbox = bx1 + bx2;
                break;
            case 2:
                // The circle radius uses the width alone and ignores the height. For example,
                // bounds at (10,20) sized 40x30 give "30,35,20".
                bx1 = left + (width / 2) + "," + (top + (height / 2)) + ",";
                bx2 = (width / 2) + "";
                bndbox = bx1 + bx2;
                break;
            case 3:
                int[][] bndHref = dsm.getPolygon();

                for (int ii = 0; ii < bndHref.length; ii++) {
                    int xx = left + convertUnitToPixel(bndHref[ii][0]);
                    int yy = top + convertUnitToPixel(bndHref[ii][1]);
                    bndbox += xx + "," + yy + ",";
                }
                // The closing vertex repeats the first one so the polygon is closed. An empty
                // polygon array throws here, so shape type 3 needs at least one vertex.
                bndbox += left + convertUnitToPixel(bndHref[0][0]) + ",";
                bndbox += top + convertUnitToPixel(bndHref[0][1]);
                break;
        }

        sOut.append("\" coords=\"").append(bndbox).append("\"/>");
    }

    /**
     * 生成 <b>html</b> 标记<b> target</b> 和<b> href</b><p>
     *
     * @param field :生成link url 的对象
     * @param sOut :输出
     * @return true:有 link
     * @throws IOException
     */
    private boolean elementAt(JRVisiableResult field, StringBuffer sOut) throws JRStopEngineException,
            IOException {
        boolean enableHref = true;
        // If the property is absent, links stay enabled. If it is present, it must hold a Boolean.
        if (field.getPropertyByName("EnableHyperlinkOnHTML") != null) {
            enableHref = ((Boolean) field.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
        }

        boolean bHref = false;
        if (enableHref) {
            int linkInstance = -1;
            int linkComm = -1;
            if (NavigatorBarHeight != null)
                linkComm = getLinkComm(NavigatorBarHeight.getCurrentCommunicator(), field);
            // An internal report link takes precedence over a URL link. A single file uses an
            // in-page anchor, while multiple files point to the instance's own file.
            if (linkComm != -1) {
                if (!_params.IsExportToMultiFiles())
                    sOut.append(" href=\"#").append(getInstance(linkComm)).append(
                            "\"");
                else
                    sOut.append(" href=\"").append(getInstName(linkComm)).
                            append("\"");
                bHref = true;
            } else {
                // A URL is looked up only when the field has no internal link.
                if (field.getLinkComm() == -1) {
                    String sHref = ((NavigatorBarHeight == null) ? null :
                                    NavigatorBarHeight.getCurrentCommunicator().
                                    getLinkedInfo(field.getLinkCondition()));
                    if (sHref != null) {
                        try {
                            sHref = HtmlUtil.I(sHref);
                        } catch (UnsupportedEncodingException e) {
                            if (listeners != null) {
                                for (int i = 0; i < listeners.length; i++) {
                                    listeners[i].noteError(Thread.currentThread(),
                                            e, 1,
                                            "");
                                }
                            }
                        }

                        sOut.append(
                                " href=\"").append(sHref).append(
                                "\" target=\"").
                                append(
                                        HtmlConstant.LINKTAGET[CCUtil.
                                        getIntPropertyByName(
                                                field, "LinkURLTargetFrame")]).append("\"");
                        bHref = true;
                    }
                }

            }

        }
        // This returns true only when an href attribute was appended.
        return bHref;
    }

    void equals(DSMap dsMap) throws IOException, JRStopEngineException {
        Image img = new JReportMap().getMapImage(dsMap);
        Vector children = dsMap.getChildren();
        JRObjectResult data;
        if (img != null) {
            // TOC anchors are collected once per exporter, and only for non-DHTML output of a map
            // that produced an image.
            if (!_params.isDhtml() && !exportBodyToIR) {
                equalsIgnoreCase();
                exportBodyToIR = true;
            }

            // The same name serves as both name and id, so the image can reference the map either
            // way.
            String imgName = "map" + dsMap.hashCode();
            ImageInfo info = new ImageInfo();
            info.setImage(img);

            this.getBgColor(dsMap, img, info);

            // 生成map
            StringBuffer html = new StringBuffer();
            html.append("<map name=\"").append(imgName);
            html.append("\" id=\"").append(imgName).append("\">");

            // 遍历map 内元素
            for (int i = 0; i < children.size(); i++) {
                data = (JRObjectResult) children.elementAt(i);
                // Only type 41 children are areas; every other child is skipped.
                if (data.getObjectType() == 41) {

                    DSArea dsm = (DSArea) data;

                    if (!this.getName(dsm, "Invisible")) {
                        // 生成标记<b>area</b>
                        drawPriorButton(dsm, html);
                    }

                    // The children of an invisible area are still exported; only the area's own
                    // tag is left out.
                    List area = dsm.getChildren();
                    for (int ii = 0; ii < area.size(); ii++) {
                        JRVisiableResult visRst = (JRVisiableResult) area.get(
                                ii);
                        if (!this.getName(visRst,
                                          "Invisible")) {
                            drawPageNumber(visRst, html, dsm);
                        }
                    }
                }
            }
            html.append("</map>");

            this.getNodeCount(html);
        }
    }

    private void equalsIgnoreCase() {
        this.error(this._commu.getDSTOC().getTOCNode());
    }

    /**
     * 记录toc 节点的锚点及其位置
     *
     * @param node
     */
    private void error(TOCNode node) {
        // This walks the TOC depth-first, with positions in pixels. A later node with the same
        // anchor replaces the earlier entry.
        if (node == null)
            return;

        int x, y;
        int imgPage = node.getPage();
        x = node.getX();
        y = node.getY();
        x = convertUnitToPixel(x);
        y = convertUnitToPixel(y);

        int count = node.getNodeCount();
        this.add.put(node.getAnchor(), _imgPool(imgPage, x, y));

        if (count > 0) {
            for (int i = 0; i < count; i++)
                this.error((TOCNode) node.getNode(i));
        }

    }

    /**
     * context 将写:<div>...</div>
     *
     * @param _field
     * @throws IOException
     */
    void escapeFileName(DSField _field) throws IOException,
            JRStopEngineException {
        // 加入隐藏处理，如果隐藏，则不导出该对象
        if (isInvisibleObj(_field)) {
            // Hidden objects produce no markup at all, not even an empty div.
            return;
        }

        Render data = background.getRender(_field);
        if (data instanceof RenderHidden) {
            return;
        }

        //对象出现的次序号
        int i = this.exists(_field);

        String[] ret = this.getEveryLinePos(_field);
        String l = ret[0];
        String t = ret[1];

        // The z-index is appended to the top value, so elements listed earlier in the parent draw
        // above later ones.
        String z = t + "z-index:" + i + ";";
        String append = new String();

        this.drawObjectShadow(_field);

        // 输出style ,风格
        ExpRect dstExpand = new ExpRect();
        String css = z + this.getClass(_field, dstExpand, true, true);
        if (this._params(dstExpand))
            return;

        boolean bWrap = false;
        if (_params.getOverflowType() == 0) // 0,换行
            bWrap = true;

        String initHTML = append;
        // With TransWhileToHtml set, the initial attributes start with noWrap instead of being
        // empty.
        if (CCUtil.getBooleanPropertyByName(_field, "TransWhileToHtml"))
            initHTML = " noWrap ";

        initHTML += this.getCells(_field, data);

        String style = css;

        style += this.getGridInfos(CCUtil.getStringPropertyByName(_field,
                "ExternalStyle"));

        this.add(this._styleTable(_field), dstExpand, style, l,
                     initHTML, bWrap);

        this.getImageRankTitle();

        this.exportRender(data, _field);

        // The cached render is cleared only after exportRender, which still uses it.
        data.clearCacheRender();

        data = null;

        this.getImageType();

        this.Z();
        this.getEndY();

    }

    Map exportDSTableCellWithHtmlTable = new HashMap();

    /**
     * 获取field 在parent的 位置
     *
     * @param field
     * @return
     */
    private int exists(JRVisiableResult field) {
        DSTemplatible temp2 = field.getTemplate();
        // The rank is cached per template, so every instance of the same template reuses the rank
        // found for the first one.
        Object temp = this.exportDSTableCellWithHtmlTable.get(temp2);
        if (temp == null) {
            int rank = 0;
            List v = field.getParent().getChildren();
            int countElement = (v).size();
            for (int i = 0; i < countElement; i++) {
                if (v.get(i).equals(field)) {
                    // Earlier children get higher ranks, so they stack above later ones. For
                    // example, with 5 children and the field at index 1, the rank is 4. If the
                    // field is not found, 0 is returned and nothing is cached, so the search runs
                    // again next time.
                    rank = countElement - i;
                    this.exportDSTableCellWithHtmlTable.put(temp2,
                            new Integer(rank));
                    break;
                }
            }
            return rank;
        } else
            return ((Integer) temp).intValue();
    }

    /**
     * 获取对象的Y 坐标
     *
     * @param result
     * @return
     */
    protected int getY(JRVisiableResult result) {
        int y = (int) this.getPixelBounds(result).getY();
        // A non-zero start position replaces y instead of offsetting it. Only a section inside a
        // type 45 parent, or inside an embedded type 33 parent, gets a non-zero value. Every other
        // result then lands at 0.
        if (result.getStartYPos() != 0) {

            int sY = 0;

            if (result instanceof DSSection) {
                JRObjectResult parent = (JRObjectResult) ((DSSection) result).
                        getParent();
                if (parent.getObjectType() == 45 ||
                    (parent.getObjectType() == 33 &&
                     CCUtil.getBooleanPropertyByName(result,
                        "Embedded"))) {
                    // The parent is cast to DSSubReport for both parent types, so either type must
                    // be a DSSubReport here.
                    sY = Math.max(0, ((DSSection) result).getY() -
                                  ((DSSubReport) parent).getStartYPos());
                }
            }
            int pixel = convertUnitToPixel(sY);
            y = (pixel > 0) ? pixel : 0;
        } else if (result instanceof DSTable) {
            y = (y > 0) ? y : 0;
        } else if (result instanceof DSChartPlatform) {
            String chartID = convertUnitToPixel(result);
            // A stored offset for this chart wins over the parent's start position. It must be an
            // integer string, or Integer.valueOf throws.
            String eY = (String) equalsIgnoreCase.get(chartID);
            if (eY != null && !eY.equals(""))
                y -= convertUnitToPixel(Integer.valueOf(eY).intValue());
            else if (result.getParent() instanceof JRVisiableResult) {
                y -= convertUnitToPixel(((JRVisiableResult) result.getParent()).
                                        getStartYPos());
            }
        } else {
            if (result.getParent() instanceof JRVisiableResult) {
                y -= convertUnitToPixel(((JRVisiableResult) result.getParent()).
                                        getStartYPos());
            }
        }
        return y;
    }

    /**
     * 导出节段, 508 模式下补上段落或标题的结束标记
     *
     * @param dss
     * @throws IOException
     * @throws JRStopEngineException
     */
    void exportBodyToIR(DSSection dss) throws IOException,
            JRStopEngineException {
        this.I(dss);

        if (_params.isSect508Html()) {
            // In 508 mode, type 519 sections close a paragraph and type 515 sections close a
            // heading. The heading level comes from equals, and a level of 0 or below writes no
            // closing tag.
            if (dss.getObjectType() == 519) {
                this.I("\t</p>");

            } else if (equals > 0 && dss.getObjectType() == 515) {
                this.I("\t</h" + equals + ">");
            }
        }

        // Group values are exported unless J is set.
        if (!J) {
            this.getFullGroupValue(dss, _exportFileNameHeader +
                                   "_group");
        }
    }

    /**
     * 导出线条和矩形图形
     *
     * @param shp
     * @throws IOException
     */
    void exportDSTableCellWithHtmlTable(DSShape shp) throws IOException {
        int ty = shp.getObjectType();
        // Only type 22 (line) and type 23 (rectangle) shapes are exported; the rest are ignored.
        if (ty != 22 && ty != 23) {
            return;
        }

        String cellClass = "";

        Rectangle sp = new DSShapeRegion(shp, DSShapeRegion.RelativePosition).
                getShapeRegion();
        if (sp == null) {
            return;
        }

        String displayStyle = "";

        cellClass = this._styleTable(shp);

        int x = this.convertUnitToPixel((int) sp.getX());
        int y = this.convertUnitToPixel((int) sp.getY());
        int w = this.convertUnitToPixel((int) sp.getWidth());
        int h = this.convertUnitToPixel((int) sp.getHeight());

        // 反向时,坐标纠正
        if (w < 0) {
            x = x + w;
            w = Math.abs(w);
        }
        if (h < 0) {
            y = y + h;
            h = Math.abs(h);
        }

        String initHTML = this.getChildren(shp);

        String style = displayStyle;
        style += this.getGridInfos(CCUtil.getStringPropertyByName(shp,
                "ExternalStyle"));

        ExpRect dstExpand = new ExpRect(x, y, w, h);

        // True when the style class is not yet registered. In that case the border and background
        // go into the box itself. Otherwise only properties changed by formula are written inline.
        boolean dsTable = this._idToStyleTable.containsKey(cellClass);
        dsTable = dsTable ? false : true;

        if (ty == 22) {

            Color color = null;

            int wq = this.convertUnitToPixel(this.getNode(shp, "LineWidth"));
            Color lc = this.getNameByID(shp, "LineColor");
            int ls = this.getNode(shp, "LineStyle");
            ExpLineStyle se = new ExpLineStyle(wq, lc, ls);

            if (CCUtil.isChangeByFormularProperty(shp, "LineWidth")) {
                style = "border-width:" +
                        this.convertUnitToPixel(this.getNode(shp, "LineWidth")) +
                        "px;";
            }
            if (CCUtil.isChangeByFormularProperty(shp, "LineColor")) {
                style = "border-color:#" + this.getNameByID(shp, "LineColor") +
                        ";";
            }
            if (CCUtil.isChangeByFormularProperty(shp, "LineStyle")) {
                style = "border-style:" +
                        ExpLineStyle.borderStyle[this.getNode(shp, "LineStyle")] +
                        ";";
            }
            ExpLine expLine;
            // After the correction above, the line always runs from the box's top-left corner to
            // its bottom-right corner.
            expLine = new ExpLine(dstExpand.getX(), dstExpand.getY(),
                                  dstExpand.getX() + dstExpand.getWidth(),
                                  dstExpand.getY() +
                                  dstExpand.getHeight());
            expLine.setLineStyle(se);

            this.getEndX(cellClass, style, null, initHTML, expLine);
        } else if (ty == 23) {

            // The rectangle stops here, before any markup, when _params returns true for its box.
            if (this._params(dstExpand))
                return;

            if (dsTable) {
                Color bdc, bc;
                int bds; // 边框颜色、背景色、线型

                bdc = this.getNameByID(shp, "BorderColor");
                bc = this.getNameByID(shp, "Background");
                bds = this.getNode(shp, "BorderStyle");
                dstExpand.setBorderStyle(
                        this.convertUnitToPixel(this.getNode(shp, "BorderWidth")),
                        bdc, bds);
                dstExpand.setBgColor(bc);
            } else {
                if (CCUtil.isChangeByFormularProperty(shp, "BorderWidth")) {
                    style = "border-width:" +
                            this.convertUnitToPixel(this.getNode(shp, "BorderWidth")) +
                            "px;";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "BorderColor")) {
                    style = "border-color:#" + this.getNameByID(shp, "BorderColor") +
                            ";";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "BorderStyle")) {
                    style = "border-style:" +
                            ExpLineStyle.borderStyle[this.getNode(shp, "BorderStyle")] +
                            ";";
                }
                if (CCUtil.isChangeByFormularProperty(shp, "Background")) {
                    style = HtmlUtil.getHtmlBgColorTags(this.getNameByID(shp,
                            "Background"));
                }
            }

            this.add(cellClass, dstExpand, style, null, initHTML,
                         false);

            this.getEndY();
        }

    }

}
