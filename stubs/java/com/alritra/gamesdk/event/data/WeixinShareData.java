/*
 * Stand-in for the maker's game SDK (can't be had here): the data of a WeChat share, a link
 * (UrlData) or a local picture (PicData). type: 0 timeline, other values a chat session.
 */
package com.alritra.gamesdk.event.data;

public class WeixinShareData {
    public static class UrlData {
        public String title;
        public String des;
        public int picRes;
        public String url;
        public int type;
        public String picResPath;
    }

    public static class PicData {
        public String path;
        public int type;
    }
}
