/*
 * Replies to "logoutAccount" with NoServiceCmd's code -1 answer.
 */
package com.alritra.plugin.framework;

class LogoutAccountCmd extends NoServiceCmd {
    LogoutAccountCmd() {
        super("logoutAccount");
    }
}
