/*
 * Contributes a one-entry immutable map that maps RobotInitializationPanel to itself as a
 * CardPanelMappedContribution.
 */
package com.ur.polyscope.initializerobot.impl.internal.impl;

import com.ur.polyscope.initializerobot.impl.RobotInitializationPanel;
import com.ur.swing.CardPanel;
import com.ur.swing.CardPanelMappedContribution;

import java.util.Collections;
import java.util.Map;

public class RobotInitializationCardPanelMappedContribution implements CardPanelMappedContribution { 
  
  @Override
  public Map<Class<? extends CardPanel>, Class<? extends CardPanel>> mappedContribution() {
    return Collections.singletonMap(RobotInitializationPanel.class, RobotInitializationPanel.class);
  }
}
