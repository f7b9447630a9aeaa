// Stands in for the host application: shows an HTML message in a popup at a component.
package com.ur.swing;

import java.awt.Point;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public final class DisplayMessageFactory {
    private static final Map<JComponent, BindingRegistrationWasClosed> REGISTRATIONS = new ConcurrentHashMap<>();

    private DisplayMessageFactory() {
    }

    /** The popup stays until its registration is removed. */
    public static BindingRegistrationWasClosed attentionWithoutTimeout(JComponent component, String html) {
        removeRegistration(component);
        JWindow popup = new JWindow(SwingUtilities.getWindowAncestor(component));
        popup.add(new JLabel(html));
        SwingUtilities.invokeLater(() -> {
            popup.pack();
            if (component.isShowing()) {
                Point location = component.getLocationOnScreen();
                popup.setLocation(location.x, location.y - popup.getHeight());
            }
            popup.setVisible(true);
        });
        BindingRegistrationWasClosed registration = new BindingRegistrationWasClosed() {
            @Override
            public void removeRegistration() {
                REGISTRATIONS.remove(component, this);
                SwingUtilities.invokeLater(popup::dispose);
            }
        };
        REGISTRATIONS.put(component, registration);
        return registration;
    }

    public static void removeRegistration(JComponent component) {
        BindingRegistrationWasClosed registration = REGISTRATIONS.remove(component);
        if (registration != null) {
            registration.removeRegistration();
        }
    }
}
