// Stands in for the host application: wraps text in HTML for Swing labels.
package com.ur.util.swing;

public final class HTML {
    private HTML() {
    }

    public static String html(String text) {
        return "<html>" + text + "</html>";
    }

    public static String center(String text) {
        return "<center>" + text + "</center>";
    }

    public static String fontBold(String text) {
        return "<b>" + text + "</b>";
    }
}
