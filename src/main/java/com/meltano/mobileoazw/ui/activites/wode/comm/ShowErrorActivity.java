/*
 * Lets the user step through the question ids that ParperManager returns from getErrorQuestionIds,
 * one TestFragment page per id. onCreate binds the views, resets both counters to 0 and builds the
 * pager. When a fragment calls gotoNext, a message reaches mHandler half a second later; it
 * refreshes the right and wrong counts from ParperManager and moves to the next page. The
 * adapter's count and the page label both read listData, so listData must be set before the pager
 * gets its adapter.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.entity.ParperManager;
import com.meltano.mobileoazw.ui.fragment.wode.TestFragment;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.util.List;

public class ShowErrorActivity extends BaseActivity implements TestFragment.FragmentOption {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_err)
    TextView tv_err;
    @Bind(R.id.tv_pagerNum)
    TextView tv_pagerNum;
    @Bind(R.id.tv_submit)
    View tv_submit;


    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Three fragment instances that instantiateItem swaps in by position modulo 3 when a flag is
     * set; getItem makes a new fragment for each page.
     */
    private TestFragment[] fragments = new TestFragment[]{
            TestFragment.newInstance(this),
            TestFragment.newInstance(this),
            TestFragment.newInstance(this),
    };

    /**
     * One update flag per entry of fragments, indexed the same way by position % 3;
     * instantiateItem clears a flag once it has swapped in the matching fragment.
     */
    private boolean[] fragmentsUpdateFlag = {false, false, false,};
    public static final String TKID = "tkid";

    private List<String> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        initView();
        initDataNet();
        tv_submit.setVisibility(View.GONE);
    }

    private void initView() {
        tv_right.setText("0");
        tv_err.setText("0");
    }

    public void initDataNet() {
        // The label starts at page 1 of the list size, so 4 ids give "1/4"; an empty list gives
        // "1/0" and a pager with no pages.
        listData = ParperManager.getInstance().getErrorQuestionIds();
        tv_pagerNum.setText("1/" + listData.size());
        initViewPager();
    }

    private void initViewPager() {
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The listener is added only here, and onDestroy removes it again.
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions are 0-based, so position 2 of 5 ids shows "3/5".
            tv_pagerNum.setText((position + 1) + "/" + listData.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void gotoNext() {
        // Only posts a message; the counters and the page change happen in mHandler about 500 ms
        // later.
        mHandler.sendEmptyMessageDelayed(0, 500/*答题完后延时的时间*/);
    }

    /**
     * Created during construction on the main thread with no explicit Looper, so handleMessage
     * runs on that thread and may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_right.setText("" + ParperManager.getInstance().getRightNum());
            tv_err.setText("" + ParperManager.getInstance().getErrorNum());

            int num = mViewPager.getCurrentItem();
            // Advances unless the current page is the last: with 5 pages, positions 0 to 3 move on
            // by one with animation, and position 4 shows a toast instead.
            if (num < fragmentPagerAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(num + 1, true);
            } else {
                ToastHelper.showString(getBaseContext(), "已经是最后一题了！");
            }


        }
    };

    @Override
    public String returnToolBarTitle() {
        return "错题查看";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
    }

    /**
     * Supplies a fragment per page and binds each to the question id of its page.
     */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        FragmentManager fm;

        MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Fragment getItem(int position) {
            return TestFragment.newInstance(ShowErrorActivity.this);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as gone whenever the adapter reports
            // a data change, so each page is built again through instantiateItem.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TestFragment fragment = (TestFragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            // A set flag makes one transaction replace the fragment with the shared one for slot
            // position % 3, reusing the old tag so the base class finds it again for this
            // position; with 3 slots, positions 1 and 4 share slot 1.
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = fragments[position % fragments.length];
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }
            // Runs on every instantiation, reused or new, so each page's fragment is bound to the
            // question id at its position.
            fragment.setId(listData.get(position));

            return fragment;
        }
    }
}
