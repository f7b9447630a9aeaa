// Stands in for the host application: takes menu contributions.
package com.ur.swing.extensible;

public interface Menu {
    void addMenuItem(MenuExtension.MenuContribution menuContribution);
}
