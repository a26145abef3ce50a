package jet.report.xls;

/**
 * A scatter or bubble chart: bubble size ratio and what the size means, lines between the points
 * and smoothing.
 */
public class ScatterInfo extends ChartTypeInfo {
    public short bubbleRatio = 100;
    public short bubbleSize = 1;
    public boolean line;
    public boolean smoothLine;

    public ScatterInfo() {
        super(7);
    }

    public short getBubbleRatio() {
        return bubbleRatio;
    }

    public short getBubbleSize() {
        return bubbleSize;
    }

    public boolean hasLine() {
        return line;
    }

    public boolean isSmoothLine() {
        return smoothLine;
    }
}
