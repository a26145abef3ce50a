package jet.export.excel;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import chart.data.ChartDataSetModel;
import jet.JRStopEngineException;
import jet.bean.ExcelParameter;
import jet.connect.DbDate;
import jet.connect.DbDateTime;
import jet.connect.DbNumber;
import jet.connect.DbTime;
import jet.connect.DbValue;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.datastream.CommEnumeration;
import jet.datastream.Communicator;
import jet.datastream.DSChartPlatform;
import jet.datastream.DSDBField;
import jet.datastream.DSField;
import jet.datastream.DSMap;
import jet.datastream.DSMultiValueContainer;
import jet.datastream.DSPage;
import jet.datastream.DSParagraphText;
import jet.datastream.DSPicture;
import jet.datastream.DSSection;
import jet.datastream.DSShape;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.Render;
import jet.export.AbstractExporter;
import jet.export.ExpException;
import jet.export.excel.type1.ExcelLayoutManager;
import jet.export.excel.type1.ExcelRowTemplateMaker;
import jet.export.excel.type1.Spliter;
import jet.export.util.CCUtil;
import jet.export.util.ExportUtil;
import jet.export.util.ImageEncoder;
import jet.export.util.ImageEngine;
import jet.export.util.IntArrayList;
import jet.export.util.IntHashtable;
import jet.export.util.LongKeyHashtable;
import jet.report.xls.AxisInfo;
import jet.report.xls.BLabel;
import jet.report.xls.BNumber;
import jet.report.xls.Blank;
import jet.report.xls.ChartInfo;
import jet.report.xls.ChartLocInfo;
import jet.report.xls.ChartPaperInfo;
import jet.report.xls.ColumnInfo;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.ImgInfo;
import jet.report.xls.LegendInfo;
import jet.report.xls.Region;
import jet.report.xls.SeriesInfo;
import jet.report.xls.ShapesInfo;
import jet.report.xls.Worksheet;
import jet.report.xls.YAxisInfo;
import jet.udo.TextGeneratable;

/**
 * Writes a result as an .xls workbook. Each page's objects are laid on a grid of rows (the page's
 * row template) and of columns (one for each sheet, over all its pages): fields and texts become
 * cells, merged where they span several rows or columns, with their numbers and dates as
 * numbers; charts become Excel column charts (pictures when a chart can't hold their data),
 * pictures and image renders pictures, lines and boxes shapes, anchored inside the grid. The
 * pages follow one another on a sheet (or each takes a sheet of its own); a sheet starts anew
 * past 65536 rows, and a sub-report marked OnNewSheet goes on a sheet of its own.
 */
public class ExportToExcel extends AbstractExporter {

    public static final String EXP = ".xls";
    private static final int MAX_ROWS = 65536, MAX_COL = 255, MAX_ROW_HEIGHT = 8190;
    /** Grid lines nearer than this share of the smallest cell's size merge. */
    private static final float MERGE_RATIO = 0.5f;
    /** The most series, points of a series and points in all an Excel chart holds. */
    private static final int MAX_SERIES = 255, MAX_POINTS = 4000, MAX_CHART_POINTS = 32000;

    private final ExcelParameter param;
    private final ExcelCache cache = new ExcelCache();
    private final ImageEngine images = new ImageEngine();
    private final ArrayList sheets = new ArrayList();
    private GlobalWorksheet book;
    private int pictures;

    public ExportToExcel(Communicator comm, ExcelParameter param) {
        this._commu = comm;
        this.param = param == null ? new ExcelParameter() : param;
    }

    /** Writes the workbook to the file (".xls" added when missing) and returns its path. */
    public List exportToFile(String path) throws ExpException, JRStopEngineException {
        checkFilePathExist(path);
        String name = path.toLowerCase().endsWith(EXP) ? path : path + EXP;
        OutputStream out = null;
        try {
            out = new FileOutputStream(name);
        } catch (FileNotFoundException e) {
            treatIOException(e, name, true);
        }
        try {
            write(out);
        } catch (IOException e) {
            treatIOException(e, name, true);
        } finally {
            try {
                out.close();
            } catch (IOException e) {
                treatIOException(e, name, true);
            }
        }
        return new ArrayList(List.of(name));
    }

    public void exportToStream(OutputStream out) throws ExpException, JRStopEngineException {
        checkOutputStream(out);
        try {
            write(out);
            out.flush();
        } catch (IOException e) {
            treatIOException(e, null, true);
        }
    }

    private void write(OutputStream out) throws IOException, ExpException, JRStopEngineException {
        waitCommunicator();
        images.setResolusion(_commu.getResolution());
        book = new GlobalWorksheet();
        book.labelsToSST = param.isShareLable() || param.isBiff8();
        ExcelRowTemplateMaker maker = new ExcelRowTemplateMaker(MERGE_RATIO, cache);
        Sheet sheet = null;
        for (CommEnumeration pages = new CommEnumeration(_commu); pages.hasMoreElements();) {
            ExportUtil.checkStop(_commu);
            DSPage page = (DSPage) pages.nextElement();
            if (page == null) {
                // the run was stopped while the page was fetched
                throw new JRStopEngineException();
            }
            maker.makeTemplate(page);
            Block block = new Block(maker);
            if (sheet == null || param.getParam() == ExcelParameter.SHEET_PER_PAGE
                    || sheet.rows + block.heights.length > MAX_ROWS) {
                sheet = new Sheet(null);
            }
            sheet.add(block);
            splitSheets(maker, block, page.getPageArea());
        }
        for (int i = 0; i < sheets.size(); i++) {
            ExportUtil.checkStop(_commu);
            ((Sheet) sheets.get(i)).write();
        }
        book.write(out);
    }

    /** Lays each sub-report of the block that goes on a sheet of its own on a new sheet. */
    private void splitSheets(ExcelRowTemplateMaker maker, Block block, Rectangle area) {
        for (int i = 0; i < block.objects.size(); i++) {
            Object o = ((Object[]) block.objects.get(i))[0];
            if (o instanceof DSSubReport && CCUtil.getBooleanPropertyByName((DSSubReport) o, "OnNewSheet")) {
                DSSubReport sub = (DSSubReport) o;
                maker.clear();
                maker.SearchContainer(sub, 0, area, 0);
                maker.splitDSShapes();
                Block inner = new Block(maker);
                new Sheet(CCUtil.getStringPropertyByName(sub, "SheetName")).add(inner);
                splitSheets(maker, inner, area);
            }
        }
    }

    /**
     * Whether an object the row template maker placed becomes a cell (else it is drawn): a field,
     * text, user object, multi-value render or sub-report that the row template spans.
     */
    private static boolean isCell(Block block, Object[] entry) {
        Object o = entry[0];
        if (block.rows == null || block.rows.get(((long[]) entry[1])[0]) == null) {
            return false;
        }
        return o instanceof DSField || o instanceof DSParagraphText || o instanceof DSSubReport
            || (o instanceof Render && ((Render) o).getParent() instanceof DSMultiValueContainer)
            || (o instanceof JRVisiableResult && ((JRVisiableResult) o).getObjectType() == 4096);
    }

    /** Counts a grid line of a cell. */
    private static int count(IntArrayList keys, IntHashtable counts, int key) {
        int n = counts.get(key);
        if (n < 0) {
            keys.add(key);
        }
        n = n < 0 ? 1 : n + 1;
        counts.put(key, n);
        return n;
    }

    /** One laid out page (or sub-report): its objects with their keys and its row template. */
    private static class Block {
        final ArrayList objects;
        final LongKeyHashtable rows, imageRows;
        final int[] heights;
        int rowOffset;

        Block(ExcelRowTemplateMaker maker) {
            boolean empty = maker.calculate() == 0 || maker.getPrintableObjects().isEmpty();
            objects = new ArrayList(maker.getPrintableObjects());
            rows = maker.getRowTemplate();
            imageRows = maker.getRowImageTemplate();
            heights = empty ? new int[0] : maker.getRowHeights();
        }
    }

    /** A sheet and the blocks laid on it one after another. */
    private class Sheet {
        final Worksheet ws;
        final ArrayList blocks = new ArrayList();
        int rows;
        LongKeyHashtable columns, imageColumns;
        int[] widths;
        final BitSet used = new BitSet();

        Sheet(String name) {
            ws = new Worksheet(name == null ? "" : name);
            ws.setSheetName(name);
            book.addSheet(ws);
            sheets.add(this);
        }

        void add(Block block) {
            block.rowOffset = rows;
            rows += block.heights.length;
            blocks.add(block);
        }

        /** The columns over all blocks, then each block's rows, cells and drawings. */
        void write() throws IOException {
            IntArrayList keys = new IntArrayList();
            IntHashtable counts = new IntHashtable();
            ArrayList pairs = new ArrayList();
            Spliter spliter = new Spliter();
            int max = 0, min = Integer.MAX_VALUE;
            for (int b = 0; b < blocks.size(); b++) {
                Block block = (Block) blocks.get(b);
                for (int i = 0; i < block.objects.size(); i++) {
                    Object[] entry = (Object[]) block.objects.get(i);
                    long key = ((long[]) entry[1])[1];
                    int x = ExcelToolkit.getFactor1FromKey(key), w = ExcelToolkit.getFactor2FromKey(key);
                    if (isCell(block, entry)) {
                        max = Math.max(max, Math.max(count(keys, counts, x), count(keys, counts, x + w)));
                        min = Math.min(min, w);
                        spliter.addPair(key);
                    } else if (!pairs.contains(Long.valueOf(key))) {
                        pairs.add(Long.valueOf(key));
                    }
                }
            }
            if (keys.size() == 0 && pairs.isEmpty()) {
                return;
            }
            ExcelLayoutManager layout = ExcelLayoutManager.getInstance(1);
            layout.setParameter(keys, pairs, spliter, counts, max, keys.size() == 0 ? 0 : (int) (min * MERGE_RATIO));
            layout.calculate();
            columns = layout.getTemplate();
            imageColumns = layout.getImageTemplate();
            widths = layout.getAlternation();
            for (int c = 0; c < widths.length && c <= MAX_COL; c++) {
                ws.setColumnWidth((short) c, (short) ExcelToolkit.toColumnWidth(widths[c]));
            }
            for (int b = 0; b < blocks.size(); b++) {
                Block block = (Block) blocks.get(b);
                for (int r = 0; r < block.heights.length; r++) {
                    ws.setRowHeight(block.rowOffset + r, (short) Math.min(block.heights[r], MAX_ROW_HEIGHT));
                }
                for (int i = 0; i < block.objects.size(); i++) {
                    Object[] entry = (Object[]) block.objects.get(i);
                    long[] key = (long[]) entry[1];
                    if (isCell(block, entry)) {
                        cell(entry[0], (int[]) block.rows.get(key[0]), (int[]) columns.get(key[1]), block.rowOffset);
                    } else {
                        draw(entry[0], (int[]) block.imageRows.get(key[0]), (int[]) imageColumns.get(key[1]), block);
                    }
                }
            }
        }

        /**
         * Writes a cell at its first row and column, merged over the rest of its span. A span
         * that meets a cell already written shrinks to its first cell, or is left out when that
         * cell is taken too.
         */
        private void cell(Object o, int[] span, int[] cols, int rowOffset) {
            int r1 = rowOffset + span[0], r2 = rowOffset + span[1], c1 = cols[0], c2 = Math.min(cols[1], MAX_COL);
            if (c1 > MAX_COL || used.get(r1 * 256 + c1)) {
                return;
            }
            for (int r = r1; r <= r2; r++) {
                int taken = used.nextSetBit(r * 256 + c1);
                if (taken >= 0 && taken <= r * 256 + c2) {
                    r2 = r1;
                    c2 = c1;
                }
            }
            for (int r = r1; r <= r2; r++) {
                used.set(r * 256 + c1, r * 256 + c2 + 1);
            }
            JRVisiableResult r = o instanceof Render ? ((Render) o).getParent() : (JRVisiableResult) o;
            String text = null;
            double number = 0;
            int format = -1;
            DbValue v = r instanceof DSDBField ? value((DSDBField) r) : null;
            if (v instanceof DbNumber && !v.isNull()) {
                number = ((DbNumber) v).doubleValue();
                format = 0;
            } else if (v instanceof DbDateTime && !v.isNull()) {
                number = ExcelToolkit.toSerial(((DbDateTime) v).get());
                format = v instanceof DbDate ? 14 : v instanceof DbTime ? 21 : 22;
            } else if (o instanceof Render) {
                StringBuffer b = new StringBuffer();
                Vector values = ((DSMultiValueContainer) r).getChildren();
                for (int i = 0; i < values.size(); i++) {
                    b.append(i == 0 ? "" : "\n").append(values.elementAt(i));
                }
                text = b.toString();
            } else if (r instanceof DSSubReport) {
                text = CCUtil.getStringPropertyByName(r, "SheetName");
            } else if (r instanceof DSParagraphText) {
                text = ((DSParagraphText) r).getText();
            } else if (r instanceof DSField) {
                text = cache.isTextField((DSField) r) ? r.toString() : null;
            } else if (r instanceof TextGeneratable) {
                text = ((TextGeneratable) r).toText();
            }
            boolean wrap = param.getWordWrapType() != 0 || CCUtil.getBooleanPropertyByName(r, "WordWrap")
                || (text != null && text.indexOf('\n') >= 0);
            int xf = cache.getXfIndex(r, Math.max(format, 0), wrap, book);
            if (format >= 0) {
                ws.addCell(new BNumber(r1, c1, xf, number));
            } else if (text != null && text.length() > 0) {
                ws.addLabel(new BLabel(r1, c1, xf, text, null), book);
            } else {
                ws.addCell(new Blank(r1, c1, xf));
            }
            if (r2 > r1 || c2 > c1) {
                ws.addMergeRegion(new Region(r1, c1, r2, c2));
            }
        }

        /** Draws a picture or shape anchored by its rows {row, offset, row, offset} and columns. */
        private void draw(Object o, int[] rows, int[] cols, Block block) throws IOException {
            if (rows == null || cols == null) {
                return;
            }
            int c1 = Math.min(cols[0], MAX_COL), c2 = Math.min(cols[2], MAX_COL);
            ChartLocInfo at = new ChartLocInfo(c1, share(cols[1], widths[cols[0]], 1024), block.rowOffset + rows[0],
                share(rows[1], block.heights[rows[0]], 256), c2, share(cols[3], widths[cols[2]], 1024),
                block.rowOffset + rows[2], share(rows[3], block.heights[rows[2]], 256));
            if (o instanceof DSShape) {
                JRVisiableResult s = (JRVisiableResult) o;
                boolean line = s.getObjectType() == 22;
                ShapesInfo info = new ShapesInfo(line ? 1 : 2, at);
                info.lineColor = rgb(s, line ? "LineColor" : "BorderColor");
                info.fillColor = line ? -1 : rgb(s, "Background");
                info.lineWeight = CCUtil.getIntPropertyByName(s, line ? "LineWidth" : "BorderWidth") / 20f;
                ws.addShapes(book, info);
                return;
            }
            ChartInfo chart = o instanceof DSChartPlatform ? chart((DSChartPlatform) o, at) : null;
            if (chart != null) {
                ws.addChart(chart, book, ws.getSheetName());
                return;
            }
            Image img = image(o);
            if (img != null) {
                ws.addPicture(book, "Picture " + (++pictures), new ImgInfo(at, ImageEncoder.renderImageToPNG(img)));
            }
        }
    }

    /**
     * A DB field's value: its own, else its column's in the record of the section it lies in (a
     * run keeps the values of a band's fields in the band's record, and so does a result file).
     */
    private static DbValue value(DSDBField f) {
        Object p = f.getParent();
        while (p instanceof JRObjectResult && !(p instanceof DSSection)) {
            p = ((JRObjectResult) p).getParent();
        }
        JRecord record = f.getValue() == null && p instanceof DSSection ? ((DSSection) p).getRecord() : null;
        String column = CCUtil.getStringPropertyByName(f, "ColumnName");
        return record == null || column == null ? f.getValue() : record.getCell(column);
    }

    /**
     * A chart as an Excel column chart at its anchor: one series of bars (or one for each series
     * of its data set, then named and with a legend) over its categories, the values kept in the
     * chart as its cached data; a value the data set lacks is 0, as the chart draws it. Null when
     * an Excel chart can't hold the data: no categories, more than 255 series, more than 4000
     * categories or more than 32000 values.
     */
    private static ChartInfo chart(DSChartPlatform chart, ChartLocInfo at) {
        ChartDataSetModel data = chart.createChartDataSetModel();
        List cats = data.getCategoryNames();
        boolean one = data.isOneGroup();
        int series = one ? 1 : data.getSeriesNames().size();
        if (cats.isEmpty() || series > MAX_SERIES || cats.size() > MAX_POINTS || cats.size() * series > MAX_CHART_POINTS) {
            return null;
        }
        ColumnInfo type = new ColumnInfo();
        type.categoryNames = new String[cats.size()];
        for (int c = 0; c < cats.size(); c++) {
            type.categoryNames[c] = cats.get(c) == null ? "" : cats.get(c).toString();
        }
        for (int s = 0; s < series; s++) {
            SeriesInfo values = new SeriesInfo();
            values.num = cats.size();
            values.values = new double[values.num];
            for (int c = 0; c < values.num; c++) {
                Number n = data.getValue(c, one ? -1 : s);
                values.values[c] = n == null ? 0 : n.doubleValue();
            }
            values.text = one ? null : String.valueOf(data.getSeriesNames().get(s));
            type.series.add(values);
        }
        ChartInfo info = new ChartInfo();
        info.typeInfo = type;
        info.location = at;
        // the chart's size in points (a unit is a twentieth of one) as 16.16 fixed point
        info.width = (int) ((long) chart.getWidth() * 65536 / 20);
        info.height = (int) ((long) chart.getHeight() * 65536 / 20);
        info.paper = new ChartPaperInfo();
        info.paper.xAxis = new AxisInfo();
        info.paper.yAxis = new YAxisInfo();
        if (series > 1) {
            info.legend = new LegendInfo();
            info.legend.dock = 3; // docked at the right
        }
        return info;
    }

    /** An offset in a row or column as the anchor's share of it (of scale). */
    private static int share(int offset, int size, int scale) {
        return size <= 0 ? 0 : Math.min(scale - 1, (int) ((long) offset * scale / size));
    }

    /** A colour property as RGB, -1 when not given or transparent. */
    private static int rgb(JRVisiableResult r, String name) {
        java.awt.Color c = CCUtil.getColorPropertyByName(r, name);
        return c == null || c.getAlpha() == 0 ? -1 : c.getRGB() & 0xFFFFFF;
    }

    /** The image a drawn object shows; null when it has none. */
    private Image image(Object o) {
        if (o instanceof DSPicture) {
            return images.getImage(true, false, (DSPicture) o).getImage();
        }
        if (o instanceof Render) {
            return ((Render) o).getImage();
        }
        if (o instanceof DSMap) {
            return ((DSMap) o).getImage();
        }
        if (o instanceof DSChartPlatform) {
            // a chart that an Excel chart can't hold
            Rectangle b = ((DSChartPlatform) o).getBounds();
            if (b.width <= 0 || b.height <= 0) {
                return null;
            }
            BufferedImage img = new BufferedImage(b.width, b.height, BufferedImage.TYPE_INT_ARGB);
            Graphics g = img.createGraphics();
            ((DSChartPlatform) o).paint(g);
            g.dispose();
            return img;
        }
        return null;
    }
}
