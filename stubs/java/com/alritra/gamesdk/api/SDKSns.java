/*
 * Stand-in for the maker's game SDK (can't be had here): its sign-in and social service. It signs
 * in one guest derived from the device (ANDROID_ID), or an account from the third-party (sns) info
 * the game hands over, and keeps users, friends, friend requests, contacts and locations in memory;
 * every answer is made from what this device sent it. Calls before SDKWrapper.init fail.
 */
package com.alritra.gamesdk.api;

import android.location.Location;
import android.net.Uri;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SDKSns {
    public static final int NOT_INITED = 1;
    public static final int NOT_SIGNED_IN = 2;
    public static final int BAD_PARAM = 3;
    private static final SDKSns instance = new SDKSns();
    /** The signed-in user's id, null when none. */
    String me;
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final Map<String, Set<String>> friends = new HashMap<>();
    private final Map<String, Map<String, String>> requests = new HashMap<>();
    private final Map<String, Set<String>> contacts = new HashMap<>();

    public static SDKSns getIns() {
        return instance;
    }

    /** guest, and wechat when the app has a WeChat app id. */
    public List<String> loginTypes() {
        List<String> types = new ArrayList<>(List.of("guest"));
        if (SDKWrapper.getInstance().getStringData("WXAPPID") != null) {
            types.add("wechat");
        }
        return types;
    }

    /** guest signs in the device's guest; another type the account of that type last signed in here. */
    public void loginByType(String type, SDKCallBack.Result cb) {
        if (!ready(cb, false)) {
            return;
        }
        if (type.equals("guest")) {
            String device = Settings.Secure.getString(SDKWrapper.getInstance().getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            signIn(user(id("guest", device), "guest"), cb);
            return;
        }
        for (Map<String, Object> u : users.values()) {
            if (type.equals(u.get("loginType"))) {
                signIn(u, cb);
                return;
            }
        }
        check(false, cb, "no " + type + " account signed in on this device: sign in with its sns info");
    }

    /** info: snsType, snsId and any profile fields (name, purl, ...). */
    public void loginBySnsInfo(Map<String, Object> info, SDKCallBack.Result cb) {
        String type = String.valueOf(info.get("snsType"));
        String snsId = String.valueOf(info.get("snsId"));
        if (ready(cb, false) && check(info.get("snsType") != null && info.get("snsId") != null, cb, "snsType and snsId needed")) {
            Map<String, Object> u = user(id(type, snsId), type);
            u.putAll(info);
            signIn(u, cb);
        }
    }

    /** Turns the signed-in guest into an account of info's snsType/snsId, keeping its id. */
    public void upgradeAccount(Map<String, Object> info, SDKCallBack.Result cb) {
        if (ready(cb, true) && check("guest".equals(users.get(me).get("loginType")), cb, "only a guest upgrades")
                && check(info.get("snsType") != null && info.get("snsId") != null, cb, "snsType and snsId needed")) {
            Map<String, Object> u = users.get(me);
            u.putAll(info);
            u.put("loginType", info.get("snsType"));
            cb.callback(0, new JSONObject(u));
        }
    }

    public void logout(SDKCallBack.Result cb) {
        if (ready(cb, true)) {
            String uid = me;
            me = null;
            ok(cb, "userId", uid);
        }
    }

    public void bindMobile(String mobile, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(!mobile.isEmpty(), cb, "no mobile")) {
            users.get(me).put("mobile", mobile);
            ok(cb, "userId", me, "mobile", mobile);
            AlriTra.tell(AlriTra.UserActionCallback::bindMobileSuccess);
        }
    }

    /** Keeps the given profile fields; the id, type and token stay. */
    public void setUserInfo(Map<String, Object> info, SDKCallBack.Result cb) {
        if (ready(cb, true)) {
            Map<String, Object> fields = new HashMap<>(info);
            fields.keySet().removeAll(List.of("userId", "loginType", "token"));
            users.get(me).putAll(fields);
            cb.callback(0, pub(me));
        }
    }

    /** The profile of userId, or of the signed-in user when userId is empty. */
    public void getUserInfo(String userId, SDKCallBack.Result cb) {
        String uid = userId.isEmpty() ? me : userId;
        if (ready(cb, true) && check(users.containsKey(uid), cb, "no user " + uid)) {
            cb.callback(0, pub(uid));
        }
    }

    public void setPreHeadUrl(String url, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(!url.isEmpty(), cb, "no url")) {
            users.get(me).put("purl", url);
            cb.callback(0, pub(me));
        }
    }

    /** Takes a picture file of this device as the avatar (purl) or life picture (lifePic). */
    public void setPicture(String key, String path, SDKCallBack.Result cb) {
        File file = new File(path);
        if (ready(cb, true) && check(file.isFile(), cb, "no picture file " + path)) {
            users.get(me).put(key, Uri.fromFile(file).toString());
            cb.callback(0, pub(me));
        }
    }

    public void getThirdSnsInfo(SDKCallBack.Result cb) {
        if (ready(cb, true) && check(users.get(me).containsKey("snsId"), cb, "the account has no third-party info")) {
            cb.callback(0, pub(me));
        }
    }

    public void addFriend(String friendId, SDKCallBack.Result cb) {
        if (ready(cb, true) && other(friendId, cb)) {
            set(friends).add(friendId);
            map(requests).remove(friendId);
            ok(cb, "friendId", friendId, "friendCount", set(friends).size());
        }
    }

    public void deleteFriend(String friendId, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(set(friends).remove(friendId), cb, friendId + " is no friend")) {
            ok(cb, "friendId", friendId, "friendCount", set(friends).size());
        }
    }

    /** Sends a friend request with a verification message; it stays pending until addFriend. */
    public void sendFriendReq(String friendId, String msg, SDKCallBack.Result cb) {
        if (ready(cb, true) && other(friendId, cb)) {
            map(requests).put(friendId, msg);
            ok(cb, "friendId", friendId, "msg", msg);
        }
    }

    public void getFriendList(SDKCallBack.Result cb) {
        if (ready(cb, true)) {
            JSONArray list = new JSONArray();
            for (String id : set(friends)) {
                list.put(pub(id));
            }
            ok(cb, "friends", list);
        }
    }

    public void getReqFriendList(SDKCallBack.Result cb) {
        if (ready(cb, true)) {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, String> e : map(requests).entrySet()) {
                list.put(new JSONObject(Map.of("userId", e.getKey(), "msg", e.getValue())));
            }
            ok(cb, "requests", list);
        }
    }

    public void reportLBS(double lat, double lng, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(!Double.isNaN(lat) && !Double.isNaN(lng), cb, "no location")) {
            users.get(me).put("lat", lat);
            users.get(me).put("lng", lng);
            ok(cb, "userId", me, "lat", lat, "lng", lng);
        }
    }

    /** The other users with a reported location, nearest first, with their distance in meters. */
    public void getNearbyPlayers(SDKCallBack.Result cb) {
        if (!ready(cb, true) || !check(users.get(me).containsKey("lat"), cb, "report the location first")) {
            return;
        }
        Map<String, Object> mine = users.get(me);
        List<JSONObject> near = new ArrayList<>();
        for (Map<String, Object> u : users.values()) {
            if (u != mine && u.containsKey("lat")) {
                float[] d = new float[1];
                Location.distanceBetween((Double) mine.get("lat"), (Double) mine.get("lng"),
                        (Double) u.get("lat"), (Double) u.get("lng"), d);
                near.add(new JSONObject(Map.of("userId", u.get("userId"), "distance", (double) d[0])));
            }
        }
        near.sort(Comparator.comparingDouble(o -> o.optDouble("distance")));
        ok(cb, "players", new JSONArray(near));
    }

    public void postFriendContact(List<String> phones, SDKCallBack.Result cb) {
        if (ready(cb, true)) {
            set(contacts).addAll(phones);
            ok(cb, "count", set(contacts).size());
        }
    }

    public void inviteFriendContact(String phone, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(set(contacts).contains(phone), cb, phone + " is not among the posted contacts")) {
            ok(cb, "phone", phone);
        }
    }

    public void inviteFriend(String friendId, SDKCallBack.Result cb) {
        if (ready(cb, true) && check(set(friends).contains(friendId), cb, friendId + " is no friend")) {
            ok(cb, "friendId", friendId, "from", me);
        }
    }

    /** The signed-in user and the friends, ranked by the number their profiles hold under key. */
    public void getRank(String key, SDKCallBack.Result cb) {
        if (!ready(cb, true)) {
            return;
        }
        List<JSONObject> rank = new ArrayList<>();
        rank.add(pub(me));
        for (String id : set(friends)) {
            rank.add(pub(id));
        }
        rank.sort(Comparator.comparingDouble(o -> -o.optDouble(key, 0)));
        ok(cb, "key", key, "rank", new JSONArray(rank));
    }

    boolean ready(SDKCallBack.Result cb, boolean signedIn) {
        if (SDKWrapper.getInstance().getAct() == null) {
            return fail(cb, NOT_INITED, "sdk not initialized");
        }
        return !signedIn || me != null || fail(cb, NOT_SIGNED_IN, "not signed in");
    }

    private boolean check(boolean ok, SDKCallBack.Result cb, String info) {
        return ok || fail(cb, BAD_PARAM, info);
    }

    private boolean other(String userId, SDKCallBack.Result cb) {
        return check(!userId.isEmpty() && !userId.equals(me), cb, "no other user: " + userId);
    }

    private boolean fail(SDKCallBack.Result cb, int code, String info) {
        cb.callback(code, new JSONObject(Map.of("info", info)));
        return false;
    }

    static void ok(SDKCallBack.Result cb, Object... fields) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            m.put((String) fields[i], fields[i + 1]);
        }
        cb.callback(0, new JSONObject(m));
    }

    private static String id(String type, String key) {
        return String.valueOf(Math.floorMod(UUID.nameUUIDFromBytes((type + ":" + key).getBytes()).getMostSignificantBits(),
                1000000000L));
    }

    private Map<String, Object> user(String uid, String type) {
        return users.computeIfAbsent(uid, k -> new HashMap<>(Map.of("userId", k, "loginType", type)));
    }

    private void signIn(Map<String, Object> u, SDKCallBack.Result cb) {
        me = (String) u.get("userId");
        u.put("token", UUID.randomUUID().toString());
        cb.callback(0, new JSONObject(u));
    }

    /** A user's profile without the token; only the id for users this device never signed in. */
    private JSONObject pub(String uid) {
        Map<String, Object> u = new HashMap<>(users.getOrDefault(uid, Map.of("userId", uid)));
        u.remove("token");
        return new JSONObject(u);
    }

    private Set<String> set(Map<String, Set<String>> of) {
        return of.computeIfAbsent(me, k -> new HashSet<>());
    }

    private Map<String, String> map(Map<String, Map<String, String>> of) {
        return of.computeIfAbsent(me, k -> new HashMap<>());
    }
}
