/*
 * Replies to "clickStat" with code -1, since NoServiceCmd has no service for it.
 */
package com.alritra.plugin.framework;

class ClickStatCmd extends NoServiceCmd {
    ClickStatCmd() {
        super("clickStat");
    }
}
