/*
 * Resets the survey user, then answers surveyManagerResetUserCmd_ret with code 0 once that call
 * returns.
 */
package com.alritra.nativeIO;

import com.alritra.survey.SurveyAPI;

import java.util.Map;

class surveyManagerResetUserCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        SurveyAPI.getInstance().resetUser();
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.surveyManagerResetUserCmd_ret, 0);
    }
}
