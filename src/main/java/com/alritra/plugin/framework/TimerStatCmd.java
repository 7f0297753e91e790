/*
 * Replies to "timerStat" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class TimerStatCmd extends NoServiceCmd {
    TimerStatCmd() {
        super("timerStat");
    }
}
