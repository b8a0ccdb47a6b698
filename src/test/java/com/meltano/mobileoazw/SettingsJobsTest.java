/*
 * Robolectric tests cover the settings screen's rows, the user-info and about screens, logout with
 * its push connection, and both version checks with the update download, all against the stub
 * server. setUp publishes the app's own version in the stub's settings data, binds a
 * DownloadService instance for the app, and clears the version checker's static isChecking flag;
 * tearDown publishes that version again. A test that needs an update publishes "9.9", triggers a
 * check from MainActivity or the settings list, and waits for the NewVersionActivity Intent. The
 * download tests then open that dialog and confirm it.
 */
package com.meltano.mobileoazw;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.update.APPManager;
import com.meltano.mobile.de.update.DownloadService;
import com.meltano.mobile.de.update.NewVersionActivity;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.chat.MQTTClient;
import com.meltano.mobileoazw.ui.activites.AboutActivity;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.SettingActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import io.moquette.broker.Server;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, user info, about, logout, the version check and the update download, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * The stub's "settings" data holds the release that version checks are offered.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // With the installed version published, every check finds no update unless a test
        // publishes another.
        publish(DeviceInfo.getVersionName());
        // Robolectric runs no services: the download service is bound the way Android would bind it.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // onBind(null) supplies the binder that a later bindService call for this component
        // receives.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        // As in a new process: no version check left in flight by an earlier test (its reply died with that test's looper).
        java.lang.reflect.Field checking = APPManager.class.getDeclaredField("isChecking");
        checking.setAccessible(true);
        // The field is static, so null is passed as the target.
        checking.set(null, false);
    }

    /** Other tests share the stub server: it offers the app's own version again. */
    @After
    public void tearDown() {
        publish(DeviceInfo.getVersionName());
    }

    /** The release the stub offers. */
    private void publish(String version) {
        // version_name is built from the version, and the download test expects it as the APK's
        // file name: "9.9" gives a file ending in _9.9.apk.
        server.data("settings").getJSONObject("current").fluentPut("version", version).put("version_name", "mobileoazw_" + version);
    }

    /** Waits until the app starts the new-version dialog and returns its Intent. */
    private Intent awaitNewVersionDialog() {
        // The one-slot array lets the lambda keep the Intent it finds.
        final Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            // Each poll removes one started Intent, and any other screen is skipped. The dialog is
            // therefore found even when other starts come before it.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && NewVersionActivity.class.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The dialog as the start-up check opens it for a newer version. */
    private NewVersionActivity openDialogForNewerVersion() {
        publish("9.9");
        // The start-up version check runs when MainActivity is set up.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent intent = awaitNewVersionDialog();
        NewVersionActivity dialog = Robolectric.buildActivity(NewVersionActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> true); // the service connection arrives
        return dialog;
    }

    /** The name line of the download notification, as the status bar shows it. */
    private String nameOf(Notification notification) {
        // contentView is a RemoteViews; applying it inflates real views, so the name TextView can
        // be read.
        return ((TextView) notification.contentView.apply(app, null).findViewById(R.id.name)).getText().toString();
    }

    /** Taps a row of the settings list. */
    private void tapRow(SettingActivity settings, int position) {
        // The tests use position 1 for the version-update row and position 2 for the about row.
        shadowOf((android.widget.ListView) settings.findViewById(R.id.listView)).performItemClick(position);
    }

    @Test
    public void versionUpdateToastsWhenCurrentElseOpensTheDialog() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With the app's own version published, the row only toasts.
        tapRow(settings, 1);
        TestSupport.waitFor(() -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        publish("9.9");
        tapRow(settings, 1);
        // The dialog receives the release record under RECORDPARAM, and its remark must match the
        // stub's.
        IDObject<Map<String, String>> record = (IDObject<Map<String, String>>) awaitNewVersionDialog().getSerializableExtra(NewVersionActivity.RECORDPARAM);
        assertEquals(server.data("settings").getJSONObject("current").getString("remark"), record.getObject().get("remark"));
        Robolectric.buildActivity(MainActivity.class).setup(); // the start-up check still runs after these
        // Finding the dialog again shows the earlier manual checks left no check stuck in
        // progress.
        awaitNewVersionDialog();
    }

    @Test
    public void aboutOpensTheAboutScreen() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tapRow(settings, 2);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(TestSupport.texts(about.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("关于我们", "移动政务", "版本 " + DeviceInfo.getVersionName())));
    }

    @Test
    public void logoutShowsOnlyWhenLoggedInAndClearsTheLoginAndPush() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Logged out, the screen offers no 退出登录 button.
        assertFalse(TestSupport.texts(settings.getWindow().getDecorView()).contains("退出登录"));

        int port = TestSupport.freePort();
        // A local MQTT broker on a free port takes the push connection.
        Server broker = TestSupport.broker(port);
        try {
            // Only the MQTT address is pointed at the local broker; the HTTP ip and port are kept.
            NetConfig.save(app, NetConfig.getIp(), NetConfig.getPort(), "tcp://127.0.0.1:" + port, "", "", "", "http", false, "");
            TestSupport.login("2", "u1", "gongzhong", "张三", "13800000000", "zhangsan@example.com");
            ChatClientManager.getInstance().login();
            // The connect happens off the test thread, so the test waits for it.
            TestSupport.waitFor(() -> MQTTClient.getInstance().getClient().isConnected());
            LoginInfo.setRedirect_url(app, "http://127.0.0.1/chat?id=1"); // as a pushed message leaves it
            settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertTrue(TestSupport.texts(settings.getWindow().getDecorView()).contains("退出登录"));
            // submit is the logout button.
            settings.findViewById(R.id.submit).performClick();
            assertFalse(LoginInfo.isLogin());
            assertNull(LoginInfo.getRedirect_url());
            // Reloading from storage checks the logout was saved, not only cleared in memory.
            LoginInfo.load(app);
            assertFalse("a restart still finds the login", LoginInfo.isLogin());
            assertTrue(settings.isFinishing());
            // Logout also disconnects the push client.
            assertFalse(MQTTClient.getInstance().getClient().isConnected());
        } finally {
            // The broker is stopped even when an assertion fails.
            broker.stopServer();
        }
    }


    @Test
    public void startUpCheckOpensTheDialogOnlyForAnotherVersion() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // For a full second nothing may start: the check runs but finds the same version.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            // Each pass idles the main looper, then sleeps 20 ms so a reply from another thread
            // can arrive in between.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertNull(shadowOf(app).getNextStartedActivity());
            Thread.sleep(20);
        }

        publish("9.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        NewVersionActivity dialog = Robolectric.buildActivity(NewVersionActivity.class, awaitNewVersionDialog()).setup().get();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains(server.data("settings").getJSONObject("current").getString("remark")));
    }

    /** The check by version code (ui.update) ends, without a new version, when the server holds none. */
    @Test
    public void versionCodeCheckEndsWithoutANewVersion() {
        final Boolean[] hasNewApp = new Boolean[1];
        // This checker belongs to a separate package from the one reset in setUp, and its callback
        // is the only way to learn the result; comple receives whether a newer version exists.
        com.meltano.mobileoazw.ui.update.APPManager.check(new com.meltano.mobileoazw.ui.update.APPManager.CheckCall() {
            @Override
            public void comple(boolean has) {
                hasNewApp[0] = has;
            }

            @Override
            public void start() {
            }
        }, app);
        // hasNewApp stays null until comple is called, so the wait ends only when the check has
        // reported.
        TestSupport.waitFor(() -> hasNewApp[0] != null);
        assertFalse(hasNewApp[0]);
    }

    @Test
    public void confirmDownloadsThePackageAndStartsTheInstaller() throws Exception {
        NewVersionActivity dialog = openDialogForNewerVersion();
        dialog.findViewById(R.id.new_version_confirm).performClick();
        // Confirming closes the dialog and starts DownloadService.
        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(app).getAllStartedServices().stream().anyMatch(i -> DownloadService.class.getName().equals(i.getComponent().getClassName())));
        // The first notification is the progress one, named 正在下载....
        Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("正在下载...", nameOf(progress));

        final Intent[] install = new Intent[1];
        // The assignment inside the condition keeps the installer Intent, the next screen started
        // once the download ends.
        TestSupport.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The file takes its name from the version_name publish set.
        assertEquals("mobileoazw_9.9.apk", apk.getName());
        // The saved bytes must equal the package the stub serves.
        assertArrayEquals(server.file("settings/mobileoazw.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void failedDownloadShowsTheFailureNotification() throws Exception {
        NewVersionActivity dialog = openDialogForNewerVersion();
        // The server address is changed after the dialog is open, to a free port, so the
        // download's connection there fails.
        NetConfig.save(app, "127.0.0.1", String.valueOf(TestSupport.freePort()), "127.0.0.1", NetConfig.getMqttPort(), "", "", "http", false, "");
        dialog.findViewById(R.id.new_version_confirm).performClick();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        final Notification[] shown = new Notification[1];
        TestSupport.waitFor(() -> {
            List<Notification> all = shadowOf(manager).getAllNotifications();
            shown[0] = all.isEmpty() ? null : all.get(0);
            return shown[0] != null && "下载失败".equals(nameOf(shown[0]));
        });
        // Tapping the failure notification opens MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(shown[0].contentIntent).getSavedIntent().getComponent().getClassName());
        // A failed download starts no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void userInfoShowsTheLoggedInUser() {
        // The phone and email passed at login are what the screen is checked to show.
        TestSupport.login("2", "u1", "330102199001011234", "张三", "13800000000", "zhangsan@example.com");
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        List<String> texts = TestSupport.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("个人信息", "姓名", "张三", "手机号码", "13800000000", "电子邮箱", "zhangsan@example.com")));
    }
}
