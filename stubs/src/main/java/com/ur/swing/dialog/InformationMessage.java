// Stands in for the host application: the texts of a message dialog.
package com.ur.swing.dialog;

public class InformationMessage {
    final String title;
    final String message;
    final String action;

    public InformationMessage(String title, String message, String action) {
        this.title = title;
        this.message = message;
        this.action = action;
    }
}
