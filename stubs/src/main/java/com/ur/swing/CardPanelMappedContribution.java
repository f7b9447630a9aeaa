// Stands in for the host application: tells which card class serves a requested card class.
package com.ur.swing;

import java.util.Map;

public interface CardPanelMappedContribution {
    Map<Class<? extends CardPanel>, Class<? extends CardPanel>> mappedContribution();
}
