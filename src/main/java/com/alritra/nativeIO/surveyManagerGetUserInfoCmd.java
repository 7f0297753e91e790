/*
 * Answers with the survey API's stored user info under "userInfo"; when that info is null, the
 * code is 1 and the null is still passed along.
 */
package com.alritra.nativeIO;

import com.alritra.survey.SurveyAPI;

import org.json.JSONObject;

import java.util.Map;

/** Code 1 when no user is set. */
class surveyManagerGetUserInfoCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        JSONObject info = SurveyAPI.getInstance().getUserInfo();
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.surveyManagerGetUserInfoCmd_ret, info == null ? 1 : 0,
                "userInfo", info);
    }
}
