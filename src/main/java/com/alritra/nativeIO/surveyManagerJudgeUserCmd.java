/*
 * Answers surveyManagerJudgeUserCmd_ret with code 0 and whatever the survey API's judgeUser
 * returns, under "result".
 */
package com.alritra.nativeIO;

import com.alritra.survey.SurveyAPI;

import java.util.Map;

class surveyManagerJudgeUserCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        HallCmdUtil.reply(NativeOut.nativeOutProtocol.surveyManagerJudgeUserCmd_ret, 0, "result",
                SurveyAPI.getInstance().judgeUser());
    }
}
