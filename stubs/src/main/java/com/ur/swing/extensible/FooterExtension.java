// Stands in for the host application: contributes a footer to a view.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface FooterExtension {
    JComponent createFooter();
}
