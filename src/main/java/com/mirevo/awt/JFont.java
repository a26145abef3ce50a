package com.mirevo.awt;

import java.awt.Font;
import java.awt.FontMetrics;

/** A font of the engine's own font files (as opposed to one the platform supplies). */
public class JFont extends Font {

    public JFont(String name, int style, int size) {
        super(name, style, size);
    }

    /** The font's metrics as the engine measures text with them (whole pixels). */
    public FontMetrics getFontMetrics() {
        return METRICS_GRAPHICS.getFontMetrics(this);
    }

    private static final java.awt.Graphics2D METRICS_GRAPHICS =
            new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics();
}
