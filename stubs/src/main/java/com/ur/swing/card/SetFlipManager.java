// Stands in for the host application: takes the main window's flip manager.
package com.ur.swing.card;

import com.ur.swing.FlipManager;

public interface SetFlipManager {
    void setFlipManager(FlipManager flipManager);
}
