// Stands in for the host application: a screen that the flip manager shows.
package com.ur.swing;

import com.ur.swing.card.EnterExitCard;
import com.ur.swing.card.SetFlipManager;

import javax.swing.JPanel;

public class CardPanel extends JPanel implements EnterExitCard, SetFlipManager {
    protected FlipManager flipManager;

    @Override
    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    @Override
    public void enter(Object parameters) {
    }

    @Override
    public Object exit() {
        return null;
    }

    public void navigateBack() {
        flipManager.navigateBack();
    }
}
