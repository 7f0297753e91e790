/*
 * Replies to "thirdExtend" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class ThirdExtendCmd extends NoServiceCmd {
    ThirdExtendCmd() {
        super("thirdExtend");
    }
}
