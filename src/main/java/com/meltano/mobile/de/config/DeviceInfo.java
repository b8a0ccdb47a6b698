/*
 * Keeps app and device values in static fields filled by load, plus boolean settings kept in one
 * private SharedPreferences file named after this class. load must run first: until then the
 * appId, version and terminal getters return null. The typeface is cached in a field and mirrored
 * to preferences by setTypeface. The boolean flags are read from preferences on every call and
 * default to false.
 */
package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;

public class DeviceInfo {
    /**
     * Every read and write in this class uses this preference file name, so all keys share one
     * namespace.
     */
    private static final String DEVICEINFO = DeviceInfo.class.getName();
    private static String appId;
    private static String versionName;
    private static String versionCode;
    private static String TerminalId;
    /**
     * Fixed value: nothing in this class assigns it again.
     */
    private static String TerminalName = "Android";
    // Typeface
    private static String typeface;

    /**
     * 加载设备信息
     *
     * @param mContext
     */
    public static void load(Context mContext, String app_id) {
        DeviceInfo.appId = app_id;
        PackageInfo packInfo = null;
        try {
            // Flags 0 requests no extra package data. If NameNotFoundException is thrown, the
            // version fields keep their earlier values, which are null on the first load, and the
            // rest of load still runs.
            packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            DeviceInfo.versionName = packInfo.versionName;
            // The int version code is stored as text, for example 12 becomes "12", because
            // look_Version compares it with a stored string.
            DeviceInfo.versionCode = packInfo.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TerminalId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Restores the typeface saved by setTypeface. The value is null if none was ever stored.
        DeviceInfo.typeface = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE).getString("typeface", null);
    }

    public static String getAppId() {
        return appId;
    }


    public static String getVersionName() {
        return versionName;
    }


    public static String getVersionCode() {
        return versionCode;
    }


    public static String getTerminalId() {
        return TerminalId;
    }

    public static String getTerminalName() {
        return TerminalName;
    }


    public static String getTypeface() {
        return DeviceInfo.typeface;
    }

    public static void setTypeface(Context mContext, String typeface) {
        DeviceInfo.typeface = typeface;
        SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE).edit();
        siteListEditor.putString("typeface", typeface);
        // commit writes synchronously, so a later load in another process start sees the new
        // typeface. Its boolean result is ignored.
        siteListEditor.commit();
    }

    /**
     * 是否自动登录
     *
     * @param mContext
     */
    public static boolean isAutologin(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE);
        return preferences.getBoolean("isautologin", false);
    }

    /**
     * 设置自动登录
     *
     * @param mContext
     */
    public static void setAutologin(Context mContext, boolean isautologin) {
        SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE).edit();
        siteListEditor.putBoolean("isautologin", isautologin);
        siteListEditor.commit();
    }

    /**
     * Returns true once for each new version code and records it, so the next call returns false.
     * For example, stored "" and current "12" give true and store "12", and a second call compares
     * "12" with "12" and returns false. If load has not run, the current value is null and the
     * comparison yields true.
     */
    public static boolean look_Version(Context mContext) {
        SharedPreferences preferences = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE);
        String look_Version = preferences.getString("look_Version", "");
        String curr_Version = DeviceInfo.getVersionCode();
        boolean islook_Version = look_Version.equals(curr_Version) ? false : true;
        if (islook_Version) {
            SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE).edit();
            siteListEditor.putString("look_Version", curr_Version);
            siteListEditor.commit();
        }
        return islook_Version;
    }

    public static boolean isvibrate(Context mContext) {
        // The vibrate, sound and autostart flags all go through get and put with upper-case keys
        // and default to false.
        return get(mContext, "ISVIBRATE");
    }

    public static void setVibrate(Context mContext, boolean isvibrate) {
        put(mContext, "ISVIBRATE", isvibrate);
    }

    public static boolean issound(Context mContext) {
        return get(mContext, "ISSOUND");
    }

    public static void setSound(Context mContext, boolean issound) {
        put(mContext, "ISSOUND", issound);
    }

    public static boolean isautostart(Context mContext) {
        return get(mContext, "ISAUTOSTART");
    }

    public static void setAutostart(Context mContext, boolean isautostart) {
        put(mContext, "ISAUTOSTART", isautostart);
    }

    private static boolean get(Context mContext, String key) {
        SharedPreferences preferences = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, false);
    }

    /**
     * Public, so callers can store other boolean keys in the same preference file.
     */
    public static void put(Context mContext, String key, boolean isvalue) {
        SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(DEVICEINFO, Context.MODE_PRIVATE).edit();
        siteListEditor.putBoolean(key, isvalue);
        siteListEditor.commit();
    }

    public static String getAppPath(Context mContext) {
        // Joins the external storage root and appId. For example, "/storage/emulated/0" and "demo"
        // give "/storage/emulated/0/demo/". Before load, appId is null and the segment becomes the
        // text "null".
        return Environment.getExternalStorageDirectory() + "/" + appId + "/";
    }
}
