package jet.export.rtf;

import guitools.toolkit.Offset;
import guitools.toolkit.Unit;

import java.awt.Color;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import jet.JResource;
import jet.datastream.CTGridInfo;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSCrossTab;
import jet.datastream.DSField;
import jet.datastream.DSParagraph;
import jet.datastream.DSPicture;
import jet.datastream.DSTableCell;
import jet.datastream.DSTableObject;
import jet.datastream.DSTableRow;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.export.rtf.reLayout.FlowTableLayout;
import jet.export.rtf.reLayout.ObjectRect;
import jet.export.rtf.reLayout.TableInfo;
import jet.export.util.CCUtil;
import jet.export.util.ImageEngine;

// class used to export rtf file
class ExportToRtfFlow extends BaseTool {
    // shape type codes
    private static final int[] FALSE = { 20, 1, 2, 3, 19, 202, 75, 24 };

    // constants indicating the alignment properties, they are left align, center align, right align
    // justify
    private static final String[] WHITE = { "\\ql", "\\qc", "\\qr", "\\qj" };

    public final static String CONTACT = "to purchase contact " + JResource.getMessage("Sale");

    // hex digits
    private static final char[] _colSpan = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd',
            'e', 'f' };

    // boolean field which is used to show whether we need to limit the size
    private boolean append;

    // writer used to export rtf file
    private PrintWriter charAt;

    // variable indicating the shape id, this will be increased if there is a new shape
    private int deIndent;

    // variable indicating the relative depth of the shape, this will be increased if there is a new
    // shape
    private int delete;

    // the maximal width of the free row region
    private int elementAt;

    // the maximal height of the free row region
    private int elements;

    // value indicating whether the shape should be relative to page or not, if it equals to 1,
    // it will be relative to page, otherwise it will be relative to margin
    private int equalsIgnoreCase;

    // vertical offset added when the shape is relative to page
    private int fillColor;

    // variable indicating the ascent of the layout, this is used for RTF
    private int getAscent = 0;

    // extra offset
    private int getBlue = 0;

    // output stream
    private BufferedOutputStream getBooleanProperty;

    // image engine
    private ImageEngine getBooleanPropertyByName;

    private static String[][] getBounds;

    // stack of offsets of the enclosing objects
    private Stack getBytes;

    private Hashtable getCell = new Hashtable();

    private Hashtable getCellColor = new Hashtable();

    // cached boxed row indexes
    private static Integer[] getCells;

    /**
     * Write cross table.
     */
    private void getBlue(DSCrossTab dsCrossTab, int extraGap) throws IOException {
        // The top of the offset stack is the origin of the enclosing object, so the stack must not
        // be empty here.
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
        int mapImage = getMapImage(dsCrossTab);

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
        // The layout has to run before getRows, which reads the rows it builds.
        layoutManager.manageLayout();

        // all rows cells in the cross table
        Hashtable rows = layoutManager.getRows();

        // When limiting is on, the shape never exceeds the free row region. Only the shape size is
        // clamped; the cells are not.
        if (append) {
            if (width > elementAt) {
                width = elementAt;
            }
            if (height > elements) {
                height = elements;
            }
        }

        // append shape head
        getCells(x, y, width, height, mapImage, 0, 0, null, null, buff);

        // get all row cells and append these cells into the rows
        for (int i = 0; i < rows.size(); i++) {
            // get all cells in this row
            Hashtable cells = ((CrossTableRow) rows.get(getBooleanProperty(i))).getCells();

            // The cell offset restarts at 0 on each row and collects each cell's width, so cell
            // edges are measured from the left of the row.
            int cellOffX = 0;

            for (int j = 0; j < cells.size(); j++) {
                // each cell in the row
                CTCell cell = (CTCell) cells.get(getBooleanProperty(j));

                // The row definition is written once per row, just before the first cell.
                if (j == 0 && buff != null) {
                    buff.append("\\trowd\\trgaph5");
                    // A negative \trrh makes the row height exact rather than a minimum. Passing
                    // 1440 to the conversion gives the value in twips, 1440 per inch.
                    buff.append("\\trrh-").append(Unit.convertUnitToPixel(cell._height, 1440));
                    buff.append("\\trleft0").append("\\irow").append(i).append("\\irowband").append(i).append(
                            "\\ts15");
                    buff.append("\\trftsWidth1\\trftsWidthB3").append("\\trautofit1")
                            .append("\\tbllkhdrrows\\tbllklastrow\\tbllkhdrcols").append(
                                    "\\tbllklastcol").append("\n");
                }
                //append the cell to the buff
                cellOffX = getBooleanPropertyByName(cell, foreColor, borderColor, cellOffX, hGap, vGap, hasBorder,
                        buff);
            }
            buff.append("{\\row}\n");
        }

        // append shape end
        getCells_old(width, height, mapImage, buff);

        // write the buff into the writer
        charAt.write(buff.toString());
    }

    /**
     * Indexes below 21 reuse the boxed Integers cached in getCells, so that array must hold at
     * least 21 entries. Larger indexes box a new Integer. Hashtable matches keys by value, so both
     * kinds find the same row or cell.
     */
    private Object getBooleanProperty(int i) {
        if (i < 21) {
            return getCells[i];
        } else {
            return new Integer(i);
        }
    }

    /**
     * Appends a cross table cell to the buffer and returns the right edge of the cell.
     */
    private int getBooleanPropertyByName(CTCell cell, Color rowBgColor, Color borderColor, int offx, int hgap,
            int vgap, boolean hasborder, StringBuffer out) throws IOException {
        int rowspan = cell._rowSpan;
        int colspan = cell._colSpan;
        int w = cell._width;
        CTGridInfo grid = cell.getGridInfo();
        DSField f = cell._object;
        int width = Unit.convertUnitToPixel(w, 1440);

        int hAlgn;

        // horizontal alignment
        if (f != null) {
            hAlgn = CCUtil.getIntPropertyByName(f, "Alignment");
        } else {
            // With no field, code 1 is used, and 1 % 3 selects \qc.
            hAlgn = 1;
        }

        //if the cell contains more than one children which means they have been adjusted,
        //we should not write merge information again.
        if (grid.getChildren().size() <= 1) {
            // Within each direction the first merged cell gets the "first" control (\clvmgf,
            // \clmgf). Every other spanned cell gets the continuation control (\clvmrg, \clmrg).
            // Writing these twice would break the merge.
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

        // Each of the four edges gets its own control group. With a border it is solid, 1 twip
        // wide, in the border colour. Without one, \brdrtbl writes no line.
        out.append("\\clbrdrt");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getHeight(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrl");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getHeight(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrb");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getHeight(borderColor));
        } else {
            out.append("tbl");
        }
        out.append("\\clbrdrr");
        out.append("\\brdr");
        if (hasborder) {
            //if the cross table has border property, we print border with the format defined in the document
            out.append("s");
            out.append("\\brdrw").append(1);
            out.append("\\brdrcf").append(getHeight(borderColor));
        } else {
            out.append("tbl");
        }

        // Codes below 10 fold into left, centre and right by taking them modulo 3, so 4 gives
        // index 1 (\qc) and 5 gives index 2 (\qr). Codes of 10 and above always justify with \qj.
        int half = hAlgn < 10 ? hAlgn % 3 : 3;

        out.append("\\cltxlrtb\\clftsWidth3").append("\\clwWidth").append(width).append("\\clshdrawnil")
                .append(WHITE[half]);

        // A fill colour from the grid wins over the table background. A cell with neither gets no
        // pattern colour.
        if (grid.fillColor != null) {
            out.append("\\clcbpat").append(getHeight(grid.fillColor));
        } else if (rowBgColor != null) {
            // row color
            out.append("\\clcbpat").append(getHeight(rowBgColor));
        }

        // The right edge of the cell is its left offset plus its width, minus 5. For example, offx
        // 1440 with width 1440 gives \cellx2875.
        out.append("\\intbl\\cellx").append(offx + width - 5).append(" ");

        // append value
        out.append("{");

        // The braces are written even for an empty cell, so the group stays balanced.
        if (f != null) {
            getColNum(f, hgap, vgap, out, 0);
        }
        out.append("}\\cell").append("\n");
        // The full width is added, not the edge minus 5. This keeps the 5 from piling up from one
        // cell to the next.
        offx += width;
        return offx;
    }

    /**
     * Write table.
     */
    private void getBounds(DSTableObject dsTable, int extraGap) throws IOException {
        Offset offset = (Offset) getBytes.peek();
        boolean hasInlinePanel = dsTable.hasInlinePanel();
        // x coordinate of the table
        int x = dsTable.getX();
        int y = getY(dsTable, extraGap);
        // The table's own origin is pushed so that nested content is placed relative to it. The
        // pop at the end must match this push.
        getBytes.push(new Offset(offset, x, y));
        x = CONTACT(x + offset.dx);
        y = CONTACT(offset.dy);

        // width of the table
        int tbWidth = CONTACT(dsTable.getWidth());

        // height of the table
        int height = CONTACT(dsTable.getHeight());

        // background color of the table
        Color rowBgColor = getNewColorProperty(dsTable, "Background");

        // map image of the table
        int mapImage = getMapImage(dsTable);

        StringBuffer buff = null;
        if (append) {
            if (tbWidth > elementAt) {
                tbWidth = elementAt;
            }
            if (height > elements) {
                height = elements;
            }
        }

        // append shape head
        buff = new StringBuffer();
        getCells(x, y, tbWidth, height, mapImage, 0, 0, null, null, buff);
        // The shape head is written at once, and each row below is written as soon as it is built,
        // so only one row is held in memory.
        charAt.write(buff.toString());
        buff = null;
        StringBuffer sb = null;

        if (hasInlinePanel) {
            TableInfo tableInfo = new FlowTableLayout().getTableInfo(dsTable);
            int rowNum = tableInfo.getRowNumber();
            int colNum;
            for (int r = 0; r < rowNum; r++) {
                colNum = tableInfo.getColNum(r);
                // The row height is taken from the first cell of each row only.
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
                    // Cells flagged by isDep produce no cell entry in the row.
                    if (!rect.isDep()) {
                        getBytes(rect, buff, rowBgColor);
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
            for (int i = 0; i < rows.size(); i++) {
                List row = (List) rows.get(i);

                // if the row is empty, return
                if (row.size() <= 0) {
                    return;
                }

                //if there is select filter, we need to check if the row is in the result
                if (isExport((DSTableRow) ((DSTableCell) row.get(0)).getParent())) {
                    // append row cells
                    buff = new StringBuffer();
                    getCellColor(row, rowBgColor, horizontal, buff);
                    // write the buff into the writer
                    charAt.write(buff.toString());
                    buff = null;
                }
            }
        }
        // append shape end
        sb = new StringBuffer();
        getCells_old(tbWidth, height, mapImage, sb);
        charAt.write(sb.toString());
        sb = null;
        getBytes.pop();
    }

    private void getBytes(ObjectRect rect, StringBuffer out, Color rowBgColor) throws IOException {
        DSTableCell dstc = (DSTableCell) rect.getTableCell();
        Color cellColor = rect.getCellColor();
        // A cell without its own colour inherits the table background.
        if (cellColor == null) {
            cellColor = rowBgColor;
        }
        getCell(CONTACT(rect.getX()), CONTACT(rect.getWidth()), dstc, cellColor, out, rect.isMergeRow(), rect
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
    private void getCell(int offx, int width, DSTableCell cell, Color rowBgColor, StringBuffer out, boolean isMerge,
            boolean isFirstMerge) throws IOException {
        // append general information

        // vertical alignment
        int vAlgnm = CCUtil.getIntPropertyByName(cell, "Alignment");
        // One Alignment code carries both directions. 0-2 and 9 give top, 6-8 and 11 give bottom,
        // and every other value (3-5, 10 and the rest) falls back to centre.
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
        // A line type of 0 writes nothing for that edge. Otherwise the type picks the border
        // style, and the width is converted to twips.
        if (borderType != 0) {
            out.append("\\clbrdrt");
            out.append("\\brdr").append(getColorPropertyByName(CCUtil.getIntPropertyByName(cell,
                    "TopLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-top-width"),
                            1440));
            Color borderTopColor = CCUtil.getColorPropertyByName(cell, "border-top-color");
            out.append("\\brdrcf").append(getHeight(borderTopColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "LeftLine");
        if (borderType != 0) {
            out.append("\\clbrdrl");
            out.append("\\brdr").append(getColorPropertyByName(CCUtil.getIntPropertyByName(cell,
                    "LeftLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-left-width"),
                            1440));
            Color borderLeftColor = CCUtil.getColorPropertyByName(cell, "border-left-color");
            out.append("\\brdrcf").append(getHeight(borderLeftColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "BottomLine");
        if (borderType != 0) {
            out.append("\\clbrdrb");
            out.append("\\brdr").append(getColorPropertyByName(CCUtil.getIntPropertyByName(cell,
                    "BottomLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-bottom-width"),
                            1440));
            Color borderBottomColor = CCUtil.getColorPropertyByName(cell, "border-bottom-color");
            out.append("\\brdrcf").append(getHeight(borderBottomColor));
        }

        borderType = CCUtil.getIntPropertyByName(cell, "RightLine");
        if (borderType != 0) {
            out.append("\\clbrdrr");
            out.append("\\brdr").append(getColorPropertyByName(CCUtil.getIntPropertyByName(cell,
                    "RightLine")));
            out.append("\\brdrw").append(
                    Unit.convertUnitToPixel(CCUtil.getIntPropertyByName(cell, "border-right-width"),
                            1440));
            Color borderRightColor = CCUtil.getColorPropertyByName(cell, "border-right-color");
            out.append("\\brdrcf").append(getHeight(borderRightColor));
        }

        // horizontal alignment
        int half = vAlgnm < 10 ? vAlgnm % 3 : 3;
        out.append("\\cltxlrtb\\clftsWidth3").append("\\clwWidth").append(width).append(
                "\\clshdrawnil").append(WHITE[half]);

        if (rowBgColor != null) {
            out.append("\\clcbpat").append(getHeight(rowBgColor));
        }

        out.append("\\intbl\\cellx").append(offx + width - 5).append(" ");

        // append value
        Vector children = cell.getChildren();

        out.append("{");
        int ct = children.size();

        // order the children by their x coordinate
        if (ct > 1) {

            JRVisiableResult obj1;
            JRVisiableResult obj2;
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

        // The cell's start y is passed to each child so it can place itself relative to the top of
        // the cell.
        int oldY = cell.getStartYPos();
        for (int i = 0; i < children.size(); i++) {

            JRObjectResult dsObj = (JRObjectResult) children.elementAt(i);

            if (dsObj instanceof DSField) {
                getColNum((DSField) dsObj, 0, 0, out, oldY);
            } else if (dsObj instanceof DSChartPlatform) {
                getClass((DSChartPlatform) dsObj, out, oldY);
            } else if (dsObj instanceof DSPicture) {
                _colSpan((DSPicture) dsObj, oldY, out);
            } else if (dsObj instanceof DSParagraph) {
                DSParagraph paragraph = (DSParagraph) dsObj;
                // An empty paragraph writes nothing.
                if (paragraph.getChildren().size() != 0) {
                    WHITE(paragraph, oldY, out);
                }
            }

        }

        // This closes the group opened before the children.
        out.append("\\e2\\cell}");
    }

    /**
     * Append row of cells.
     */
    private void getCellColor(List row, Color rowBgColor, boolean horizontal, StringBuffer out) throws IOException {
        out.append("\\trowd\\trgaph0\\trleft-5");

        for (int i = 0; i < row.size(); i++) {
            // get cell
            DSTableCell cell = (DSTableCell) row.get(i);

            DSTableRow parent = (DSTableRow) cell.getParent();

            // height of the row
            if (i == 0 && out != null) {
                // The first cell's height sets the height for the whole row.
                out.append("\\trrh-").append(Unit.convertUnitToPixel(cell.getHeight(), 1440));
                out.append("\\trftsWidth1\\trftsWidthB3").append("\\trautofit1");
            }
            // row solid color
            Color color;
            // A row's own background wins over the table background.
            if (CCUtil.getColorPropertyByName(parent, "Background") == null) {
                color = rowBgColor;
            } else {
                color = CCUtil.getColorPropertyByName(parent, "Background");
            }

            // Invisible cells give no cell definition, so the row has fewer cells than the list.
            if (CCUtil.getBooleanPropertyByName(cell, "Invisible")) {
                continue;
            }

            getChildren(cell, color, horizontal, out);
        }
        out.append("{\\row}").append("\n");
    }

    /**
     * Append shape head.
     */
    private void getCells(int offx, int y, int width, int height, int mapImage, int shapeType, int style,
            Color foreColor, Color lineColor, StringBuffer out) {
        // whether there is a fill or not
        int fFilled = foreColor == null ? 0 : 1;

        // line width
        int lineWidth = (int) (Unit.convertUnitToCentimeter(style) * 360000.0);

        // Map image 4 wraps the shape in a SHAPE field anchored to the paragraph at 0,0, with only
        // its size given. Any other value writes a shape placed absolutely.
        if (mapImage == 4) {
            out.append("{\\field\\fldedit\\fldlock{\\*\\fldinst").append(
                    "{\\hich\\af0\\dbch\\af13\\loch\\f0  SHAPE  \\\\* MERGEFORMAT }}").append("{\\fldrslt");

            // append language
            out.append("{\\lang1024\\langfe1024{\\shp{\\*\\shpinst").append("\\shpleft0\\shptop0\\shpright")
                    .append(width).append("\\shpbottom").append(height);
            out.append("\\shpbxcolumn\\hpbxignore\\shpbypara\\shpbyignore\\shpwr3\\shpwrk0\\shpfblwtxt0\\shplockanchor");

            // Every shape written here uses shape type code FALSE[5], which is 202.
            out.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
                    .append("{\\sp{\\sn fFlipH}{\\sv 0}}{\\sp{\\sn fFlipV}{\\sv 0}}");

            out.append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}");

            out.append("{\\sp{\\sn dxWrapDistLeft}{\\sv ").append(0).append("}}")
                    .append("{\\sp{\\sn dxWrapDistRight}{\\sv ").append(0).append("}}");

            out.append("{\\sp{\\sn fFilled}{\\sv ").append(fFilled).append("}}");

            // append fill color property and line property, whether has a line
            out.append("{\\sp{\\sn fillColor}{\\sv ").append(getImage(foreColor)).append("}}")
                    .append("{\\sp{\\sn fLine}{\\sv ").append(0).append("}}");

            // where the shape is located
            out.append("{\\sp{\\sn posrelh}{\\sv 3}}{\\sp{\\sn posrelv}{\\sv 3}}")
                    .append("{\\sp{\\sn fLayoutInCell}{\\sv 1}}{\\sp{\\sn fAllowOverlap}{\\sv 1}}")
                    .append("{\\sp{\\sn fBehindDocument}{\\sv 0}}{\\sp{\\sn fLayoutInCell}{\\sv 1}}");

            // append font
            getFont(out, shapeType, lineWidth, lineColor);

            out.append("{\\shptxt").append("\n");
        }
        else {
            // append language
            out.append("{\\lang1024\\langfe1024\\noproof{\\shp{\\*\\shpinst");

            // the shape is positioned relative to the page or to the margin
            if (equalsIgnoreCase == 1) {
                // Relative to the page, fillColor is added to both top and bottom.
                out.append("\\shpleft").append(offx).append("\\shptop").append(y + fillColor).append("\\shpright")
                        .append(offx + width).append("\\shpbottom").append(y + height + fillColor);
                out.append("\\shpbxmargin\\shpbypage");
            } else // based on the first line
            {
                // Relative to the margin, the layout ascent is taken off both edges. For example,
                // y 1000 with ascent 200 gives \shptop800.
                out.append("\\shpleft").append(offx).append("\\shptop").append(y - getAscent).append("\\shpright")
                        .append(offx + width).append("\\shpbottom").append(y + height - getAscent);
                out.append("\\shpbxmargin\\shpbymargin");
            }

            out.append("\\shpwr3\\shpwrk2");
            // Both counters go up after use, so every shape gets a distinct z order and id.
            out.append("\\shpfblwtxt0").append("\\shpz").append(delete++).append("\\shplid").append(deIndent++);

            out.append("{\\sp{\\sn shapeType}{\\sv ").append(FALSE[5]).append("}}")
                    .append("{\\sp{\\sn fFlipH}{\\sv 0}}").append("{\\sp{\\sn fFlipV}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextLeft}{\\sv 0}}").append("{\\sp{\\sn dyTextTop}{\\sv 0}}")
                    .append("{\\sp{\\sn dxTextRight}{\\sv 0}}").append("{\\sp{\\sn dyTextBottom}{\\sv 0}}")
                    .append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}")
                    .append("{\\sp{\\sn fRecolorFillAsPicture}{\\sv 0}}");

            // append position property
            if (equalsIgnoreCase == 1) {
                // posrelv 1 matches \shpbypage above and 0 matches \shpbymargin. These must change
                // together with the keywords above.
                out.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 1}}");
            } else {
                out.append("{\\sp{\\sn posrelh}{\\sv 0}}{\\sp{\\sn posrelv}{\\sv 0}}");
            }
            out.append("{\\sp{\\sn fFitTextToShape}{\\sv 1}}");

            out.append("{\\sp{\\sn fFilled}{\\sv ").append(fFilled).append("}}");

            // append font
            getFont(out, shapeType, lineWidth, lineColor);

            out.append("{\\shptxt").append("\n");
        }
    }

}
