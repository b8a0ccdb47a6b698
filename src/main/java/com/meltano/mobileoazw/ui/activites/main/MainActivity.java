/*
 * Builds the main screen as tabs over a pager. Each addTab pairs a title with a new fragment in
 * two parallel lists. The lists then go to a TabsFragmentAdapter on the pager, and the
 * PagerSlidingTabStrip is bound to that pager. APPManager.update is called once, after the screen
 * is set up.
 */
package com.meltano.mobileoazw.ui.activites.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.meltano.mobile.de.update.APPManager;
import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.banshi.BanshiFragmet;
import com.meltano.mobileoazw.ui.fragment.bianming.BianMingFragmet;
import com.meltano.mobileoazw.ui.fragment.gongkai.GongKaiFragment;
import com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment;
import com.meltano.mobileoazw.ui.fragment.home.HomeBianMingFragment;
import com.meltano.mobileoazw.ui.fragment.home.HomeFragment;
import com.meltano.mobileoazw.ui.fragment.home.HomeGongKaiFragment;
import com.meltano.mobileoazw.ui.fragment.wode.MeFragment;
import com.meltano.mobileoazw.ui.fragment.zixun.ZiXunFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the app's top-level fragments as tabs over a pager.
 */
public class MainActivity extends BaseActivity {
    /**
     * Parallel lists: titles.get(i) names fragments.get(i). addTab is the only writer here, so the
     * two keep the same length.
     */
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initToolBar();
        setStatusBarCompat();
        // The order of these calls is the page order, so index 0 (首页) is the page the pager opens
        // on.
        addTab("首页", new HomeFragment());
        addTab("办事", new HomeBanShiFragment());
        addTab("服务指南", new BanshiFragmet());
        addTab("便民", new HomeBianMingFragment());
        addTab("公开", new HomeGongKaiFragment());
        addTab("资讯", new ZiXunFragment());
        addTab("政务公开", new GongKaiFragment());
        addTab("便民服务", new BianMingFragmet());
        addTab("我的", new MeFragment());
        ViewPager pager = (ViewPager) findViewById(R.id.vpViewPager1);
        // Keeps one page on each side of the current one. Pages farther away lose their views
        // under FragmentPagerAdapter, but their fragment instances are kept.
        pager.setOffscreenPageLimit(1);
        // The titles array is a snapshot taken here, so every addTab must come before this line.
        // The strip is bound only after the adapter is set.
        pager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles.toArray(new String[0]), fragments));
        ((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
        APPManager.update(this);
    }

    /**
     * Adds to both lists together so their indexes stay matched.
     */
    private void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public String returnToolBarTitle() {
        return getString(R.string.app_name);
    }
}
