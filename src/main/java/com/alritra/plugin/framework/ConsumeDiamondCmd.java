/*
 * Replies to "consumeDiamond" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class ConsumeDiamondCmd extends NoServiceCmd {
    ConsumeDiamondCmd() {
        super("consumeDiamond");
    }
}
