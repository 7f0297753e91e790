/*
 * Wraps the map's params in a JSONObject, hands it to the survey API as user info, then answers
 * with code 0.
 */
package com.alritra.nativeIO;

import com.alritra.survey.SurveyAPI;

import org.json.JSONObject;

import java.util.Map;

class surveyManagerSetUserInfoCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SurveyAPI.getInstance().setUserInfo(new JSONObject(HallCmdUtil.params(mapData)));
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.surveyManagerSetUserInfoCmd_ret, 0);
    }
}
