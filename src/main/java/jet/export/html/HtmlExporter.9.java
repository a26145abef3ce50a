package jet.export.html;

import com.mirevo.util.JRLog;
import guitools.toolkit.Unit;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import jet.JResource;
import jet.bean.HtmlParameter;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSSubReport;
import jet.datastream.DSTemplatible;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.util.CCUtil;
import jet.export.util.ExpLine;
import jet.export.util.ExpLineStyle;
import jet.export.util.ExpRect;
import jet.export.util.ImageInfo;
import jet.naming.PropertyNameConstant;
import jet.util.FontSets;
import jet.util.MessageDigestMaker;

public class HtmlExporter extends AbstractExporter
{
	/** 导航栏高度*/
	int I = HtmlConstant.NavigatorBarHeight;
	/** 所有的输出文件列表 */
    protected List _rstFileList = new ArrayList();
    /** 文件名前缀 */
    protected String _exportFileNameHeader;
    /** 文件输出目录 */
    protected String _exportPath;
    /** key:样式名, value:样式定义 */
    protected Map _idToStyleTable = new HashMap();
    /**
     * Used here only as a call, _styleTable(result), in getHeaderInfo.
     */
    protected Map _styleTable = new HashMap();
    /**key:图片加密字串, value:图片文件名 */
    protected Map _imgPool = new HashMap();
    /** 输出参数对象 */
    protected HtmlParameter _params;
    private int CYAN = -1;
    private String DEFAULT_SHADOW_WIDTH = "UTF-8";

    protected int _currentProcessPageCount = 0;

    /**
     * Makes the digests used both as image pool keys and as cached codes in WHITE.
     */
    private MessageDigestMaker HTMLEncode = new MessageDigestMaker();
    /**
     * Image to digest code, filled by getEncoding.
     */
    HashMap WHITE = new HashMap();

    private void getDrillDownPage(Render render, ImageInfo imgInfo, String imgCode, String pos,
            String align, String descrip) throws IOException
    {
        Image image = imgInfo.getImage();
        int left = convertUnitToPixel(imgInfo.getX());
        int top = convertUnitToPixel(imgInfo.getY());
        int imgWidth = convertUnitToPixel(imgInfo.getWidth());
        int imgHeight = convertUnitToPixel(imgInfo.getHeight());
        // The outer div takes the render's position minus values obtained from its parent. The img
        // inside is then placed at the image's own x/y, and overflow:hidden clips it to the
        // render's box.
        int sLeft = convertUnitToPixel(render.getX()) - getColSpan(render.getParent());
        int sTop = convertUnitToPixel(render.getY()) - getColDesc(render.getParent());

        int sWidth = convertUnitToPixel(render.getWidth());
        int sHeight = convertUnitToPixel(render.getHeight());

        if (image == null)
            return;
        String imgCodeTemp = "";

        // With no code supplied, the image's digest becomes its pool key. If the digest fails, the
        // error goes to every listener and the image is not written at all.
        if (imgCode == null)
        {
            try
            {
                imgCodeTemp += Math.abs(HTMLEncode.generate(image).intValue());
            } catch (Exception ex)
            {
                if (JRLog.isTrace(2))
                    JRLog.error(2, 2400105, image);
                if (listeners != null)
                    for (int i = 0; i < listeners.length; i++)
                        listeners[i].noteError(Thread.currentThread(), ex, 1, "");
                return;
            }
        } else
            imgCodeTemp = imgCode;

        // Each distinct key is written to disk only once. Later images with the same key reuse the
        // stored file name, and the file is recorded in the output list only when a path comes
        // back.
        if (!_imgPool.containsKey(imgCodeTemp))
        {
            String filePath = HtmlUtil.I(this.getFilenameHead(this._currentProcessPageCount)
                    + "_" + imgCodeTemp, image, imgInfo.getType());
            if (filePath != null)
            {
                _rstFileList.add(filePath);
                _imgPool.put(imgCodeTemp, HtmlUtil.getFilename(filePath));
            }
        }
        // 写向client的代码
        I("\n");

        I("<div style=\"position:absolute;overflow:hidden;top:" + sTop + "px;left:"
                + sLeft + "px;width:" + sWidth + "px;height:" + sHeight + "px;z-index:2;\">");
        I("\n");
        I("<img border=\"0\" style=\"position:absolute;top:" + top + "px;left:" + left + "px;");
        if (align != null)
            I(align);
        // The position text is added to the img style only when CSS is written inline.
        if (pos != null && _params.isWriteCSSInline())
            I(pos);

        I("\" ");
        I("width=\"" + imgWidth + "px\" height=\"" + imgHeight + "px\" ");

        String src = (String) _imgPool.get(imgCodeTemp);
        I(" src=\"");

        // HTML mail refers to the image through a cid: reference. Otherwise the optional URI is
        // put in front of the stored file name.
        if (_params.isForHtmlMail())
            I("cid:" + src + ".mail@htmlmail.example\"");
        else
        {
            String url = _params.getURI();
            if (url != null && url.length() != 0)
                I(url);
            I(src + "\" ");
        }
        if (descrip != null)
            I(descrip);
        I(" />");

        I("\n</div>");
    }

    private OutputStream abs;

    /**
     * Caches one digest code per image in WHITE. A null image is never stored and returns null.
     */
    private String getEncoding(Image img)
    {
        Object ob = WHITE.get(img);
        if (ob != null)
            return "" + ob.toString();
        if (img == null)
            return null;

        int code = Math.abs(HTMLEncode.generate(img).intValue());
        WHITE.put(img, new Integer(code));
        return "" + code;
    }

    /**
     * Only lines parallel to an axis are drawn, and lines with no style, zero width or style
     * "none" are skipped. The CSS class for a name is emitted once, and later lines with that name
     * reuse the stored style text.
     */
    private void getEndX(String name, String alt, String groupName, String fullName, ExpLine line)
            throws IOException
    {
        int startX = line.getStartX();
        int startY = line.getStartY();
        int endX = line.getEndX();
        int endY = line.getEndY();

        // if the line not parrallel with axis
        if (startX != endX && startY != endY)
            return;

        ExpLineStyle expStyle = line.getLineStyle();

        if (expStyle == null || expStyle.getLineWidth() <= 0
                || expStyle.getLineStyle().equalsIgnoreCase("none"))
            return;

        StringBuffer style = new StringBuffer();

        if (!_idToStyleTable.containsKey(name))
        {
            getImage("\t." + name + "{");
            if (groupName != null)
                getImage(groupName);
            if (startX == endX)
                // vertical line
                style.append(" border-left:");
            else if (startY == endY)
                // horizontal line
                style.append(" border-top:");

            style.append(getFullGroupValue(expStyle));

            getImagePos(style);
            getImage("}\n");

            _idToStyleTable.put(name, style.toString());
        } else
            style.append((String) _idToStyleTable.get(name));

        I("<div" + fullName + " class=\"" + name
                + "\" style=\"position:absolute;overflow:hidden;left:" + line.getStartX()
                + "px; top:" + line.getStartY() + "px;");

        if (alt != null)
            I(alt);

        if (_params.isWriteCSSInline())
            getNodeCount(style);

        // A vertical line becomes a div as wide as the stroke. For example, (10,5)-(10,45) with
        // width 2 gives width:2px and height:40px.
        if (startX == endX) // vertical
            I(" width:" + expStyle.getLineWidth() + "px; height:"
                    + (line.getEndY() - line.getStartY()) + "px;\">");
        else if (startY == endY)
            // horizontally
            I(" width:" + (line.getEndX() - line.getStartX()) + "px; height:"
                    + expStyle.getLineWidth() + "px;\">");

        I();
    }

    private void getEndY()
            throws IOException
    {
        I();
    }

    /**
     * Template to cached style pair, filled by getEveryLinePos.
     */
    HashMap generate = new HashMap();

    /**
     * Returns two style strings: index 0 holds declarations fixed by the template, index 1 holds
     * those whose property a formula can change. The pair is cached per template only when index 1
     * is empty, because formula-driven values can differ from one result to the next.
     */
    private String[] getEveryLinePos(JRVisiableResult result)
    {
        StringBuffer node = new StringBuffer();
        StringBuffer dstnode = new StringBuffer();
        DSTemplatible temp = result.getTemplate();
        Object ob = generate.get(temp);

        if (ob != null)
            return (String[]) ob;

        String prop = "FontFace";

        String fontSet = HtmlUtil.getFontName(getNLSProperties(result, prop));
        getFontName(result, node, dstnode, "font-family:" + fontSet + ";" , prop);

        prop = "Foreground";

        String color = HtmlUtil.getColorString(getNameByID(result, prop));
        if (color != null)
            getFontName(result, node, dstnode, "color:#" + color + ";", prop);

        getExportPageNumberRange(result, node, dstnode);

        getExportImageType(result, node, dstnode);

        prop = "FontSize";
        getFontName(result, node, dstnode, "font-size:"
                + getFlag(getNode(result, prop)), prop);

        String[] temps = new String[2];
        temps[0] = node.toString();
        temps[1] = dstnode.toString();

        // only cache styles that no formula changes
        if (dstnode.toString().length() <= 0)
            generate.put(temp, temps);

        return temps;

    }

    /**
     * A font face starting with "*" takes its style bits from FontSets: bit 1 means bold and bit 2
     * means italic, so 3 gives both. For any other face the Bold and Italic properties decide.
     */
    private void getExportImageType(JRVisiableResult result, StringBuffer node, StringBuffer dstnode)
    {
        String bold = "font-weight:bold;";
        String italic = "font-style:italic;";
        String property = "FontFace";
        String name = getNLSProperties(result, property);

        int fontStyle = getExportPageNumberList(name);
        if (fontStyle != -1)
        {
            if ((fontStyle & 1) == 1)
                getFontName(result, node, dstnode, bold, property);
            if ((fontStyle & 2) == 2)
                getFontName(result, node, dstnode, italic, property);
        } else
        {
            property = "Bold";
            if (getName(result, property))
                getFontName(result, node, dstnode, bold, property);
            property = "Italic";
            if (getName(result, property))
                getFontName(result, node, dstnode, italic, property);
        }

    }

    private int getExportPageNumberList(String name)
    {
        if (name.startsWith("*"))
            return FontSets.getTrueTypeFontStyle(name);
        else
            return -1;
    }

    /**
     * Both flags set give "text-decoration:line-through underline;". The whole declaration becomes
     * dynamic if a formula can change either property.
     */
    private void getExportPageNumberRange(JRVisiableResult result, StringBuffer node,
            StringBuffer dstnode)
    {
        boolean line = getName(result, "StrikeOut");
        boolean underline = getName(result, "Underline");

        String prophandle = "";
        if (line)
            prophandle += "line-through";
        if (underline)
            prophandle += " underline";

        if (!prophandle.equals(""))
        {
            prophandle = "text-decoration:" + prophandle + ";";
            if (CCUtil.isChangeByFormularProperty(result, "StrikeOut")
                    || CCUtil.isChangeByFormularProperty(result,
                            "Underline"))
                dstnode.append(prophandle);
            else
                node.append(prophandle);
        }
    }

    private int getFilename(int originalValue)
    {
        return Unit.convertUnitToPixel(originalValue, CYAN);
    }

    /**
     * Font size is either absolute pixels or points, where points are inches times 72. Browser
     * types 0 and 2 get em relative to 12pt, so 18pt gives 1.5em. Type 1 gets whole points, and
     * any other type falls back to 12pt.
     */
    String getFlag(int fontSize)
    {

        if (_params.isAbsoluteFontSize())
            return getFilename(fontSize) + "px;";

        double size = Unit.convertUnitToInch(fontSize) * 72.0;

        switch (_params.getBrowserType())
        {
            case 0:
            case 2:
                return size / 12.0 + "em;";
            case 1:
                return (int) size + "pt;";
        }
        return "12pt;";
    }

    private boolean getFloatPropertyByName(DSSubReport element)
    {

        return CCUtil.getSubReportInvisible(element, "Invisible");

    }

    /**
     * Sends a declaration to the dynamic buffer when a formula can change the named property,
     * otherwise to the static one. Everything built in getEveryLinePos depends on this split.
     */
    private void getFontName(JRVisiableResult result, StringBuffer output, StringBuffer dstOutput,
            String prp, String property)
    {
        if (CCUtil.isChangeByFormularProperty(result, property))
            dstOutput.append(prp);
        else
            output.append(prp);
    }

    /**
     * Returns null when the style equals borderStyle[0]. Otherwise it gives width, style and an
     * optional colour, for example "1px solid #FF0000;".
     */
    StringBuffer getFullGroupValue(ExpLineStyle expStyle)
    {
        StringBuffer value = new StringBuffer();
        if (expStyle.getLineStyle().equalsIgnoreCase(ExpLineStyle.borderStyle[0]))
            return null;
        value.append((expStyle.getLineWidth() + "px ") + expStyle.getLineStyle());
        String strNode = HtmlUtil.getColorString(expStyle.getColor());
        if (strNode != null)
            return value.append(" #" + strNode + ";");
        return value.append(";");
    }

    /**
     * Builds one HTML attribute, or "" when the value is null or empty. A tab index is kept only
     * when it is above 0, so ExternalTabIndex 3 gives ` tabindex="3"`.
     */
    String getGraphics(JRObjectResult result, String nodes)
    {

        String value = "";
        String nodes2 = nodes;
        if (nodes.equals("ExternalTabIndex") || nodes.equals("TabIndex"))
        {
            int temValue = CCUtil.getIntPropertyByName(result, nodes);
            if (temValue > 0)
                value += temValue;
        } else
            value = CCUtil.getStringPropertyByName(result, nodes);

        // For scope, "none" drops the attribute and "column" is written as "col".
        if (nodes2.equalsIgnoreCase("scope") && value != null)
        {
            if (value.equalsIgnoreCase("none"))
                value = ""; // if value is none then do not set it.
            else if (value.equalsIgnoreCase("column"))
                value = "col";
        }

        if (value != null && !value.equals(""))
        {
            // ExternalID|ExternalTitle|ExternalTabIndex|rtitle
            if (nodes.equalsIgnoreCase("ExternalID"))
                nodes2 = "id";
            else if (nodes.equalsIgnoreCase("rtitle"))
                nodes2 = "title";
            else if (nodes.equalsIgnoreCase("ExternalTabIndex"))
                nodes2 = "tabindex";
            else if (nodes.equalsIgnoreCase("ExternalDir"))
                nodes2 = "dir";
            else if (nodes.equalsIgnoreCase("ExternalAccessKey"))
                nodes2 = "accesskey";
            else if (nodes.equalsIgnoreCase("ExternalTitle"))
                nodes2 = "title";
            // Names that are not mapped are written lower-cased as they stand.
            nodes2 = nodes2.toLowerCase();

            return " " + nodes2 + "=\"" + value + "\"";
        }

        return "";

    }

    String getGridInfos(String gridInfo)

    {
        if (gridInfo != null)
            return gridInfo;
        else
            return "";
    }

    /**
     * Writes the object's div, then its text or field value, then closes the div. Nothing is
     * written when _params(rect) returns true.
     */
    private void getHeaderInfo(JRVisiableResult result)
            throws IOException
    {
        
            String alt = "", groupName = "";

            String header = getChildren(result);

            ExpRect rect = new ExpRect();
            groupName = getClass(result, rect, true, true);
            if (_params(rect))
            {
                return;
            }

            alt += getEveryLinePos(result)[0];
            groupName += getEveryLinePos(result)[1];

            //服务器端组织好的样式属性，需要覆盖建立的样式属性
            String prop = "ExternalStyle";
            String gridInfos = getGridInfos( CCUtil.getStringPropertyByName(result, prop));

            groupName += gridInfos;
            abs(_styleTable(result), rect, groupName, alt, header);
            String strValue = "";

            // deal with text
            if (result instanceof DSParagraphText)
            {
                strValue = ((DSParagraphText) result).getText();
                int textX = convertUnitToPixel(((DSParagraphText) result).getTextX());
                int textY = convertUnitToPixel(((DSParagraphText) result).getTextY());

                prop = "SupersubScript";
                int subType = CCUtil.getIntPropertyByName(result, prop);
                String propValue = "";

                // Superscript and subscript text uses two thirds of the font size with integer
                // division, so 12 becomes 8.
                if (subType == 1 || subType == 2)
                    propValue = "font-size:" + getFlag(getNode(result, "FontSize") * 2 / 3);

                // The parent of a DSParagraphText must be a DSParagraph, or this cast throws.
                DSParagraph para = (DSParagraph) result.getParent();
                prop = PropertyNameConstant.getNameByID(979);
                int horizontal = CCUtil.getIntPropertyByName(para, prop);
                int wordsNum = ((DSParagraphText) result).getWords().size();
                // 每个单词单独定位输出
                if (horizontal == 3 && wordsNum > 0)
                {
                    for (int i = 0; i < wordsNum; i++)
                    {
                        String tempValue = (String) ((DSParagraphText) result).getWords().elementAt(i);
                        float left = convertUnitToPixel(((DSParagraphText) result).getWordsPosition()[i]
                                + ((DSParagraphText) result).getTextX());
                        float top = convertUnitToPixel(((DSParagraphText) result).getTextY());
                        I("<div style=\"white-space:nowrap;position:absolute;overflow:hidden;left:"
                                + left + "px;top:" + top + "px;" + propValue + "\"xy>");
                        I(HtmlUtil.HTMLEncode(tempValue));
                        I("</div>");
                    }
                } else
                {
                    I("<div style=\"position:absolute;white-space:nowrap;overflow:hidden;left:"
                            + textX + "px;top:" + textY + "px;" + propValue + "\">");
                    I(HtmlUtil.HTMLEncode(strValue));

                    I("</div>");
                }

            } else
                if (result instanceof DSField)
                {
                    strValue = result.toString();
                    I(HtmlUtil.HTMLEncode(strValue));
                }
            // Closes the div opened by the abs call, on both the text and the field paths.
            I("</div>");
        
    }

    protected void drawPriorButton(int currentPageNumber)
        throws IOException
    {
        drawNavigationHrefTag(booleanValue,
                getInstName(currentPageNumber - 1), false);
    }

    protected void drawLastButton()
        throws IOException
    {

        drawNavigationHrefTag(checkFilePathExist, getInstName(this._commu
                .getPhysicalTotalPageNum()), false);
    }

    // navigationBar
    protected void drawNextButton(int currentPageNumber)
        throws IOException
    {
        // The access key "n" is set only on the next link of page 1.
        boolean accessKey = false;

        if (currentPageNumber == 1)
            accessKey = true;

        drawNavigationHrefTag(borderStyle,
                getInstName(currentPageNumber + 1), accessKey);
    }

    protected void drawFirstButton()
        throws IOException
    {

        drawNavigationHrefTag(bgRect, getInstName(1), true);
    }

    /**
     * The label is used both as the title and as the visible link text.
     */
    protected void drawNavigationHrefTag(String navigateLabel, String pagename, boolean accessKey)
            throws IOException
    {
        I("<a href=\"" + pagename + "\" title=\"" + navigateLabel + "\"");
        if (accessKey)
            I(" accesskey=\"n\" ");
        I(">" + navigateLabel + "</a>");
    }

    private File convertUnitToPixel;

    private boolean drawFirstButton = false;
    private int drawLastButton = 0;
    private int drawNavigationHrefTag = 0;
    private long drawNextButton = 0;
    HashMap drawPriorButton = new HashMap();

    String bgRect = JResource.getMessage("HTML_FIRST");
    String booleanValue = JResource.getMessage("HTML_PREV");
    String borderStyle = JResource.getMessage("HTML_NEXT");
    String checkFilePathExist = JResource.getMessage("HTML_LAST");
    String contains = JResource.getMessage("HTML_ReportFrameTitleHead");
    String containsKey = JResource.getMessage("HTML_TocFrameTitle");

    /**
     * Meta tags for the page head, with the charset taken from DEFAULT_SHADOW_WIDTH.
     */
    private String getHeight()
    {
        StringBuffer ret = new StringBuffer();

        ret.append("\n\t<meta name=\"GENERATOR\" content=\"JReport\" />");
        ret.append("\n\t<meta http-equiv=\"Content-Style-Type\" content=\"text/css; charset=" + this.DEFAULT_SHADOW_WIDTH + "\" />");
        ret.append("\n\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + this.DEFAULT_SHADOW_WIDTH + "\" />");

        return ret.toString();
    }

    /**
     * Writes the frameset page <header>_1.html. Its left frame shows <header>_11.html and its
     * right frame shows the page from getMessage(1). The writer is closed after the last tag.
     */
    private void getHreflangs()
            throws IOException
    {
        
            Writer wr = getLinkedPage(this._exportPath + "/"
                    + this._exportFileNameHeader + "_1" + ".html");
            wr.write("<!DOCTYPE html ");
            wr.write("PUBLIC \"-//W3C//DTD XHTML 1.0 Frameset//EN\" ");
            wr.write("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-frameset.dtd\">\n");

            wr.write("<html xmlns=\"http://www.w3.org/1999/xhtml\">\n<head>");
            wr.write(this.getHeight());
            wr.write("\n<title>DHTML --- " + this._exportFileNameHeader + "</title>\n"
                    + "</head>");
            wr.write("\n<frameset cols=\"20%,80%\">");
            wr.write("\n<noframes>");
            wr.write("\n<body>");
            wr.write("\n<h2>Frame Alert</h2>");

            wr.write("\n<p>");
            wr.write("This document is designed to be viewed using the frames feature. If "
                    + "you see this message, you are using a non-frame-capable "
                    + "web client.");
            wr.write("<br />Link to <a href=\"3DArrayBarChart_12.html\">"
                    + "Non-frame version.</a></p>");

            wr.write("\n</body>");
            wr.write("\n</noframes>");
            wr.write("\n<frame src=\"" + this.getHtmlBgColorTags() + "\" name=\"index\" " + "title=\""
                    + this.containsKey + "\" /> ");

            wr.write("\n<frame src=\"" + this.getHtmlDrilldownMap() + "\" name=\"content\" " + "title=\""
                    + this.contains + this._exportFileNameHeader + "\" /> \n");
            wr.write("</frameset>");
            wr.write("\n</html>");
            wr.close();

    }

    private String getHtmlBgColorTags()
    {
        return this._exportFileNameHeader + "_11.html";

    }

    private String getHtmlDrilldownMap()
    {
        return this.getMessage(1) + ".html";
    }

    /**
     * This is the same file as getHtmlBgColorTags, given here as a full path under the export
     * directory.
     */
    private String getHtmlFileNameHeader()
    {
        return this._exportPath + File.separator
                + this._exportFileNameHeader + "_11" + ".html";
    }

  }
