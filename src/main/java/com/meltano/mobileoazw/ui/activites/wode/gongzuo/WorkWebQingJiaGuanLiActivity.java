/*
 * Opens the leave-management web page for the current user in the web screen and closes itself at
 * once, so it only acts as a launcher.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

import android.content.Intent;
import android.os.Bundle;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;

import java.util.HashMap;
import java.util.Map;

public class WorkWebQingJiaGuanLiActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", LoginInfo.getUserName());
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        // The user name is appended as a query parameter on the page url; calling finish
        // afterwards keeps this empty screen off the back stack.
        intent.putExtra("url", NetConfig.getApp_wechaturl() + "/leave_leaveMain.do?userName=" + LoginInfo.getUserName());
        startActivity(intent);
        finish();
    }

    @Override
    public String returnToolBarTitle() {
        return "请假管理";
    }
}
