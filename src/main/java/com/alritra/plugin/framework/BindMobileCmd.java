/*
 * Replies to "bindMobile" through NoServiceCmd, with code -1 and a no-service info.
 */
package com.alritra.plugin.framework;

class BindMobileCmd extends NoServiceCmd {
    BindMobileCmd() {
        super("bindMobile");
    }
}
