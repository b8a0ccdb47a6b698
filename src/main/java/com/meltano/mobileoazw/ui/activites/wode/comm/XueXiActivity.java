/*
 * Runs a timed test: it fetches the question list for the tkid passed in the intent, records the
 * question ids in ParperManager and shows one TestFragment page per question. Each call to
 * gotoNext updates the right and wrong counts and advances the pager half a second later, while a
 * 45-minute countdown runs in the toolbar title. Submitting opens TestFinishActivity, which reads
 * its score from ParperManager. The pager gets its adapter only after a successful response,
 * because the adapter and the page label both read listData.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.content.Intent;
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
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.entity.ParperManager;
import com.meltano.mobileoazw.ui.fragment.wode.TestFragment;
import com.meltano.mobileoazw.utils.AdvancedCountdownTimer;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XueXiActivity extends BaseActivity implements TestFragment.FragmentOption {
    @Bind(R.id.viewpager)
    ViewPager mViewPager;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_err)
    TextView tv_err;
    @Bind(R.id.tv_pagerNum)
    TextView tv_pagerNum;


    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Three shared fragments that instantiateItem swaps in by position % 3 when the matching flag
     * in fragmentsUpdateFlag is set; getItem makes a new fragment for each page instead.
     */
    private TestFragment[] fragments = new TestFragment[]{
            TestFragment.newInstance(this),
            TestFragment.newInstance(this),
            TestFragment.newInstance(this),
    };

    private boolean[] fragmentsUpdateFlag = {false, false, false,};
    public static final String TKID = "tkid";

    /**
     * Question rows from the server, each a map whose id entry names the question; null until the
     * first successful response.
     */
    private List<Map<String, String>> listData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_test);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        initView();
        // The pager is built only in the success callback of this request.
        initDataNet();

        ParperManager.getInstance().init();

        // 45 minutes gives 45 * 60 * 1000 = 2,700,000 ms, ticking once every 1000 ms.
        minute = Long.parseLong("45");
        count = new MyCount(minute * 60 * 1000L, 1000L);
        count.start();
    }

    private void initView() {
        tv_right.setText("0");
        tv_err.setText("0");
    }

    public void initDataNet() {
        Map<String, String> param = new HashMap<>();
        param.put("tkid", getIntent().getStringExtra(TKID));
        DE.serverCMD("app/user/learn/selectTmList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object response) {
                Logger.e("" + response);
                // The response is treated as a list of string maps; a null response leaves the
                // screen with no pages.
                List<Map<String, String>> data = (List<Map<String, String>>) response;
                if (data != null) {
                    listData = data;
                    tv_pagerNum.setText("1/" + listData.size());

                    List<String> questionIds = new ArrayList<>();
                    // Ids keep the server's order, so page n shows the question at position n of
                    // the list ParperManager holds.
                    for (Map map : listData) {
                        questionIds.add((String) map.get("id"));
                    }
                    ParperManager.getInstance().setQuestionIds(questionIds);
                    // The adapter is created only here, once listData holds the rows that getCount
                    // and the page label read.
                    initViewPager();
                }
            }

            @Override
            public void onJSONFailure(int errorCode, String errorInfo) {
                // On failure the error is logged and shown, and the pager stays empty.
                Logger.e(errorInfo);
                ToastHelper.showString(getBaseContext(), errorInfo);
            }
        });


    }

    private void initViewPager() {
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(onPageChangeListener);
    }


    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tv_pagerNum.setText((position + 1) + "/" + listData.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    @Override
    public void gotoNext() {
        // Only posts a message; the counts and the page change happen in mHandler about 500 ms
        // later.
        mHandler.sendEmptyMessageDelayed(0, 500/*答题完后延时的时间*/);
    }

    /**
     * Created with no explicit Looper during construction on the main thread, so its messages run
     * there and may update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_right.setText("" + ParperManager.getInstance().getRightNum());
            tv_err.setText("" + ParperManager.getInstance().getErrorNum());

            int num = mViewPager.getCurrentItem();
            // With 10 pages, positions 0 to 8 move forward by one with animation, and position 9
            // only shows a toast.
            if (num < fragmentPagerAdapter.getCount() - 1) {
                mViewPager.setCurrentItem(num + 1, true);
            } else {
                ToastHelper.showString(getBaseContext(), "已经是最后一题了！");
            }


        }
    };

    @OnClick(R.id.tv_submit)
    void submitAction(View view) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), TestFinishActivity.class);
        startActivity(intent);
        // Finishes this screen so that going back does not return to a running test; ParperManager
        // keeps the answers for the result and the review.
        finish();
    }

    @Override
    public String returnToolBarTitle() {
        return "倒计时";
    }


    private long minute = 0;
    private MyCount count;

    private void setTitleTime(String str) {
        // The remaining time follows the fixed title after two spaces.
        toolbar.setTitle("倒计时" + "  " + str);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewPager.removeOnPageChangeListener(onPageChangeListener);
        count.cancel();

    }

    /**
     * Shows the remaining time in the toolbar title on each tick, and 0:0 from onFinish.
     */
    class MyCount extends AdvancedCountdownTimer {

        public MyCount(long millisInFuture,
                       long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            setTitleTime("0:0");
        }

        @Override
        public void onTick(long millisUntilFinished, int percentComplete) {
            // Splits the remaining whole seconds into hours, minutes and seconds: 3,725,000 ms is
            // 3725 s, giving 1 hour, 2 minutes and 5 seconds.
            long myhour = (millisUntilFinished / 1000) / 3600;
            long myminute = (millisUntilFinished / 1000 - myhour * 3600) / 60;
            long mysecond = millisUntilFinished / 1000 - myhour * 3600 - myminute * 60;
            StringBuffer desc = new StringBuffer();

            // Hours appear only when nonzero and no part is zero-padded, so 3,725,000 ms shows
            // "1:2:5", 2,699,000 ms shows "44:59" and 65,000 ms shows "1:5".
            if (myhour > 0)
                desc.append(myhour + ":");
            desc.append(myminute + ":" + mysecond);

            setTitleTime(desc.toString());
        }
    }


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
            return TestFragment.newInstance(XueXiActivity.this);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page whenever the adapter
            // reports a data change.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment the FragmentManager already holds for this
            // position, or a new one from getItem.
            TestFragment fragment = (TestFragment) super.instantiateItem(container, position);
            String fragmentTag = fragment.getTag();
            // A set flag makes one transaction replace that fragment with the shared one for slot
            // position % 3, keeping the old tag so the base class finds it again for this
            // position; positions 2 and 5 share slot 2.
            if (fragmentsUpdateFlag[position % fragmentsUpdateFlag.length]) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                fragment = fragments[position % fragments.length];
                ft.add(container.getId(), fragment, fragmentTag);
                ft.attach(fragment);
                ft.commit();
                fragmentsUpdateFlag[position % fragmentsUpdateFlag.length] = false;
            }
            // Runs on every instantiation, so a reused fragment is also bound to the question id
            // at its position; appending the empty string turns the id into a String.
            fragment.setId(listData.get(position).get("id") + "");

            return fragment;
        }
    }
}
