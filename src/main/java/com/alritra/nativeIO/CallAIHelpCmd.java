/*
 * Carries out the "callAIHelp" command by reading "action" from the command map. Both show actions
 * open the same AIHelp entrance, and "updateUserInfo" sends a config built from "userId".
 */
package com.alritra.nativeIO;

import com.alritra.libs.log.Log;

import java.util.Map;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

class CallAIHelpCmd implements RunCmd {
    @Override
    public void run(Map<String, Object> mapData) {
        try{
            // A missing "action" or "userId" key makes toString throw, and the catch only prints
            // the trace. An action that matches no branch does nothing.
            String action = mapData.get("action").toString();
            Log.d(TAG, "CallAIHelpCmd action:" + action);
            if(action.equals("showConversation")) {
                AIHelpSupport.show("E001");
            } else if(action.equals("showOperation")) {
                AIHelpSupport.show("E001");
            } else if(action.equals("updateUserInfo")) {
                String userId = mapData.get("userId").toString();
                UserConfig userConfig = new UserConfig.Builder()
                        .setUserId(userId) // 设置用户ID
                        .setUserName("UnKnownUser")  // 设置用户昵称
                        .setUserTags("") // 设置用户标签
                        .build();
                AIHelpSupport.updateUserInfo(userConfig);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }


    }
}
