package jet.export.rtf;

import java.awt.Color;

/**
 * A shape kept to be written after a page's text: position (x, y), size (I, Z) in twips, line
 * colour F, fill J, dash C, line weight B and kind D (0 a line, else a rectangle).
 */
class ShapeInfo {

    int x;
    int y;
    int I;
    int Z;
    Color F;
    Color J;
    int C;
    int B;
    int D;

    ShapeInfo(int x, int y, int width, int height, Color line, Color fill, int dash, int weight, int kind) {
        this.x = x;
        this.y = y;
        this.I = width;
        this.Z = height;
        this.F = line;
        this.J = fill;
        this.C = dash;
        this.B = weight;
        this.D = kind;
    }
}
