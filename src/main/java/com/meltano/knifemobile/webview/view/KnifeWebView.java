package com.meltano.knifemobile.webview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of the app's web pages (layout commom_web).
 */
public class KnifeWebView extends WebView {
    public KnifeWebView(Context context) {
        super(context);
    }

    public KnifeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
