package com.meltano.mobileoazw.banshi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.TestSupport;
import com.meltano.mobileoazw.ui.activites.banshi.AttachListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZaiXianBanlSuccessActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

import static com.meltano.mobileoazw.TestSupport.texts;
import static com.meltano.mobileoazw.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs of the 办事 tabs, run against the in-process stub server. */
@RunWith(RobolectricTestRunner.class)
public class BanshiJobsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap; the app's click listeners drop a second tap until the main looper has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(AdapterView<?> list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    static void pageTo(Activity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpViewPager1);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
    }

    @Test
    public void homeTabShowsHotItemsAndThemesSearchesAndOpensCategories() {
        final MainActivity main = start(MainActivity.class, new Intent());
        pageTo(main, "办事");
        waitFor(() -> shown(main).contains("居民身份证申领") && shown(main).contains("设立变更"));
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeBanShiFragment) home = f.getView();
        }
        ((EditText) home.findViewById(R.id.search_input)).setText("登记");
        click(home.findViewById(R.id.search_btn));
        Intent search = next(main);
        assertEquals(BanshiListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("登记", search.getStringExtra("searchText"));
        click(home.findViewById(R.id.llBumeng));
        final BanshiActivity tabs = start(BanshiActivity.class, next(main));
        waitFor(() -> shown(tabs).contains("县公安局"));
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.vpViewPager1)).getCurrentItem());
    }
}
