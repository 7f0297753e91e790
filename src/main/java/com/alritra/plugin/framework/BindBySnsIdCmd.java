/*
 * Replies to "bindBySnsId" through NoServiceCmd, with code -1 and a no-service info.
 */
package com.alritra.plugin.framework;

class BindBySnsIdCmd extends NoServiceCmd {
    BindBySnsIdCmd() {
        super("bindBySnsId");
    }
}
