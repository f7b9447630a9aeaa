// Stands in for the host application: an action with a role in the user interface.
package com.ur.swing;

import javax.swing.Action;

public interface ActionDefinition extends Action {
    enum Function {
        PRIMARY,
        APPLICATION_FOOTER
    }
}
