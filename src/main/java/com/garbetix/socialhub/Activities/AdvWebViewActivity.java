/*
 * Opens a single page in a WebView that is built in code and fills the whole screen, with
 * JavaScript on. The URL comes from the launching intent's extra, whose key is the website string
 * resource.
 */
package com.garbetix.socialhub.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbetix.socialhub.R;

/**
 * Shows the website passed in the website extra. The WebViewClient keeps every page that the site
 * opens inside the app.
 */
public class AdvWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The WebView is the only content view, so tests find it as the first child of
        // android.R.id.content.
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(getString(R.string.website)));
    }
}
