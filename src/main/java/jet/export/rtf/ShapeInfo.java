package jet.export.rtf;

import java.awt.Color;

/**
 * A shape kept to be written after a page's text: position (x, y), size in twips, line colour,
 * fill, dash, line weight and kind (0 a line, else a rectangle).
 */
class ShapeInfo {

    int x;
    int y;
    int width;
    int height;
    Color lineColor;
    Color fillColor;
    int dash;
    int weight;
    int kind;

    ShapeInfo(int x, int y, int width, int height, Color line, Color fill, int dash, int weight, int kind) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.lineColor = line;
        this.fillColor = fill;
        this.dash = dash;
        this.weight = weight;
        this.kind = kind;
    }
}
