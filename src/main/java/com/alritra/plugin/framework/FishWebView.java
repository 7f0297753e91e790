/*
 * Shows the page named in the intent's "url" extra in a WebView with JavaScript and DOM storage
 * on, and closes when the close button is tapped.
 */
package com.alritra.plugin.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.alritra.fish3d.framework.R;

public class FishWebView extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_webview);
        WebView wv = findViewById(R.id.web);

        //获取意图对象
        Intent intent = getIntent();
        //获取intent中的url
        String url = intent.getStringExtra("url");
        Log.w("FishWebView", "url = " + url);
        wv.loadUrl(url);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);  // 启用DOM存储
        // Setting a WebViewClient keeps link clicks inside this view rather than handing them to
        // another app.
        wv.setWebViewClient(new WebViewClient());

        Button closeBtn = findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
