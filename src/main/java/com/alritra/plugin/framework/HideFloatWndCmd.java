/*
 * Replies to "hideFloatWnd" with code -1, as NoServiceCmd does.
 */
package com.alritra.plugin.framework;

class HideFloatWndCmd extends NoServiceCmd {
    HideFloatWndCmd() {
        super("hideFloatWnd");
    }
}
