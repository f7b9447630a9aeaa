// Stands in for the host application: tells a long press from a short one.
package com.ur.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class LongPressListener extends MouseAdapter {
    private final long longPressMillis;
    private long pressedAt;

    protected LongPressListener(long longPressMillis) {
        this.longPressMillis = longPressMillis;
    }

    public abstract void onShortPress();

    public abstract void onLongPress();

    @Override
    public void mousePressed(MouseEvent e) {
        pressedAt = e.getWhen();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getWhen() - pressedAt >= longPressMillis) {
            onLongPress();
        } else {
            onShortPress();
        }
    }
}
