/*
 * Robolectric tests drive the 我的 tab of MainActivity and the list, case-query, scanner, approval
 * and collection screens it leads to, all against the stub server. Each test logs in as a public
 * user or as staff through TestSupport.login. It builds the screen with Robolectric, then idles
 * the main looper or polls with TestSupport.waitFor until the server's reply has filled the views.
 * The helpers find rows by their visible text, tap them through the list's own item-click path and
 * read the Intent the app started from the shadow application. Tests run in name order, so data
 * one test changes on the stub, such as the pending item's decision, is seen by every test sorting
 * after it.
 */
package com.meltano.mobileoazw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meltano.android.scanner.CaptureActivity;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkDaiBanListActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanliActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeBanjianListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeJianYiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkZhiXunListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeZhiXunListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuJingListActivity;


import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab's jobs against the stub server: header, lists, case query, pending items. */
// The stub server lives for the whole run: the pending item's decision comes after the staff header.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProfileJobsTest {
    // Users of the stub's core data.
    static final String PUBLIC_ID = "u1001", PUBLIC_NAME = "gongzhong", PUBLIC_REAL = "张三";
    /**
     * STAFF_ID is the value the staff rows and the forwarding screen are checked to send as userId
     * in their Params.
     */
    static final String STAFF_ID = "u2001", STAFF_NAME = "gongzuo", STAFF_REAL = "王五";

    @Before
    public void setUp() throws Exception {
        // The stub server is fetched before each test; its data is not reset here.
        TestSupport.server();
        // Clearing the stored login means each test sees only the user it logs in itself, and
        // tests that log in nobody run logged out.
        LoginInfo.clear(RuntimeEnvironment.getApplication());
    }

    private static void click(View view) {
        // performClick runs the listener at once, but work it posts, such as toasts or started
        // screens, waits on the looper.
        view.performClick();
        // Idling the main looper runs those posted tasks, so the checks after a click see their
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void loginPublic() {
        // Type "2" is the kind whose header the tests expect to read 个人用户.
        TestSupport.login("2", PUBLIC_ID, PUBLIC_NAME, PUBLIC_REAL, "", "");
    }

    private static void loginStaff(String role) {
        // Staff log in with type "3".
        TestSupport.login("3", STAFF_ID, STAFF_NAME, STAFF_REAL, "", "");
        // The role is set after login, and it decides the reminder rows: "sxdb" adds 咨询提醒 and
        // 预审提醒, while an empty role leaves them out.
        LoginInfo.setRole(RuntimeEnvironment.getApplication(), role);
    }

    /** MainActivity turned to its last tab, 我的; returns the tab's list. */
    private static ListView openMeTab() {
        // A fresh MainActivity reads whatever login is stored at this moment, so callers log in
        // first.
        return openMeTab(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    private static ListView openMeTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vpViewPager1);
        // The last page is checked to be 我的 before it is selected, so a change in tab order fails
        // here and not in a later view lookup.
        assertEquals("我的", pager.getAdapter().getPageTitle(pager.getAdapter().getCount() - 1));
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Idling lets the pager attach the selected fragment's view before getView() is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is taken from the adapter at the current index, and its view is searched
        // for the tab's list.
        Fragment me = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return (ListView) me.getView().findViewById(R.id.listView);
    }

    private static String badge(ListView me, int imageId) {
        // The badge is the second child of the icon's parent. For example, badge(me, R.id.image1)
        // is "12" for the public user and "3" for staff.
        TextView badge = (TextView) ((ViewGroup) me.findViewById(imageId).getParent()).getChildAt(1);
        // A hidden badge reads as "", which is why the header tests poll until it is non-empty.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** Taps the list row showing the text, as a finger does, and returns the screen it started. */
    private static Intent tapRow(ListView list, String text) {
        // A second of looper time first lets rows the adapter has just received be laid out as
        // children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only laid-out children are searched, so a row scrolled out of view is not found and ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestSupport.texts(row).contains(text)) {
                // The child index counts from the first visible row. Adding
                // getFirstVisiblePosition gives the adapter position: child 2 with row 5 first
                // visible is position 7.
                int position = list.getFirstVisiblePosition() + i;
                // performItemClick goes through the list's OnItemClickListener as a tap would,
                // passing the adapter's id for that position.
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                // getNextStartedActivity removes and returns the oldest started Intent not yet
                // read, or null when there is none.
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // The message lists every text the list did show.
        throw new AssertionError(text + " not in " + TestSupport.texts(list));
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down and up share one down time so they form a single gesture at one point; the up
        // comes 50 ms later in event time.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time lets any click the gesture posts run before the caller checks
        // for a started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // the returned screen is already showing.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static int rows(Activity list) {
        ListView view = (ListView) list.findViewById(R.id.listview);
        // When a list has header or footer views, its adapter counts them too, so they are
        // subtracted. For example, 11 items with a loading footer and no header give 10 data rows.
        return view.getAdapter().getCount() - view.getFooterViewsCount() - view.getHeaderViewsCount();
    }

    @Test
    public void loggedOutMeShowsLoginAndTheMenuAndARowNeedsLogin() {
        // The controller is kept so the same activity can be paused and resumed after the login.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView me = openMeTab(main.get());
        assertEquals(View.VISIBLE, me.findViewById(R.id.img_login).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.rlayout_user).getVisibility());
        assertTrue(TestSupport.texts(me).containsAll(Arrays.asList("办件统计", "我的预约", "咨询回复", "建议回复", "设置")));
        // Logged out, a row that needs a user starts the login screen instead of its own page.
        assertEquals(UserLoginActivity.class.getName(), tapRow(me, "我的预约").getComponent().getClassName());
        // No badge shows while logged out.
        assertEquals(View.GONE, me.findViewById(R.id.image1).getVisibility());
        loginPublic(); // back from the login screen
        // Pausing and resuming brings the tab back to the front; the header has to redraw on
        // resume for the badges to appear.
        main.pause().resume();
        assertEquals(View.VISIBLE, me.findViewById(R.id.image1).getVisibility());
        assertEquals(View.VISIBLE, me.findViewById(R.id.image3).getVisibility());
    }

    @Test
    public void headerOfAPublicUserShowsNameTypeCountsAndRows() {
        loginPublic();
        ListView me = openMeTab();
        // The counts arrive from the server after the tab is shown, so the test polls until the
        // first badge has text.
        TestSupport.waitFor(() -> !badge(me, R.id.image1).isEmpty());
        List<String> texts = TestSupport.texts(me);
        assertTrue(texts.containsAll(Arrays.asList(PUBLIC_REAL, "个人用户", "我的办件", "我的预约", "办件查询", "我的建议", "我的收藏")));
        // 办件统计 is in the logged-out menu but not in a public user's.
        assertFalse(texts.contains("办件统计"));
        // bjcount (the user's cases) on 我的办件, ordercount (bookings) on 我的预约
        assertEquals("12", badge(me, R.id.image1));
        assertEquals("2", badge(me, R.id.image2));
        touch(me, 5, 5); // the header's name area, as a finger taps it: no row
        // A tap on the header must start nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(BanJianChaXunActivity.class.getName(), tapRow(me, "办件查询").getComponent().getClassName());
    }

    @Test
    public void headerOfStaffShowsPendingAndWarningCountsAndReminderRowsOpenTheirPageEachTime() {
        // The "sxdb" role adds the reminder rows; compare staffWithoutTheRoleHasNoReminderRows.
        loginStaff("sxdb");
        ListView me = openMeTab();
        TestSupport.waitFor(() -> !badge(me, R.id.image1).isEmpty());
        assertTrue(TestSupport.texts(me).containsAll(Arrays.asList(STAFF_REAL, "工作人员", "我的待办", "我的预警", "请假管理", "咨询提醒", "预审提醒")));
        // For staff the first badge is the pending count and the second the warning count.
        assertEquals("3", badge(me, R.id.image1));
        assertEquals("1", badge(me, R.id.image2));
        // The row is tapped twice to check it opens its page again on the second tap, not only the
        // first.
        for (int tap = 0; tap < 2; tap++) {
            Intent web = tapRow(me, "咨询提醒");
            // The url extra is relative here, and the user id travels in the Params map rather
            // than in the query string.
            assertEquals("app/user/yj/consultWarningInfo.jsp", web.getStringExtra("url"));
            assertEquals(STAFF_ID, ((Map<?, ?>) web.getSerializableExtra("Params")).get("userId"));
        }
    }

    @Test
    public void staffWithoutTheRoleHasNoReminderRows() {
        // An empty role is staff without the reminder role.
        loginStaff("");
        assertFalse(TestSupport.texts(openMeTab()).contains("咨询提醒"));
    }

    @Test
    public void myCasesListTheUsersRowsAndARowOpensItsPage() {
        loginPublic();
        Activity list = start(WoDeBanjianListActivity.class, new Intent()).get();
        // Rows come from the server after the screen starts, so the test polls for them.
        TestSupport.waitFor(() -> rows(list) > 0);
        ListView view = (ListView) list.findViewById(R.id.listview);
        // Idling after the rows arrive lets the list lay them out, so their texts can be read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = TestSupport.texts(view);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("居民身份证换领", "市公安局", "2026-11-01", "审核通过")));
        // The tapped row is not the one checked above. The page it opens carries that row's own
        // instance_code in the url's query string, unlike the case query further down, which sends
        // it in Params.
        Intent web = tapRow(view, "婚姻登记");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NetConfig.serverRootUrl() + "app/user/bj/selectBjDetail.jsp?instance_code=BJ20260002", web.getStringExtra("url"));
    }

    /** Starts the list screen of the intent, checks that its rows show the texts and returns its list. */
    @SuppressWarnings("unchecked")
    private static ListView listShows(Intent intent, String... texts) throws Exception {
        // The screen class is loaded from the intent's component name, so one helper serves both
        // explicit intents and those ClassMapper resolves from a key.
        Activity list = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
        TestSupport.waitFor(() -> rows(list) > 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = TestSupport.texts(list.findViewById(R.id.listview));
        // On failure the message lists what the screen did show.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
        return (ListView) list.findViewById(R.id.listview);
    }

    @Test
    public void eachListShowsTheFieldsTheServerSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        loginPublic();
        listShows(new Intent(context, WoDeYuYueListActivity.class), "2026-12-15 09:00-10:00", PUBLIC_REAL, "A001");
        listShows(new Intent(context, WoDeJianYiListActivity.class), "建议延长周末办事时间", "已回复");
        // ClassMapper turns a lowercase key into the screen's Intent; this list is reached only
        // through its key.
        listShows(ClassMapper.getIntent(context, "wodetaoshulistactivity"), "居民身份证换领", "婚姻登记");
        // The staff login replaces the public one for the rest of this test.
        loginStaff("");
        ListView orders = listShows(new Intent(context, WorkYuYueListActivity.class), "09:00-10:00", PUBLIC_NAME);
        // A staff booking row opens orderDetail with that booking's id in the url.
        assertEquals(NetConfig.serverRootUrl() + "app/user/yuyue/orderDetail.jsp?id=yy2", tapRow(orders, "14:00-15:00").getStringExtra("url"));
        listShows(new Intent(context, WorkZhiXunListActivity.class), "社保转移怎么办理？", "未回复");
        listShows(ClassMapper.getIntent(context, "worktongjilistactivity"), "2026年11月办件统计", "128");
        ListView replies = listShows(ClassMapper.getIntent(context, "worktaoshulistactivity"), "身份证换领需要哪些材料？");
        assertEquals(NetConfig.serverRootUrl() + "app/user/zx/consultDetail.jsp?id=zx1", tapRow(replies, "身份证换领需要哪些材料？").getStringExtra("url"));
    }

    /** On a screen that shows a few rows, only a stop at the end pages on, until a short page ends it. */
    @Test
    @Config(qualifiers = "h400dp")
    public void listsPageOnScrollAndStartAgainOnResume() {
        // At h400dp, not the class's h2000dp, some of the ten rows stay below the fold, so
        // stopping mid-list differs from stopping at the end.
        loginPublic();
        // A finger's screen is in touch mode, where no row holds a selection for the list to follow.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        ActivityController<WoDeBanjianListActivity> controller = start(WoDeBanjianListActivity.class, new Intent());
        Activity list = controller.get();
        TestSupport.waitFor(() -> rows(list) > 0);
        // The first page holds ten rows.
        assertEquals(10, rows(list));
        ListView view = (ListView) list.findViewById(R.id.listview);
        // The footer is the parent of the progress bar: the loading and all-loaded view below the
        // rows.
        View footer = (View) list.findViewById(R.id.progressbar).getParent();
        // The scroll listener is driven directly; an IDLE state is what the list reports when a
        // scroll stops.
        AbsListView.OnScrollListener scroll = shadowOf(view).getOnScrollListener();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Row 9 is not yet visible here, so this stop is not at the end.
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("a stop mid-list asks for no page", View.GONE, footer.getVisibility());
        // Selecting the last of the ten rows brings it into view, so the next stop counts as
        // reaching the end.
        view.setSelection(9);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The next page adds two rows, 12 in all; being shorter than ten, it ends the paging.
        TestSupport.waitFor(() -> rows(list) == 12);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // The footer then shows the all-loaded string in place of the progress bar.
        assertEquals(list.getString(R.string.all_load), ((TextView) footer.findViewById(R.id.text)).getText().toString());
        // Resuming reloads from the first page, so the list drops back to ten rows.
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(list) == 10);
    }

    @Test
    public void aListWithNoRowsShowsTheEmptyState() {
        // The stub holds no rows for this user.
        TestSupport.login("2", "nobody", "nobody", "无名", "", "");
        Activity list = start(WoDeZhiXunListActivity.class, new Intent()).get();
        // The empty-state string is looked for anywhere in the window, not only inside the list.
        TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView()).contains(list.getString(R.string.empty_load)));
    }

    @Test
    public void caseQueryOpensTheTypedCaseAndToastsOnABlankOne() {
        BanJianChaXunActivity query = start(BanJianChaXunActivity.class, new Intent()).get();
        // With the code field empty, submit only toasts and starts nothing.
        click(query.findViewById(R.id.submit));
        assertEquals("请输入办件编号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
        ((EditText) query.findViewById(R.id.ed_instance_code)).setText("BJ20260001");
        click(query.findViewById(R.id.submit));
        Intent web = shadowOf(query).getNextStartedActivity();
        // The case code goes in Params here, not in the url.
        assertEquals(NetConfig.serverRootUrl() + "app/user/bj/selectBjDetail.jsp", web.getStringExtra("url"));
        assertEquals("BJ20260001", ((Map<?, ?>) web.getSerializableExtra("Params")).get("instance_code"));
    }

    @Test
    public void theScannedCodeReachesTheQuery() throws Exception {
        BanJianChaXunActivity query = start(BanJianChaXunActivity.class, new Intent()).get();
        click(query.findViewById(R.id.rl_scanner));
        // The scan button starts the scanner for a result; its Intent is kept so the reply can be
        // matched to that request.
        Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
        CaptureActivity capture = start(CaptureActivity.class, scan).get();
        // Under Robolectric, Camera.open() returns a shadowed camera. The frame is passed in as
        // the preview callback would receive it.
        capture.onPreviewFrame(frame("BJ20260003"), Camera.open());
        // A frame that decodes finishes the scanner at once.
        assertTrue(capture.isFinishing());
        // The scanner's result code and Intent go back to the query screen as onActivityResult,
        // which writes the text into the code field.
        shadowOf(query).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("BJ20260003", ((EditText) query.findViewById(R.id.ed_instance_code)).getText().toString());
    }

    @Test
    public void theScannerDecodesOnlyAFrameThatHoldsACode() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, new Intent()).get();
        Camera camera = Camera.open();
        byte[] blank = frame(null);
        // A white frame holds no code, so the scanner keeps running.
        capture.onPreviewFrame(blank, camera);
        assertFalse(capture.isFinishing());
        // Any text is returned, not only a case code, under the SCAN_RESULT extra.
        capture.onPreviewFrame(frame("https://example.org/q?id=7"), camera);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://example.org/q?id=7", shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.SCAN_RESULT));
    }

    /** A 640x480 NV21 preview frame, white, with the QR code of the text (if any) in it. */
    private static byte[] frame(String text) throws Exception {
        int width = 640, height = 480;
        // NV21 stores a full-size luma plane, then interleaved chroma at half resolution: 640*480
        // = 307200 luma bytes plus 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xff is white.
        Arrays.fill(frame, (byte) 0xff);
        // Chroma 0x80 is neutral, so the whole frame has no colour.
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        if (text != null) {
            // The 300x300 matrix is drawn one pixel per cell; a set cell becomes black.
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // The offsets centre the code in the frame: (640-300)/2 = 170 and
                        // (480-300)/2 = 90. Only the luma plane is written, so cell (0,0) lands at
                        // byte 90*640+170 = 57770.
                        frame[(y + 90) * width + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void pendingItemShowsItsTabsAndADecisionTakesItOffTheList() {
        loginStaff("");
        Activity pending = start(WorkDaiBanListActivity.class, new Intent()).get();
        // Before the decision the stub holds three pending items for this staff user.
        TestSupport.waitFor(() -> rows(pending) == 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = tapRow((ListView) pending.findViewById(R.id.listview), "社会保险登记");
        // The row's id reaches the approval screen through the ITEM_ID_S extra.
        assertEquals("db2", open.getStringExtra(BanliActivity.ITEM_ID_S));

        BanliActivity banli = start(BanliActivity.class, open).get();
        // The wait is on a detail value that only the server's reply fills in.
        TestSupport.waitFor(() -> TestSupport.texts(banli.getWindow().getDecorView()).contains("110101198502022345"));
        assertTrue(TestSupport.texts(banli.getWindow().getDecorView()).containsAll(Arrays.asList("社会保险登记", "李四", "可审批")));
        ((ViewPager) banli.findViewById(R.id.vpViewPager1)).setCurrentItem(2);
        // The third page lists earlier decisions as 是 or 否 followed by their remark.
        TestSupport.waitFor(() -> TestSupport.texts(banli.getWindow().getDecorView()).contains("是：材料齐全，予以受理"));

        // radioN picks the 否 decision; the remark typed next is sent with it.
        click(banli.findViewById(R.id.radioN));
        ((EditText) banli.findViewById(R.id.suggestView)).setText("缺少户口簿");
        click(banli.findViewById(R.id.submit));
        // A successful submit finishes the screen.
        TestSupport.waitFor(banli::isFinishing);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());

        Activity after = start(WorkDaiBanListActivity.class, new Intent()).get();
        // A fresh list has one item fewer, because the decision took it off the list.
        TestSupport.waitFor(() -> rows(after) == 2);
        BanliActivity again = start(BanliActivity.class, open).get();
        ((ViewPager) again.findViewById(R.id.vpViewPager1)).setCurrentItem(2);
        // Reopening the same item shows the new decision: 否 followed by the typed remark.
        TestSupport.waitFor(() -> TestSupport.texts(again.getWindow().getDecorView()).contains("否：缺少户口簿"));
    }

    @Test
    public void collectedGuideItemsAreListedAndOpenTheGuide() {
        loginPublic();
        Intent item = new Intent(RuntimeEnvironment.getApplication(), BanshiZhiNanActivity.class)
                .putExtra("id", "1001").putExtra("name", "居民身份证申领").putExtra("is_interface", "2");
        // The guide keeps its favourite menu entry in a private field named item, which the test
        // reads by reflection.
        BanshiZhiNanActivity guide = start(BanshiZhiNanActivity.class, item).get();
        // The wait covers both the menu's creation, before which the field is null, and the title
        // the guide sets after loading.
        TestSupport.waitFor(() -> ReflectionHelpers.getField(guide, "item") != null
                && "收藏".equals(((MenuItem) ReflectionHelpers.getField(guide, "item")).getTitle()));
        // Selecting the entry as the menu would adds the guide to the collection, and its title
        // becomes 取消收藏.
        guide.onOptionsItemSelected(ReflectionHelpers.getField(guide, "item"));
        TestSupport.waitFor(() -> "取消收藏".equals(((MenuItem) ReflectionHelpers.getField(guide, "item")).getTitle()));

        Activity collected = start(WoDeShouChangListActivity.class, new Intent()).get();
        TestSupport.waitFor(() -> rows(collected) > 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = tapRow((ListView) collected.findViewById(R.id.listview), "居民身份证申领");
        assertEquals(BanshiZhiNanActivity.class.getName(), open.getComponent().getClassName());
        // The collected row reopens the guide with the same id and is_interface extras it was
        // saved with.
        assertEquals("1001", open.getStringExtra("id"));
        assertEquals("2", open.getStringExtra("is_interface"));
    }

    @Test
    public void forwardingRowsOpenTheirPageAndClose() {
        loginStaff("");
        Activity warning = start(WorkYuJingListActivity.class, new Intent()).get();
        // This screen finishes while being set up, right after starting the web page, so it never
        // shows a list.
        assertTrue(warning.isFinishing());
        Intent web = shadowOf(warning).getNextStartedActivity();
        // Unlike the reminder row's relative url, this url is absolute.
        assertEquals(NetConfig.serverRootUrl() + "app/user/yj/mySuperviseInfo.jsp", web.getStringExtra("url"));
        assertEquals(STAFF_ID, ((Map<?, ?>) web.getSerializableExtra("Params")).get("userId"));
    }
}
