// Stands in for the host application: an action that shows its screen.
package com.ur.swing;

import java.awt.event.ActionEvent;

public class ShowScreenActionImpl extends AbstractActionDefinition {
    private final Class<? extends CardPanel> screen;
    private final Object parameters;
    private final boolean stacked;
    private FlipManager flipManager;

    public ShowScreenActionImpl(Class<? extends CardPanel> screen, Object parameters, boolean stacked) {
        this.screen = screen;
        this.parameters = parameters;
        this.stacked = stacked;
    }

    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    /** The event may be null. */
    @Override
    public void actionPerformed(ActionEvent e) {
        SwingUtil.invokeLater(() -> flipManager.show(screen, parameters, stacked));
    }
}
