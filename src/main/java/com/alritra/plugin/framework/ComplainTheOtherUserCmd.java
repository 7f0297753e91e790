/*
 * Replies to "complain_the_other_user" with NoServiceCmd's code -1 answer.
 */
package com.alritra.plugin.framework;

class ComplainTheOtherUserCmd extends NoServiceCmd {
    ComplainTheOtherUserCmd() {
        super("complain_the_other_user");
    }
}
