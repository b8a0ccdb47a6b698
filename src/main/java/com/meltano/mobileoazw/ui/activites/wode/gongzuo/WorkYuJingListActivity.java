/*
 * Opens the server's personal supervise-info page in the web screen with the user id as a
 * parameter map, then closes itself, so it works only as a launcher.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

import android.content.Intent;
import android.os.Bundle;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WorkYuJingListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", LoginInfo.getUser_id());
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        // The url is the server root plus a fixed relative page path.
        intent.putExtra("url", NetConfig.serverRootUrl() + "app/user/yj/mySuperviseInfo.jsp");
        // The map is a HashMap and therefore Serializable, so it is carried as the Params extra.
        intent.putExtra("Params", (Serializable) params);
        startActivity(intent);
        finish();
    }

    @Override
    public String returnToolBarTitle() {
        return "我的预警";
    }
}
