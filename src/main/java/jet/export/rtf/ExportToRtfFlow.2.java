package jet.export.rtf;

import com.mirevo.util.JRLog;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.DSContainer;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSTabular;
import jet.datastream.DSTabularCell;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;
import jet.util.FontSets;

/**
 * Writes report results as flowing RTF, either to charAt or into a caller's buffer. getBytes is a
 * stack of Offsets; a child's position is taken relative to the offset on top. endsWith is the
 * table nesting depth written as \itap.
 */
class ExportToRtfFlow extends BaseTool {
    public static final String[] NEWBORDERWIDTH = {"border-top-width", "border-left-width",
                                                   "border-bottom-width", "border-right-width"};
    /**
     * Border property names in the same side order as NEWBORDERWIDTH, so one index picks the same
     * side in both.
     */
    private static final String[] QOIV = {"TopLine","LeftLine","BottomLine","RightLine"};
    /**
     * Alignment words indexed 0 left, 1 centre, 2 right and 3 justified.
     */
    private static final String[] WHITE = {"\\ql","\\qc","\\qr","\\qj"};

    public static final String CONTACT = "to purchase contact " + JResource.getMessage("Sale");
    public static final String PHONE = JResource.getMessage("SalePhone") + " / " +
            JResource.getMessage("homeURL");
    public static final Font FB = FontSets.getFont("*ArialNarrow",Font.PLAIN, 12);

    /**
     * Both sizes are font metrics times 20; a line height of 15 gives 300.
     */
    public static final int TH = ExportToRtfFlow.FMT.getHeight() * 20;
    public static final int TW = ExportToRtfFlow.FMT.stringWidth("JReport Evaluation Copy") * 20;

    /**
     * Lower-case hex digits; index n gives the digit for the value n.
     */
    private static final char[] _colSpan = {'0', '1', '2', '3', '4', '5',
                                         '6', '7', '8', '9', 'a', 'b',
                                         'c', 'd', 'e', 'f' };
    /**
     * RTF character words for bold, italic, strike-through and underline.
     */
    private static final String[] _height = { "\\b", "\\i", "\\strike", "\\ul" };
    private static final int _isMergeHead = Unit.convertPixelToUnit(1, 1440);
    private static final Hashtable _isMergeRowHead = new Hashtable();
    private String _object;
    private String _width;
    private boolean append,background;
    private PrintWriter charAt;
    private int createImage;//导出图片时允许的最大高度,超出部分被截掉
    private int dy;
    private int elementAt, elements; //当前的单元格宽度和高度
    private int endsWith;// nesting level written as \itap
    private int equals, error;
    private int exists, fillColor, get;
    private ImageEngine getBooleanPropertyByName;
    private Stack getBytes;

    /**
     * At top level this opens a single borderless cell (\brdrtbl on every side) as wide as the
     * row, with the row's background. At deeper levels only a paragraph head carrying \itap is
     * written, so the content that follows lands at that nesting depth. Sizes are converted with
     * 1440, the twip scale RTF measures in. A minus sign after \trrh makes the row height exact
     * rather than a minimum.
     */
    private void NEWBORDERWIDTH(DSContainer row) {
        StringBuffer s = new StringBuffer(256);
        int width = Unit.convertUnitToPixel(row.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(row.getHeight(), 1440);

        Color backColor = CCUtil.getColorPropertyByName(row, "Background");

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
            s.append("\\clcbpat").append(getHeight(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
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
     * Writes an empty one-cell row with the row's size and background colour. At top level
     * (endsWith of 1 or less) this is a full table row followed by a plain paragraph outside the
     * table; at deeper levels it is a nested row.
     */
    private void PHONE(DSContainer row) {
        StringBuffer s = new StringBuffer(256);
        int width = Unit.convertUnitToPixel(row.getWidth(), 1440);
        int height = Unit.convertUnitToPixel(row.getHeight(), 1440);

        Color backColor = CCUtil.getColorPropertyByName(row, "Background");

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
            s.append("\\clcbpat").append(getHeight(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width);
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
            // The row definition is written again just before \row, so the row closes with the
            // same height, width and shading it opened with.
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
            s.append("\\clcbpat").append(getHeight(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width)
              .append("\\row }");
            s.append("\\pard\\plain")
              .append("\\ql")
              .append("\\li0")
              .append("\\ri0")
              .append("\\widctlpar")
              .append("\\aspalpha")
              .append("\\aspnum")
              .append("\\faauto").append("\n");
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
              .append("\\itap").append(endsWith);
            // Nested rows use the RTF nested-table syntax. Cell text ends with \nestcell, and the
            // row properties sit in a \*\nesttableprops destination closed by \nestrow. Each
            // {\nonesttables\par} group adds a paragraph break that only readers without
            // nested-table support use.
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
            s.append("\\clcbpat").append(getHeight(backColor));
            s.append("\\cltxlrtb")
              .append("\\clftsWidth3")
              .append("\\clwWidth").append(width);
            s.append("\\cellx").append(width);
            s.append("\\nestrow}{\\nonesttables\\par}}").append("\n");
        }

        charAt.write(s.toString());
    }

    private void QOIV(DSTabular table, int startY) throws IOException {
        Vector rows = table.getChildren();
        int pageY = table.getStartYPos();

        switch (getMapImage(table)) {
        case 1:
            error++;
            dy(table, startY);
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        table.getX(),
                                        getY(table, startY)));
            //扫描表格的每行
            for (int i = 0; i < rows.size(); ++i) {
                JRObjectResult object = (JRObjectResult)rows.get(i);
                if (isExport(object)) {
                    FB(object, object.getObjectType(), pageY);
                }
            }
            error--;
            break;
        }
        //扫描表格的每行
        error++;
        // A blank picture frame the size of the table is written ahead of the rows. The error
        // counter stays raised while the rows are written.
        TH(CONTACT(table.getWidth()),
                           CONTACT(table.getHeight()));
        dy(table, startY);
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    table.getX(),
                                    getY(table, startY)));
        for (int i = 0; i < rows.size(); ++i) {
            JRObjectResult object = (JRObjectResult)rows.get(i);
            if (isExport(object)) {
                FB(object, object.getObjectType(), pageY);
            }
        }
        error--;
    }

    /**
     * Writes a picture with frame properties only and no image data: 100% scale, no cropping, and
     * a goal size of the given width and height.
     */
    private void TH(int width, int height) {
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
     * While the cell's children are written, append is true and elementAt and elements hold the
     * cell's converted width and height. The cell's offset is pushed before them and popped after.
     * append is cleared afterwards, but the sizes keep their last values.
     */
    private void TW(DSTabularCell cell, int startY) throws IOException {
        Vector objs = cell.getChildren();
        int pageY = cell.getStartYPos();

        dy(cell, startY);
        int width = CONTACT(cell.getWidth());
        int height = CONTACT(cell.getHeight());
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    cell.getX(),
                                    getY(cell, startY)));

        append = true;
        elements = height;
        elementAt = width;
        for (int i = 0; i < objs.size(); ++i) {
            JRObjectResult object = (JRObjectResult)objs.get(i);

            if (isExport(object)) {
                FB(object, object.getObjectType(), pageY);
            }
        }

        append = false;
        getBytes.pop();
    }


    /**
     * Writes a paragraph into prop rather than to charAt. Properties come first, then fields, text
     * and pictures in child order, then a group carrying the font size and \par.
     */
    private void WHITE(DSParagraph paragraph, int startY,
                                StringBuffer prop) throws IOException {
        Vector objectList = new Vector();
        Vector children = paragraph.getChildren();
        int pageY = paragraph.getStartYPos();

        _isMergeHead(paragraph, prop);
        getBytes.push(new Offset((Offset)getBytes.peek(),
                                    paragraph.getX(),
                                    getY(paragraph, startY)));
        // pictures in flow mode are kept and written after the other children
        for (int i = 0, len = children.size(); i < len; ++i) {
            JRObjectResult obj = (JRObjectResult)children.get(i);
            int objectType = obj.getObjectType();

            // The 0x100 bit is tested before the class check, so any type carrying it is written
            // as a field. Children of unhandled types are skipped and are logged only when
            // JRLog.isAd() is true.
            if ((objectType & 0x100) == 256) {
                _height((DSField)obj, pageY, prop);
            } else if (obj instanceof DSParagraphText) {
                _width((DSParagraphText) obj, pageY, prop);
            } else if (objectType == 128) {
                if (getMapImage((JRVisiableResult)obj) == 2) {
                    objectList.add(obj);
                } else {
                    _colSpan((DSPicture)obj, pageY, prop);
                }
            } else if (JRLog.isAd()) {
                JRLog.print("Export to flow rtf, can not handle this object, its type is:(" + objectType + ")");
            }
        }

        for (int i = 0; i < objectList.size(); ++i) {
            _colSpan((DSPicture)objectList.get(i), pageY, prop);
        }
        //\par是段落的结束.
        int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
        fontSize = getGreen(fontSize);
        prop.append("{").append("\\fs")
            .append(fontSize).append("\\par")
            .append("}\n");

        getBytes.pop();
    }

    private void _colSpan(DSPicture image, int startY,
                              StringBuffer prop) throws IOException {
        Image img = getBooleanPropertyByName.getImage(true, false, image).getImage();
        // With no image, nothing at all is written for the picture, not even paragraph breaks.
        if (img == null) {
            return;//图像是空的
        }
        int x, y, top, width, height, right, bottom;
        Offset offset = (Offset)getBytes.peek();

        // y stays in report units because the clipping below compares it with createImage. x, top,
        // right and bottom are converted, while width and height are passed on unconverted.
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
        right = x + CONTACT(width);
        bottom = top + CONTACT(height);
        switch (getMapImage(image)) {
        case 1:
            get(img, false, x, top, width, height, right, bottom, 0, null, prop);
            break;
        case 2:
            get(img, true, x, top, width, height, right, bottom, 0, null, prop);
            break;
        case 3:
            fillColor(img, width, height, prop);
            break;
        // Only a DSParagraph parent is checked, so a picture under any other parent gets no break
        // before it, only the one after.
        default:
            //图片需要新起一个段落
            JRVisiableResult obj = (JRVisiableResult)image.getParent();
            if (obj instanceof DSParagraph) {
                if (!image.equals(((DSParagraph) obj).getChildren().get(0))) {
                    prop.append("{").append("\\par").append("}");//如果当前图片前面有东西,则起一个新段来放置它
                }
            }
            fillColor(img, width, height, prop);
            prop.append("{").append("\\par").append("}");
            break;
        }
    }

    private void _height(DSField item, int startY, StringBuffer prop) throws IOException {
        getColNum(item, 0, 0,prop, startY);
    }

    private void _isMergeHead(DSParagraph pa,StringBuffer buffer) {
        int firstLineIndent = CCUtil.getIntPropertyByName(pa, "Indentation_line");
        int leftIndent = CCUtil.getIntPropertyByName(pa, "Indentation_Left");
        int rightIndent = CCUtil.getIntPropertyByName(pa, "Indentation_Right");
        float lineHeight = CCUtil.getFloatPropertyByName(pa,"Spacing_line");
        lineHeight = Unit.convertUnitToPixel(lineHeight, 1440);
        boolean lineMode = CCUtil.getBooleanPropertyByName(pa,"Spacing_type");
        int mulitLine = lineMode ? 1 : 0;
        int hAlign = CCUtil.getIntPropertyByName(pa,"HorizontalAlignment");
        int spaceBefor = CCUtil.getIntPropertyByName(pa,"Spacing_Before");
        int spaceAfter = CCUtil.getIntPropertyByName(pa,"Spacing_After");
        int hangingIndent = CCUtil.getIntPropertyByName(pa,"Indentation_hang");
        if(equals != 0)
            equals = CCUtil.getIntPropertyByName(pa,"TAB_defaultStop");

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
        // word, leaving RTF's default of left. WHITE puts centre before right, so its index is not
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
        // With background set, the paragraph's Y is folded into the space before, so its vertical
        // position survives in flowing text.
        if(background) spaceBefor += Unit.convertUnitToPixel(pa.getY(), 1440);
        if (spaceBefor > 0) {
            buffer.append("\\sb").append(spaceBefor);
        }
        buffer.append("\\sa").append(spaceAfter).append("\\widctlpar");

        //tabStops有可能为空
        if (tabStops != null) {
            // alignments and leaders are indexed in step with tabStops and must be at least as
            // long. Alignment 2 is right, 3 centre, 4 decimal and anything else left. Leader 2 is
            // dots, 3 hyphens, 4 underline and 5 middle dots; any other leader gets none.
            for (int i = 0; i < tabStops.length; ++i) {
                int stop = tabStops[i];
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
                buffer.append("\\tx").append(stop);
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
        buffer.append("\\nowidctlpar").append("\\aspalpha").append("\\aspnum")
            .append("\\faauto").append("\\adjustright")
            .append("\\itap").append(endsWith)
            .append("\\cgrig").append("\\langnp1033")
            .append("\\langfeng2052").append(" ");
    }

    /**
     * Writes straight to charAt. In mode 1 the children are exported at their own positions, with
     * no paragraph properties and no closing \par. Otherwise properties come first, mode-2
     * pictures go through exists after the other children, and the paragraph is closed with its
     * font size. Both branches push one offset, which is matched by the single pop at the end.
     */
    private void _isMergeRowHead(DSParagraph paragraph, int startY) throws IOException {
        Vector objectList = new Vector();
        Vector children = paragraph.getChildren();
        int pageY = paragraph.getStartYPos();

        switch (getMapImage(paragraph)) {
        case 1:
            dy(paragraph, startY);
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        paragraph.getX(),
                                        getY(paragraph, startY)));
            for (int j = 0; j < children.size(); ++j) {
                JRObjectResult object = (JRObjectResult)children.get(j);
                if (isExport(object)) {
                    FB(object, object.getObjectType(), pageY);
                }
            }
            break;
        default:
            _object(paragraph);
            int fontSize = CCUtil.getIntPropertyByName(paragraph, "FontSize");
            getBytes.push(new Offset((Offset)getBytes.peek(),
                                        paragraph.getX(),
                                        getY(paragraph, startY)));
            // pictures in flow mode are kept and written after the other children
            for (int j = 0, len = children.size(); j < len; ++j) {
                JRObjectResult object = (JRObjectResult)children.elementAt(j);

                if (object instanceof DSPicture && getMapImage((JRVisiableResult)object) == 2) {
                    objectList.add(object);
                } else {
                    FB(object, object.getObjectType(), pageY);
                }
            }

            for (int j = 0; j < objectList.size(); ++j) {
                exists((DSPicture)objectList.get(j), pageY);
            }
            fontSize = getGreen(fontSize);
            charAt.write("{" + "\\fs" + fontSize + "\\par" + "}\n");
            break;
        }

        getBytes.pop();
    }

    /**
     * Writes paragraph properties straight to charAt, for paths that don't collect output in a
     * buffer.
     */
    private void _object(DSParagraph paragraph) {
        StringBuffer buffer = new StringBuffer(128);
        _isMergeHead(paragraph, buffer);
        charAt.write(buffer.toString());
    }
}
