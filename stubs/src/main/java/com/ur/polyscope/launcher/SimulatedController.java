// Stands in for the robot controller: a plain simulation of its modes, driven by scripts and by typed lines.
package com.ur.polyscope.launcher;

import com.ur.lang.react.Recipe;
import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.Arm;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.polyscope.program.monitor.ProgramInfo;
import com.ur.polyscope.program.monitor.ProgramState;
import com.ur.polyscope.safety.SafetySetupErrorListener;
import com.ur.util.event.EventManager;
import com.ur.util.event.EventNotificationService;
import com.ur.view.constants.dev.JointMode;
import com.ur.view.constants.dev.RobotMode;
import com.ur.view.constants.dev.SafetyMode;
import com.ur.view.constants.runtime.ControlMode;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Every change runs on one thread and is then published to the RobotState listeners and the recipes;
 * the current state is also published again at a short interval, as the controller sends it.
 */
public class SimulatedController implements ControllerInterface, ControllerServiceManager, HMCInterface {
    private static final long STEP_MILLIS = 300;
    private static final long REPEAT_MILLIS = 100;
    private static final int JOINTS = 6;

    final Recipe.Value<com.ur.monitor.model.RobotMode> robotModes = new Recipe.Value<>();
    final Recipe.Value<Arm> arms = new Recipe.Value<>();
    final Recipe.Value<ProgramInfo> programInfos = new Recipe.Value<>();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "simulated-controller");
        thread.setDaemon(true);
        return thread;
    });
    private volatile RobotMode robotMode = RobotMode.NO_CONTROLLER;
    private SafetyMode safetyMode = SafetyMode.NORMAL;
    private ControlMode controlMode;
    private ProgramState programState;
    private boolean releasingBrakes;
    private boolean real;
    private volatile boolean mountingCorrect = true;
    private volatile double payload = 1.0;
    private volatile boolean safetySetupError;

    public SimulatedController(EventManager eventManager) {
        eventManager.addStrongListener(SafetySetupErrorListener.class, () -> safetySetupError);
        publish();
        executor.scheduleWithFixedDelay(this::publish, REPEAT_MILLIS, REPEAT_MILLIS, TimeUnit.MILLISECONDS);
    }

    @Override
    public void startService() {
        change(() -> {
            if (robotMode == RobotMode.NO_CONTROLLER) {
                robotMode = RobotMode.POWER_OFF;
            }
        });
    }

    @Override
    public boolean isConnected() {
        return robotMode != RobotMode.NO_CONTROLLER;
    }

    /** Scripts are matched trimmed; without a controller they are lost. */
    @Override
    public void runScript(String script) {
        change(() -> {
            if (!isConnected()) {
                return;
            }
            switch (script.trim()) {
            case "power on":
                if (robotMode == RobotMode.POWER_OFF) {
                    robotMode = RobotMode.BOOTING;
                    later(() -> robotMode == RobotMode.BOOTING, () -> robotMode = RobotMode.IDLE);
                }
                break;
            case "set robotmode run":
                if (robotMode == RobotMode.IDLE) {
                    releasingBrakes = true;
                    later(() -> releasingBrakes && robotMode == RobotMode.IDLE, () -> {
                        releasingBrakes = false;
                        robotMode = RobotMode.RUNNING;
                    });
                }
                break;
            case "power off":
            case "power off brake failure":
                releasingBrakes = false;
                robotMode = RobotMode.POWER_OFF;
                break;
            case "set unlock protective stop":
                if (safetyMode == SafetyMode.PROTECTIVE_STOP) {
                    safetyMode = SafetyMode.NORMAL;
                }
                break;
            case "restart scb":
                safetyMode = SafetyMode.NORMAL;
                robotMode = RobotMode.POWER_OFF;
                break;
            case "set real":
                real = true;
                break;
            default:
                System.err.println("Controller: unknown script " + script);
            }
        });
    }

    @Override
    public HMCResponse sendHMCMessageAndWait(String message) {
        if (!isConnected()) {
            return null;
        }
        switch (message) {
        case "is_robot_mounting_correct()":
            return new HMCResponse(ByteBuffer.allocate(Integer.BYTES).putInt(mountingCorrect ? 1 : 0).array());
        case "get_payload_mass()":
            return new HMCResponse(ByteBuffer.allocate(Double.BYTES).putDouble(payload).array());
        default:
            return null;
        }
    }

    /**
     * What a person does on the real robot, one line each, such as "robotmode idle" or "mounting false".
     * False when the line is not understood.
     */
    public boolean command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length != 2) {
            return false;
        }
        String value = words[1].toUpperCase();
        boolean none = value.equals("NONE");
        try {
            switch (words[0].toLowerCase()) {
            case "robotmode":
                RobotMode newRobotMode = RobotMode.valueOf(value);
                change(() -> robotMode = newRobotMode);
                return true;
            case "safetymode":
                SafetyMode newSafetyMode = SafetyMode.valueOf(value);
                change(() -> safetyMode = newSafetyMode);
                return true;
            case "controlmode":
                ControlMode newControlMode = none ? null : ControlMode.valueOf(value);
                change(() -> controlMode = newControlMode);
                return true;
            case "programstate":
                ProgramState newProgramState = none ? null : ProgramState.valueOf(value);
                change(() -> programState = newProgramState);
                return true;
            case "mounting":
                mountingCorrect = Boolean.parseBoolean(value);
                return true;
            case "payload":
                payload = Double.parseDouble(value);
                return true;
            case "safetysetuperror":
                boolean error = Boolean.parseBoolean(value);
                change(() -> safetySetupError = error);
                return true;
            default:
                return false;
            }
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private void change(Runnable change) {
        executor.execute(() -> {
            change.run();
            publish();
        });
    }

    /** A step that follows a moment later, if the robot is still where the step left it. */
    private void later(java.util.function.BooleanSupplier stillDue, Runnable step) {
        executor.schedule(() -> change(() -> {
            if (stillDue.getAsBoolean()) {
                step.run();
            }
        }), STEP_MILLIS, TimeUnit.MILLISECONDS);
    }

    private void publish() {
        JointMode jointMode = releasingBrakes ? JointMode.BRAKE_RELEASE
                : robotMode == RobotMode.RUNNING ? JointMode.RUNNING
                : robotMode == RobotMode.IDLE ? JointMode.IDLE : JointMode.POWER_OFF;
        JointMode[] joints = new JointMode[JOINTS];
        Arrays.fill(joints, jointMode);
        RobotState state = new RobotState(robotMode, safetyMode, Arrays.stream(joints).mapToInt(JointMode::getId).toArray(), real);
        RobotState.setLatestRobotState(state);
        EventNotificationService.notify(RobotStateListener.class, listener -> listener.updateRobotState(state));
        robotModes.publish(new com.ur.monitor.model.RobotMode(robotMode, safetyMode, controlMode));
        arms.publish(new Arm(joints));
        programInfos.publish(new ProgramInfo(programState));
    }
}
