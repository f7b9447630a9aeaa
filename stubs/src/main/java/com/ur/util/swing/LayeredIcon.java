// Stands in for the host application: paints layers over a base icon.
package com.ur.util.swing;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Arrays;

import javax.swing.Icon;

public class LayeredIcon implements Icon {
    private final Icon base;
    private final Icon[] layers;

    public LayeredIcon(Icon base, Icon[] layers) {
        this.base = base;
        this.layers = layers;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        base.paintIcon(c, g, x, y);
        for (Icon layer : layers) {
            layer.paintIcon(c, g, x, y);
        }
    }

    @Override
    public int getIconWidth() {
        return base.getIconWidth();
    }

    @Override
    public int getIconHeight() {
        return base.getIconHeight();
    }

    @Override
    public String toString() {
        return base + " under " + Arrays.toString(layers);
    }
}
