/*
 * Filters input during a brake pin failure. A flag follows the monitor's boolean stream, and
 * isActive reports that flag. process runs the power off script only for input the parser matches;
 * any other input gets a banner whose wording depends on whether the robot was last seen powered
 * off.
 */
package com.ur.polyscope.initializerobot.impl.safebrake;

import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.dashboardserver.processors.ConditionalInputProcessor;
import com.ur.polyscope.controllerinterface.ControllerInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * While a brake pin failure is active, only the brake failure power off command is accepted;
 * any other input is answered with a critical warning banner.
 */
@Singleton
public final class SafeBrakePowerOffAction implements ConditionalInputProcessor {

    private static final String POWER_OFF_COMMAND = "power off brake failure";
    private static final String POWERING_OFF_ARM_RESPONSE = "POWERING OFF ARM - STAND CLEAR";
    private static final ScriptActionDefinitionParser PARSER = new ScriptActionDefinitionParser(POWER_OFF_COMMAND);

    private final ControllerInterface controllerInterface;
    private final MonitorBrakePinFailure monitorBrakePinFailure;
    private final CriticalWarningBannerResponse banner;
    /**
     * Atomic so that a value written by the monitor subscriber is visible to later isActive calls.
     * It starts false until the first value arrives and, unlike the screen, returns to false when
     * the failure clears.
     */
    private final AtomicBoolean blockForSafeBrakePin;

    @Inject
    public SafeBrakePowerOffAction(ControllerInterface controllerInterface, MonitorBrakePinFailure monitorBrakePinFailure) {
        this.controllerInterface = controllerInterface;
        this.monitorBrakePinFailure = monitorBrakePinFailure;
        this.blockForSafeBrakePin = new AtomicBoolean(false);
        this.banner = new CriticalWarningBannerResponse();
        // The returned Subscription is not kept, so the flag follows the stream for the whole life
        // of this singleton.
        monitorBrakePinFailure.subscribe(blockForSafeBrakePin::set);
    }

    @Override
    public boolean isActive() {
        return blockForSafeBrakePin.get();
    }

    @Override
    public String process(String inputString) {
        if(PARSER.isMatch(inputString)) {
            // Runs the fixed command text rather than inputString, so the script sent never
            // depends on how the matching input was written.
            controllerInterface.runScript(POWER_OFF_COMMAND);
            return POWERING_OFF_ARM_RESPONSE;
        } else {
            return createBanner();
        }
    }

    private String createBanner() {
        // Checked each time a banner is built, using the last received robot mode.
        if (monitorBrakePinFailure.isRobotPoweredOff()) {
            return banner.createPoweredOffBanner();
        } else {
            return banner.createBanner();
        }
    }
}
