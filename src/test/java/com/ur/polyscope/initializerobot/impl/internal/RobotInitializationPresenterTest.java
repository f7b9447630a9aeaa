/*
 * The test class is itself the view, keeping the last PresentationState it receives. The table
 * test builds a RobotState, sends it through event notification to a presenter created directly,
 * and compares all the columns. The other test sends actions and waits until the simulated robot
 * reaches each expected mode.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import static com.ur.polyscope.initializerobot.impl.TestHost.await;
import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.isState;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static com.ur.polyscope.initializerobot.impl.TestHost.robot;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter.UserAction;
import com.ur.polyscope.initializerobot.impl.RobotInitializationView;
import com.ur.polyscope.initializerobot.impl.internal.RobotInitializationPresenter.PresentationState;
import com.ur.polyscope.initializerobot.impl.internal.controller.ControllerRPC;
import com.ur.polyscope.initializerobot.impl.internal.controller.SystemControl;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class RobotInitializationPresenterTest implements RobotInitializationView {
    /**
     * Built directly with injected dependencies, separate from the launcher's singleton presenter.
     * JUnit creates one per test method.
     */
    private final RobotInitializationPresenter presenter =
        new RobotInitializationPresenter(get(EventManager.class), get(SystemControl.class), get(ControllerRPC.class));
    /**
     * Volatile because updateState may be called on the notifying thread while the test thread
     * reads the field.
     */
    private volatile PresentationState state;

    @BeforeEach
    void enter() {
        // The view is set first because enter presents the latest state at once.
        presenter.setView(this);
        presenter.enter(null);
    }

    @AfterEach
    void exit() {
        // Disposes this presenter's listener, so presenters from earlier tests stop updating.
        presenter.exit();
    }

    /**
     * The rows follow the rule order of presentationStateOf. The power off column is true only for
     * modes in POWER_OFF_MODES without a brake pin failure, so IDLE with EMERGENCY_STOP gives true
     * and POWER_OFF gives false.
     */
    @ParameterizedTest
    @CsvSource({
        // robot mode, safety mode, joints, mounting: initialization mode, on action, enabled, message, initialized, power off
        "RUNNING, BRAKE_PIN_FAILURE, RUNNING, true, BRAKE_FAILURE, POWER_OFF_BRAKE_FAILURE, true, NONE, false, false",
        "POWER_OFF, BRAKE_PIN_FAILURE, POWER_OFF, true, BRAKE_FAILURE, POWER_OFF_BRAKE_FAILURE, false, NONE, false, false",
        "NO_CONTROLLER, FAULT, POWER_OFF, true, NO_CONTROLLER, START_CONTROLLER, true, NONE, false, false",
        "DISCONNECTED, NORMAL, POWER_OFF, true, DISCONNECTED, RESTART_CONTROLLER, true, NONE, false, false",
        "CONFIRM_SAFETY, NORMAL, POWER_OFF, true, CONFIRM_SAFETY, POWER_ON, false, NONE, false, false",
        "UPDATING, NORMAL, POWER_OFF, true, UPDATING, POWER_ON, false, NONE, false, false",
        "IDLE, EMERGENCY_STOP, IDLE, true, SAFETY_VIOLATION, POWER_ON, false, NONE, false, true",
        "POWER_OFF, VALIDATE_JOINT_ID, POWER_OFF, true, JOINT_VERIFICATION, JUMP_TO_VALIDATE_JOINTS_TAB, true, NONE, false, false",
        "POWER_OFF, WAITING_FOR_PARAMETERS, POWER_OFF, true, WAITING_FOR_PARAMETERS, POWER_ON, false, NONE, false, false",
        "RUNNING, RECOVERY, RUNNING, true, NONE, JUMP_TO_RECOVERY_TAB, true, NONE, false, true",
        "RUNNING, PROTECTIVE_STOP, RUNNING, true, NONE, UNLOCK_PROTECTIVE_STOP, true, NONE, false, true",
        "BACKDRIVE, NORMAL, BRAKE_RELEASE, true, BACKDRIVE, START, false, NONE, false, true",
        "IDLE, NORMAL, BRAKE_RELEASE, true, BRAKE_RELEASING, START, false, RELEASE_BRAKES_WARNING, false, true",
        "BOOTING, NORMAL, POWER_OFF, true, NONE, POWER_ON, false, NONE, false, true",
        "POWER_OFF, NORMAL, POWER_OFF, true, NONE, POWER_ON, true, NONE, false, false",
        "POWER_ON, NORMAL, POWER_OFF, true, NONE, START, false, NONE, false, true",
        "IDLE, NORMAL, IDLE, true, NONE, START, true, RELEASE_BRAKES_WARNING, false, true",
        "IDLE, NORMAL, IDLE, false, NONE, START, false, MOUNTING_ERROR, false, true",
        "RUNNING, REDUCED, RUNNING, true, NONE, START, false, NONE, true, true",
        "RUNNING, SAFEGUARD_STOP, RUNNING, true, NONE, START, false, NONE, false, true",
    })
    void presentsTheFirstRuleThatApplies(RobotMode robotMode, SafetyMode safetyMode, JointMode joints, boolean mounting,
                                         String mode, String onAction, boolean enabled, String message,
                                         boolean initialized, boolean powerOff) {
        // reset leaves the robot powered off before the row's state arrives. An IDLE row therefore
        // counts as a change to IDLE and asks the mounting check again, now with the row's value.
        reset("mounting " + mounting);
        // Six joints, all set to the row's joint mode id.
        int[] jointModes = new int[6];
        Arrays.fill(jointModes, joints.getId());
        RobotState robotState = new RobotState(robotMode, safetyMode, jointModes, false);
        // Delivers the fabricated state to every RobotStateListener, including this presenter's.
        EventNotificationService.notify(RobotStateListener.class, listener -> listener.updateRobotState(robotState));

        // All six columns are joined into one string, so a failure shows the whole row at once.
        assertEquals(String.join(", ", mode, "ACTION_" + onAction, "" + enabled, message, "" + initialized, "" + powerOff),
                     String.join(", ", state.getInitializationMode().name(), state.getOnAction().name(),
                                 "" + state.isEnabled(state.getOnAction()), state.getMessage().name(),
                                 "" + state.isInitialized(), "" + state.isEnabled(UserAction.ACTION_POWER_OFF)));
        // The text must be exactly what the helper gives for the same modes and joints.
        assertEquals(com.ur.log.logentry.robotmessage.RobotModes.getRobotStateString(robotMode, safetyMode, jointModes),
                     state.getRobotStateString());
    }

    /**
     * Walks the simulated robot through NO_CONTROLLER, POWER_OFF, IDLE, RUNNING and back to
     * POWER_OFF. It then recovers from a disconnect and powers off with the brake-pin variant.
     * Each await checks that the action actually took effect.
     */
    @Test
    void actionsReachTheController() {
        reset("robotmode no_controller");
        presenter.doAction(UserAction.ACTION_START_CONTROLLER);
        await("controller started", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
        presenter.doAction(UserAction.ACTION_POWER_ON);
        await("powered on", () -> isState(RobotMode.IDLE, SafetyMode.NORMAL));
        presenter.doAction(UserAction.ACTION_START);
        await("brakes released", () -> isState(RobotMode.RUNNING, SafetyMode.NORMAL));
        presenter.doAction(UserAction.ACTION_POWER_OFF);
        await("powered off", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
        // robot() only sends the lines. Restarting the controller is what brings the robot back to
        // POWER_OFF with NORMAL.
        robot("safetymode fault", "robotmode disconnected");
        presenter.doAction(UserAction.ACTION_RESTART_CONTROLLER);
        await("controller restarted", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
        robot("robotmode running");
        await("running", () -> isState(RobotMode.RUNNING, SafetyMode.NORMAL));
        // Sent in RUNNING with NORMAL, not under a brake pin failure, and it is still expected to
        // reach POWER_OFF.
        presenter.doAction(UserAction.ACTION_POWER_OFF_BRAKE_FAILURE);
        await("powered off for a brake failure", () -> isState(RobotMode.POWER_OFF, SafetyMode.NORMAL));
    }

    @Override
    public void updateState(PresentationState state) {
        this.state = state;
    }

    /**
     * Left empty because these tests check only the presentation state.
     */
    @Override
    public void modifyForJointsVerification(RobotMode mode, SafetyMode safetyMode) {
    }
}
