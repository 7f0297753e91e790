/*
 * Replies to "openFloatWnd" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class OpenFloatWndCmd extends NoServiceCmd {
    OpenFloatWndCmd() {
        super("openFloatWnd");
    }
}
