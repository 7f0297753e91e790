/*
 * Replies to "setUserInfo" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class SetUserInfoCmd extends NoServiceCmd {
    SetUserInfoCmd() {
        super("setUserInfo");
    }
}
