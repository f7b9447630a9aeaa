// Stands in for the host application: takes every dashboard line while it is active.
package com.ur.dashboardserver.processors;

public interface ConditionalInputProcessor {
    boolean isActive();

    String process(String inputString);
}
