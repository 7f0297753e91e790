/*
 * Stand-in for the maker's game SDK (can't be had here): the game's user-action callback, and the
 * reports (complaints about a user, client logs, user actions) that the SDK takes from the game.
 */
package com.alritra.gamesdk.api;

import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Consumer;

public class AlriTra {
    public interface UserActionCallback {
        void onClickExit();

        void onCloseMusic();

        void onOpenServiceView();

        void onEnterThirdAPK();

        void onExitThirdAPK();

        void onWeiXinCallback(int errCode);

        void bindMobileSuccess();
    }

    public interface ReportUserListener {
        void onReportFail(int code, String body);

        void onReportSuccess(int code, String body);
    }

    private static UserActionCallback userAction;

    public static void setUserActionCallback(UserActionCallback callback) {
        userAction = callback;
    }

    /** Tells the game of a user action; it gets none before it registers its callback. */
    static void tell(Consumer<UserActionCallback> action) {
        if (userAction != null) {
            action.accept(userAction);
        }
    }

    /**
     * Takes a complaint of the signed-in user about another one; the body is {"result":
     * {"reportuserid", "info"}}.
     */
    public static void reportUser(String reportedUserId, String gameId, ReportUserListener listener) {
        String me = SDKSns.getIns().me;
        String info;
        int code = 0;
        if (me == null) {
            code = SDKSns.NOT_SIGNED_IN;
            info = "not signed in";
        } else if (reportedUserId.isEmpty() || reportedUserId.equals(me)) {
            code = SDKSns.BAD_PARAM;
            info = "no other user to report: " + reportedUserId;
        } else {
            info = "user " + me + " reported " + reportedUserId + " in game " + gameId;
        }
        SDKLog.i("reportUser: " + info);
        String body = new JSONObject(Map.of("result",
                new JSONObject(Map.of("reportuserid", reportedUserId, "info", info)))).toString();
        if (code == 0) {
            listener.onReportSuccess(code, body);
        } else {
            listener.onReportFail(code, body);
        }
    }

    public static void reportInstantLog(Object... fields) {
        SDKLog.i("instant log: " + Arrays.toString(fields));
    }

    public static void reportUserAction(String action, String params) {
        SDKLog.i("user action: " + action + " " + params);
    }
}
