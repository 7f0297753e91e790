/*
 * Replies to "getV6VerifyCodeByPhoneNum" with code -1 through NoServiceCmd.
 */
package com.alritra.plugin.framework;

class GetV6VerifyCodeByPhoneNumCmd extends NoServiceCmd {
    GetV6VerifyCodeByPhoneNumCmd() {
        super("getV6VerifyCodeByPhoneNum");
    }
}
