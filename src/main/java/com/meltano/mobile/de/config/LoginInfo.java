/*
 * Caches the signed-in user's details in static fields backed by a private SharedPreferences file
 * named after this class. save stores the six core fields together, and each setter writes its own
 * field and key at once. load restores every field except role. getRole reads role from
 * preferences on each call. clear wipes both the file and the fields. isLogin reads only the
 * cached user_id, so load or save must run after a process start before it can report true.
 */
package com.meltano.mobile.de.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

public class LoginInfo {

    private static final String USERINFO = LoginInfo.class.getName();
    private static String user_id;
    private static String role;
    private static String type;
    private static String userName;
    private static String userRelname;
    private static String user_mobile;
    private static String user_email;
    private static String orgname;
    private static String user_org;
    private static String userrole;
    private static String redirect_url;

    public static String getRedirect_url() {
        return redirect_url;
    }

    public static void setRedirect_url(Context mContext, String redirect_url) {
        LoginInfo.redirect_url = redirect_url;
        // The field and the stored key are updated together, so a later load returns the same
        // value.
        put(mContext, "redirect_url", redirect_url);
    }

    public static String getUserrole() {
        return userrole;
    }

    public static void setUserrole(Context mContext, String userrole) {
        LoginInfo.userrole = userrole;
        put(mContext, "userrole", userrole);
    }

    public static String getUser_org() {
        return user_org;
    }

    public static void setUser_org(Context mContext, String user_org) {
        LoginInfo.user_org = user_org;
        put(mContext, "user_org", user_org);
    }

    public static String getOrgname() {
        return orgname;
    }

    public static void setOrgname(Context mContext, String orgname) {
        LoginInfo.orgname = orgname;
        put(mContext, "orgname", orgname);
    }

    /**
     * load does not restore role. This method re-reads it from preferences and overwrites the
     * cached field each time.
     */
    public static String getRole(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        role = pref.getString("role", null);
        return role;
    }

    /**
     * Uses a substring match against the stored role text. For example, stored "admin,editor" with
     * "edit" returns true. An empty argument matches any non-empty stored role, because
     * indexOf("") is 0. The parameter shadows the field, which is why the field is written as
     * LoginInfo.role.
     */
    public static boolean hasRole(Context mContext, String role) {
        LoginInfo.getRole(mContext);
        if (!TextUtils.isEmpty(LoginInfo.role) && LoginInfo.role.indexOf(role) != -1) {
            return true;
        }
        return false;
    }

    public static void setRole(Context mContext, String role) {
        LoginInfo.role = role;
        SharedPreferences.Editor siteListEditor = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        siteListEditor.putString("role", role);
        siteListEditor.commit();
    }

    public static String getType() {
        return type;
    }

    public static boolean isWork() {
        // Only the exact text "3" counts, and null returns false.
        return "3".equals(type);
    }

    /**
     * Maps "1" to the enterprise user label and "3" to the staff label. Any other value, including
     * null, gets the personal user label.
     */
    public static String getTypeDesc() {
        String typeDesc = "个人用户";
        if ("1".equals(type)) {
            typeDesc = "企业用户";
        } else if ("3".equals(type)) {
            typeDesc = "工作人员";
        }
        return typeDesc;
    }

    public static String getUser_id() {
        return user_id;
    }

    /**
     * Only checks for a non-null user_id, so an empty string still counts as logged in.
     */
    public static boolean isLogin() {
        return user_id != null;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getUserRelname() {
        return userRelname;
    }

    /**
     * Leaves orgname, user_org, userrole, role and redirect_url untouched, so values from a
     * previous user stay until clear runs.
     */
    public static void save(Context mContext, String type, String user_id, String userName, String userRelname,
                            String user_mobile, String user_email) {
        LoginInfo.user_id = user_id;
        LoginInfo.type = type;
        LoginInfo.userName = userName;
        LoginInfo.userRelname = userRelname;
        LoginInfo.user_mobile = user_mobile;
        LoginInfo.user_email = user_email;
        // All six keys go into one editor and one commit, so they are written together.
        SharedPreferences.Editor usrListEditor = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        usrListEditor.putString("user_id", user_id);
        usrListEditor.putString("type", type);
        usrListEditor.putString("userName", userName);
        usrListEditor.putString("userRelname", userRelname);
        usrListEditor.putString("user_mobile", user_mobile);
        usrListEditor.putString("user_email", user_email);
        usrListEditor.commit();
    }

    /**
     * 初始化userInfo
     */
    public static void load(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        user_id = pref.getString("user_id", null);
        type = pref.getString("type", null);
        userName = pref.getString("userName", null);
        userRelname = pref.getString("userRelname", null);
        user_mobile = pref.getString("user_mobile", null);
        user_email = pref.getString("user_email", null);
        orgname = pref.getString("orgname", null);
        user_org = pref.getString("user_org", null);
        userrole = pref.getString("userrole", null);
        redirect_url = pref.getString("redirect_url", null);
    }

    /**
     * 清除userInfo
     */
    public static void clear(Context mContext) {
        // Clearing the whole file also removes the autoLogin key, so isAutoLogin returns its
        // default of true afterwards.
        SharedPreferences pref = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.clear();
        editor.commit();
        user_id = null;
        type = null;
        userName = null;
        userRelname = null;
        user_mobile = null;
        user_email = null;
        role = null;
        orgname = null;
        user_org = null;
        userrole = null;
        redirect_url = null;
    }

    @SuppressWarnings("unused")
    private static String checkPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    public static String getUser_mobile() {
        return user_mobile;
    }


    public static String getUser_email() {
        return user_email;
    }

    // 设置是否自动登录
    public static void setAutoLogin(Context mContext, boolean isAutoLogin) {
        SharedPreferences.Editor usrListEditor = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        usrListEditor.putBoolean("autoLogin", isAutoLogin);
        usrListEditor.commit();
    }

    // 判断是否自动登录
    public static boolean isAutoLogin(Context mContext) {
        SharedPreferences pref = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // Defaults to true when the key is absent. This key and file are separate from
        // DeviceInfo's "isautologin", which defaults to false.
        return pref.getBoolean("autoLogin", true);
    }

    public static void put(Context mContext, String key, String value) {
        SharedPreferences.Editor usrListEditor = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE).edit();
        usrListEditor.putString(key, value);
        usrListEditor.commit();
    }

    public static String get(Context mContext, String key) {
        SharedPreferences pref = mContext.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
        // Returns "" rather than null for a missing key, unlike the cached getters.
        return pref.getString(key, "");
    }
}
