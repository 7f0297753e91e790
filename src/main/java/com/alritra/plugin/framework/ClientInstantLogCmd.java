/*
 * Replies to "report_client_instant_log" with NoServiceCmd's code -1 answer.
 */
package com.alritra.plugin.framework;

class ClientInstantLogCmd extends NoServiceCmd {
    ClientInstantLogCmd() {
        super("report_client_instant_log");
    }
}
