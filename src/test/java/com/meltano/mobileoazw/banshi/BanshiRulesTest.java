/*
 * Robolectric tests of three rules behind the 办事 screens, run with a StubServer and a logged-in
 * user set up before each test. Each category button on the home page's 办事 page must open
 * BanshiActivity on the tab titled for that button. A list opened in select mode must return a
 * tapped item as its result only when that item can be handled online. The upload manager must
 * delete from the server only the files the user removed, and close its progress dialog. The
 * screen helpers (start, next, page, click, tap, shown) come from BanshiJobsTest.
 */
package com.meltano.mobileoazw.banshi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.TestSupport;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.UploadFileManagerActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import stubserver.StubServer;

import static com.meltano.mobileoazw.TestSupport.waitFor;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.click;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.next;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.page;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.pageTo;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.shown;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.start;
import static com.meltano.mobileoazw.banshi.BanshiJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the 办事 jobs rest on: tab mapping, select mode, and what an upload deletes. */
@RunWith(RobolectricTestRunner.class)
public class BanshiRulesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is kept in a field because the upload test seeds its data and reads it back.
        server = TestSupport.server();
        TestSupport.login("2", "8", "li", "李四", "13900000000", "li@example.com");
    }

    @Test
    public void eachCategoryButtonOpensItsOwnTab() {
        MainActivity main = start(MainActivity.class, new Intent());
        // The 办事 fragment must be the current page before page() can find its buttons.
        pageTo(main, "办事");
        // buttons and titles are parallel arrays. For example, i = 1 pairs llQiye with 企业办事.
        int[] buttons = {R.id.llGeren, R.id.llQiye, R.id.llBumeng};
        String[] titles = {"个人办事", "企业办事", "部门办事"};
        for (int i = 0; i < buttons.length; i++) {
            click(page(main, HomeBanShiFragment.class).findViewById(buttons[i]));
            // next(main) yields the intent the click started on main, and start builds
            // BanshiActivity from it, so the extras the button set decide the current tab.
            ViewPager pager = (ViewPager) start(BanshiActivity.class, next(main)).findViewById(R.id.vpViewPager1);
            // Comparing the title of the current item checks which tab was chosen, not just an
            // index.
            assertEquals(titles[i], pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        }
    }

    @Test
    public void selectModeReturnsOnlyItemsThatCanBeHandledOnline() {
        // SELECT_MODLE true puts the list in select mode, where a tap hands back a result instead
        // of opening the item.
        BanshiListActivity items = start(BanshiListActivity.class, new Intent().putExtra("queryID", "1")
                .putExtra("QUERYTYPE", "orgId").putExtra("SELECT_MODLE", true));
        final ListView list = (ListView) items.findViewById(R.id.listview);
        // Waits until the adapter holds exactly 2 + 1 = 3 rows, so the taps below land on loaded
        // rows.
        waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        // Row 1 cannot be handled online: the activity must stay open and explain why in a toast.
        tap(list, 1);
        assertFalse(items.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("该事项不能在受理办理"));
        // Advancing the main looper two seconds runs the work posted within that span before the
        // next tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // Row 0 is selectable, so the activity finishes with RESULT_OK and the item's id, 1001, in
        // the result intent.
        tap(list, 0);
        assertTrue(items.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        assertEquals("1001", shadowOf(items).getResultIntent().getStringExtra("id"));
        // Select mode must not also start another screen.
        assertEquals(null, next(items));
    }

    @Test
    public void uploadDeletesOnlyTheServerFilesTheUserRemovedAndClosesTheHud() {
        // Seeds two uploads under the same attach_insid, both in the server's banshi data and as
        // stored bytes under banshi/upload/rule-<name>, so the screen has two server files to
        // list.
        for (String name : new String[]{"a.txt", "b.txt"}) {
            JSONObject upload = new JSONObject();
            upload.put("attachid", "rule-" + name);
            upload.put("attach_insid", "li-m3001a");
            upload.put("filename", name);
            upload.put("extend", ".txt");
            server.data("banshi").getJSONArray("uploads").add(upload);
            server.storedFiles.put("banshi/upload/rule-" + name, name.getBytes(StandardCharsets.UTF_8));
        }
        // ATTACH_INSID equals the seeded uploads' attach_insid, the value uploadsOf queries at the
        // end.
        final UploadFileManagerActivity upload = start(UploadFileManagerActivity.class, new Intent()
                .putExtra("ITEM_ID_S", "3001").putExtra("attachId", "m3001a").putExtra("ATTACH_INSID", "li-m3001a"));
        final AdapterView<?> files = (AdapterView<?>) upload.findViewById(R.id.listview);
        // getCount covers the adapter's data and getChildCount the laid-out rows; getChildAt below
        // needs both to be ready.
        waitFor(() -> files.getCount() == 2 && files.getChildCount() == 2);
        // Taps the delete button of the first row. The next wait confirms it was a.txt that left
        // the list while b.txt stayed.
        click(files.getChildAt(0).findViewById(R.id.delete));
        waitFor(() -> !shown(upload).contains("a.txt") && shown(upload).contains("b.txt"));
        // The done action sends the changes. After the activity finishes, the latest dialog, the
        // progress HUD, must no longer be showing.
        shadowOf(upload).clickMenuItem(R.id.action_done);
        waitFor(upload::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Only b.txt is left on the server: the removed file was deleted there and the kept one
        // was not.
        assertEquals(Collections.singletonList("b.txt"), BanshiJobsTest.uploadsOf(server, "li-m3001a"));
    }
}
