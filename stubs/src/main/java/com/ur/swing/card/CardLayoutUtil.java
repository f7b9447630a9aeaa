// Stands in for the host application: shows one card of a CardLayout panel.
package com.ur.swing.card;

import java.awt.CardLayout;
import java.awt.Container;

public final class CardLayoutUtil {
    private CardLayoutUtil() {
    }

    public static void flipToCard(Container parent, String name) {
        ((CardLayout) parent.getLayout()).show(parent, name);
    }
}
