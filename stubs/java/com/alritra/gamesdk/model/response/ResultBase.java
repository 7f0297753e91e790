/*
 * Stand-in for the maker's game SDK (can't be had here): the base of its server answers, which
 * have the form {"result": {"code": 0 for ok, ...fields}}. parse reads the code and hands the
 * result object (null when absent) to the subclass.
 */
package com.alritra.gamesdk.model.response;

import org.json.JSONObject;

public abstract class ResultBase<T> {
    private int code = -1;

    @SuppressWarnings("unchecked")
    public T parse(JSONObject json) {
        JSONObject result = json == null ? null : json.optJSONObject("result");
        if (result != null) {
            code = result.optInt("code", -1);
        }
        parseResult(result);
        return (T) this;
    }

    protected abstract void parseResult(JSONObject json);

    /**
     * The answer's code; -1 when it has no result or no code.
     */
    public int getCode() {
        return code;
    }
}
