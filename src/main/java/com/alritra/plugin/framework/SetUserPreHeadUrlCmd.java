/*
 * Replies to "setPreHead" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class SetUserPreHeadUrlCmd extends NoServiceCmd {
    SetUserPreHeadUrlCmd() {
        super("setPreHead");
    }
}
