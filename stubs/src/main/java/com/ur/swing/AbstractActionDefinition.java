// Stands in for the host application: the base of the host's actions.
package com.ur.swing;

import javax.swing.AbstractAction;

public abstract class AbstractActionDefinition extends AbstractAction implements ActionDefinition {
}
