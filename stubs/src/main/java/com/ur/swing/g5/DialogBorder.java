// Stands in for the host application: the titled border of a dialog-like screen.
package com.ur.swing.g5;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

public class DialogBorder extends TitledBorder {
    public DialogBorder(String title, Color headerColor) {
        super(BorderFactory.createLineBorder(headerColor, 3), title);
    }
}
