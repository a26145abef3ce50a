package jet.report;

/** A child of a section as its grid layout sees it: position x, y, width I, height Z, object C. */
class Cell {
    final int x;
    final int y;
    final int I;
    final int Z;
    final JetRptObject C;

    Cell(int x, int y, int width, int height, JetRptObject obj) {
        this.x = x;
        this.y = y;
        this.I = width;
        this.Z = height;
        this.C = obj;
    }
}
