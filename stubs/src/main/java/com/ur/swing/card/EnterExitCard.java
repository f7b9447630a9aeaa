// Stands in for the host application: told when its screen is shown and left.
package com.ur.swing.card;

public interface EnterExitCard {
    void enter(Object parameters);

    Object exit();
}
