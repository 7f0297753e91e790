/*
 * Stand-in for the maker's game SDK (can't be had here): its server requests. get makes a real
 * HTTP GET of url with the Bundle as query string on an io thread and emits the parsed JSON body
 * on the main thread; a failed request or a body that is no JSON object goes to onError.
 */
package com.alritra.gamesdk.data;

import android.net.Uri;
import android.os.Bundle;

import com.alritra.gamesdk.util.Http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiHelper {
    private static ApiHelper instance;

    public static ApiHelper getInstance() {
        if (instance == null) {
            instance = new ApiHelper();
        }
        return instance;
    }

    /**
     * The stand-in does not know what the maker's flag and number change; it ignores them.
     */
    public Observable<JSONObject> get(final String url, final Bundle params, boolean flag, int mode) {
        return Observable.fromCallable(new Callable<JSONObject>() {
            @Override
            public JSONObject call() throws Exception {
                Uri.Builder builder = Uri.parse(url).buildUpon();
                for (String key : params.keySet()) {
                    builder.appendQueryParameter(key, String.valueOf(params.get(key)));
                }
                HttpURLConnection conn = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    return Http.parseJson(new String(out.toByteArray(), StandardCharsets.UTF_8));
                } finally {
                    conn.disconnect();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
