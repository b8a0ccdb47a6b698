/*
 * Shows the details of one service guide item in four tabbed fragments, each built from the item
 * id in the launching intent. It also offers three actions: appointment, consultation and online
 * handling. Each action first checks LoginInfo.isLogin() and otherwise opens the login screen.
 * Appointment and consultation open a WebActivity on a server page and pass user and item data as
 * a serialized map. A toolbar menu item tracks whether the user has collected this item:
 * checkShouChang reads the state from the server and shouchangAction flips it. The item's title
 * text is the only record of that state.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiBaseInfoFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiSBCXFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiSBTJFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiSBXGCLFragment;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办事指南详情界面，包括基本信息，申报条件，申报程序，申请材料目录
 */
public class BanshiZhiNanActivity extends BaseActivity {
    /**
     * Intent extra keys the launching screen must supply; id and name feed every fragment and
     * action, orgId and orgName are only forwarded to the web pages, and is_interface controls the
     * 办理 button.
     */
    public static final String ITEM_ID_S = "id";
    public static final String ITEM_NAME_S = "name";
    public static final String ORG_ID = "orgId";
    public static final String ORG_NAME = "orgName";
    public static final String IS_INTERFACE = "is_interface";
    @Bind(R.id.vpViewPager1)
    ViewPager mViewPager;
    /**
     * Not bound by ButterKnife; it is looked up by hand in onCreate.
     */
    PagerSlidingTabStrip tabs;
    @Bind(R.id.opt_btn_ly)
    View opt_btn_ly;
    @Bind(R.id.banli)
    View banli;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Order matters: titles[i] labels fragments.get(i), and the loop in onCreate picks each
     * fragment class by this index.
     */
    private String[] titles = {"基本信息", "申报条件", "申报程序", "申请材料目录"};
    private String id;
    private String itemName;
    /**
     * Set in onCreateOptionsMenu; its title text, 收藏 or 取消收藏, is what onOptionsItemSelected reads
     * to decide between adding and removing.
     */
    private MenuItem item;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banshizhinan_detail);

        // Must follow setContentView, or the bound views would not exist yet.
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        id = getIntent().getStringExtra(ITEM_ID_S);
        itemName = getIntent().getStringExtra(ITEM_NAME_S);
        // Index 0 to 3 maps to base info, conditions, procedure and materials fragments. A title
        // added without a matching case would get no fragment and break the title and fragment
        // pairing.
        for (int i = 0; i < titles.length; i++) {
            switch (i) {
                case 0:
                    fragments.add(BanShiBaseInfoFragment.newInstance(id));
                    break;
                case 1:
                    fragments.add(BanShiSBTJFragment.newInstance(id));
                    break;
                case 2:
                    fragments.add(BanShiSBCXFragment.newInstance(id));
                    break;
                case 3:
                    fragments.add(BanShiSBXGCLFragment.newInstance(id));
                    break;
                default:
                    break;
            }

        }
        mViewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
        // The strip needs the pager's adapter, so this has to come after setAdapter.
        tabs.setViewPager(mViewPager);
        // Users for whom LoginInfo.isWork() is true never see the action button row.
        if (LoginInfo.isWork()) {
            opt_btn_ly.setVisibility(View.GONE);
        }
        mSVProgressHUD = new SVProgressHUD(this);

        String is_insterface = getIntent().getStringExtra(IS_INTERFACE);
        if (!"2".equals(is_insterface)) {
            //仅当 is_interface 为 "2" 时显示办理按钮
            banli.setVisibility(View.GONE);
        }
    }

    /**
     * A logged-in user gets the order.jsp page with their name, phone, type and the item and org
     * details. If an org extra is absent, its map value is null.
     */
    @OnClick(R.id.yuyue)
    void yuYueOnAction(View v) {

        if (LoginInfo.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userName", LoginInfo.getUserName());
            params.put("userRealName", LoginInfo.getUserRelname());
            params.put("userRealName", LoginInfo.getUserRelname());
            params.put("phoneNum", LoginInfo.getUser_mobile());
            params.put("userType", LoginInfo.getType());
            params.put("ecId", id);
            params.put("itemName", itemName);
            params.put(ORG_ID, getIntent().getStringExtra(ORG_ID));
            params.put(ORG_NAME, getIntent().getStringExtra(ORG_NAME));

            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebActivity.class);
            intent.putExtra("url", NetConfig.serverRootUrl() + "app/item/order.jsp");
            // The cast picks the Serializable overload of putExtra; WebActivity reads the map back
            // under "Params".
            intent.putExtra("Params", (Serializable) params);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BanshiZhiNanActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Same flow as the appointment action, but it opens onlineConsult.jsp.
     */
    @OnClick(R.id.zixun)
    void ziXunOnAction(View v) {
        if (LoginInfo.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userName", LoginInfo.getUserName());
            params.put("userRealName", LoginInfo.getUserRelname());
            params.put("phoneNum", LoginInfo.getUser_mobile());
            params.put("userType", LoginInfo.getType());
            params.put("ecId", id);
            params.put("itemName", itemName);
            params.put(ORG_ID, getIntent().getStringExtra(ORG_ID));
            params.put(ORG_NAME, getIntent().getStringExtra(ORG_NAME));

            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebActivity.class);
            intent.putExtra("url", NetConfig.serverRootUrl() + "app/item/onlineConsult.jsp");
            intent.putExtra("Params", (Serializable) params);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BanshiZhiNanActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Passes the item id and name to ZaiXianBanliActivity under the literal keys "id" and "name",
     * which match ITEM_ID_S and ITEM_NAME_S.
     */
    @OnClick(R.id.banli)
    void banLiAction(View v) {
        if (LoginInfo.isLogin()) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), ZaiXianBanliActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("name", itemName);
            startActivity(intent);
        } else {
            Intent intent = new Intent(BanshiZhiNanActivity.this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_sc, menu);
        // The reference must be stored before checkShouChang runs, because its callback writes the
        // title into this item.
        item = menu.findItem(R.id.action_new);
        checkShouChang();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            // The title chooses the request: 收藏 sends type "" with the message 收藏成功, and any other
            // title, such as 取消收藏, sends "del" with 取消成功.
            String type = "收藏".equals(item.getTitle()) ? "" : "del";
            String msg = "收藏".equals(item.getTitle()) ? "收藏成功" : "取消成功";
            shouchangAction(type, msg);

        }

        return true;
    }

    /**
     * Sends the collect or remove request for this item and user. Only on success does it toast
     * msg and switch the title: "del" goes back to 收藏 and "" goes to 取消收藏. A failure is only
     * logged, so the title stays as it was.
     */
    public void shouchangAction(final String type, final String msg) {
        Map<String, String> param = new HashMap<>();
        param.put("resId", id);
        param.put("userId", LoginInfo.getUser_id());
        param.put("type", type);
        DE.serverCMD("app/item/onlineCollect.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                ToastHelper.showString(getBaseContext(), msg);
                if ("del".equals(type)) {
                    BanshiZhiNanActivity.this.item.setTitle("收藏");
                } else {
                    BanshiZhiNanActivity.this.item.setTitle("取消收藏");
                }

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    /**
     * Asks the server whether this user has collected the item. A trimmed reply of "1" sets the
     * title to 取消收藏, and any other reply sets it to 收藏. A null reply or a missing item leaves the
     * title untouched.
     */
    public void checkShouChang() {
        Map<String, String> param = new HashMap<>();
        param.put("resId", id);
        param.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/user/sc/checkCollectByResId.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                if (item != null) {
                    if (object != null) {
                        if ("1".equals(object.toString().trim())) {
                            item.setTitle("取消收藏");
                        } else {
                            item.setTitle("收藏");
                        }
                    }
                }

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return "办事指南";
    }

}
