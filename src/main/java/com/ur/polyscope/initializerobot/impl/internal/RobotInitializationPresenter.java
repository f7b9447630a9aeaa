/*
 * Turns each robot state delivered by the event manager into a PresentationState for the
 * initialization view, and sends the view's user actions to SystemControl. enter subscribes
 * present as a RobotStateListener and presents the latest state at once. exit disposes that
 * subscription, so the view is only updated between enter and exit. present keeps two fields
 * across calls, the last presented robot mode and the cached mounting check, and
 * presentationStateOf reads the cached check only in its idle branch. setView has to be called
 * before enter, because enter already writes to the view.
 */
package com.ur.polyscope.initializerobot.impl.internal;

import com.ur.log.logentry.robotmessage.InitializationMode;
import com.ur.log.logentry.robotmessage.RobotModes;
import com.ur.log.logentry.robotmessage.SafetyModeCategory;
import com.ur.log.logentry.robotmessage.SafetyModes;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.polyscope.initializerobot.impl.InitializeRobotPresenter;
import com.ur.polyscope.initializerobot.impl.RobotInitializationView;
import com.ur.polyscope.initializerobot.impl.internal.controller.ControllerRPC;
import com.ur.polyscope.initializerobot.impl.internal.controller.SystemControl;
import com.ur.swing.FlipManager;
import com.ur.swing.card.EnterExitCard;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;

import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Turns each robot state into the presentation state of the initialization screen, and the user's
 * actions into controller commands.
 */
@Singleton
public class RobotInitializationPresenter implements InitializeRobotPresenter, EnterExitCard {
    /**
     * Power off is offered in these robot modes, unless the brake pin has failed.
     */
    private static final Set<RobotMode> POWER_OFF_MODES =
        EnumSet.of(RobotMode.BOOTING, RobotMode.POWER_ON, RobotMode.IDLE, RobotMode.BACKDRIVE, RobotMode.RUNNING);

    /**
     * Extra message under the status. MOUNTING_ERROR is chosen for an idle robot whose mounting
     * check failed. RELEASE_BRAKES_WARNING is chosen for an idle robot with correct mounting, or
     * when the joints are in brake release.
     */
    public enum PresentationStateMessage {
        NONE,
        MOUNTING_ERROR,
        RELEASE_BRAKES_WARNING
    }

    private final EventManager eventManager;
    private final SystemControl systemControl;
    private final ControllerRPC controllerRPC;
    /**
     * Receives every presentation update. It is set by setView and not null-checked.
     */
    private RobotInitializationView view;
    private FlipManager flipManager;
    /**
     * Starts as Subscription.NULL, and exit puts it back to that, so exit can always call dispose
     * without a null check.
     */
    private Subscription subscription = Subscription.NULL;

    /**
     * The robot mode last presented; null after enter, so a robot found idle is checked again.
     */
    private RobotMode lastRobotMode;
    /**
     * Holds the result of the last mounting check; it starts false. It is refreshed only when the
     * robot turns idle, so in other modes it is stale, but only the IDLE branch of
     * presentationStateOf reads it.
     */
    private boolean mountingCorrect;

    /**
     * Package-private, so it is built by injection or directly from the same package, as the tests
     * do.
     */
    @Inject
    RobotInitializationPresenter(EventManager eventManager, SystemControl systemControl, ControllerRPC controllerRPC) {
        this.eventManager = eventManager;
        this.systemControl = systemControl;
        this.controllerRPC = controllerRPC;
    }

    public void setView(RobotInitializationView view) {
        this.view = view;
    }

    @Override
    public void setFlipManager(FlipManager flipManager) {
        this.flipManager = flipManager;
    }

    @Override
    public void enter(Object parameters) {
        lastRobotMode = null;
        // Subscribing before reading the latest state means a state published between the two
        // calls still reaches present. Such a state may arrive twice, which present tolerates.
        subscription = eventManager.addStrongListener(RobotStateListener.class, this::present);
        // Fills the view at once instead of waiting for the robot's next publication.
        present(RobotState.getLatestRobotState());
    }

    @Override
    public Object exit() {
        subscription.dispose();
        // Resetting the field means a second exit disposes the null subscription and not the
        // already disposed one.
        subscription = Subscription.NULL;
        return null;
    }

    @Override
    public void doAction(UserAction action) {
        // The other actions are handled by ProtectiveStopAndRecoveryInitRobotPresenter.
        switch (action) {
            case ACTION_START_CONTROLLER:
                systemControl.powerOnController();
                break;
            case ACTION_RESTART_CONTROLLER:
                systemControl.restartSCB();
                break;
            case ACTION_POWER_ON:
                systemControl.powerOnArm();
                break;
            case ACTION_POWER_OFF:
                systemControl.powerOffArm();
                break;
            case ACTION_START:
                systemControl.releaseBrakes();
                break;
            // Uses the brake-pin variant of power off that the brake failure state offers, not the
            // plain powerOffArm.
            case ACTION_POWER_OFF_BRAKE_FAILURE:
                systemControl.powerOffArmBrakePin();
                break;
            // Actions without a case here are ignored, including the jump-to-tab and
            // unlock-protective-stop actions.
            default:
                break;
        }
    }

    /**
     * Synchronized because enter and the listener's thread can both call it. This keeps the
     * idle-transition check and the lastRobotMode update together. For example, the modes IDLE,
     * IDLE, RUNNING, IDLE ask for the mounting check on the first and the fourth call only.
     */
    private synchronized void present(RobotState robotState) {
        // The mounting check blocks, so it is asked once each time the robot becomes idle.
        if (robotState.robotMode == RobotMode.IDLE && lastRobotMode != RobotMode.IDLE) {
            mountingCorrect = controllerRPC.isRobotMountingCorrect();
        }
        // Updated after the check, so the comparison above always sees the previously presented
        // mode.
        lastRobotMode = robotState.robotMode;

        view.updateState(presentationStateOf(robotState));
        // Gets the raw modes and not the derived state, so the view decides on its own how joint
        // verification changes it.
        view.modifyForJointsVerification(robotState.robotMode, robotState.masterSafetyState);
    }

    /**
     * The first rule that applies gives the state. VisualInitializationPanel's templates and its
     * safety-stop check expect these combinations.
     */
    private PresentationState presentationStateOf(RobotState robotState) {
        final RobotMode robotMode = robotState.robotMode;
        final SafetyMode safetyMode = robotState.masterSafetyState;
        final SafetyModeCategory category = SafetyModes.getSafetyModeCategory(safetyMode);
        // Computed once and carried by every state, whichever rule below wins.
        final String text = RobotModes.getRobotStateString(robotMode, safetyMode, robotState.jointMode);
        // Power off depends only on the mode list and the brake pin check, and not on which rule
        // wins. For example, RUNNING with NORMAL gives true, RUNNING with BRAKE_PIN_FAILURE gives
        // false, and POWER_OFF gives false.
        final boolean powerOffEnabled = POWER_OFF_MODES.contains(robotMode) && safetyMode != SafetyMode.BRAKE_PIN_FAILURE;
        // Captures powerOffEnabled and text, so each rule passes only the five values that vary.
        // The lambda puts them into the constructor's argument order.
        final StateFactory state = (mode, onAction, onActionEnabled, message, initialized) ->
            new PresentationState(message, onAction, onActionEnabled, initialized, powerOffEnabled, text, mode);

        // Checked first, so a brake pin failure wins over every robot mode. Its power-off action
        // is enabled unless the robot is already powered off: RUNNING gives enabled, POWER_OFF
        // gives disabled.
        if (safetyMode == SafetyMode.BRAKE_PIN_FAILURE) {
            return state.create(InitializationMode.BRAKE_FAILURE, UserAction.ACTION_POWER_OFF_BRAKE_FAILURE,
                                robotMode != RobotMode.POWER_OFF, PresentationStateMessage.NONE, false);
        }
        // Controller-level modes come before the safety category. So NO_CONTROLLER with a FAULT
        // safety mode still shows NO_CONTROLLER with the start controller action enabled.
        switch (robotMode) {
            case NO_CONTROLLER:
                return state.create(InitializationMode.NO_CONTROLLER, UserAction.ACTION_START_CONTROLLER, true, PresentationStateMessage.NONE, false);
            case DISCONNECTED:
                return state.create(InitializationMode.DISCONNECTED, UserAction.ACTION_RESTART_CONTROLLER, true, PresentationStateMessage.NONE, false);
            case CONFIRM_SAFETY:
                return state.create(InitializationMode.CONFIRM_SAFETY, UserAction.ACTION_POWER_ON, false, PresentationStateMessage.NONE, false);
            case UPDATING:
                return state.create(InitializationMode.UPDATING, UserAction.ACTION_POWER_ON, false, PresentationStateMessage.NONE, false);
            default:
                break;
        }
        // Faults, violations and emergency stops disable the on action. Recovery and protective
        // stop keep InitializationMode.NONE but enable their jump or unlock action. Categories not
        // listed here, such as NORMAL and REDUCED, fall through to the checks below.
        switch (category) {
            case FAULT:
            case VIOLATION:
            case EMERGENCY_STOP:
                return state.create(InitializationMode.SAFETY_VIOLATION, UserAction.ACTION_POWER_ON, false, PresentationStateMessage.NONE, false);
            case VALIDATE_JOINT_ID:
                return state.create(InitializationMode.JOINT_VERIFICATION, UserAction.ACTION_JUMP_TO_VALIDATE_JOINTS_TAB, true, PresentationStateMessage.NONE, false);
            case WAITING_FOR_PARAMETERS:
                return state.create(InitializationMode.WAITING_FOR_PARAMETERS, UserAction.ACTION_POWER_ON, false, PresentationStateMessage.NONE, false);
            case RECOVERY:
                return state.create(InitializationMode.NONE, UserAction.ACTION_JUMP_TO_RECOVERY_TAB, true, PresentationStateMessage.NONE, false);
            case PROTECTIVE_STOP:
                return state.create(InitializationMode.NONE, UserAction.ACTION_UNLOCK_PROTECTIVE_STOP, true, PresentationStateMessage.NONE, false);
            default:
                break;
        }
        // Comes before the joint check, so BACKDRIVE with joints in brake release shows BACKDRIVE
        // and not BRAKE_RELEASING.
        if (robotMode == RobotMode.BACKDRIVE) {
            return state.create(InitializationMode.BACKDRIVE, UserAction.ACTION_START, false, PresentationStateMessage.NONE, false);
        }
        // Joints still releasing their brakes, in a mode not caught above such as IDLE, give the
        // release warning with start disabled.
        if (RobotModes.isInBreakRelease(robotState.jointMode)) {
            return state.create(InitializationMode.BRAKE_RELEASING, UserAction.ACTION_START, false, PresentationStateMessage.RELEASE_BRAKES_WARNING, false);
        }
        switch (robotMode) {
            case BOOTING:
                return state.create(InitializationMode.NONE, UserAction.ACTION_POWER_ON, false, PresentationStateMessage.NONE, false);
            case POWER_OFF:
                return state.create(InitializationMode.NONE, UserAction.ACTION_POWER_ON, true, PresentationStateMessage.NONE, false);
            case POWER_ON:
                return state.create(InitializationMode.NONE, UserAction.ACTION_START, false, PresentationStateMessage.NONE, false);
            // The cached mounting check decides the case. If it passed, start is enabled with the
            // release warning. If it failed, start is disabled and the mounting error is shown.
            case IDLE:
                return mountingCorrect
                    ? state.create(InitializationMode.NONE, UserAction.ACTION_START, true, PresentationStateMessage.RELEASE_BRAKES_WARNING, false)
                    : state.create(InitializationMode.NONE, UserAction.ACTION_START, false, PresentationStateMessage.MOUNTING_ERROR, false);
            default:
                // RUNNING: the flow is done only in normal or reduced mode.
                boolean initialized = category == SafetyModeCategory.NORMAL || category == SafetyModeCategory.REDUCED;
                return state.create(InitializationMode.NONE, UserAction.ACTION_START, false, PresentationStateMessage.NONE, initialized);
        }
    }

    /**
     * Functional interface for the lambda in presentationStateOf. Its argument order differs from
     * the PresentationState constructor.
     */
    private interface StateFactory {
        PresentationState create(InitializationMode mode, UserAction onAction, boolean onActionEnabled,
                                 PresentationStateMessage message, boolean initialized);
    }

    /**
     * What the initialization screen shows for one robot state.
     */
    public static class PresentationState {
        private final PresentationStateMessage message;
        private final UserAction onAction;
        private final boolean onActionEnabled;
        private final boolean initialized;
        private final boolean powerOffEnabled;
        private final String robotStateString;
        private final InitializationMode initializationMode;

        /**
         * A template to compare states with; it has no robot state text and offers no power off.
         */
        public PresentationState(PresentationStateMessage message, UserAction onAction, boolean onActionEnabled,
                                 boolean initialized) {
            this(message, onAction, onActionEnabled, initialized, false, "", InitializationMode.NONE);
        }

        /**
         * Full state as presentationStateOf builds it. The template constructor above fills in
         * false, "" and InitializationMode.NONE for the last three values.
         */
        public PresentationState(PresentationStateMessage message, UserAction onAction, boolean onActionEnabled,
                                 boolean initialized, boolean powerOffEnabled, String robotStateString,
                                 InitializationMode initializationMode) {
            this.message = message;
            this.onAction = onAction;
            this.onActionEnabled = onActionEnabled;
            this.initialized = initialized;
            this.powerOffEnabled = powerOffEnabled;
            this.robotStateString = robotStateString;
            this.initializationMode = initializationMode;
        }

        public PresentationStateMessage getMessage() {
            return message;
        }

        public UserAction getOnAction() {
            return onAction;
        }

        /**
         * The on action's flag for the on action, whether power off is allowed for ACTION_POWER_OFF,
         * and false for any other action.
         */
        public boolean isEnabled(UserAction action) {
            // The on action is checked first. So if the on action is itself ACTION_POWER_OFF,
            // onActionEnabled decides and powerOffEnabled is not consulted. Example: onAction
            // ACTION_START disabled with powerOffEnabled true gives false for ACTION_START and
            // true for ACTION_POWER_OFF.
            if (action == onAction) {
                return onActionEnabled;
            }
            return action == UserAction.ACTION_POWER_OFF && powerOffEnabled;
        }

        public boolean isInitialized() {
            return initialized;
        }

        public String getRobotStateString() {
            return robotStateString;
        }

        public InitializationMode getInitializationMode() {
            return initializationMode;
        }
    }
}
