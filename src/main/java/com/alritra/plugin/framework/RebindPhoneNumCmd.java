/*
 * Replies to "rebindPhoneNum" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class RebindPhoneNumCmd extends NoServiceCmd {
    RebindPhoneNumCmd() {
        super("rebindPhoneNum");
    }
}
