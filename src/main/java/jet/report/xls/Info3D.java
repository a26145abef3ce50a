package jet.report.xls;

/**
 * The 3D view of a chart: rotation I, elevation Z, perspective C, height B, depth D, gap F and
 * flags J.
 */
public class Info3D {
    public short I = 20;
    public short Z = 15;
    public short C = 30;
    public short B = 100;
    public short D = 100;
    public short F = 150;
    public short J;
}
