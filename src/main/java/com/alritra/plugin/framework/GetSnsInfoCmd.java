/*
 * Replies to "getSnsInfo" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class GetSnsInfoCmd extends NoServiceCmd {
    GetSnsInfoCmd() {
        super("getSnsInfo");
    }
}
