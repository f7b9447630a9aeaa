/*
 * Builds and shows an HTML attention message on a Swing component that tells the operator what to
 * do before the robot can be initialized. The text depends on the current safety mode category and
 * on whether the robot is powered off. The constructor resolves the info icon path and fills a
 * static EnumMap that maps each SafetyModeCategory to a SafetyMessage strategy.
 * showRegularInitializationDialog looks up the strategy, lets it pick a TextResource text with the
 * icon path embedded, wraps that text as HTML and registers it with DisplayMessageFactory. It
 * first removes the previous call's registration, so this instance keeps at most one handle in
 * tooltipRegistration.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.polyscope.initializerobot.impl.i18n.TextResource;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.swing.BindingRegistrationWasClosed;
import com.ur.swing.DisplayMessageFactory;
import com.ur.util.swing.HTML;

import java.util.EnumMap;

import javax.inject.Inject;
import javax.swing.JComponent;

/**
 * Shows the initialization tooltip on a component, choosing the text from the current safety mode.
 */
public class TooltipDisplay {
   
   private static final DefaultSafetyMessage DEFAULT_SAFETY_MESSAGE = new DefaultSafetyMessage();
   /**
    * The map is static, so all instances share it; each constructor call puts the same categories
    * again and replaces the earlier values with equivalent strategies.
    */
   private static final EnumMap<SafetyModeCategory, SafetyMessage> safetyMessages = new EnumMap<>(SafetyModeCategory.class);
   
   /**
    * Resolved once from the information icon resource and passed into every text so the message
    * can include the icon.
    */
   private final String infoIconPath;

   private final TextResource textResource;
   /**
    * Handle of the message last registered by showRegularInitializationDialog; null until the
    * first call.
    */
   private BindingRegistrationWasClosed tooltipRegistration;

   @Inject
   public TooltipDisplay(TextResource textResource) {
      this.textResource = textResource;
      
      infoIconPath = ImageResource.asResource(ImageResource.informationIcon()).toString();
      
      
      safetyMessages.put(SafetyModeCategory.NORMAL, DEFAULT_SAFETY_MESSAGE);
      safetyMessages.put(SafetyModeCategory.REDUCED, DEFAULT_SAFETY_MESSAGE);
      safetyMessages.put(SafetyModeCategory.RECOVERY, DEFAULT_SAFETY_MESSAGE);
      safetyMessages.put(SafetyModeCategory.PROTECTIVE_STOP, DEFAULT_SAFETY_MESSAGE);
      safetyMessages.put(SafetyModeCategory.WAITING_FOR_PARAMETERS, DEFAULT_SAFETY_MESSAGE);
      safetyMessages.put(SafetyModeCategory.VALIDATE_JOINT_ID, DEFAULT_SAFETY_MESSAGE);
      
      safetyMessages.put(SafetyModeCategory.EMERGENCY_STOP, new EmergencyStopSafetyMessage());
      safetyMessages.put(SafetyModeCategory.SAFEGUARD_STOP, new SafeguardStopSafetyMessage());
      safetyMessages.put(SafetyModeCategory.VIOLATION, new ViolationSafetyMessage());
      safetyMessages.put(SafetyModeCategory.FAULT, new FaultSafetyMessage());
      safetyMessages.put(SafetyModeCategory.BRAKE_FAILURE, new BrakeFailureSafetyMessage());
      safetyMessages.put(SafetyModeCategory.UNDEFINED_SAFETY_MODE, new DefaultSafetyMessage());
      safetyMessages.put(SafetyModeCategory.THREE_POSITION_ENABLING_STOP, new ThreePositionEnablingStopSafetyMessage());

   }

   /**
    * Removes by component through DisplayMessageFactory itself, not through tooltipRegistration,
    * so that field keeps its handle.
    */
   public void removeRegistration(JComponent button) {
      DisplayMessageFactory.removeRegistration(button);
   }

   public void showRegularInitializationDialog(JComponent button, boolean isRobotPoweredOff, SafetyModeCategory safetyModeCategory) {

      // Drops the previous message before registering the new one, so repeated calls with changing
      // modes replace the text instead of stacking registrations.
      if (tooltipRegistration != null) {
         tooltipRegistration.removeRegistration();
      }
      tooltipRegistration = DisplayMessageFactory.attentionWithoutTimeout(button, getMessage(isRobotPoweredOff, safetyModeCategory));
   }


   /**
    * A null category, or one with no entry in safetyMessages, gives a null strategy, and the next
    * call throws. Example: SAFEGUARD_STOP with the robot powered on selects
    * requiresResetOfSafeguard, while powered off it selects requiresRobotInitialization.
    */
   private String getMessage(boolean isRobotPoweredOff, SafetyModeCategory safetyModeCategory) {
      SafetyMessage messageFactory = safetyMessages.get(safetyModeCategory);
      
      String message = messageFactory.powerOffOrOtherMessage(isRobotPoweredOff, textResource, infoIconPath);
      
      return HTML.html(message);
   }

   static class DefaultSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return textResource.requiresRobotInitialization(infoIconPath);
      }
   }
   
   static class SafeguardStopSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return isPowerOffMode ? textResource.requiresRobotInitialization(infoIconPath) : textResource.requiresResetOfSafeguard(infoIconPath);
      }
   }

   static class EmergencyStopSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return textResource.requiresReleaseOfEstop(infoIconPath);
      }
   }

   static class ViolationSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return isPowerOffMode ? textResource.requiresReleaseOfEstop(infoIconPath) : textResource.requiresRestartOfSafety(infoIconPath);
      }
   }   
   static class ThreePositionEnablingStopSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return isPowerOffMode ? textResource.requiresRobotInitialization(infoIconPath) : textResource.requiresThreePositionDeviceToBeHeld(infoIconPath);
      }
   }

   static class FaultSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath) {
         return textResource.requiresRestartOfSafety(infoIconPath);
      }
   }

   static class BrakeFailureSafetyMessage implements SafetyMessage {
      @Override
      public String powerOffOrOtherMessage(boolean powerOffMode, TextResource textResource, String infoIconPath) {
         // Both branches are brake-failure texts: powered off gives the cannot-power-on text, and
         // powered on gives the text asking for power off.
         return powerOffMode ? textResource.safeBrakeFailureCannotPowerOn(infoIconPath) : textResource.requiresSafeBrakeFailurePowerOff(infoIconPath);
      }
   }

   /**
    * Each implementation maps the power-off flag to one TextResource text and passes the icon path
    * through; the emergency stop, fault and default strategies ignore the flag.
    */
   interface SafetyMessage {
      String powerOffOrOtherMessage(boolean isPowerOffMode, TextResource textResource, String infoIconPath);
   }

}
