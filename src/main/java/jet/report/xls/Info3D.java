package jet.report.xls;

/**
 * The 3D view of a chart: rotation, elevation, perspective, height, depth, gap and flags.
 */
public class Info3D {
    public short rotation = 20;
    public short elevation = 15;
    public short perspective = 30;
    public short height = 100;
    public short depth = 100;
    public short gap = 150;
    public short flags;
}
