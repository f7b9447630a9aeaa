// Stands in for the host application: shows a Swing message dialog.
package com.ur.swing.dialog;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MessageDialogCreator {
    /** The dialog does not block its caller; its one button closes it. */
    public void showMessageDialog(InformationMessage message, MessageDialogType type, Component parent) {
        SwingUtilities.invokeLater(() -> {
            JOptionPane pane = new JOptionPane(message.message, JOptionPane.INFORMATION_MESSAGE,
                    JOptionPane.DEFAULT_OPTION, null, new Object[] {message.action});
            JDialog dialog = pane.createDialog(parent, message.title);
            dialog.setModal(false);
            dialog.setVisible(true);
        });
    }
}
