// Stands in for the host application: a command of the dashboard server.
package com.ur.dashboardserver;

public interface DashBoardAction {
    boolean canHandleMessage(String input);

    String execute(String inputLine);
}
