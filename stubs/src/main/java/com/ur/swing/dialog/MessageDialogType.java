// Stands in for the host application: the kinds of message dialog.
package com.ur.swing.dialog;

public enum MessageDialogType {
    MESSAGE
}
