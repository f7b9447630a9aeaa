// Stands in for the host application: its dashboard server, a line server on this machine.
package com.ur.polyscope.launcher;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.processors.ConditionalInputProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;

public class DashboardServer {
    private final Set<ConditionalInputProcessor> processors;
    private final Set<DashBoardAction> actions;

    DashboardServer(Set<ConditionalInputProcessor> processors, Set<DashBoardAction> actions) {
        this.processors = processors;
        this.actions = actions;
    }

    /** The first active processor takes the line, else the first action that can handle it. */
    public String handle(String line) {
        for (ConditionalInputProcessor processor : processors) {
            if (processor.isActive()) {
                return processor.process(line);
            }
        }
        for (DashBoardAction action : actions) {
            if (action.canHandleMessage(line)) {
                return action.execute(line);
            }
        }
        return "Could not understand: " + line;
    }

    void listen(int port) throws IOException {
        // Binds only the loopback address, so only clients on this same machine can connect,
        // unlike the host's dashboard server, which accepts connections from other machines over
        // the network.
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            }
        });
    }

    private void serve(Socket socket) throws IOException {
        // Nothing is sent when a client connects; each reply follows one received line. The host's
        // dashboard server, unlike this stub, first sends a greeting line on each new connection.
        try (socket;
             BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
             PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8)) {
            for (String line; (line = in.readLine()) != null; ) {
                out.println(handle(line.trim()));
            }
        }
    }

    private interface Work {
        void run() throws IOException;
    }

    private static void daemon(Work work) {
        Thread thread = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                System.err.println("Dashboard server: " + e);
            }
        }, "dashboard-server");
        thread.setDaemon(true);
        thread.start();
    }
}
