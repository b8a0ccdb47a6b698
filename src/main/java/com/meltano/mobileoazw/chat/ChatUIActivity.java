/*
 * Shows the chat web page from LoginInfo.getRedirect_url() in a KnifeWebView with JavaScript
 * enabled. While the screen is in the foreground it clears ChatClientManager's show flag, and it
 * sets the flag again when paused. Downloads of http or https links open through ACTION_VIEW. The
 * title follows the loaded page, and Back walks the page history first.
 */
package com.meltano.mobileoazw.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.knifemobile.webview.view.KnifeWebView;
import com.meltano.knifemobile.webview.view.KnifeWebViewClient;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;

public class ChatUIActivity extends BaseActivity {
    public static final String QURL = "url";
    public static final String PARAMS = "Params";
    @Bind(R.id.webview)
    KnifeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_web);
        // Must follow setContentView so the webView field is found before initWebView uses it.
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        initWebView(LoginInfo.getRedirect_url());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on resume and restored on pause, so the flag is false only while this screen is
        // visible.
        ChatClientManager.getInstance().setShow(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatClientManager.getInstance().setShow(true);
    }

    @Override
    public String returnToolBarTitle() {
        return "";
    }

    private void initWebView(String URL) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Null URLs and other schemes are ignored rather than handed to ACTION_VIEW.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webView.setWebViewClient(new KnifeWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                setTitle(view.getTitle());
            }
        });
        webView.loadUrl(URL);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while history exists, and only after that does it leave
        // the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
