/*
 * Robolectric tests of chat push delivery. Before each test, an MQTT broker starts on a free local
 * port, NetConfig's third setting is pointed at it, and a Paho client with id server connects to
 * publish as the backend would. A broker intercept handler records each topic filter any client
 * subscribes to, so tests can wait until the app's client is listening before they push.
 * Notifications are read from the shadow NotificationManager. The socket.io test instead runs a
 * ChatSocketServer and talks to SocketClient through a second socket.io client. After each test
 * the chat client logs out, the publisher disconnects and the broker stops, in that order.
 */
package com.meltano.mobileoazw.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.TestSupport;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;

import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.socket.client.IO;
import io.socket.client.Socket;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import pushserver.ChatSocketServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: MQTT through a moquette broker, socket.io through the chat server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The login name, which is also the MQTT topic the app must subscribe to and the topic push()
     * publishes on.
     */
    private static final String USER = "gongzhong";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Written from broker threads and polled by waitFor on the test thread, hence a set backed by
     * a ConcurrentHashMap.
     */
    private final Set<String> subscribed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private Server broker;
    private MqttClient publisher;

    @Before
    public void startBroker() throws Exception {
        int port = TestSupport.freePort();
        broker = TestSupport.broker(port);
        // Each subscribe the broker accepts adds its topic filter to subscribed. This is the only
        // signal the tests have that the app's client is listening.
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "test";
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getTopicFilter());
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }
        });
        String uri = "tcp://127.0.0.1:" + port;
        // Called only for its effect. It runs before the save below, which passes
        // NetConfig.getIp() and getPort() through unchanged, so those keep the values server()
        // leaves.
        TestSupport.server();
        // The third argument carries the broker URI the app's MQTT client connects to.
        NetConfig.save(app, NetConfig.getIp(), NetConfig.getPort(), uri, "", "", "", "http", false, "");
        // MemoryPersistence keeps Paho's in-flight state in memory instead of in files.
        publisher = new MqttClient(uri, "server", new MemoryPersistence());
        publisher.connect();
    }

    @After
    public void stopBroker() throws Exception {
        ChatClientManager.getInstance().loginOut();
        publisher.disconnect();
        broker.stopServer();
    }

    /** After login a message for the user shows a notification that opens ChatUIActivity on its url. */
    @Test
    public void messageForTheUserShowsANotificationThatOpensTheChatPage() throws Exception {
        // Logs in through the real login screen, so the app's own login path must start the MQTT
        // subscription.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText(USER);
        ((EditText) login.findViewById(R.id.et_passWord)).setText("123456");
        login.findViewById(R.id.submit).performClick();
        // push() publishes with retained false, so a message sent before the app subscribes would
        // be lost; hence the wait.
        TestSupport.waitFor(() -> subscribed.contains(USER));
        push(USER, "您有一条新消息", "http://127.0.0.1/chat?id=1");
        TestSupport.waitFor(() -> notifications().size() == 1);
        Notification notification = notifications().get(0);
        assertEquals("您有一条新消息", notification.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which
        // builds the page as a tap would.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        ChatUIActivity page = Robolectric.buildActivity(ChatUIActivity.class, opened).setup().get();
        // The url from the push must be the one the chat page's WebView loads.
        assertEquals("http://127.0.0.1/chat?id=1", shadowOf(page.webView).getLastLoadedUrl());
    }

    /** Logout disconnects; a message then shows nothing. */
    @Test
    public void afterLogoutAMessageShowsNothing() throws Exception {
        login();
        ChatClientManager.getInstance().loginOut();
        LoginInfo.clear(app);
        // After logout and clearing the stored login, the app's MQTT client must be disconnected,
        // so the push below reaches no subscriber.
        assertFalse(MQTTClient.getInstance().getClient().isConnected());
        push(USER, "退出后的消息", "http://127.0.0.1/chat?id=2");
        // waitFor cannot wait for something not to happen, so settle gives any delivery a fixed
        // window before the check.
        settle();
        assertTrue(notifications().isEmpty());
    }

    /** SocketClient, logged in to the chat server, receives a message sent to its user. */
    @Test
    public void socketClientReceivesAMessageSentToItsUser() throws Exception {
        // Port 0 asks for any free port; port() reads back the one chosen.
        ChatSocketServer server = new ChatSocketServer(0).start();
        try {
            String url = "http://127.0.0.1:" + server.port();
            // The third setting, which held the broker URI in setUp, now holds this server's URL,
            // and SocketClient must connect to it.
            NetConfig.save(app, "127.0.0.1", "80", url, "", "", "", "http", false, "");
            TestSupport.login("2", "u1001", USER, "张三", "13800000001", "zhangsan@example.com");
            final AtomicReference<CMessage> received = new AtomicReference<>();
            SocketClient client = ChatClientManager.getSocketClient();
            client.registerMessageCallback(received::set);
            // Connecting, disconnecting and connecting again checks that the client logs in to the
            // server anew after a reconnect, not only the first time.
            client.connectService();
            TestSupport.waitFor(() -> server.isOnline(USER));
            client.disconnect();
            TestSupport.waitFor(() -> !server.isOnline(USER));
            client.connectService();
            TestSupport.waitFor(() -> server.isOnline(USER));
            // A second socket.io client logs in as another user. Waiting on isOnline ensures the
            // server can route to it before anything is sent.
            Socket sender = IO.socket(url).connect();
            final AtomicReference<Object> toLisi = new AtomicReference<>();
            sender.on("message", args -> toLisi.set(args[0]));
            sender.emit("login", new JSONObject().put("username", "lisi"));
            TestSupport.waitFor(() -> server.isOnline("lisi"));
            client.sendMessage(message("lisi", "在吗"));
            TestSupport.waitFor(() -> toLisi.get() != null);
            // The server forwards the content of the client's message to the addressee's message
            // event.
            assertEquals("在吗", ((JSONObject) toLisi.get()).getString("content"));
            // Shaped as a peer's message to USER. msg_id carries the chat url that CMessage must
            // expose through getMsg_id.
            JSONObject message = new JSONObject().put("username", "lisi").put("to", USER)
                    .put("msg_id", "http://127.0.0.1/chat?id=3").put("message", "你好");
            sender.emit("message", message);
            TestSupport.waitFor(() -> received.get() != null);
            sender.close();
            assertEquals("你好", received.get().getContent());
            assertEquals("http://127.0.0.1/chat?id=3", received.get().getMsg_id());
            client.disconnect();
        } finally {
            server.stop();
        }
    }

    /** A message sent goes to its addressee's topic with its fields, also when sent before the client exists. */
    @Test
    public void aSentMessageCarriesItsAddresseeAndContent() throws Exception {
        // Clearing the private mClient field by reflection makes MQTTClient act as if it was never
        // created. With no client and no stored login, sendMessage must not throw, and the later
        // send must still work.
        ReflectionHelpers.setField(MQTTClient.getInstance(), "mClient", null); // as on a fresh start
        LoginInfo.clear(app);
        MQTTClient.getInstance().sendMessage(message("lisi", "早"));
        TestSupport.login("2", "u1001", USER, "张三", "13800000001", "zhangsan@example.com");
        final AtomicReference<String> sent = new AtomicReference<>();
        // The publisher listens on u1001, the topic this test expects the sent message on.
        publisher.subscribe("u1001", (topic, payload) -> sent.set(new String(payload.getPayload(), "utf-8")));
        ChatClientManager.getInstance().login();
        // The app's client must be connected before the send below, so the test waits for its
        // subscription to reach the broker.
        TestSupport.waitFor(() -> subscribed.contains(USER));
        MQTTClient.getInstance().sendMessage(message("lisi", "你好"));
        TestSupport.waitFor(() -> sent.get() != null);
        JSONObject payload = new JSONObject(sent.get());
        assertEquals("lisi", payload.getString("to"));
        assertEquals("你好", payload.getString("message"));
        assertEquals("http://127.0.0.1/chat?id=7", payload.getString("msg_id"));
    }

    /**
     * Every message built here has the same msg_id and owner u1001, so assertions tell messages
     * apart by to and content.
     */
    private static CMessage message(String to, String content) {
        CMessage message = new CMessage();
        message.setTo_id(to);
        message.setContent(content);
        message.setMsg_id("http://127.0.0.1/chat?id=7");
        message.setOwner_id("u1001");
        return message;
    }

    /** Only messages addressed to the user are shown, and none while the chat page is in front. */
    @Test
    public void messagesForOthersOrWhileTheChatPageIsInFrontShowNothing() throws Exception {
        login();
        push("lisi", "给别人的消息", "http://127.0.0.1/chat?id=4");
        // Builds and resumes ChatUIActivity, so the page is in front for the next push.
        ActivityController<ChatUIActivity> page = Robolectric.buildActivity(ChatUIActivity.class).setup();
        push(USER, "页面打开时的消息", "http://127.0.0.1/chat?id=5");
        // One settle covers both pushes: the one addressed to another user and the one sent while
        // the page is in front.
        settle();
        assertTrue(notifications().isEmpty());
        // Pausing takes the page out of the front. A push after that must notify and store its url
        // as the redirect.
        page.pause();
        push(USER, "页面关闭后的消息", "http://127.0.0.1/chat?id=6");
        TestSupport.waitFor(() -> notifications().size() == 1);
        assertEquals("页面关闭后的消息", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("http://127.0.0.1/chat?id=6", LoginInfo.getRedirect_url());
    }

    /**
     * Stores the login through TestSupport, starts the chat client directly, and waits until its
     * subscription reaches the broker.
     */
    private void login() {
        TestSupport.login("2", "u1001", USER, "张三", "13800000001", "zhangsan@example.com");
        ChatClientManager.getInstance().login();
        TestSupport.waitFor(() -> subscribed.contains(USER));
    }

    /** Publishes as the server does: to the user's topic, with the addressee inside the payload. */
    private void push(String touserid, String content, String url) throws Exception {
        // touserid names the addressee while the topic stays USER, so the app must filter on the
        // payload; the test for other users' messages relies on this.
        JSONObject payload = new JSONObject().put("url", url).put("content", content).put("touserid", touserid);
        publisher.publish(USER, payload.toString().getBytes("utf-8"), 1, false);
    }

    /** Lets a message that would be delivered arrive and be handled. */
    private void settle() throws Exception {
        // 25 rounds of a 20 ms sleep followed by an idle give about half a second in which broker
        // threads can deliver and the main looper can run what they post.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }
}
