/*
 * Shows one web page in a KnifeWebView. onCreate reads a URL from the intent and makes a relative
 * one absolute against the server root. For URLs on the server host, it merges extra parameters
 * and, when the login parameter asks for it, the signed-in user's details before loading the page.
 * The back key walks the page history before leaving the activity. The toolbar title is replaced
 * by the page title once a page finishes.
 */
package com.meltano.mobileoazw.ui.activites.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.knifemobile.webview.view.KnifeWebView;
import com.meltano.knifemobile.webview.view.KnifeWebViewClient;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.utils.URIUtils;

import java.util.Map;

public class WebActivity extends BaseActivity {
    public static final String QURL = "url";//传入参数
    public static final String PARAMS = "Params";//传入参数
    @Bind(R.id.webview)
    KnifeWebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commom_web);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();

        String url = getIntent().getStringExtra(QURL);//获取URL
        // A missing extra becomes the empty string, which then resolves to the server root itself.
        url = url == null ? "" : url;
        url = url.trim();
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = NetConfig.serverRootUrl().trim() + url.trim();
        }
        //判断是否需要增加参数
        if(url.startsWith(NetConfig.serverHostUrl())){
            // Existing query parameters are read first, so entries from the PARAMS extra overwrite
            // any of the same name.
            Map<String,String> params = URIUtils.getParams(url);
            Map<String,String> addParams =(Map<String,String>) getIntent().getSerializableExtra(PARAMS);
            if(addParams!=null){
                params.putAll(addParams);
            }

            // Both "yes" and "any" add the user fields. The login entry itself is set to null
            // before URIUtils.setParams rebuilds the query.
            if(params!=null&&("yes".equals(params.get("login"))||"any".equals(params.get("login")))){
                params.put("login",null);
                params.put("userId", LoginInfo.getUser_id());
                params.put("userName",LoginInfo.getUserName());
                params.put("userRealName",LoginInfo.getUserRelname());
                params.put("phoneNum",LoginInfo.getUser_mobile());
                params.put("userType",LoginInfo.getType());
            }
            url=URIUtils.setParams(url,params);
        }else{
            if(url.indexOf("login=yes")!=-1){
                StringBuffer params= new StringBuffer();
                params.append("&userId="+LoginInfo.getUser_id());
                params.append("&userName="+LoginInfo.getUserName());
                params.append("&userRealName="+LoginInfo.getUserRelname());
                params.append("&phoneNum="+LoginInfo.getUser_mobile());
                params.append("&userType="+LoginInfo.getType());
            }
        }


        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (url != null && url.startsWith("http://")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            }
        });
        webView.setWebViewClient(new KnifeWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Replaces the placeholder title from returnToolBarTitle with the loaded page's
                // own title.
                setTitle(view.getTitle());
            }
        });
        Log.i("WebView LoadURL", url);
        webView.loadUrl(url);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back moves within the web history while there is any; only with no history left does the
        // default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public String returnToolBarTitle() {
        return "正在加载...";
    }
}
