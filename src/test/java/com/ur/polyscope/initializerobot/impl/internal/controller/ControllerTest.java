/*
 * Checks how the controller-facing classes answer the robot state scripted in TestHost, which each
 * test sets with reset and lines such as "payload 3.5". ControllerRPC reads payload mass and
 * mounting from the host. HMC is also built directly on a reply function, so it can be fed replies
 * that are too short. SystemControl runs both against the host's controller and against Recording,
 * a controller that only logs the scripts it is sent, so the tests can see which scripts go out
 * and which connection events reach listeners. The tests call reset() to put the shared host back
 * to its default robot.
 */
package com.ur.polyscope.initializerobot.impl.internal.controller;

import static com.ur.polyscope.initializerobot.impl.TestHost.get;
import static com.ur.polyscope.initializerobot.impl.TestHost.reset;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerConnectionListener;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.controllerinterface.ControllerServiceManager;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.util.event.EventManager;
import com.ur.util.event.Subscription;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class ControllerTest {
    @Test
    void controllerAnswersPayloadAndMounting() {
        ControllerRPC controller = get(ControllerRPC.class);
        reset("payload 3.5", "mounting false");
        assertEquals(3.5, controller.getPayloadMass());
        assertFalse(controller.isRobotMountingCorrect());
        // With no arguments, reset returns mounting to correct.
        reset();
        assertTrue(controller.isRobotMountingCorrect());
    }

    @Test
    void failedRepliesGiveMinusOneAndIncorrectMounting() {
        // With no controller, the reply cannot be read, so the payload falls back to -1 and
        // mounting to not correct.
        reset("robotmode no_controller");
        ControllerRPC controller = get(ControllerRPC.class);
        assertEquals(-1.0, controller.getPayloadMass());
        assertFalse(controller.isRobotMountingCorrect());

        // A two-byte reply is treated like a failed one, giving the same -1 and incorrect
        // mounting.
        HMC shortReplies = new HMC(message -> new HMCResponse(new byte[2]));
        assertEquals(-1.0, shortReplies.getPayloadMass());
        assertFalse(shortReplies.isRobotMountingCorrect());
        reset();
    }

    @Test
    void cancelArmSimulationTellsListenersWhenTheRobotStaysSimulated() {
        reset();
        List<String> failed = new CopyOnWriteArrayList<>();
        // The listener gets the command text without its trailing newline; the list takes adds
        // from any thread.
        Subscription subscription = get(EventManager.class).addStrongListener(ControllerConnectionListener.class, failed::add);
        try {
            Recording unanswered = new Recording(true);
            // Recording is connected but never becomes real, so the arm stays simulated and one
            // failure event is expected.
            new SystemControl(get(ControllerServiceManager.class), unanswered).cancelArmSimulation();
            assertEquals(List.of("set real\n"), unanswered.scripts);
            assertEquals(List.of("set real"), failed);

            get(SystemControl.class).cancelArmSimulation();
            assertTrue(RobotState.getLatestRobotState().real);
            assertEquals(List.of("set real"), failed);
        } finally {
            // Disposed in finally so the listener cannot collect events from later tests on the
            // same host.
            subscription.dispose();
        }
    }

    @Test
    void restartAndCancelSimulationNeedAController() {
        Recording disconnected = new Recording(false);
        SystemControl systemControl = new SystemControl(get(ControllerServiceManager.class), disconnected);
        systemControl.restartSCB();
        systemControl.cancelArmSimulation();
        // While disconnected, neither restartSCB nor cancelArmSimulation sends any script.
        assertEquals(List.of(), disconnected.scripts);
    }

    /** A controller that keeps the scripts it is sent and never changes state. */
    private static class Recording implements ControllerInterface {
        private final boolean connected;
        /**
         * Every script passed to runScript, in the order it arrived.
         */
        private final List<String> scripts = new CopyOnWriteArrayList<>();

        Recording(boolean connected) {
            this.connected = connected;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void runScript(String script) {
            scripts.add(script);
        }
    }
}
