/*
 * Stand-in for the maker's game SDK (can't be had here): the callbacks its calls answer through.
 */
package com.alritra.gamesdk.api;

import org.json.JSONObject;

public class SDKCallBack {
    /**
     * The exit dialog's answer: EXIT when the player chose to leave, STAY otherwise.
     */
    public interface Exit {
        int EXIT = 0;
        int STAY = 1;

        void callback(int code);
    }

    /**
     * A sign-in or social call's answer: code 0 ok, else a failure with "info"; data holds the fields.
     */
    public interface Result {
        void callback(int code, JSONObject data);
    }
}
