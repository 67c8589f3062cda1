/*
 * A WebView that, when inflated from a layout, turns on JavaScript and sets a plain WebViewClient,
 * so pages load inside the view.
 */
package com.privovo.sj;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class SJWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public SJWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
