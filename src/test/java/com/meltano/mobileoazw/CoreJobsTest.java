/*
 * Runs the app's screens under Robolectric against the stub server that TestSupport hands over
 * before each test. It covers the home tab's routing by link and user type, the web screen's URLs,
 * login and its kept state, registration with a code, and a non-JSON reply. Helpers open the home
 * tab once its catalogs show, tap a grid entry by its text, and read the URL a web screen loads.
 * Tests that change the server's data do so in place and put it back in finally, so the data is
 * restored even when an assertion fails.
 */
package com.meltano.mobileoazw;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.login.UserRegisterActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.utils.URIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, web pages, login and register against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    /**
     * Its data maps are live, so editing them changes what the next request gets.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
    }

    private MainActivity home() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Catalogs arrive from the server later, so the home tab counts as ready only once the
        // 办事须知 entry is on screen.
        TestSupport.waitFor(() -> TestSupport.texts(main.getWindow().getDecorView()).contains("办事须知"));
        return main;
    }

    /** Taps the home entry that shows this text. */
    private static void tap(Activity activity, String text) {
        // find returns null when no view shows the text, so an entry that is not on screen fails
        // here.
        View cell = find(activity.getWindow().getDecorView(), text);
        // Climbs to the item view, the direct child of the nearest AdapterView.
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        int position = grid.getPositionForView(cell);
        // performItemClick goes through the grid's item click listener as a tap would; the
        // position doubles as the id.
        grid.performItemClick(cell, position, position);
    }

    private static View find(View view, String text) {
        // Depth-first, whole-text match: the first TextView whose text equals the string wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String loadedUrl(Intent intent) {
        // Starting a WebActivity with the intent and reading its web view's last loaded URL shows
        // what the screen made of the extras.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void homeTabShowsTheCatalogsAndBannerAndOpensAnEntry() {
        final MainActivity main = home();
        assertTrue(TestSupport.texts(main.getWindow().getDecorView()).contains("办事服务"));
        assertFalse(TestSupport.texts(main.getWindow().getDecorView()).contains("工作台"));
        final ImageView banner = (ImageView) main.findViewById(R.id.headImg);
        // The banner image loads later; the wait ends when its top-left pixel has the colour of
        // the server's banner picture.
        TestSupport.waitFor(() -> {
            Bitmap bitmap = ((BitmapDrawable) banner.getDrawable()).getBitmap();
            return bitmap.getPixel(0, 0) == 0xFF43A047;
        });

        tap(main, "办事须知");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The entry's relative link is loaded against the server root.
        assertEquals(NetConfig.serverRootUrl() + "app/web/notice.html?type=1", loadedUrl(intent));
    }

    @Test
    public void homeEntriesRouteByLinkAndUser() {
        // The catalog list is the server's live data, so the added catalog shows on the next home
        // load and is removed in finally.
        JSONArray catalogs = server.data("core").getJSONArray("home");
        JSONObject unknown = JSONObject.parseObject("{\"catalog_name\":\"测试\",\"subList\":[{\"id\":\"9\",\"name\":\"未知功能\",\"imgurl\":\"core/item.png\",\"url\":\"ac://nosuchscreen\"}]}");
        catalogs.add(unknown);
        try {
            MainActivity main = home();
            tap(main, "未知功能");
            // An unmapped screen name only toasts and starts nothing.
            assertEquals("抱歉,该功能还未实现!", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());

            // Before any login in this test, 预约办事 leads to the login screen.
            tap(main, "预约办事");
            assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

            // A type 3 user is turned away from 预约办事 with a toast.
            TestSupport.login("3", "u2001", "gongzuo", "王五", "13800000003", "wangwu@example.com");
            tap(main, "预约办事");
            assertEquals("请使用公众用户预约", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(main).getNextStartedActivity());

            // For a type 2 user the entry opens its web page with the user's id added to the link.
            TestSupport.login("2", "u1001", "gongzhong", "张三", "13800000001", "zhangsan@example.com");
            tap(main, "预约办事");
            assertEquals("app/order/order_order_login_validation.do?userId=u1001",
                    shadowOf(main).getNextStartedActivity().getStringExtra("url"));
            // 事项查询 hands the user's id and type on as extras.
            tap(main, "事项查询");
            Intent list = shadowOf(main).getNextStartedActivity();
            assertEquals("u1001", list.getStringExtra("UserId"));
            assertEquals("2", list.getStringExtra("UserType"));
        } finally {
            catalogs.remove(unknown);
        }

        // After the catalogs are put back, a type 3 user's home shows the 投诉回复 entry.
        TestSupport.login("3", "u2001", "gongzuo", "王五", "13800000003", "wangwu@example.com");
        MainActivity staff = home();
        assertTrue(TestSupport.texts(staff.getWindow().getDecorView()).contains("投诉回复"));
    }

    @Test
    public void webPageAddsTheUserToServerUrls() {
        TestSupport.login("2", "u1001", "gongzhong", "张三", "13800000001", "zhangsan@example.com");
        HashMap<String, String> extra = new HashMap<>();
        extra.put("from", "home");
        // The link asks for a login and carries type=1; PARAMS adds from=home.
        Intent intent = new Intent().putExtra(WebActivity.QURL, "app/web/profile.html?login=yes&type=1").putExtra(WebActivity.PARAMS, extra);
        String url = loadedUrl(intent);

        assertTrue(url, url.startsWith(NetConfig.serverRootUrl() + "app/web/profile.html?"));
        Map<String, String> expected = new HashMap<>();
        expected.put("type", "1");
        expected.put("from", "home");
        expected.put("userId", "u1001");
        expected.put("userName", "gongzhong");
        expected.put("userRealName", "张三");
        expected.put("phoneNum", "13800000001");
        expected.put("userType", "2");
        // The loaded URL keeps type and from, drops login=yes, and gains the user's id, names,
        // phone and type.
        assertEquals(expected, URIUtils.getParams(url));
    }

    @Test
    public void webPageLeavesOtherHostsAsTheyAre() {
        TestSupport.login("2", "u1001", "gongzhong", "张三", "13800000001", "zhangsan@example.com");
        String other = "http://www.example.org/page?login=yes";
        // The leading space is dropped, and a link to another host is loaded as given, login=yes
        // included, with no user fields.
        assertEquals(other, loadedUrl(new Intent().putExtra(WebActivity.QURL, " " + other)));
    }

    /**
     * Fills the form and taps submit without waiting; for staff it picks the staff login option
     * first.
     */
    private UserLoginActivity loginWith(String userName, String passWord, boolean staff) {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        set(login, R.id.et_userName, userName);
        set(login, R.id.et_passWord, passWord);
        if (staff) {
            login.findViewById(R.id.radioQiYe).performClick();
        }
        login.findViewById(R.id.submit).performClick();
        return login;
    }

    @Test
    public void loginKeepsTheUserAndShowsTheMainScreen() {
        UserLoginActivity login = loginWith("gongzuo", "123456", true);
        // The login reply comes later, so the test waits until the user is kept.
        TestSupport.waitFor(() -> LoginInfo.isLogin());
        assertEquals("u2001", LoginInfo.getUser_id());
        assertEquals("3", LoginInfo.getType());
        assertEquals("王五", LoginInfo.getUserRelname());
        assertTrue(LoginInfo.hasRole(login, "sxdb"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // On success the login screen starts MainActivity and closes itself.
        assertTrue(login.isFinishing());

        // A restart (a new process: no user in memory) restores the login only while 自动登录 is checked.
        ReflectionHelpers.setStaticField(LoginInfo.class, "user_id", null);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(LoginInfo.isLogin());
        ((CheckBox) login.findViewById(R.id.cb_autologin)).setChecked(false);
        ReflectionHelpers.setStaticField(LoginInfo.class, "user_id", null);
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(LoginInfo.isLogin());
    }

    @Test
    public void loginFailuresToastTheirMessage() {
        // An empty user name is refused before any request.
        loginWith("", "123456", false);
        assertEquals("请填写正确的用户名！", ShadowToast.getTextOfLatestToast());
        loginWith("gongzhong", "", false);
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        // Neither local check opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password is refused by the server, and its message is toasted.
        loginWith("gongzhong", "654321", false);
        TestSupport.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A staff account on the public login is refused too, and afterwards no one is logged in.
        loginWith("gongzuo", "123456", false);
        TestSupport.waitFor(() -> "工作人员请选择工作人员登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginInfo.isLogin());
    }

    /**
     * Fills every field with a valid value and ticks the agreement, so a test can spoil one field
     * and see only that field's message.
     */
    private UserRegisterActivity registerForm(Intent intent, String userName) {
        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        set(register, R.id.et_userName, userName);
        set(register, R.id.et_passWord, "secret1");
        set(register, R.id.et_rePassWord, "secret1");
        set(register, R.id.et_realName, "赵六");
        set(register, R.id.et_phone, "13900000009");
        set(register, R.id.et_mail, "zhaoliu@example.com");
        ((android.widget.CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        return register;
    }

    private String requestCode(UserRegisterActivity register) {
        // The server records each code it texts under the phone number; removing the old one lets
        // the wait see the code this tap asks for.
        final JSONObject codes = server.data("core").getJSONObject("codes");
        codes.remove("13900000009");
        register.findViewById(R.id.getCode).performClick();
        TestSupport.waitFor(() -> codes.containsKey("13900000009"));
        return codes.getString("13900000009");
    }

    @Test
    public void registerWithACodeThenLogIn() {
        // Fifteen fixed digits plus three from the clock, 100 to 999, make an 18-digit name that
        // passes the form's ID-number check and changes between runs; for example, a remainder of
        // 334 ends it in 434.
        String userName = "110105199001011" + (100 + System.nanoTime() % 900);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The new-account menu item starts registration for a result; the request is kept so the
        // result can be handed back.
        shadowOf(login).clickMenuItem(R.id.action_new);
        Intent request = shadowOf(login).getNextStartedActivityForResult().intent;

        final UserRegisterActivity register = registerForm(request, userName);
        register.findViewById(R.id.radioGeRen).performClick();
        TextView getCode = (TextView) register.findViewById(R.id.getCode);
        set(register, R.id.et_code, requestCode(register));
        // After a code is requested, the get-code button stays disabled while it counts down.
        assertFalse(getCode.isEnabled());
        register.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> register.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Handing the registration result back makes the login screen fill in the new user name.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(userName, ((EditText) login.findViewById(R.id.et_userName)).getText().toString());
        set(login, R.id.et_passWord, "secret1");
        login.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> LoginInfo.isLogin());
        assertEquals(userName, LoginInfo.getUserName());
        // Self-registered users log in as type 2.
        assertEquals("2", LoginInfo.getType());
    }

    @Test
    public void registerChecksEachFieldAndTheCode() {
        // Each case spoils one field of an otherwise valid form and expects that field's toast.
        String[][] cases = {
                {"et_userName", "12345", "请填写正确的身份证号码！"},
                {"et_passWord", "123", "密码至少为6位！"},
                {"et_realName", "", "中文名称不能为空！"},
                {"et_rePassWord", "secret2", "两次密码不一致！"},
                {"et_phone", "2390000000", "请填写正确的手机号码！"},
                {"et_mail", "zhaoliu@", "请填写正确的邮箱地址！"},
                {"cb_agree", "", "请阅读并同意协议！"},
                {"et_code", "", "验证码不能为空！"},
        };
        for (String[] c : cases) {
            UserRegisterActivity register = registerForm(new Intent(), "110105199001011234");
            set(register, R.id.et_code, "000000");
            // The id is looked up by its resource name.
            int id = register.getResources().getIdentifier(c[0], "id", register.getPackageName());
            if (c[0].equals("cb_agree")) {
                ((android.widget.CheckBox) register.findViewById(id)).setChecked(false);
            } else {
                set(register, id, c[1]);
            }
            register.findViewById(R.id.submit).performClick();
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
        }

        UserRegisterActivity register = registerForm(new Intent(), "110105199001011234");
        // Asks for a real code, then submits a different one, so only the server can reject it.
        String code = requestCode(register);
        set(register, R.id.et_code, code.equals("000000") ? "000001" : "000000");
        register.findViewById(R.id.submit).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the form open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailure() {
        final String[] failure = new String[1];
        // The path serves an image, so the reply cannot parse as JSON and the handler gets a
        // failure, not a success.
        DE.serverCMD("core/banner.png", null, new JSONHandler() {
            @Override
            public void onJSONFailure(int code, String message) {
                failure[0] = code + " " + message;
            }

            @Override
            public void onJSONSuccess(Object object) {
                failure[0] = "success";
            }
        });
        TestSupport.waitFor(() -> failure[0] != null);
        // A non-JSON reply is reported with the network error code and message.
        assertEquals(JSONHandler.NETERROR + " 网络连接错误！", failure[0]);
    }
}
