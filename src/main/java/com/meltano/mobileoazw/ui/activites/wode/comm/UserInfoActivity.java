/*
 * Shows the logged-in user's real name, mobile number and email as rows of a list. onCreate sets
 * the adapter and the click listener on the list first, then builds all five rows and hands them
 * to the adapter in a single notifyAdapter call.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.UserInfoListAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {
    @Bind(R.id.listView)
    ListView listView;
    private UserInfoListAdapter mAdapter;
    private View exitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_setting);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        mAdapter = new UserInfoListAdapter(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(onItemClickListener);
        List<UserInfoListAdapter.HolderItem> listData = new ArrayList<>();
        // Rows built with empty text, 0 and true sit first and last, around the three profile
        // rows.
        listData.add(new UserInfoListAdapter.HolderItem("", 0, true));
        listData.add(new UserInfoListAdapter.HolderItem("姓名", LoginInfo.getUserRelname()));
        // A null mobile number or email becomes an empty string; the real name is passed on
        // exactly as LoginInfo returns it.
        listData.add(new UserInfoListAdapter.HolderItem("手机号码", LoginInfo.getUser_mobile() == null ? "" : LoginInfo.getUser_mobile()));
        listData.add(new UserInfoListAdapter.HolderItem("电子邮箱", LoginInfo.getUser_email() == null ? "" : LoginInfo.getUser_email()));
        listData.add(new UserInfoListAdapter.HolderItem("", 0, true));
        mAdapter.notifyAdapter(listData);
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };


    @Override
    public String returnToolBarTitle() {
        return "个人信息";
    }
}
