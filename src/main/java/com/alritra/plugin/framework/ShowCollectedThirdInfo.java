/*
 * Command that ignores its message and calls FrameworkHelper.showCollectedThirdInfo, printing any
 * exception instead of passing it back to the dispatcher.
 */
package com.alritra.plugin.framework;

import android.util.Log;

import java.util.Map;

class ShowCollectedThirdInfo implements SDKCmd {
    public ShowCollectedThirdInfo(){

    }

    @Override
    public void run(Map<String, Object> msg){
        Log.w("SDKManager"," ShowCollectedThirdInfo");
        try {
            FrameworkHelper.showCollectedThirdInfo();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
