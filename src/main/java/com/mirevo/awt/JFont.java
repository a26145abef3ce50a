package com.mirevo.awt;

import java.awt.Font;

/** A font of the engine's own font files (as opposed to one the platform supplies). */
public class JFont extends Font {

    public JFont(String name, int style, int size) {
        super(name, style, size);
    }
}
