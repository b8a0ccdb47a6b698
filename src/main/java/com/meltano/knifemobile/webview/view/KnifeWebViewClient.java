package com.meltano.knifemobile.webview.view;

import android.webkit.WebViewClient;

/**
 * The client of the app's web views: links load in the same view; screens override
 * onPageFinished.
 */
public class KnifeWebViewClient extends WebViewClient {
    public KnifeWebViewClient() {
    }
}
