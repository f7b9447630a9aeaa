// Stands in for the host application: the colours of its look and feel.
package com.ur.swing.g5;

import java.awt.Color;

public final class G5LookAndFeel {
    public static final Color SELECTED_HEADER_BACKGROUND = new Color(0x2b, 0x5f, 0x8f);
    public static final Color BETWEEN_CARD_COLOR = new Color(0xe6, 0xe6, 0xe6);
    public static final Color ERROR_BORDER_COLOR = new Color(0xd0, 0x30, 0x30);

    private G5LookAndFeel() {
    }
}
