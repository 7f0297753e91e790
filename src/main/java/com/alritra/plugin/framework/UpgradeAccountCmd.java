/*
 * Replies to "upgradeAccount" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class UpgradeAccountCmd extends NoServiceCmd {
    UpgradeAccountCmd() {
        super("upgradeAccount");
    }
}
