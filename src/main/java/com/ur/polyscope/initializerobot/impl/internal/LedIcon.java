/*
 * Supplies one indicator icon for each status: OK, freedrive, warning and error.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import javax.swing.Icon;

public interface LedIcon {
  public Icon getIndicatorOK();
  public Icon getIndicatorFreedrive();
  public Icon getIndicatorWarning();
  public Icon getIndicatorError();
}
