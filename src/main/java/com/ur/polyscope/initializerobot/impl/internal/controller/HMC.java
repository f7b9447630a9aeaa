/*
 * Answers the controller queries by sending a call string through the HMC interface, waiting for
 * the reply and decoding its raw bytes with a DataInputStream. Each method logs a missing reply or
 * unreadable data and returns a fallback value instead of throwing.
 */
package com.ur.polyscope.initializerobot.impl.internal.controller;

import com.ur.polyscope.controllerinterface.synchroneous.HMCInterface;
import com.ur.polyscope.controllerinterface.synchroneous.HMCResponse;
import com.ur.util.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class HMC implements ControllerRPC {
    private HMCInterface hmcInterface;

    @Inject
    public HMC(final HMCInterface hmcInterface) {
        this.hmcInterface = hmcInterface;
    }

    @Override
    public double getPayloadMass() {
        // A null response, or one without data, means no reply; the method then falls back to its
        // sentinel.
        HMCResponse hmcResponseMessage = hmcInterface.sendHMCMessageAndWait("get_payload_mass()");

        if (hmcResponseMessage != null && hmcResponseMessage.getResponseData() != null) {
            ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.getResponseData());
            try (DataInputStream dis = new DataInputStream(bais)) {
                // Reads 8 bytes as a big-endian double; a shorter buffer throws EOFException,
                // which is an IOException and is caught below.
                return dis.readDouble();
            } catch (IOException e) {
                Log.error("Parse error (or similar): " + e);
            }
        }
        // Callers get -1.0 both when there is no reply and when decoding fails.
        return -1.0d;
    }

    @Override
    public boolean isRobotMountingCorrect() {
        HMCResponse hmcResponseMessage = hmcInterface.sendHMCMessageAndWait("is_robot_mounting_correct()");

        if (hmcResponseMessage != null) {
            if(hmcResponseMessage.getResponseData() == null) {
                Log.error("HMC Message buffer is null!?");
                return false;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(hmcResponseMessage.getResponseData());
            try (DataInputStream dis = new DataInputStream(bais)) {
                // Reads a big-endian 4-byte int; only exactly 1 means correct, so 0, 2 or -1 all
                // give false.
                int res = dis.readInt();

                return res == 1;
            } catch (Exception e) {
                Log.error("HMC.isRobotMountingCorrect: Parse error (or similar) " + e);
            }
        }
        // Reached on a null response and also after a caught parse error, so both cases return
        // false.
        Log.warning("HMC.isRobotMountingCorrect: HMC call failed on timeout");
        return false;
    }
}
