// Stands in for the host application: fonts sized relative to the default.
package com.ur.swing;

import java.awt.Font;

public class URFontFactory {
    public enum Style {
        PLAIN,
        BOLD
    }

    public enum Size {
        VERY_SMALL(11),
        SMALL(13),
        LARGE(18),
        VERY_LARGE(22);

        private final int points;

        Size(int points) {
            this.points = points;
        }
    }

    public Font getRelativeFont(Style style, Size size) {
        return new Font(Font.SANS_SERIF, style == Style.BOLD ? Font.BOLD : Font.PLAIN, size.points);
    }

    public Font getRelativeFont(Size size) {
        return getRelativeFont(Style.PLAIN, size);
    }
}
