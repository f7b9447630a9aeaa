// Stands in for the host application: switches the main window to one of its screens.
package com.ur.polyscope.security;

public interface KickToScreen {
    void kickToRunScreen();

    void kickToInitScreen();
}
