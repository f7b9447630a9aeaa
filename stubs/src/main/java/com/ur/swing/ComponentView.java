// Stands in for the host application: a view that takes footer contributions.
package com.ur.swing;

import javax.swing.JComponent;

public interface ComponentView {
    void setFooter(JComponent footer);
}
