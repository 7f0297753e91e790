/*
 * Replies to "share" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class ShareCmd extends NoServiceCmd {
    ShareCmd() {
        super("share");
    }
}
