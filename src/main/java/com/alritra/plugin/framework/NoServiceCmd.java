/*
 * Base for commands with nothing behind them. Each subclass passes its command name, and run
 * ignores the message and replies that name with code -1 plus an info naming it.
 */
package com.alritra.plugin.framework;

import java.util.Map;

/**
 * A command the plug-in has no service for: its host hands it only pay, exit, help and the two
 * collected-info listeners. Answers code -1.
 */
class NoServiceCmd implements SDKCmd {
    /**
     * Echoed back as the reply's "cmd", so it must match the name the caller waits for.
     */
    private final String cmd;

    NoServiceCmd(String cmd) {
        this.cmd = cmd;
    }

    @Override
    public void run(Map<String, Object> msg) {
        SDKCmd.reply(cmd, -1, "info", "the plug-in has no service for " + cmd);
    }
}
