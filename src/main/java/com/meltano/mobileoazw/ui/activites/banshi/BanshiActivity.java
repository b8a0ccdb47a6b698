/*
 * Hosts three tabbed pages in a ViewPager, one fragment for each entry in titles, with a tab strip
 * bound to the pager; the ITEM extra picks the page that opens first and defaults to 0.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.meltano.mobile.de.view.PagerSlidingTabStrip;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.TabsFragmentAdapter;
import com.meltano.mobileoazw.ui.fragment.banshi.BumenFragmet;
import com.meltano.mobileoazw.ui.fragment.banshi.GeRenFragmet;
import com.meltano.mobileoazw.ui.fragment.banshi.QiYeFragmet;

import java.util.ArrayList;
import java.util.List;

public class BanshiActivity extends BaseActivity {

	private ViewPager mViewPager;
	private List<Fragment> fragments = new ArrayList<>();
	private final String[] titles = { "个人办事", "企业办事", "部门办事" };
	public static final String ITEM = "ITEM";
	private PagerSlidingTabStrip tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshi_activity);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.vpViewPager1);
		// The switch maps each index to a fragment in title order, which keeps fragments and
		// titles the same length and aligned; a new title needs a matching case, or its page is
		// missing.
		for (int i = 0; i < titles.length; i++) {
			switch (i) {
			case 0:
				fragments.add(new GeRenFragmet());
				break;

			case 1:
				fragments.add(new QiYeFragmet());
				break;
			case 2:
				fragments.add(new BumenFragmet());
				break;

			default:
				break;
			}
		}
		mViewPager.setAdapter(new TabsFragmentAdapter(getSupportFragmentManager(), titles, fragments));
		tabs.setViewPager(mViewPager);
		// The page is selected only after the adapter is set, because a pager without an adapter
		// has no pages to move to.
		mViewPager.setCurrentItem(getIntent().getIntExtra(ITEM, 0));
	}

	@Override
	public String returnToolBarTitle() {
		return "办事";
	}

}
