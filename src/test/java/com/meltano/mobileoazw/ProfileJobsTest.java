package com.meltano.mobileoazw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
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
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeBanjianListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeJianYiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkZhiXunListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeZhiXunListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuJingListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab's jobs against the stub server: header, lists, case query, pending items. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    // Users of the stub's core data.
    static final String PUBLIC_ID = "u1001", PUBLIC_NAME = "gongzhong", PUBLIC_REAL = "张三";
    static final String STAFF_ID = "u2001", STAFF_NAME = "gongzuo", STAFF_REAL = "王五";

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        LoginInfo.clear(RuntimeEnvironment.getApplication());
    }

    private static void loginPublic() {
        TestSupport.login("2", PUBLIC_ID, PUBLIC_NAME, PUBLIC_REAL, "", "");
    }

    private static void loginStaff(String role) {
        TestSupport.login("3", STAFF_ID, STAFF_NAME, STAFF_REAL, "", "");
        LoginInfo.setRole(RuntimeEnvironment.getApplication(), role);
    }

    /** Taps the list row showing the text, as a finger does, and returns the screen it started. */
    private static Intent tapRow(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (TestSupport.texts(row).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError(text + " not in " + TestSupport.texts(list));
    }

    private static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static int rows(Activity list) {
        ListView view = (ListView) list.findViewById(R.id.listview);
        return view.getAdapter().getCount() - view.getFooterViewsCount() - view.getHeaderViewsCount();
    }

    @Test
    public void myCasesListTheUsersRowsAndARowOpensItsPage() {
        loginPublic();
        Activity list = start(WoDeBanjianListActivity.class, new Intent()).get();
        TestSupport.waitFor(() -> rows(list) > 0);
        ListView view = (ListView) list.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = TestSupport.texts(view);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("居民身份证换领", "市公安局", "2026-11-01", "审核通过")));
        Intent web = tapRow(view, "婚姻登记");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(NetConfig.serverRootUrl() + "app/user/bj/selectBjDetail.jsp?instance_code=BJ20260002", web.getStringExtra("url"));
    }

    /** Starts the list screen of the intent and checks that its rows show the texts. */
    @SuppressWarnings("unchecked")
    private static void listShows(Intent intent, String... texts) throws Exception {
        Activity list = start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).get();
        TestSupport.waitFor(() -> rows(list) > 0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = TestSupport.texts(list.findViewById(R.id.listview));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(texts)));
    }

    @Test
    public void eachListShowsTheFieldsTheServerSends() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        loginPublic();
        listShows(new Intent(context, WoDeYuYueListActivity.class), "2026-12-15 09:00-10:00", PUBLIC_REAL, "A001");
        listShows(new Intent(context, WoDeJianYiListActivity.class), "建议延长周末办事时间", "已回复");
        loginStaff("");
        listShows(new Intent(context, WorkYuYueListActivity.class), "09:00-10:00", PUBLIC_NAME);
        listShows(new Intent(context, WorkZhiXunListActivity.class), "社保转移怎么办理？", "未回复");
        listShows(ClassMapper.getIntent(context, "worktongjilistactivity"), "2026年11月办件统计", "128");
        listShows(ClassMapper.getIntent(context, "worktaoshulistactivity"), "身份证换领需要哪些材料？");
    }

    @Test
    public void listsPageOnScrollAndStartAgainOnResume() {
        loginPublic();
        ActivityController<WoDeBanjianListActivity> controller = start(WoDeBanjianListActivity.class, new Intent());
        Activity list = controller.get();
        TestSupport.waitFor(() -> rows(list) > 0);
        assertEquals(10, rows(list));
        ListView view = (ListView) list.findViewById(R.id.listview);
        AbsListView.OnScrollListener scroll = shadowOf(view).getOnScrollListener();
        scroll.onScroll(view, 0, 5, 11);
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.waitFor(() -> rows(list) == 12);
        controller.pause().resume();
        TestSupport.waitFor(() -> rows(list) == 10);
    }

    @Test
    public void aListWithNoRowsShowsTheEmptyState() {
        TestSupport.login("2", "nobody", "nobody", "无名", "", "");
        Activity list = start(WoDeZhiXunListActivity.class, new Intent()).get();
        TestSupport.waitFor(() -> TestSupport.texts(list.getWindow().getDecorView()).contains(list.getString(R.string.empty_load)));
    }

    @Test
    public void caseQueryOpensTheTypedCaseAndToastsOnABlankOne() {
        BanJianChaXunActivity query = start(BanJianChaXunActivity.class, new Intent()).get();
        query.findViewById(R.id.submit).performClick();
        assertEquals("请输入办件编号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) query.findViewById(R.id.ed_instance_code)).setText("BJ20260001");
        query.findViewById(R.id.submit).performClick();
        Intent web = shadowOf(query).getNextStartedActivity();
        assertEquals(NetConfig.serverRootUrl() + "app/user/bj/selectBjDetail.jsp", web.getStringExtra("url"));
        assertEquals("BJ20260001", ((Map<?, ?>) web.getSerializableExtra("Params")).get("instance_code"));
    }

    @Test
    public void theScannedCodeReachesTheQuery() throws Exception {
        BanJianChaXunActivity query = start(BanJianChaXunActivity.class, new Intent()).get();
        query.findViewById(R.id.rl_scanner).performClick();
        Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
        CaptureActivity capture = start(CaptureActivity.class, scan).get();
        capture.onPreviewFrame(frame("BJ20260003"), Camera.open());
        assertTrue(capture.isFinishing());
        shadowOf(query).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("BJ20260003", ((EditText) query.findViewById(R.id.ed_instance_code)).getText().toString());
    }

    @Test
    public void theScannerDecodesOnlyAFrameThatHoldsACode() throws Exception {
        CaptureActivity capture = start(CaptureActivity.class, new Intent()).get();
        Camera camera = Camera.open();
        byte[] blank = frame(null);
        capture.onPreviewFrame(blank, camera);
        assertFalse(capture.isFinishing());
        capture.onPreviewFrame(frame("https://example.org/q?id=7"), camera);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals("https://example.org/q?id=7", shadowOf(capture).getResultIntent().getStringExtra(CaptureActivity.SCAN_RESULT));
    }

    /** A 640x480 NV21 preview frame, white, with the QR code of the text (if any) in it. */
    private static byte[] frame(String text) throws Exception {
        int width = 640, height = 480;
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        frame[(y + 90) * width + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }

    @Test
    public void forwardingRowsOpenTheirPageAndClose() {
        loginStaff("");
        Activity warning = start(WorkYuJingListActivity.class, new Intent()).get();
        assertTrue(warning.isFinishing());
        Intent web = shadowOf(warning).getNextStartedActivity();
        assertEquals(NetConfig.serverRootUrl() + "app/user/yj/mySuperviseInfo.jsp", web.getStringExtra("url"));
        assertEquals(STAFF_ID, ((Map<?, ?>) web.getSerializableExtra("Params")).get("userId"));
    }
}
