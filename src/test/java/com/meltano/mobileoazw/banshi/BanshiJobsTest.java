/*
 * Drives the app's 办事 screens under Robolectric against the in-process stub server. Each test
 * starts an activity from an intent and idles the main looper with waitFor until the expected
 * texts appear. It then taps or clicks and takes the intent the app started from the activity's
 * shadow, either asserting on its extras or starting the next activity from it. A picked value
 * goes back to the caller with receiveResult. The stub server is started once per JVM and keeps
 * its data between tests, so tests that check stored data count entries before acting rather than
 * expecting fixed totals.
 */
package com.meltano.mobileoazw.banshi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.meltano.mobileoazw.ui.activites.banshi.FileListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.NightImageActivity;
import com.meltano.mobileoazw.ui.activites.banshi.SelectListActvity;
import com.meltano.mobileoazw.ui.activites.banshi.UploadFileManagerActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZaiXianBanlSuccessActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZaiXianBanliActivity;
import com.meltano.mobileoazw.ui.activites.banshi.ZiXunActivity;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.lidong.photopicker.PhotoPickerActivity;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.config.Constant;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanShiSBXGCLFragment;
import com.meltano.mobileoazw.ui.fragment.banshi.BumenFragmet;
import com.meltano.mobileoazw.ui.fragment.banshi.QiYeFragmet;
import com.meltano.mobileoazw.ui.fragment.home.HomeBanShiFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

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
    /**
     * Shared with every test in the JVM through TestSupport; its "banshi" data keeps what earlier
     * tests stored.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test so the app's network settings point at the server's current port;
        // only the first call starts the server.
        server = TestSupport.server();
        // The user name "zhang" later appears in the appointment parameters, and the real name
        // "张三" appears on the application form.
        TestSupport.login("2", "7", "zhang", "张三", "13800000000", "zhang@example.com");
    }

    /**
     * Builds a guide intent; for example, guide("1001", "2") carries id "1001", name "事项1001" and
     * is_interface "2".
     */
    static Intent guide(String id, String isInterface) {
        return new Intent().putExtra("id", id).putExtra("name", "事项" + id).putExtra("is_interface", isInterface);
    }

    /**
     * Throws NullPointerException when next returned null because nothing was started, or when the
     * intent names no component.
     */
    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * The resource path has no leading slash, so it resolves relative to StubServer's package. An
     * existing file is overwritten, and a missing resource fails with NullPointerException at
     * readAllBytes.
     */
    static File write(File dir, String name, String resource) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = StubServer.class.getResourceAsStream(resource); FileOutputStream out = new FileOutputStream(file)) {
            out.write(in.readAllBytes());
        }
        return file;
    }

    List<String> uploads(String attachInsid) {
        return uploadsOf(server, attachInsid);
    }

    /** The uploads the stub server holds for one attachment instance, by file name. */
    static List<String> uploadsOf(StubServer server, String attachInsid) {
        // Keeps the server's order and any duplicate names; an instance with no uploads gives an
        // empty list.
        List<String> names = new java.util.ArrayList<>();
        for (Object upload : server.data("banshi").getJSONArray("uploads")) {
            if (attachInsid.equals(((JSONObject) upload).getString("attach_insid"))) names.add(((JSONObject) upload).getString("filename"));
        }
        return names;
    }

    /** Picks the first photo in the photo picker that the pick intent starts; returns the picker's result. */
    static Intent pickFirstPhoto(Intent pick) {
        PhotoPickerActivity picker = start(PhotoPickerActivity.class, pick);
        // Reaches the picker's grid and confirm button by child position under the content view,
        // so this depends on the picker layout's child order.
        android.view.ViewGroup pickerRoot = (android.view.ViewGroup) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Selects the first photo found, so a test must write a picture into the pictures
        // directory before calling this.
        tap((AdapterView<?>) pickerRoot.getChildAt(0), 0);
        click(pickerRoot.getChildAt(1));
        return shadowOf(picker).getResultIntent();
    }

    /** Picks the department at this position for the form. */
    static void pickDepartment(ZaiXianBanliActivity form, int position) {
        click(form.findViewById(R.id.deptName));
        Intent pickDepartment = next(form);
        final SelectListActvity departments = start(SelectListActvity.class, pickDepartment);
        // Waiting for a known department name makes sure the list has loaded before a row is
        // tapped.
        waitFor(() -> shown(departments).contains("县民政局"));
        tap((AdapterView<?>) departments.findViewById(R.id.listView), position);
        // Delivers the picker's result to the form's onActivityResult as if the picker had
        // returned.
        shadowOf(form).receiveResult(pickDepartment, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // laid out and its first requests are sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Whether some text on the screen holds the given text. */
    static boolean showing(Activity activity, String text) {
        for (String shown : shown(activity)) {
            if (shown.contains(text)) return true;
        }
        return false;
    }

    static Intent next(Activity activity) {
        // Each call removes and returns the oldest recorded start, or null when none is left, so a
        // second call does not see the same intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap; the app's click listeners drop a second tap until the main looper has run. */
    static void click(View view) {
        view.performClick();
        // Idling here lets the debounced listener re-enable, which is why two clicks in a row,
        // such as agree then submit, both register.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(AdapterView<?> list, int position) {
        // getChildAt counts only laid-out rows, so the adapter position is shifted by the first
        // visible position; for example, position 5 with row 3 first visible uses child 2. The
        // position also serves as the id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    /** The view of the activity's fragment of the given type. */
    static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the type; its view is null if the fragment has not created
        // one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void pageTo(Activity activity, String title) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vpViewPager1);
        // Every page whose title matches is selected in turn, so the last match wins, and an
        // unknown title leaves the pager unchanged without failing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) pager.setCurrentItem(i);
        }
    }

    @Test
    public void homeTabShowsHotItemsAndThemesSearchesAndOpensCategories() {
        final MainActivity main = start(MainActivity.class, new Intent());
        pageTo(main, "办事");
        // The hot item and the theme name arrive from separate requests, so both are awaited.
        waitFor(() -> shown(main).contains("居民身份证申领") && shown(main).contains("设立变更"));
        View home = page(main, HomeBanShiFragment.class);
        ((EditText) home.findViewById(R.id.search_input)).setText("登记");
        click(home.findViewById(R.id.search_btn));
        Intent search = next(main);
        assertEquals(BanshiListActivity.class.getName(), target(search));
        assertEquals("登记", search.getStringExtra("searchText"));
        // The department link does not wait; the intent it started is opened directly as the
        // tabbed screen.
        click(home.findViewById(R.id.llBumeng));
        final BanshiActivity tabs = start(BanshiActivity.class, next(main));
        waitFor(() -> shown(tabs).contains("县公安局"));
    }

    @Test
    public void categoryTabsShowTheirGridsAndOpenTheFilteredList() {
        final BanshiActivity tabs = start(BanshiActivity.class, new Intent().putExtra("ITEM", 2));
        waitFor(() -> shown(tabs).contains("县民政局") && shown(tabs).contains("设立变更"));
        // Department grid row 1 filters by orgId "2"; theme grid row 0 below filters by serviceId
        // "101".
        tap((AdapterView<?>) page(tabs, BumenFragmet.class).findViewById(R.id.gridview), 1);
        Intent list = next(tabs);
        assertEquals("2", list.getStringExtra("queryID"));
        assertEquals("orgId", list.getStringExtra("QUERYTYPE"));
        tap((AdapterView<?>) page(tabs, QiYeFragmet.class).findViewById(R.id.gridview), 0);
        list = next(tabs);
        assertEquals("101", list.getStringExtra("queryID"));
        assertEquals("serviceId", list.getStringExtra("QUERYTYPE"));
        final BanshiListActivity items = start(BanshiListActivity.class, list);
        // The filtered list must show the theme's item and leave out an item from another theme.
        waitFor(() -> shown(items).contains("企业设立登记") && !shown(items).contains("食品经营许可"));
    }

    @Test
    public void itemListPagesOnTheTypedTextRefreshesOnPullAndOpensTheGuide() {
        final BanshiListActivity items = start(BanshiListActivity.class, new Intent().putExtra("searchText", "企业"));
        final ListView list = (ListView) items.findViewById(R.id.listview);
        // Each expected count is the number of items plus one extra row that the list's adapter
        // includes.
        waitFor(() -> list.getAdapter().getCount() == 3 + 1);
        ((EditText) items.findViewById(R.id.search_input)).setText("登记");
        click(items.findViewById(R.id.search_btn));
        // The new search text yields a first page of 10 items; scrolling to the end loads a second
        // page holding 1 more, giving 11.
        waitFor(() -> list.getAdapter().getCount() == 10 + 1);
        TestSupport.scrollToEnd(list);
        waitFor(() -> list.getAdapter().getCount() == 11 + 1);
        in.srain.cube.views.ptr.PtrFrameLayout ptr = (in.srain.cube.views.ptr.PtrFrameLayout) items.findViewById(R.id.layout_refresh);
        ((in.srain.cube.views.ptr.PtrHandler) ReflectionHelpers.getField(ptr, "mPtrHandler")).onRefreshBegin(ptr);
        waitFor(() -> list.getAdapter().getCount() == 10 + 1);
        tap(list, 0);
        Intent guide = next(items);
        assertEquals(BanshiZhiNanActivity.class.getName(), target(guide));
        assertEquals("1002", guide.getStringExtra("id"));
        // The first row of the refreshed list is item 1002, which the server marks with
        // is_interface "1".
        assertEquals("1", guide.getStringExtra("is_interface"));
    }

    @Test
    public void guideShowsItsFourTabsAndDownloadsAnAttachmentOnce() throws Exception {
        final BanshiZhiNanActivity guide = start(BanshiZhiNanActivity.class, guide("1001", "2"));
        // Waits until the name, the item code and the condition text have loaded into the guide's
        // first tab.
        waitFor(() -> shown(guide).contains("居民身份证申领") && shown(guide).contains("GA-001") && showing(guide, "年满十六周岁的本县户籍居民。"));
        pageTo(guide, "申请材料目录");
        waitFor(() -> shown(guide).contains("居民户口簿") && showing(guide, "1. 提交申请 2. 采集信息 3. 审核 4. 领证"));
        tap((AdapterView<?>) page(guide, BanShiSBXGCLFragment.class).findViewById(R.id.listview), 0);
        Intent attachments = next(guide);
        // The materials row carries the attachment id m1001a, and the file list requests that id.
        assertEquals("m1001a", attachments.getStringExtra("ID"));
        final AttachListActivity files = start(AttachListActivity.class, attachments);
        waitFor(() -> shown(files).contains("guide.txt"));
        final File local = new File(DeviceInfo.getAppPath(files) + "attach/m1001a/guide.txt");
        local.delete();
        tap((AdapterView<?>) files.findViewById(R.id.listview), 1);
        // Waits for both the downloaded file and the activity the app starts to open it.
        waitFor(() -> local.exists() && next(files) != null);
        assertTrue(new String(java.nio.file.Files.readAllBytes(local.toPath()), "UTF-8").startsWith("填写说明"));
    }

    @Test
    public void collectFollowsTheServerAndAppointmentsNeedALogin() {
        final BanshiZhiNanActivity guide = start(BanshiZhiNanActivity.class, guide("2001", "2"));
        // The menu item is kept in a private field that is set only once the menu exists; its
        // title shows the server's collect state.
        waitFor(() -> ReflectionHelpers.getField(guide, "item") != null
                && "收藏".equals(((android.view.MenuItem) ReflectionHelpers.getField(guide, "item")).getTitle()));
        final android.view.MenuItem item = ReflectionHelpers.getField(guide, "item");
        // Selecting the item toggles the collect state on the server, and the title then changes
        // to 取消收藏.
        guide.onOptionsItemSelected(item);
        waitFor(() -> "取消收藏".equals(item.getTitle()));
        // A fresh guide for the same item reads the state back, showing it was stored on the
        // server and not only in the first activity.
        final BanshiZhiNanActivity again = start(BanshiZhiNanActivity.class, guide("2001", "2"));
        waitFor(() -> ReflectionHelpers.getField(again, "item") != null
                && "取消收藏".equals(((android.view.MenuItem) ReflectionHelpers.getField(again, "item")).getTitle()));
        click(guide.findViewById(R.id.yuyue));
        Intent order = next(guide);
        assertEquals(WebActivity.class.getName(), target(order));
        assertTrue(order.getStringExtra("url").endsWith("app/item/order.jsp"));
        // The appointment page receives the logged-in user's name among its parameters.
        assertEquals("zhang", ((Map<?, ?>) order.getSerializableExtra("Params")).get("userName"));
        // Once the login is cleared, the consult button sends the user to the login screen
        // instead.
        LoginInfo.clear(guide);
        click(guide.findViewById(R.id.zixun));
        assertEquals(UserLoginActivity.class.getName(), target(next(guide)));
    }

    @Test
    public void onlineApplicationUploadsAFileAndSubmitsWithTheAgreement() throws Exception {
        // The controller is kept so the form can be paused and resumed after the upload screen
        // closes.
        ActivityController<ZaiXianBanliActivity> controller = Robolectric.buildActivity(ZaiXianBanliActivity.class,
                new Intent().putExtra("id", "2001").putExtra("name", "结婚登记")).setup();
        final ZaiXianBanliActivity form = controller.get();
        waitFor(() -> shown(form).contains("无配偶声明书") && shown(form).contains("张三"));
        tap((AdapterView<?>) form.findViewById(R.id.listview), 2);
        Intent uploadIntent = next(form);
        // Written into the attachment directory before the file chooser starts, so it is that
        // list's first row.
        write(new File(Constant.ATTACH_PATH), "statement.txt", "files/banshi/guide.txt");
        final UploadFileManagerActivity upload = start(UploadFileManagerActivity.class, uploadIntent);
        click(upload.findViewById(R.id.add_file));
        Intent pick = next(upload);
        FileListActivity files = start(FileListActivity.class, pick);
        tap((AdapterView<?>) files.findViewById(R.id.listview), 0);
        shadowOf(files).clickMenuItem(R.id.action_queding);
        // Hands the chosen file back to the upload screen, which then lists it by name.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        waitFor(() -> shown(upload).contains("statement.txt"));
        write(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "photo.png", "files/banshi/org.png");
        click(upload.findViewById(R.id.add_image));
        Intent pickPhoto = next(upload);
        shadowOf(upload).receiveResult(pickPhoto, Activity.RESULT_OK, pickFirstPhoto(pickPhoto));
        // Done uploads the file and the photo, and the screen finishes once that is complete.
        shadowOf(upload).clickMenuItem(R.id.action_done);
        waitFor(upload::isFinishing);
        // Pausing and resuming the form mirrors returning to it, after which it shows 已上传 2 for
        // the two uploads.
        controller.pause().resume();
        waitFor(() -> shown(form).contains("已上传 2"));

        // Stored applications persist across tests, so the count taken here locates the new entry:
        // it will sit at this index.
        int applications = server.data("banshi").getJSONArray("applications").size();
        click(form.findViewById(R.id.submit));
        assertEquals("请阅读并同意协议！", ShadowToast.getTextOfLatestToast());
        // Without the agreement ticked, submit only shows a toast and stores nothing.
        assertEquals(applications, server.data("banshi").getJSONArray("applications").size());
        click(form.findViewById(R.id.cb_agree));
        click(form.findViewById(R.id.submit));
        waitFor(form::isFinishing);
        ZaiXianBanlSuccessActivity success = start(ZaiXianBanlSuccessActivity.class, next(form));
        // The success screen must show the instance code that the server gave the new application.
        String code = ((JSONObject) server.data("banshi").getJSONArray("applications").get(applications)).getString("instance_code");
        assertTrue(shown(success).contains(code));
        click(success.findViewById(R.id.btn_copy));
        // The copy button places that same code on the clipboard.
        assertEquals(code, ((ClipboardManager) success.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void onlineApplicationFromTheHomeLinkPicksDepartmentAndItem() {
        Context context = RuntimeEnvironment.getApplication();
        // Opens the form the way a home link does, with no item preselected, so department and
        // item must be picked.
        final ZaiXianBanliActivity form = start(ZaiXianBanliActivity.class, ClassMapper.getIntent(context, "zaixianbanliactivity"));
        pickDepartment(form, 1);
        click(form.findViewById(R.id.projectName));
        Intent pickItem = next(form);
        // The item picker is filtered by the chosen department's id, "2" for the department at row
        // 1.
        assertEquals("2", pickItem.getStringExtra("queryID"));
        final BanshiListActivity items = start(BanshiListActivity.class, pickItem);
        waitFor(() -> shown(items).contains("结婚登记"));
        tap((AdapterView<?>) items.findViewById(R.id.listview), 0);
        shadowOf(form).receiveResult(pickItem, Activity.RESULT_OK, shadowOf(items).getResultIntent());
        assertTrue(shown(form).containsAll(java.util.Arrays.asList("县民政局", "结婚登记")));
        // Another department clears the item.
        pickDepartment(form, 0);
        click(form.findViewById(R.id.cb_agree));
        click(form.findViewById(R.id.submit));
        // With the item cleared by the department change, submitting with the agreement ticked
        // stops at this toast.
        assertEquals("请选择事项！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consultListAndImageUploaderFromTheirHomeLinks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final ZiXunActivity consult = start(ZiXunActivity.class, ClassMapper.getIntent(context, "zixunactivity")
                .putExtra("QUERYTYPE", "orgId").putExtra("queryID", "2"));
        // The orgId filter "2" shows that department's item and leaves out another department's
        // item.
        waitFor(() -> shown(consult).contains("结婚登记") && !shown(consult).contains("企业设立登记"));
        tap((AdapterView<?>) consult.findViewById(R.id.listview), 0);
        Intent guide = next(consult);
        assertEquals("2001", guide.getStringExtra("id"));
        assertEquals("结婚登记", guide.getStringExtra("name"));
        assertEquals("县民政局", guide.getStringExtra("orgName"));
        // The consult row passes the item's id, name, department name and is_interface on to the
        // guide.
        assertEquals("2", guide.getStringExtra("is_interface"));

        File photo = write(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "photo.png", "files/banshi/org.png");
        final NightImageActivity images = start(NightImageActivity.class, ClassMapper.getIntent(context, "nightimageactivity").putExtra("ITEM_ID_S", "2001")
                .putExtra("attachId", "m2001a").putExtra("ATTACH_INSID", "zhang-m2001a"));
        AdapterView<?> grid = (AdapterView<?>) images.findViewById(R.id.gridview);
        // The grid starts with one cell and gains one for each picked photo, giving 2 after the
        // pick below.
        waitFor(() -> grid.getCount() == 1);
        tap(grid, 0);
        Intent pick = next(images);
        Intent picked = pickFirstPhoto(pick);
        // The picker returns the absolute path of the file written into the pictures directory.
        assertEquals(java.util.Collections.singletonList(photo.getPath()), picked.getStringArrayListExtra("select_result"));
        shadowOf(images).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(2, grid.getCount());
        shadowOf(images).clickMenuItem(R.id.action_done);
        waitFor(images::isFinishing);
        // The server must hold exactly this one upload, by file name, for the attachment instance
        // named in the intent.
        assertEquals(java.util.Collections.singletonList("photo.png"), uploads("zhang-m2001a"));
    }
}
