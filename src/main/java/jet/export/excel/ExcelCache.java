package jet.export.excel;

import java.awt.Color;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import jet.datastream.DSField;
import jet.datastream.DSSubReport;
import jet.datastream.JRObjectResult;
import jet.datastream.JRVisiableResult;
import jet.datastream.render.RenderText;
import jet.export.util.CCUtil;
import jet.report.xls.BFont;
import jet.report.xls.GlobalWorksheet;
import jet.report.xls.Xf;

/**
 * What one Excel export decides about results: which are written, which sub-reports go to sheets
 * of their own, which fields are text; and the cell formats made in the workbook, one per report
 * object, number format and wrap.
 */
public class ExcelCache {

    private final Map xfs = new HashMap();

    /**
     * Whether a result is written: it takes room, is not hidden, is not left out of Excel exports
     * (ExportToXLS, on when not given) and is not a failed sub-report.
     */
    public boolean isExport(JRObjectResult r) {
        if (!(r instanceof JRVisiableResult) || CCUtil.getBooleanPropertyByName(r, "Invisible")
                || (r.getPropertyByName("ExportToXLS") != null && !CCUtil.getBooleanPropertyByName(r, "ExportToXLS"))
                || (r instanceof DSSubReport && ((DSSubReport) r).isError())) {
            return false;
        }
        JRVisiableResult v = (JRVisiableResult) r;
        return v.getWidth() != 0 || v.getHeight() != 0;
    }

    /** Whether a result is a sub-report written on a sheet of its own (OnNewSheet). */
    public boolean isSplit(JRObjectResult r) {
        return r instanceof DSSubReport && CCUtil.getBooleanPropertyByName(r, "OnNewSheet");
    }

    /** Whether the field's value is drawn as text (else its render draws an image). */
    public boolean isTextField(DSField f) {
        return f.getRender() instanceof RenderText;
    }

    /**
     * The workbook's cell format of a result: its font (FontFace, FontSize, Bold, Italic,
     * Underline, StrikeOut, Foreground), alignment, background and the given built-in number format.
     */
    public int getXfIndex(JRVisiableResult r, int numberFormat, boolean wrap, GlobalWorksheet book) {
        Object key = Arrays.asList(r.getTemplate() == null ? (Object) r : r.getTemplate(), numberFormat, wrap);
        Integer index = (Integer) xfs.get(key);
        if (index == null) {
            int size = CCUtil.getIntPropertyByName(r, "FontSize");
            Color fore = CCUtil.getColorPropertyByName(r, "Foreground");
            BFont font = new BFont((short) (size > 0 ? size : 200),
                (short) ((CCUtil.getBooleanPropertyByName(r, "Italic") ? 0x02 : 0) | (CCUtil.getBooleanPropertyByName(r, "StrikeOut") ? 0x08 : 0)),
                (short) (fore == null ? 0x7FFF : book.getColorIndex(fore.getRGB() & 0xFFFFFF)),
                (short) (CCUtil.getBooleanPropertyByName(r, "Bold") ? 700 : 400), (short) 0,
                (byte) (CCUtil.getBooleanPropertyByName(r, "Underline") ? 1 : 0), (byte) 0, (byte) 0,
                CCUtil.getStringPropertyByName(r, "FontFace"));
            Xf xf = new Xf();
            xf.setFontIndex((short) book.getFontIndex(font));
            xf.setFormat(numberFormat);
            // HorizontalAlignment 0 left, 1 right, 2 centre, 3 justified; VerticalAlignment 1 top, 0 middle, 2 bottom
            int h = CCUtil.getIntPropertyByName(r, "HorizontalAlignment");
            int v = CCUtil.getIntPropertyByName(r, "VerticalAlignment");
            xf.setAlignment(h == 1 ? 3 : h == 2 ? 2 : h == 3 ? 5 : 1, v == 1 ? 0 : v == 2 ? 2 : 1, wrap);
            Color back = CCUtil.getColorPropertyByName(r, "Background");
            if (back != null && back.getAlpha() != 0) {
                xf.setFillColor(book.getColorIndex(back.getRGB() & 0xFFFFFF));
            }
            index = Integer.valueOf(book.getXfIndex(xf));
            xfs.put(key, index);
        }
        return index.intValue();
    }
}
