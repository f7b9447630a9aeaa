// Stands in for the host application: matches a dashboard line against one command.
package com.ur.dashboardserver;

public class ScriptActionDefinitionParser {
    private final String command;

    public ScriptActionDefinitionParser(String command) {
        this.command = command;
    }

    public boolean isMatch(String input) {
        return input != null && command.equalsIgnoreCase(input.trim());
    }
}
