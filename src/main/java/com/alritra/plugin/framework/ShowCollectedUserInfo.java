/*
 * Command that ignores its message and calls FrameworkHelper.showCollectedUserInfo, printing any
 * exception instead of passing it back to the dispatcher.
 */
package com.alritra.plugin.framework;

import android.util.Log;

import java.util.Map;

class ShowCollectedUserInfo implements SDKCmd {
    public ShowCollectedUserInfo(){

    }

    @Override
    public void run(Map<String, Object> msg){
        Log.w("SDKManager"," ShowCollectedUserInfo");
        try {
            FrameworkHelper.showCollectedUserInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
