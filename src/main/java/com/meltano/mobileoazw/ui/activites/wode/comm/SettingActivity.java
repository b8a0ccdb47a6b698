/*
 * Settings screen listing an update check and an about page, plus a logout footer for a signed-in
 * user. Each row carries a target class that the click listener reads. Object.class stands for the
 * update check, any other class is opened as an activity, and a null target does nothing. Logging
 * out signs the chat client out, clears LoginInfo and closes the screen.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.update.APPManager;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.ui.activites.AboutActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.MeListAdapter;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;

    private SVProgressHUD mSVProgressHUD;
    private MeListAdapter mAdapter;
    private View exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        // The progress HUD is created once and reused by every update check.
        mSVProgressHUD = new SVProgressHUD(this);
        exitView = LayoutInflater.from(this).inflate(R.layout.footerlayout, null, false);
        mAdapter = new MeListAdapter(this);
        if (LoginInfo.isLogin()) {
            // The footer is added before setAdapter, which older Android versions require. Passing
            // false for selectable keeps taps on it out of the item click listener.
            listView.addFooterView(exitView, null, false);
            exitView.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chat sign-out runs before the stored login is cleared, and then the screen
                    // closes.
                    ChatClientManager.getInstance().loginOut();
                    LoginInfo.clear(getBaseContext());
                    finish();
                }
            });
        }
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);

        List<MeListAdapter.HolderItem> listData = new ArrayList<MeListAdapter.HolderItem>();
        listData.add(new MeListAdapter.HolderItem("", 0, true));
        // Object.class serves only as a marker that onItemClick turns into checkUpdate.
        listData.add(new MeListAdapter.HolderItem("版本更新", 0, Object.class));
        listData.add(new MeListAdapter.HolderItem("关于我们", 0, AboutActivity.class));
        listData.add(new MeListAdapter.HolderItem("", 0, true));

        mAdapter.notifyAdapter(listData);
    }

    @Override
    public String returnToolBarTitle() {
        return "设置";
    }

    private void checkUpdate() {
        APPManager.check(new APPManager.CheckCall() {
            @Override
            public void start() {
                // The HUD covers the screen from start until comple dismisses it.
                mSVProgressHUD.showWithStatus("检查更新...");
            }

            @Override
            public void comple(boolean state) {
                mSVProgressHUD.dismiss();
                // The already-latest toast is shown only when the check reports false.
                if (!state) {
                    ToastHelper.showString(SettingActivity.this, "当前是最新版本");
                }

            }
        }, SettingActivity.this);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mAdapter.getItem(position).getTargetClass() != null) {
                if (Object.class.equals(mAdapter.getItem(position).getTargetClass())) {
                    checkUpdate();
                } else {
                    // Starts the row's class with the base context. A WebActivity target gets a
                    // relative page path, which WebActivity prefixes with the server root.
                    Intent intent = new Intent(getBaseContext(), mAdapter.getItem(position).getTargetClass());
                    if (WebActivity.class.equals(mAdapter.getItem(position).getTargetClass())) {
                        intent.putExtra(WebActivity.QURL, "app/sys/sysIntroduce.jsp");
                    }
                    startActivity(intent);
                }
            }
        }
    };

}
