/*
 * Runs MainActivity's tabs under Robolectric against the stub server, with a fresh activity before
 * each test. A helper opens a tab by its page title and waits for a server row to show; then items
 * are tapped and the URL passed to WebActivity is checked. Layout, the refresh header and late
 * replies move only as the main looper and system clock advance, so the helpers run frames by
 * hand. Chat links are tapped through ChatLinkMovementMethod, and RecordingFragment checks the
 * base tab's paging and refresh requests with no server.
 */
package com.meltano.mobileoazw;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.ui.activites.banshi.ZiXunActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.fragment.BasePutToRefreshFragment;
import com.meltano.mobileoazw.ui.view.convenientbanner.ConvenientBanner;
import com.meltano.mobileoazw.utils.ChatLinkMovementMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news, public-information and convenience tabs of MainActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
    private MainActivity activity;
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = TestSupport.server();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Selects the tab with this title and waits until its view shows this text. */
    private View open(String title, final String text) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpViewPager1);
        int i = 0;
        // Steps through the pages until one's title matches.
        while (!title.contentEquals(pager.getAdapter().getPageTitle(i))) {
            i++;
        }
        // No smooth scroll, so the page becomes current at once.
        pager.setCurrentItem(i, false);
        // The object the adapter gives for this position is taken as the tab's fragment.
        final Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        // The fragment's view is null until it is created, and its rows come from the server
        // later, so the test waits for both.
        TestSupport.waitFor(() -> fragment.getView() != null && shows(fragment.getView(), text));
        return fragment.getView();
    }

    private void click(View root, int id, String text) {
        // Clicks the first item whose text contains the given text, not only one whose text equals
        // it.
        shadowOf((AdapterView<?>) root.findViewById(id)).clickFirstItemContainingText(text);
    }

    private String startedUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }

    /** Lets a frame pass, in which the views are laid out. */
    private void frame() {
        // Runs the main-looper work due within the next 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Whether the view shows this text once a frame has laid it out. */
    private boolean shows(View view, String text) {
        frame();
        return TestSupport.texts(view).contains(text);
    }

    /**
     * Pulls the list down to refresh and waits until the header is back. The header's scroller
     * reposts itself until its time is up, so the clock runs here a frame at a time.
     */
    private void pullToRefresh(View root) throws InterruptedException {
        PtrFrameLayout ptr = (PtrFrameLayout) root.findViewById(R.id.layout_refresh);
        ptr.autoRefresh(true);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs one queued step per pass so the scroller sees the clock move between steps; when
        // the looper is idle it sleeps to let the reply arrive. The wall clock caps the wait at 10
        // seconds.
        while ((ptr.isRefreshing() || !looper.isIdle()) && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
            // Each pass advances the clock by one 16 ms frame.
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        }
        // Fails if the header is still refreshing or work is still queued when the cap is reached.
        assertTrue(looper.isIdle() && !ptr.isRefreshing());
    }

    @Test
    public void convenienceTabsOpenTheEntryPages() {
        View grouped = open("便民", "我要问路");
        List<String> texts = TestSupport.texts(grouped);
        assertTrue(texts.containsAll(Arrays.asList("出行", "我要问路", "医疗社保", "预约挂号")));
        click(grouped, R.id.listView, "预约挂号");
        assertEquals("app/web/bm/guahao.html", startedUrl());

        View grid = open("便民服务", "水费");
        click(grid, R.id.gridview, "水费");
        assertEquals("app/web/bm/shuifei.html", startedUrl());
    }

    @Test
    public void publicTabOpensTheEntryPage() {
        View root = open("公开", "依申请公开");
        click(root, R.id.listView, "依申请公开");
        assertEquals("app/web/public/shenqing.html", startedUrl());
    }

    @Test
    public void publicInformationPagesByCategory() throws Exception {
        View root = open("政务公开", "政务动态第1期");
        final ListView list = (ListView) root.findViewById(R.id.listview);
        // One page of 10 rows shows first, and each scroll to the end adds the next page: 10, 20,
        // then 23, where the category ends.
        final int[] sizes = {10, 20, 23};
        // The adapter counts one row beyond the items.
        assertEquals(sizes[0], list.getAdapter().getCount() - 1);
        for (int i = 1; i < sizes.length; i++) {
            final int size = sizes[i];
            TestSupport.scrollToEnd(list);
            TestSupport.waitFor(() -> list.getAdapter().getCount() - 1 == size);
        }
        // A refresh starts the category afresh at page 1.
        pullToRefresh(root);
        assertEquals(10, list.getAdapter().getCount() - 1);
        // Row 0 is the first item, p1, again.
        assertEquals("p1", ((IDObject<?>) list.getItemAtPosition(0)).getId());
        // Switching category replaces the rows instead of adding to them.
        click(root, R.id.gridview, "政策法规");
        TestSupport.waitFor(() -> shows(list, "政策法规第4期"));
        assertFalse(TestSupport.texts(list).contains("政务动态第1期"));
        pullToRefresh(root);
        // The 政策法规 category has 4 rows, a single page.
        assertEquals(4, list.getAdapter().getCount() - 1);
        click(root, R.id.listview, "政策法规第4期");
        // Tapping a row opens its page under the server root.
        assertEquals(NetConfig.serverRootUrl() + "app/web/public/view.html?id=p27", startedUrl());

        // A category left before its reply arrives shows none of its rows.
        StubServer.Command rows = ReflectionHelpers.<Map<String, StubServer.Command>>getField(server, "commands").get("app/public/selectPublicList.jsp");
        server.on("app/public/selectPublicList.jsp", r -> {
            // Replies for type 3 are held for 800 ms; others go out at once.
            Thread.sleep("3".equals(r.p("type")) ? 800 : 0);
            return rows.run(r);
        });
        try {
            // 便民查询 is tapped and then left for 政务动态 before its slow reply arrives.
            click(root, R.id.gridview, "便民查询");
            click(root, R.id.gridview, "政务动态");
            TestSupport.waitFor(() -> "p1".equals(((IDObject<?>) list.getItemAtPosition(0)).getId()));
            // By 1500 ms the late reply has arrived, and the rows must still be 政务动态's.
            Thread.sleep(1500);
            frame();
            assertEquals("p1", ((IDObject<?>) list.getItemAtPosition(0)).getId());
        } finally {
            server.on("app/public/selectPublicList.jsp", rows);
        }
    }

    @Test
    public void newsShowsTheBannerAndPagesWithoutDuplicates() throws Exception {
        View root = open("资讯", "政务资讯1");
        ConvenientBanner banner = (ConvenientBanner) root.findViewById(R.id.convenientBanner);
        // The banner fills from the server with 3 pages.
        TestSupport.waitFor(() -> banner.getAdapter().getCount() == 3);
        // Tapping the banner's first page view opens its news page.
        banner.getChildAt(0).performClick();
        assertEquals(NetConfig.serverRootUrl() + "app/web/news/view.html?id=n2", startedUrl());

        final ListView list = (ListView) root.findViewById(R.id.listview);
        TestSupport.scrollToEnd(list);
        // One scroll to the end brings 15 news rows. The adapter has two rows besides the news,
        // one of them before the news, since row 1 holds the first news item.
        TestSupport.waitFor(() -> list.getAdapter().getCount() - 2 == 15);
        // A refresh starts the list afresh, with a new item first.
        JSONArray news = server.data("news").getJSONArray("news");
        // Puts a new item first in the server's live list; finally takes it out whether or not the
        // refresh works.
        news.add(0, JSONObject.parseObject("{\"id\":\"n16\",\"type\":\"1\",\"title\":\"政务资讯16\",\"url\":\"app/web/news/view.html?id=n16\"}"));
        try {
            pullToRefresh(root);
        } finally {
            news.remove(0);
        }
        // The refresh dropped the paged rows and loaded a first page of 10, led by n16.
        assertEquals(10, list.getAdapter().getCount() - 2);
        assertEquals("n16", ((IDObject<?>) list.getItemAtPosition(1)).getId());
        click(root, R.id.listview, "政务资讯3");
        assertEquals(NetConfig.serverRootUrl() + "app/web/news/view.html?id=n3", startedUrl());
    }

    /** Taps the link that the text view shows as its whole text, and returns the screen it starts. */
    private Intent tapLink(TextView view, String url) {
        // The whole text is one link, so once the view is laid out a touch at (5, 5) lands on it.
        SpannableString text = new SpannableString("链接");
        text.setSpan(new URLSpan(url), 0, text.length(), 0);
        view.setText(text);
        frame();
        // A down and an up at the same point make one tap for the movement method.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs whatever the tap posted before the started screen is read; null means nothing
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void chatLinksOpenLoginTheMappedScreenOrTheWebPage() {
        TextView view = new TextView(activity);
        view.setMovementMethod(ChatLinkMovementMethod.getInstance(activity));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Before the login below, a link with login=yes opens the login screen.
        assertEquals(UserLoginActivity.class.getName(), tapLink(view, "app/web/profile.html?login=yes").getComponent().getClassName());

        Intent mapped = tapLink(view, "ac://zixunactivity?QUERYTYPE=orgId&queryID=1");
        assertEquals(ZiXunActivity.class.getName(), mapped.getComponent().getClassName());
        assertEquals("orgId", mapped.getStringExtra("QUERYTYPE"));
        assertEquals("1", mapped.getStringExtra("queryID"));

        // A plain relative link opens the web screen with the link as its url extra.
        assertEquals("app/web/notice.html?type=1", tapLink(view, "app/web/notice.html?type=1").getStringExtra("url"));

        // An unmapped screen name starts nothing and shows a toast.
        assertNull(tapLink(view, "ac://nosuchscreen"));
        assertEquals("抱歉,该功能还未实现!", ShadowToast.getTextOfLatestToast());

        TestSupport.login("2", "u1001", "gongzhong", "张三", "13800000001", "zhangsan@example.com");
        // With a user logged in, login=any passes the user's id and type to the mapped screen.
        Intent list = tapLink(view, "ac://banshilistactivity?login=any");
        assertEquals("u1001", list.getStringExtra("UserId"));
        assertEquals("2", list.getStringExtra("UserType"));
    }

    /** A tab on the base that records the loads it is asked for. */
    public static class RecordingFragment extends BasePutToRefreshFragment<ArrayAdapter<String>> {
        /**
         * The action types of the loads the base asks for, in order.
         */
        final List<Integer> actions = new ArrayList<>();

        @Override
        public View getRootView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.fragment_zixun, null, false);
        }

        @Override
        public void createViewsOrListener(LayoutInflater inflater) {
        }

        @Override
        public void requestDataByNet(int actionType) {
            actions.add(actionType);
            // Ending the refresh at once lets the header return, so pullToRefresh can finish.
            mPtrFrameLayout.refreshComplete();
        }

        void show(int rows) {
            // Replaces the list's adapter with the given number of identical rows.
            mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, Collections.nCopies(rows, "行")));
        }
    }

    @Test
    public void baseAsksForTheNextPageOnlyWhenIdleAtAFullListAndRefreshesOnPull() throws Exception {
        RecordingFragment tab = new RecordingFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) tab.getView().findViewById(R.id.listview);
        // Two rows do not fill the list, so reaching the end asks for nothing.
        tab.show(2);
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.scrollToEnd(list);
        assertEquals(Collections.emptyList(), tab.actions);

        tab.show(60);
        shadowOf(Looper.getMainLooper()).idle();
        // A stop at the top asks for nothing either.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("a stop at the top asks for nothing", Collections.emptyList(), tab.actions);
        TestSupport.scrollToEnd(list);
        // Coming to rest at the end of a full list asks for the next page, action 1.
        assertEquals(Arrays.asList(1), tab.actions);
        frame();
        // The loading footer shows, and while it does, another scroll to the end asks for nothing.
        assertTrue(TestSupport.texts(list).contains(activity.getString(R.string.loading)));
        TestSupport.scrollToEnd(list);
        assertEquals(Arrays.asList(1), tab.actions);

        // Once the footer is removed, the next page may be requested again.
        tab.removeFootView();
        TestSupport.scrollToEnd(list);
        assertEquals(Arrays.asList(1, 1), tab.actions);

        pullToRefresh(tab.getView());
        // A pull asks for a refresh, action 0, and after it the end of the list asks for a page
        // again.
        assertEquals(Arrays.asList(1, 1, 0), tab.actions);
        TestSupport.scrollToEnd(list);
        assertEquals(Arrays.asList(1, 1, 0, 1), tab.actions);
    }
}
