/*
 * Turns each robot mode update into the footer action's icon: a base image, white when the action
 * is enabled and gray when it is not, with one colored state light on top. Each update first
 * caches the control, safety and robot modes. It then computes one candidate light from the robot
 * mode and one from the safety mode, and keeps the more severe of the two in the order error,
 * warning, freedrive, OK. The action is held through a weak reference; once it has been collected,
 * updates still refresh the cached modes but no icon is set.
 */
package com.ur.polyscope.initializerobot.impl.internal.footercontribution;

import com.ur.lang.EqualsUtil;
import com.ur.lang.react.Consumer;
import com.ur.monitor.model.RobotMode;
import com.ur.polyscope.initializerobot.impl.images.ImageResource;
import com.ur.polyscope.initializerobot.impl.internal.LedIcon;
import com.ur.polyscope.initializerobot.impl.internal.RobotStatusLedHelper;
import com.ur.util.swing.LayeredIcon;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import java.lang.ref.WeakReference;

import javax.swing.Action;
import javax.swing.Icon;

public class RobotStateLampIndicator implements Consumer<RobotMode> {

    private final RobotStatusLedHelper robotStatusLedHelper;
    private final LedIcon ledIcon;
    /**
     * Defaults used before the first update, and whenever an update carries null for that mode: no
     * controller and normal safety.
     */
    private com.ur.view.constants.dev.RobotMode robotMode = com.ur.view.constants.dev.RobotMode.NO_CONTROLLER;
    private SafetyMode safetyMode = SafetyMode.NORMAL;
    /**
     * Starts as null, and a null control mode is stored as is, unlike the other two modes.
     */
    private ControlMode controlMode = null;
    private WeakReference<InitializeRobotAction> initializeRobotActionWeakReference;

    public RobotStateLampIndicator(InitializeRobotAction initializeRobotAction) {
        initializeRobotActionWeakReference = new WeakReference<>(initializeRobotAction);
        this.ledIcon = new RobotStateLedIcon();
        this.robotStatusLedHelper = new RobotStatusLedHelper(ledIcon);
    }

    private boolean hasValidReference() {
        return initializeRobotActionWeakReference.get() != null;
    }

    private InitializeRobotAction get() {
        return initializeRobotActionWeakReference.get();
    }

    @Override
    public void accept(RobotMode robotMode) {
        // All three caches are updated before the icon is computed, so the icon uses the values
        // from this one update.
        controlModeChanged(robotMode.getControlMode());
        safetyModeChanged(robotMode.getSafetyMode());
        robotModeChanged(robotMode.getRobotMode());
        updateIndicator();
    }

    private void controlModeChanged(ControlMode newControlMode) {
        if (newControlMode == controlMode) {
            return;
        }
        controlMode = newControlMode;
    }

    private void robotModeChanged(com.ur.view.constants.dev.RobotMode newRobotMode) {
        // Equal values are skipped. The cached value is never null, so a null new mode falls
        // through and is stored as NO_CONTROLLER.
        if (newRobotMode == robotMode) {
            return;
        }
        this.robotMode = newRobotMode == null ? com.ur.view.constants.dev.RobotMode.NO_CONTROLLER : newRobotMode;
    }

    private void safetyModeChanged(SafetyMode newSafetyMode) {
        if (newSafetyMode == safetyMode) {
            return;
        }
        this.safetyMode = newSafetyMode == null ? SafetyMode.NORMAL : newSafetyMode;
    }


    private void updateIndicator() {
        if (!hasValidReference()) {
            return;
        }

        Icon stateIcon = getStateIcon();
        // The base image is white when the action is enabled and gray when it is disabled.
        LayeredIcon layeredIcon = getLayeredIcon(get().isEnabled(), stateIcon);
        get().putValue(Action.SMALL_ICON, layeredIcon);
    }

    private Icon getStateIcon() {
        Icon candidateRobotMode = updateRobotModeIcon(robotMode, controlMode);
        Icon candidateSafetyMode = updateSafetyIcon(safetyMode, controlMode);
        return getIconToOneOf(candidateRobotMode, candidateSafetyMode);
    }

    private LayeredIcon getLayeredIcon(boolean enabled, Icon stateIcon) {
        if (enabled) {
            return new LayeredIcon(ImageResource.initWhite(), new Icon[]{stateIcon});
        }
        return new LayeredIcon(ImageResource.initGray(), new Icon[]{stateIcon});
    }

    private Icon getIconToOneOf(Icon candidateRobotMode, Icon candidateSafetyMode) {
        // Severity order: if either candidate is the error light, the result is error. For
        // example, IDLE gives a warning and a safety mode the helper maps to OK gives OK, so
        // warning is shown.
        if (EqualsUtil.equalsOneOf(ledIcon.getIndicatorError(), new Icon[]{candidateRobotMode, candidateSafetyMode})) {
            return ledIcon.getIndicatorError();
        }
        if (EqualsUtil.equalsOneOf(ledIcon.getIndicatorWarning(), new Icon[]{candidateRobotMode, candidateSafetyMode})) {
            return ledIcon.getIndicatorWarning();
        }
        if (EqualsUtil.equalsOneOf(ledIcon.getIndicatorFreedrive(), new Icon[]{candidateRobotMode, candidateSafetyMode})) {
            return ledIcon.getIndicatorFreedrive();
        }
        return ledIcon.getIndicatorOK();
    }

    private Icon getRobotModeIcon(com.ur.view.constants.dev.RobotMode mode, ControlMode controlMode) {
        // Freedrive (teach mode) gets its own indicator regardless of the robot mode
        if (controlMode == ControlMode.TEACH) {
            return  ledIcon.getIndicatorFreedrive();
        }
        // The mode is never null here, because robotModeChanged maps null to NO_CONTROLLER. No
        // controller, disconnected, booting, power off and confirm safety read as error; powered
        // but not running reads as warning; only RUNNING reads as OK.
        switch (mode) {
            case NO_CONTROLLER:
            case DISCONNECTED:
            case BOOTING:
            case POWER_OFF:
            case CONFIRM_SAFETY:
                return ledIcon.getIndicatorError();
            case POWER_ON:
            case UPDATING:
            case IDLE:
            case BACKDRIVE:
            return ledIcon.getIndicatorWarning();
            case RUNNING:
                return ledIcon.getIndicatorOK();
            default:
                return null;
        }
    }

    private Icon updateRobotModeIcon(com.ur.view.constants.dev.RobotMode mode, ControlMode controlMode) {
        if (!hasValidReference()) {
            return null;
        }
        Icon result = getRobotModeIcon(mode, controlMode);
        // Modes the switch does not list get null from getRobotModeIcon and are shown as OK.
        if (result == null) {
            return ledIcon.getIndicatorOK();
        } else {
            return result;
        }
    }

    private Icon updateSafetyIcon(SafetyMode mode, ControlMode controlMode) {
        // The safety light comes from the shared helper, which was built with this class's LED
        // icons, so its results can be compared with the robot-mode candidate.
        return robotStatusLedHelper.getIndicatorType(mode, controlMode);
    }
}
