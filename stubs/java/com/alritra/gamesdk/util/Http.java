/*
 * Stand-in for the maker's game SDK (can't be had here): its HTTP helper, of which the app uses
 * only the JSON parsing of a server answer.
 */
package com.alritra.gamesdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Http {
    public static JSONObject parseJson(String text) throws JSONException {
        return new JSONObject(text);
    }
}
