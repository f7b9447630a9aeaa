// Stands in for the host application: finds the application's main window.
package com.ur.swing;

import com.ur.util.Optional;

import java.awt.Frame;
import java.util.Arrays;

import javax.swing.JFrame;

public final class JFrameUtils {
    public static final String MAIN_FRAME_NAME = "ApplicationMainFrame";

    private JFrameUtils() {
    }

    public static Optional<JFrame> getApplicationMainFrame() {
        return Optional.ofNullable((JFrame) Arrays.stream(Frame.getFrames())
                .filter(frame -> MAIN_FRAME_NAME.equals(frame.getName())).findFirst().orElse(null));
    }
}
