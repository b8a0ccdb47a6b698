/*
 * Holds server connection settings in static fields, persists them in a private SharedPreferences
 * file, and builds base URLs from them. save sets the fields and commits them. load repopulates
 * the fields and reports whether an ip was stored. The three URL builders share a scheme, host and
 * port prefix and differ in how many path segments follow. clear empties only the stored file: the
 * fields keep their values until the next load.
 */
package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;

public class NetConfig {
    private static final String NETCONFIG = NetConfig.class.getName();
    private static String ip;
    private static String port;
    /**
     * Starts as "http", but load replaces it with the stored value or null. The URL builders fall
     * back to "http" whenever it is blank.
     */
    private static String http = "http";
    private static String mqttIp;
    private static String mqttPort;
    private static String serverName;
    private static String serverUri;
    private static boolean encryption;
    private static String app_wechaturl;

    public static boolean isHttp() {
        // True only when the scheme is exactly "https", with a case-sensitive match.
        return "https".equals(http);
    }

    public static void save(Context mContext, String ip, String port, String mqttIp, String mqttPort, String serverName, String serverUri, String http, boolean encryption,
                            String app_wechaturl) {
        NetConfig.ip = ip;
        NetConfig.port = port;
        NetConfig.mqttIp = mqttIp;
        NetConfig.mqttPort = mqttPort;
        NetConfig.serverName = serverName;
        NetConfig.serverUri = serverUri;
        NetConfig.http = http;
        NetConfig.encryption = encryption;
        NetConfig.app_wechaturl = app_wechaturl;
        SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(NETCONFIG, Context.MODE_PRIVATE).edit();
        siteListEditor.putString("ip", ip);
        siteListEditor.putString("port", port);
        siteListEditor.putString("mqttIp", mqttIp);
        siteListEditor.putString("mqttPort", mqttPort);
        siteListEditor.putString("serverUri", serverUri);
        siteListEditor.putString("serverName", serverName);
        siteListEditor.putString("http", http);
        siteListEditor.putBoolean("encryption", encryption);
        siteListEditor.putString("app_wechaturl", app_wechaturl);
        siteListEditor.commit();
    }

    /**
     * 是否已经设置网络
     *
     * @param mContext
     */
    public static boolean load(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(NETCONFIG, Context.MODE_PRIVATE);
        NetConfig.ip = preferences.getString("ip", null);
        NetConfig.port = preferences.getString("port", null);
        NetConfig.mqttIp = preferences.getString("mqttIp", null);
        NetConfig.mqttPort = preferences.getString("mqttPort", null);
        NetConfig.serverName = preferences.getString("serverName", null);
        NetConfig.serverUri = preferences.getString("serverUri", null);
        // Can set the scheme to null, which overrides the initial "http".
        NetConfig.http = preferences.getString("http", null);
        NetConfig.encryption = preferences.getBoolean("encryption", false);
        NetConfig.app_wechaturl = preferences.getString("app_wechaturl", null);
        // Success depends only on ip. The other fields can still be null.
        return ip != null;
    }

    /**
     * 还原网络
     *
     * @param mContext
     */
    public static void clear(Context mContext) {
        // Fields are not reset, so getters and the URL builders keep returning the old values
        // until load runs again.
        SharedPreferences pref = mContext.getSharedPreferences(NETCONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
    }

    public static String getIp() {
        return ip;
    }

    public static String getServerName() {
        return serverName;
    }

    public static String getPort() {
        return port;
    }

    public static String getMqttIp() {
        return mqttIp;
    }

    public static String getMqttPort() {
        return mqttPort;
    }

    public static String getHttp() {
        return http;
    }

    public static String getServerUri() {
        return serverUri;
    }

    public static boolean isEncryption() {
        return encryption;
    }

    public static String getApp_wechaturl() {
        return app_wechaturl;
    }

    public static String serverCallUrl() {
        StringBuffer url = new StringBuffer();
        url.append(NetConfig.isNotNull(http) ? http : "http" ).append("://");
        url.append(NetConfig.ip);
        url.append(NetConfig.isNotNull(port) ? (":" + NetConfig.port + "/"): ":80/");
        url.append(NetConfig.isNotNull(serverName) ? (NetConfig.serverName + "/"): "");
        url.append(NetConfig.isNotNull(serverUri) ? NetConfig.serverUri: "");
        return url.toString();
    }

    /**
     * 网络服务调用基地址
     */
    public static String serverHostUrl() {
        StringBuffer url = new StringBuffer();
        url.append(NetConfig.isNotNull(http) ? http : "http" ).append("://");
        url.append(NetConfig.ip);
        url.append(NetConfig.isNotNull(port) ? (":" + NetConfig.port + "/"): ":80/");
        return url.toString();
    }

    public static String serverRootUrl() {
        StringBuffer url = new StringBuffer();
        url.append(NetConfig.isNotNull(http) ? http : "http" ).append("://");
        url.append(NetConfig.ip);
        url.append(NetConfig.isNotNull(port) ? (":" + NetConfig.port + "/"): ":80/");
        url.append(NetConfig.isNotNull(serverName) ? (NetConfig.serverName + "/"): "");
        return url.toString();
    }

    /**
     * True only for a String that has non-whitespace characters. The instanceof test already
     * rejects null, so any non-String object and "  " both give false.
     */
    public static boolean isNotNull(Object obj) {
        boolean isnotnull = false;
        if (obj instanceof String && obj != null && obj.toString().trim().length() > 0) {
            isnotnull = true;
        }
        return isnotnull;
    }
}
