/*
 * Stand-in for the survey SDK (can't be had here): keeps the survey user in the app's
 * SharedPreferences; a user can be surveyed once one with a userId is set.
 */
package com.alritra.survey;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class SurveyAPI {
    private static SurveyAPI instance;
    private SharedPreferences prefs;

    public static SurveyAPI getInstance() {
        if (instance == null) {
            instance = new SurveyAPI();
        }
        return instance;
    }

    public void onApplicationCreate(Application app) {
        prefs = app.getSharedPreferences("survey_user", Context.MODE_PRIVATE);
    }

    public void setUserInfo(JSONObject info) {
        prefs.edit().putString("user", info.toString()).apply();
    }

    public JSONObject getUserInfo() {
        String user = prefs.getString("user", null);
        try {
            return user == null ? null : new JSONObject(user);
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean judgeUser() {
        JSONObject info = getUserInfo();
        return info != null && info.optString("userId").length() > 0;
    }

    public void resetUser() {
        prefs.edit().remove("user").apply();
    }
}
