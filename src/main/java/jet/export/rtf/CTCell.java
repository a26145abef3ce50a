package jet.export.rtf;

import jet.datastream.CTGridInfo;
import jet.datastream.DSField;

/**
 * One slot of a crosstab's RTF grid. A cell that spans several slots fills each of them: the
 * first slot of a vertical merge has _isMergeHead, the first of a horizontal merge
 * _isMergeRowHead; _rowSpan and _colSpan are the spans (0 when the cell spans one slot).
 */
class CTCell {

    int _width;
    int _height;
    int _rowSpan;
    int _colSpan;
    boolean _isMergeHead;
    boolean _isMergeRowHead;
    DSField _object;
    private final CTGridInfo gridInfo;

    CTCell(CTGridInfo gridInfo) {
        this.gridInfo = gridInfo;
    }

    CTGridInfo getGridInfo() {
        return gridInfo;
    }
}
