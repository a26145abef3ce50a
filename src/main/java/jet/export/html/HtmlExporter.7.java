package jet.export.html;

import com.mirevo.util.JRLog;
import com.mirevo.util.loader.DynamicClassManager;

import guitools.PainterConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JRStopEngineException;
import jet.bean.HtmlParameter;
import jet.datastream.DSCTField;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.datastream.render.RenderImage;
import jet.datastream.render.RenderRank;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ExportUtil;
import jet.export.util.ImageInfo;
import jet.udo.HtmlGeneratable;
import jet.udo.JRObjectRender;
import jet.udos.JHyperLinkRslt;

public class HtmlExporter extends AbstractExporter {
    // navigator height
    int I = HtmlConstant.NavigatorBarHeight;

    // class table
    protected Map _styleTable = new HashMap();

    //集合属性对象
    protected HtmlParameter _params;

    private OutputStream abs;

    Map add = new HashMap();

    private File convertUnitToPixel;

    private String drawContainerFooter = ".tmp";
    private long drawDSContainerHeader = 0;
    private String drawObjectShadow = "t0";

    boolean J = false;

    void getAppletProperties(JRVisiableResult rs)
            throws IOException {
        String htmlSrc = null;
        String title = null;
        if (rs instanceof HtmlGeneratable) {
            htmlSrc = ((HtmlGeneratable) rs).toHTML();
        }

        Rectangle bound = getPixelBounds(rs);
        ExpRect rect = new ExpRect((int) bound.getX(), getY(rs), (int) bound.getWidth(), (int) bound.getHeight());

        if (_params(rect))
            return;

        String toolTipText = getNLSProperties(rs, "toolTipText");
        if (toolTipText == null || "".equals(toolTipText)) {
            title = "";
        } else {
            title = new StringBuffer().append(" title=\"").append(toolTipText).append("\" ").toString();
        }
        if (rs instanceof HtmlGeneratable) {
            if (htmlSrc != null) {
                int fSize = getNode(rs, "fontSize");
                String fontSize = "font-size:" + getFlag(fSize);
                String style = new StringBuffer().append(((HtmlGeneratable) rs).getStyle()).append(fontSize).toString();
                abs(_styleTable(rs), rect, style, null, title);
                getImageRankTitle();
                I(htmlSrc);
            } else {
                abs(_styleTable(rs), rect, null, null, title);
                getImageRankTitle();
            }

        } else {
            String align = getChildren(rs);
            String customStyle = new StringBuffer().append("").append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();
            abs(_styleTable(rs), rect, customStyle, null, align);
            getImageRankTitle();
        }

        if (htmlSrc == null) {
            String[] links = null;
            String[] langs = null;
            String[] keys = null;
            Rectangle[] hyperlinkAreas = null;
            String alt = "";

            alt = getGraphics(rs, "Alt");
            try {
                JRObjectRender udo = (JRObjectRender) DynamicClassManager.getInstance().getClass((String) rs.getPropertyByName("UDORenderName").getObject()).newInstance();
                if (udo != null) {
                    udo.setProperty(rs);
                    ((Component) udo).setBounds(bound);
                    if (bound.width < 1 || bound.height < 1) {
                        return;
                    }
                    Image img = new BufferedImage(bound.width, bound.height, BufferedImage.TYPE_INT_ARGB);
                    Graphics g = img.getGraphics();
                    ((Component) udo).paint(g);
                    g.dispose();

                    String propertiesString = getChildren(rs);

                    String imageProperties = new StringBuffer().append(propertiesString).append(" usemap=\"#")
                            .append(_styleTable(rs)).append("_").append(rs.hashCode()).append("\"").toString();

                    int imageType = 3;
                    String preProperty = "";

                    imageProperties = new StringBuffer().append(imageProperties).append(alt).toString();
                    if (_params.isSect508Html()) {
                        imageProperties = new StringBuffer().append(imageProperties).append(getGraphics(rs, "Longdesc")).toString();
                    }
                    String appendProperties = "";
                    //process additional attributes
                    appendProperties = new StringBuffer().append(preProperty).append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();

                    getDrillDetailUrl(img, 0, 0, bound.width, bound.height, imageType, null, appendProperties, null, imageProperties);

                    if (rs instanceof HtmlGeneratable) {

                        hyperlinkAreas = ((HtmlGeneratable) rs).getHyperLinkAreas();
                        // hyperlinks can be switched off for HTML output
                        boolean enableHTMLHyperlink = true;
                        if (rs.getPropertyByName("EnableHyperlinkOnHTML") != null) {
                            enableHTMLHyperlink = ((Boolean) rs.getPropertyByName("EnableHyperlinkOnHTML").getObject()).booleanValue();
                        }
                        if (enableHTMLHyperlink) {
                            links = ((HtmlGeneratable) rs).getHyperLinks();
                            if (rs instanceof JHyperLinkRslt) {
                                langs = ((JHyperLinkRslt) rs).getHreflangs();
                                keys = ((JHyperLinkRslt) rs).getAccesskeys();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                if (JRLog.isError(2)) {
                    JRLog.error(2, 2400104, rs, e);
                }
                if (listeners != null) {
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].noteError(Thread.currentThread(), e, 1, "");
                    }
                }
            }
            StringBuffer areaTags = new StringBuffer();
            if (hyperlinkAreas != null && links != null) {
                Z();
                String mapName = "<map name=\"" + new StringBuffer().append(_styleTable(rs)).append("_").append(rs.hashCode()).toString();
                getNodeCount(areaTags.append(mapName).append("\">"));

                for (int i = 0; i < hyperlinkAreas.length && i < links.length; ++i) {
                    StringBuffer areaTag = new StringBuffer();
                    getImageRankTitle();
                    areaTag.append("<area ");
                    if (links[i] != "" && links[i].length() > 0) {
                        areaTag.append("href=\"");
                        areaTag.append(HtmlUtil.HTMLEncode(links[i]));
                        areaTag.append("\"");
                    }
                    String lang = langs != null ? langs[i] : null;
                    if (lang != null && !lang.equals("")) {
                        areaTag.append(" hreflang=\"").append(HtmlUtil.HTMLEncode(lang)).append("\" ");
                    }
                    String key = keys != null ? keys[i] : null;
                    if (key != null && !key.equals("")) {
                        areaTag.append(" accesskey=\"").append(HtmlUtil.HTMLEncode(key)).append("\" ");
                    }
                    areaTag.append(" title=\"");
                    areaTag.append(links[i] != null ? HtmlUtil.HTMLEncode(links[i]) : links[i]);

                    if (toolTipText == "" || toolTipText == null || toolTipText.length() == 0) {
                        areaTag.append(new StringBuffer().append("\"").append(alt).append(" ").toString());
                    } else {
                        areaTag.append(new StringBuffer().append("\" alt=\"").append(toolTipText).append("\" ").toString());
                    }

                    areaTag.append(" shape=\"rect\" coords=\"");
                    areaTag.append(hyperlinkAreas[i].x).append(',').append(hyperlinkAreas[i].y).append(',').append(hyperlinkAreas[i].x + hyperlinkAreas[i].width - 1).append(',').append(hyperlinkAreas[i].y + hyperlinkAreas[i].height - 1);
                    areaTag.append("\" target=\"_").append(rs.getPropertyByName("target").getObject()).append("\">");

                    getNodeCount(areaTag);
                    getImageType();

                    Z();
                }
                I("</map>");
            }
        }

        getImageType();
        Z();
        drawContainerFooter();
    }

    public boolean isRotation(Object rs) {
        double rotation = 0.0;
        if (rs instanceof DSPicture) {
            rotation = CCUtil.getIntPropertyByName((DSPicture) rs, "Rotation");
        } else if (rs instanceof RenderImage) {
            rotation = ((RenderImage) rs).getRotation();
        } else if (rs instanceof RenderRank) {
            rotation = ((RenderRank) rs).getRotation();
        }
        if (rotation != 0)
            return true;
        return false;
    }

    private void getBgColor(JRVisiableResult rs, Image img, ImageInfo ddd) throws IOException, JRStopEngineException {
        Rectangle rect = getPixelBounds(rs);

        int x = (int) rect.getX() - getBottomBorder(rs);
        int y = getY(rs) - getBooleanPropertyByName(rs);
        int width = (int) rect.getWidth();
        int height = (int) rect.getHeight();
        int imageType = 0;
        String mapName = null;
        String uri = null;
        int mapHashCode = 0;
        if (rs instanceof DSMap) {    //for imageMap
            mapName = ((DSMap) rs).getName();
            imageType = ddd.getType();
            mapHashCode = ((DSMap) rs).hashCode();
        } else if (rs instanceof DSChartPlatform) { //for chart
            mapName = getBrowserType(img);
            imageType = _params.getExportImageType();
        }
        String style = _styleTable(rs);

        int z = exists(rs);
        I(new StringBuffer().append("<div style=\"position:absolute;overflow:hidden;left:").append(x).append("px;top:").append(y).append("px;height:").append(height).append("px;width:").append(width).append("px;z-index:").append(z).append(";").append("\">").toString());

        boolean isLink = false;
        if (rs instanceof DSPicture) {
            isLink = getColorString(rs);
        }

        int x2, y2;
        int width2, height2;
        if (rs instanceof DSPicture) {
            img = ddd.getImage();
            x2 = convertUnitToPixel(ddd.getX());
            y2 = convertUnitToPixel(ddd.getY());
            imageType = ddd.getType();
            width2 = convertUnitToPixel(ddd.getWidth());
            height2 = convertUnitToPixel(ddd.getHeight());
            uri = getBounds(rs, img);
        } else {
            Rectangle bounds = ExportUtil.getImagePos(rs);
            x2 = convertUnitToPixel((int) bounds.getX());
            y2 = convertUnitToPixel((int) bounds.getY());
            if (rs instanceof DSMap || rs instanceof DSChartPlatform) {    //for imagemap , chart
                width2 = width;
                height2 = height;
            } else {
                Dimension dim = new Dimension(ddd.getWidth(), ddd.getHeight());
                width2 = (int) dim.getWidth();
                height2 = (int) dim.getHeight();
            }
        }
        style = new StringBuffer().append("class=\"").append(style).append("\"").toString();
        if (mapName != null) {
            style = new StringBuffer().append(style).append(" usemap=\"#").append("Map").append(mapHashCode).append("\"").toString();
        }
        String customStyle = "";
        style = new StringBuffer().append(style).append(getGraphics(rs, "Alt")).toString();
        style = new StringBuffer().append(style).append(getChildren(rs)).toString();
        if (_params.isSect508Html()) {
            style = new StringBuffer().append(style).append(getGraphics(rs, "LongDesc")).toString();
        }
        //process additional attributes
        String appendProperties = new StringBuffer().append(customStyle).append(getGridInfos(CCUtil.getStringPropertyByName(rs, "ExternalStyle"))).toString();
        getImageRankTitle();
        getDrillDetailUrl(img, x2, y2, width2, height2, imageType, uri, appendProperties, null, style);
        if (isLink) {
            getImageType();
            Z();
            I("</a>");
        }

        getImageType();
        Z();
        I("</div>");
    }

    private int getBooleanPropertyByName(JRVisiableResult rs) {
        return getColSpan((JRVisiableResult) rs.getParent());
    }

    private int getBottomBorder(JRVisiableResult rs) {
        return getColSpan((JRVisiableResult) rs.getParent());
    }

    /**
     * URI Hash Map 对象
     */
    HashMap exportPage = new HashMap();

    private String getBounds(JRVisiableResult rs, Image img) {
        DSTemplatible template = rs.getTemplate();
        Object obj = exportPage.get(template);
        if (obj != null) {
            return obj.toString();
        }
        String url = getEncoding(img);
        if (!CCUtil.isChangeByFormularProperty(rs, "PictureName")) {
            exportPage.put(template, url);
        }
        return url;
    }

    private String getBrowserType(Image image) {
        return getEncoding(image);
    }

    void I(DSContainer rs) throws IOException, JRStopEngineException {

        if (rs.getWidth() <= 0 || rs.getHeight() <= 0)
            return;

        if ((!(rs instanceof DSParagraph)) && isInvisibleObj(rs))
            return;

        // make shadow
        if (!(rs instanceof DSSection) || ((rs instanceof DSSection) && J)) {
            drawObjectShadow(rs);
        }
        // 开始
        drawDSContainerHeader(rs);
        if (rs instanceof DSMultiValueContainer) {
            // render
            exportRender(((DSMultiValueContainer) rs).getRender(), rs);
        } else if (rs instanceof DSSubReport) {
            I(sortElements(rs.getChildren()));
        } else if (rs instanceof DSSection) { // report
            getBytes((DSSection) rs);
            if (!J) {
                List childList = rs.getChildren();
                int count = childList.size();
                if (count > 1) {
                    List natural = new ArrayList(count);
                    for (int i = 0; i < count; ++i)
                        natural.add(childList.get(count - i - 1));
                    I(natural);
                } else {
                    I(childList);
                }
            }
        } else {
            I(rs.getChildren());
        }
        // 结束
        Z();
        drawContainerFooter();
    }

    private void getBytes(DSSection rs) throws IOException {
        String names = getCategoryNames(rs);
        if (names.length() != 0) {
            String str = new StringBuffer().append("\n<a name=\"").append(names).append("\" ").append("id=\"").append(names).append("_").append((int) (100 * Math.random())).append("\">").toString();
            str = new StringBuffer().append(str).append(" </a>").toString();
            I(str);
        }
        Z();
    }

    /**
     * get category names
     */
    private String getCategoryNames(DSSection rs) {
        String className = getFullGroupValue(rs, "");
        return HtmlUtil.HTMLEncode(className);
    }

    protected boolean isInvisibleObj(JRVisiableResult rs) {
        if (rs.getWidth() <= 0 || rs.getHeight() <= 0)
            return true;
        else
            return false;
    }

    protected void drawObjectShadow(JRVisiableResult rs) throws IOException {
        if (getCell(rs)) {
            int shadowWidth = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);

            Rectangle bounds = getPixelBounds(rs);
            ExpRect rect = new ExpRect((int) bounds.getX() + shadowWidth, getY(rs) + shadowWidth, (int) bounds.getWidth() - shadowWidth, (int) bounds.getHeight() - shadowWidth);

            if (_params(rect))
                return;

            String customStyle = null;
            String shadowColorPropertyName = "ShadowColor";
            Color color = getNameByID(rs, shadowColorPropertyName);
            if (CCUtil.isChangeByFormularProperty(rs, shadowColorPropertyName)) {
                customStyle = new StringBuffer().append("border-right-color:#").append(HtmlUtil.getColorString(color)).append(";border-bottom-color:#").append(HtmlUtil.getColorString(color)).append(";").toString();
            }

            rect.setRightBorder(shadowWidth, color, 1);
            rect.setBottomBorder(shadowWidth, color, 1);

            String key = new StringBuffer().append("s").append(_styleTable(rs)).toString();
            add(key, rect, customStyle, null, null, false);

            getEndY();
            Z();
        }
    }

    private boolean getCell(JRVisiableResult rs) {
        return CCUtil.getBooleanPropertyByName(rs, "Shadow");
    }

    HashMap exportRender = new HashMap();

    String getCells(DSField rs, Render render) {
        String result = null;
        DSTemplatible template = rs.getTemplate();
        Object obj = exportRender.get(template);
        if (obj != null) {
            return (String) obj;
        }
        StringBuffer additionStyle = new StringBuffer();
        additionStyle.append(getGraphics(rs, "ExternalDir"));
        if (!(render instanceof RenderRank)) {
            additionStyle.append(getGraphics(rs, "ExternalTitle"));
        }
        additionStyle.append(getGraphics(rs, "ExternalID"));
        additionStyle.append(getGraphics(rs, "Lang"));
        result = additionStyle.toString();
        if (!CCUtil.isChangeByFormularProperty(rs, "ExternalDir") && !CCUtil.isChangeByFormularProperty(rs, "ExternalID") && !CCUtil.isChangeByFormularProperty(rs, "Lang") && !(render instanceof RenderRank) && !CCUtil.isChangeByFormularProperty(rs, "ExternalTitle")) {
            exportRender.put(template, additionStyle.toString());
        }
        return result;
    }

    String getChildren(JRObjectResult rs) {
        StringBuffer additionStyle = new StringBuffer();
        if (!(rs instanceof DSContainer)) {
            if (rs instanceof DSPicture) {
                additionStyle.append(getGraphics(rs, "Title"));
            } else {
                additionStyle.append(getGraphics(rs, "ExternalDir"));
                if (!(rs instanceof DSField && ((DSField) rs).getRender() instanceof RenderRank)) {
                    additionStyle.append(getGraphics(rs, "ExternalTitle"));
                }
            }
        }
        if (rs instanceof DSMultiValueContainer) {
            additionStyle.append(getGraphics(rs, "ExternalTitle"));
        }
        additionStyle.append(getGraphics(rs, "ExternalID"));
        additionStyle.append(getGraphics(rs, "Lang"));
        return additionStyle.toString();
    }

    protected void drawDSContainerHeader(DSContainer ddd) throws IOException {
        String customStyle = "";
        String startArea = "";
        ExpRect rect = new ExpRect();
        startArea = getClass(ddd, rect, true, true);
        String style = getChildren(ddd);
        customStyle = new StringBuffer().append(startArea).append(getGridInfos(CCUtil.getStringPropertyByName(ddd, "ExternalStyle"))).toString();

        // special feature for Paragraph
        if (ddd instanceof DSParagraph) {
            customStyle = new StringBuffer().append(customStyle).append("overflow:").append("visible").append(";").toString();
            add(_styleTable(ddd), rect, customStyle, null, style, false);
        } else if (ddd instanceof DSSection && !J) {
            add(null, rect, customStyle, null, style, false);
        } else {
            abs(_styleTable(ddd), rect, customStyle, null, style);
        }
    }

    protected Rectangle getPixelBounds(JRVisiableResult rs) {
        return rs.getBounds();
    }

    private String getClass(JRVisiableResult rs, ExpRect rect, boolean useFill, boolean usePreProperty) {
        String area = null;
        int rightBorder = 0;
        int bottomBorder = 0;
        if (rs.getParent() instanceof JRVisiableResult) {
            JRVisiableResult parent = (JRVisiableResult) rs.getParent();
            rightBorder = getColSpan(parent);
            bottomBorder = getColDesc(parent);
        }
        int cell = 0;
        if (getCell(rs)) {
            cell = convertUnitToPixel(PainterConstants.DEFAULT_SHADOW_WIDTH);
        }
        Rectangle bounds = getPixelBounds(rs);
        int x = (int) bounds.getX() - rightBorder;
        int y = getY(rs) - bottomBorder;
        if (rs instanceof DSCTField && (_params.isUseHtmlTable() || _params.isSect508Html())) {
            Rectangle parenDsCt = ((DSCTField) rs).getParentGridInfo().bgRect.getBounds();
            x = x - convertUnitToPixel((int) parenDsCt.getX());
            y = y - convertUnitToPixel((int) parenDsCt.getY());
        }
        int width = (int) bounds.getWidth();
        int height = (int) bounds.getHeight();

        width -= cell;
        height -= cell;

        rect.setRect(x, y, width, height);

        if (useFill) {
            // set fill color
            Color fillColor = getNameByID(rs, "Background");
            if (CCUtil.isChangeByFormularProperty(rs, "Background")) {
                area = HtmlUtil.getHtmlBgColorTags(fillColor);
            } else {
                rect.setBgColor(fillColor);
            }
        }

        if (usePreProperty) {
            if (area == null) {
                area = getHyperLinks(rs, rect).toString();
            } else {
                area = new StringBuffer().append(area).append(getHyperLinks(rs, rect)).toString();
            }
        }
        return area;
    }

    Map fillColor = new HashMap();

    private int getColDesc(JRVisiableResult rs) {
        int topBorder = 0;
        if (rs != null) {
            DSTemplatible template = rs.getTemplate();
            if (fillColor.get(template) == null) {
                ExpRect prop = new ExpRect();
                getHyperLinks(rs, prop);
                if (!prop.getTopBorder().getLineStyle().equals(ExpLineStyle.borderStyle[0])) {
                    topBorder = prop.getTopBorder().getLineWidth();
                }
                fillColor.put(template, new Integer(topBorder));
            } else {
                topBorder = ((Integer) fillColor.get(template)).intValue();
            }
        }

        return topBorder;
    }

    Map fillRect = new HashMap();
}
