// Stands in for the host application: decorates a component.
package com.ur.swing.extensible;

import javax.swing.JComponent;

public interface Layer {
    JComponent decorate(JComponent component);
}
