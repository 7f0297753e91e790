/*
 * Runs each GET on a new thread with 10-second connect and read timeouts, and reads the whole body
 * as UTF-8 text. It then posts exactly one callback to the main looper: onFinish with the body or
 * onError with the exception. So callbacks may touch the UI. get can be called from any thread,
 * because the Handler is bound to the main looper, not the caller's.
 */
package com.alritra.plugin.util;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asynchronous HTTP GET: the request runs on a background thread, the callback on the main thread.
 */
public class HttpUtil {
    public interface HttpCallBack {
        void onFinish(String response);

        void onError(Exception e);
    }

    public static void get(final String url, final HttpCallBack cb) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // For a status of 400 or above, HttpURLConnection's getInputStream throws, so
                    // error responses reach onError, not onFinish.
                    final String body = FileManager.readText(conn.getInputStream());
                    conn.disconnect();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFinish(body);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onError(e);
                        }
                    });
                }
            }
        }).start();
    }
}
