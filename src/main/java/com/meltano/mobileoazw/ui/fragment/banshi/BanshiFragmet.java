/*
 * Hosts three tabs in a ViewPager, each a child fragment listing services by category, with a
 * PagerSlidingTabStrip wired to the pager. The root view and the fragment list are built only on
 * the first onCreateView. Later calls reuse the cached view after detaching it from any previous
 * parent, so the tab fragments are created once per fragment instance.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class BanshiFragmet extends BaseFragment {


    private PagerSlidingTabStrip tabs;
    //ViewPager是google compatibility包中的一个组件(android.support.v4.view.ViewPager)，
    //主要是完成手机屏幕的切换效果做的
    private ViewPager mViewPager;
    //用来存放Fragment
    private List<Fragment> fragments = new ArrayList<>();
    //用来显示tabs标签的标题
    private final String[] titles = {"个人办事", "企业办事", "部门办事"};


    //返回数据绑定的xml,事件的编写
    private View contentView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The pages live inside this fragment, so the child fragment manager is used. Building
        // them only while contentView is null keeps the list at three entries instead of letting
        // it grow each time the view is recreated.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_banshi_fragmet,container,false);
            tabs = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs);
            mViewPager = (ViewPager) contentView.findViewById(R.id.vpViewPager1);
            // Fragments are added in the same index order as titles, because the adapter pairs
            // title i with fragment i.
            for (int i = 0; i < titles.length; i++) {
                switch (i) {
                    case 0:

                        GeRenFragmet gf = new GeRenFragmet();
                        fragments.add(gf);
                        break;
                    case 1:

                        QiYeFragmet qiye = new QiYeFragmet();
                        fragments.add(qiye);
                        break;
                    case 2:
                        BumenFragmet bf = new BumenFragmet();
                        fragments.add(bf);
                        break;
                }

            }
            //这个类把Fragment和tab的标题关联在一起，给ViewPager提供数据
            mViewPager.setAdapter(new TabsFragmentAdapter(getChildFragmentManager(), titles, fragments));

            //把ViewPager和PagerSlidingTabStrip关联在一起
            tabs.setViewPager(mViewPager);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup mgr = (ViewGroup) contentView.getParent();
        if (mgr != null) {
            mgr.removeView(contentView);
        }
        return contentView;
    }

}
