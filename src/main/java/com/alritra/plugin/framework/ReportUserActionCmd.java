/*
 * Replies to "report_user_aciton" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class ReportUserActionCmd extends NoServiceCmd {
    ReportUserActionCmd() {
        super("report_user_aciton");
    }
}
