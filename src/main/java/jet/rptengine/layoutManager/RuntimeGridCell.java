package jet.rptengine.layoutManager;

/** One position of a tabular's grid: column x, row y. */
public class RuntimeGridCell {
    private final int x;
    private final int y;

    public RuntimeGridCell(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
