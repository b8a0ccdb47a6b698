/*
 * Eager singleton that holds the application Context and exposes static helpers that forward
 * network calls to HttpClientManager. serverCMD prefixes a command with NetConfig.serverRootUrl().
 * serverCMD and the three-argument serverCall pass the stored context as the request tag. Until
 * init runs, that tag is null.
 */
package com.meltano.mobile.de;

import android.content.Context;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.HttpClientManager;
import com.meltano.mobile.de.net.HttpResponseHandlerInterface;

import java.io.File;
import java.util.List;
import java.util.Map;

public class DE {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static DE ourInstance = new DE();

    public static DE getInstance() {
        return ourInstance;
    }

    private DE() {
    }

    private Context appContext;

    /**
     * Must run before serverCMD or the three-argument serverCall, because both read this context
     * as their tag.
     */
    public void init(Context context) {
        appContext = context;
    }

    public static void serverCMD(String cmd, Map<String, String> params, HttpResponseHandlerInterface listener) {
        String url = NetConfig.serverRootUrl() + cmd;
        DE.serverCall(DE.getInstance().appContext, url, params, listener);
    }

    public static void serverCall(String url, Map<String, String> params, HttpResponseHandlerInterface listener) {
        DE.serverCall(DE.getInstance().appContext, url, params, listener);
    }

    /**
     * The tag groups requests so that cancelTag, given the same object, can cancel them.
     */
    public static void serverCall(final Object tag, String url, Map<String, String> params, HttpResponseHandlerInterface listener) {
        HttpClientManager.getInstance().request(tag, url, params, listener);
    }

    public static Map<String, Object> uploadFile(String url, Map<String, String> param, List<File> fileList) {
        return HttpClientManager.getInstance().uploadFile(url, param, fileList);
    }

    public static void cancelTag(final Object tag) {
        HttpClientManager.getInstance().cancelTag(tag);
    }

    public static String getLastCmd() {
        return HttpClientManager.getInstance().getLastCmd();
    }
}
