/*
 * Screen for handling one pending item: three tabs show its base info, attachments and opinion
 * list, and a submit button posts the user's yes/no decision and a suggestion text to the server.
 * onCreate reads two ids from the intent, builds the tab fragments in title order and attaches
 * them to the pager and the tab strip. submitAction shows a progress HUD and sends the request. On
 * success it closes the screen; on failure the screen stays open and shows the server message.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliAttachFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliBaseInfoFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.banli.BanshiIdeaListFragment;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BanliActivity extends BaseActivity {


    /**
     * Intent extra keys read in onCreate: ITEM_ID_S feeds the base-info and opinion tabs and
     * submitAction, while EC_ID_S feeds only the attachments tab.
     */
    public static final String ITEM_ID_S = "ITEM_ID_S";
    public static final String EC_ID_S = "EC_ID_S";
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"基本信息", "材料列表", "意见列表"};
    private SVProgressHUD mSVProgressHUD;
    @Bind(R.id.vpViewPager1)
    ViewPager mViewPager;
    @Bind(R.id.suggestView)
    EditText suggestView;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;

    private String id;
    PagerSlidingTabStrip tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banli);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // If an extra is absent, getStringExtra returns null and that null is what the fragments
        // receive.
        id = getIntent().getStringExtra(ITEM_ID_S);
        String ec_id_s = getIntent().getStringExtra(EC_ID_S);
        // The switch maps each tab index to its fragment so that fragments lines up with titles,
        // which the adapter pairs by position.
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    fragments.add(BanliBaseInfoFragment.newInstance(id));
                    break;
                case 1:
                    fragments.add(BanliAttachFragment.newInstance(ec_id_s));
                    break;
                case 2:
                    fragments.add(BanshiIdeaListFragment.newInstance(id));
                    break;
            }
        }
        mViewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        tabs.setViewPager(mViewPager);
        mSVProgressHUD = new SVProgressHUD(this);
    }

    @OnClick(R.id.submit)
    void submitAction(View v) {

        String status = "是";
        // This local id shadows the item-id field, which is why the request below reads this.id.
        int id = radioGroup.getCheckedRadioButtonId();
        // Status defaults to "是" and only the radioN button switches it to "否", so sending with no
        // button checked also sends "是".
        if (R.id.radioN == id) {
            status = "否";
        }
        mSVProgressHUD.showWithStatus("正在提交...");
        Map<String, String> param = new HashMap<>();
        param.put("itemInsid", this.id);
        param.put("status", status);
        param.put("suggest", suggestView.getText().toString());
        param.put("userName", LoginInfo.getUserName());
        DE.serverCMD("app/user/db/dbDoing.jsp",param,new JSONHandler(){
            @Override
            public void onJSONSuccess(Object object) {
                // The HUD shown before the request is dismissed in each callback.
                mSVProgressHUD.dismiss();
                ToastHelper.showString(getBaseContext(),"操作成功!");
                finish();

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                mSVProgressHUD.dismiss();
                Logger.e(desc);
                ToastHelper.showString(getBaseContext(),TextUtils.isEmpty(desc)?"操作失败!":desc);
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return "我的待办";
    }
}
