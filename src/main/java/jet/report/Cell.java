package jet.report;

/** A child of a section as its grid layout sees it: its position, size and object. */
class Cell {
    final int x;
    final int y;
    final int width;
    final int height;
    final JetRptObject obj;

    Cell(int x, int y, int width, int height, JetRptObject obj) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.obj = obj;
    }
}
