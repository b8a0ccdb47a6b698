package com.meltano.mobileoazw;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import io.moquette.broker.Server;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test harness: the stub server in-process, the app pointed at it, and waiting for replies on
 * Robolectric's paused main looper.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    /** Starts the stub server once for the JVM on a free port and points the app's settings at it. */
    public static synchronized StubServer server() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the one server then serves every test in
            // the JVM.
            server = StubServer.start(0);
        }
        // Saved on every call, not only the first, because Robolectric gives each test a new
        // application with empty preferences.
        String port = String.valueOf(server.port());
        NetConfig.save(RuntimeEnvironment.getApplication(), "127.0.0.1", port, "127.0.0.1", NetConfig.getMqttPort(), "", "",
                "http", false, "http://127.0.0.1:" + port + "/wechat");
        return server;
    }

    /** A port of this machine that nothing listens on. */
    public static int freePort() throws IOException {
        // The socket is closed on return, so the port is free only at that moment and something
        // else may take it before it is used.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts an MQTT broker (moquette, in memory) on this machine's port. */
    public static Server broker(int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        Server broker = new Server();
        broker.startServer(config);
        return broker;
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Replies come back through the paused main looper, so it is run before each
                // check.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Gives background threads time to work between checks.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupt, fails the test at once.
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Scrolls the list to its last row and lets it come to rest there. */
    public static void scrollToEnd(ListView list) {
        // getCount includes header and footer rows. For example, 12 rows with one footer selects
        // position 10.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Robolectric does not report a scroll coming to rest, so the idle state is sent by hand.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Records a logged-in user, as the login screen does. */
    public static void login(String type, String userId, String userName, String realName, String phone, String email) {
        Context context = RuntimeEnvironment.getApplication();
        LoginInfo.save(context, type, userId, userName, realName, phone, email);
    }

    /** The texts of the visible text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Only the visibility flag is checked: a hidden view drops its whole subtree, while a
        // visible view outside the screen still counts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
