/*
 * Keeps one MQTT connection for chat pushes, using the logged-in username as both the client id
 * and the only topic. Connecting runs on a background AsyncTask, which on failure sleeps and
 * retries inside the same task, and connectionLost sends control back to that path. Arriving
 * publishes are parsed from JSON into a CMessage and handed to the single registered
 * MessageCallback when they are addressed to the current user. The counters, the task and mClient
 * are shared across the caller, the task thread and the library callbacks.
 */
package com.meltano.mobileoazw.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.base.system.AppContext;
import com.ibm.mqtt.IMqttClient;
import com.ibm.mqtt.MqttAdvancedCallback;
import com.ibm.mqtt.MqttClient;
import com.ibm.mqtt.MqttException;
import com.ibm.mqtt.MqttPersistence;
import com.ibm.mqtt.MqttPersistenceException;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class MQTTClient {
    /**
     * Clean start is off, which asks the broker to keep this client id's session and subscriptions
     * across reconnects.
     */
    private static final boolean CLEAN_START_CLIENT = false;
    private static final short KEEP_ALIVE_SEC = 5;
    private static MQTTClient chatManager;
    private static int QOA_0 = 0;
    private static int QOA_1 = 1;
    private static int QOA_2 = 2;
    /**
     * tryReconnect allows 30 connect attempts and trySubscribe allows 6 subscribe attempts before
     * each resets its counter.
     */
    private static int MAX_RECONNECT_COUNT = 30;
    private static int MAX_RESUB_COUNT = 5;
    private static int CONNECT_TIMEOUT_SEC = 5;
    private static int RECONNECT_INTERVAL_SEC = 60;
    private static int RESUB_INTERVAL_SEC = 3;
    private static String SUBSCRIB_NONE = "SUBSCRIB_NONE";
    private static String SUBSCRIB_PENDING = "SUBSCRIB_PENDING";
    private static String SUBSCRIB_DONE = "SUBSCRIB_DONE";
    private IMqttClient mClient;
    private String client_id;
    private String[] client_topics;
    private int client_qoa;
    private int[] client_qoas;
    private Context ctx;
    private int client_reconnect_count = 0;
    private int client_resub_count = 0;
    private String subscrib_status = SUBSCRIB_NONE;
    private MessageCallback messageCallback;
    private MqttAdvancedCallback mqCallback = new MqttAdvancedCallback() {
        @Override
        public void connectionLost() throws Exception {
            Logger.w("onConnectionLost");
            // There is no speed-up here, so a task that is still running is left alone and only a
            // missing or finished task is replaced.
            connectService();
        }

        @Override
        public void publishArrived(String topic, byte[] payloadbytes, int qos, boolean retained)
                throws Exception {
            Logger.w("onPublishArrived"
                    + " topic:" + topic
                    + " raw String:" + new String(payloadbytes, "utf-8")
                    + " qos:" + String.valueOf(qos)
                    + " retained:" + retained);
            try {
                // Non-JSON text or a JSON array makes the parse or the cast throw; the catch below
                // logs it and the message is dropped.
                com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) JSON.parse(new String(payloadbytes, "utf-8"));
                CMessage cMessage = new CMessage();
                cMessage.setMsg_id(data.getString("url"));
                cMessage.setSend(false);
                cMessage.setContent(data.getString("content"));
                cMessage.setTo_id(data.getString("touserid"));
                cMessage.setOwner_id(LoginInfo.getUser_id());
                // Only messages whose touserid equals the logged-in username reach the callback,
                // and with no callback registered they are dropped.
                if (MQTTClient.this.messageCallback != null && LoginInfo.getUserName().equals(cMessage.getTo_id())) {
                    MQTTClient.this.messageCallback.onNewMessage(cMessage);
                }
            } catch (Exception e) {
                Logger.w("Treat incoming failed,Reason:" + e.getMessage() + "\nraw data:" + new String(payloadbytes, "utf-8"));
                System.out.println("raw data:" + new String(payloadbytes, "utf-8"));
                e.printStackTrace();
            }
        }

        @Override
        public void published(int messageId) {
            Logger.d("onPublished");
        }

        @Override
        public void subscribed(int i, byte[] bytes) {
            Logger.d("onSubscribed" + " i:" + String.valueOf(i) + " bytes:" + new String(bytes));
        }

        @Override
        public void unsubscribed(int i) {
            Logger.d("onUnsubscribed");
        }
    };
    private MqttPersistence mpHandler = null;

    public MqttPersistence getMpHandler() {
        return mpHandler;
    }

    @SuppressLint("HandlerLeak")
    private MQTTClient() {

    }

    public static MQTTClient getInstance() {
        synchronized (MQTTClient.class) {
            if (chatManager == null) {
                chatManager = new MQTTClient();
            }
        }
        return chatManager;
    }

    /**
     * Identity is reread from LoginInfo on every connect; until the first call the topic arrays
     * are null and client_qoa is 0, not 2.
     */
    private void doInit() {
        client_topics = new String[]{LoginInfo.getUserName()};
        client_qoas = new int[]{QOA_2};
        client_qoa = client_qoas[0];
        client_id = client_topics[0];
        ctx = AppContext.getInstance();
    }

    private MyAsyncTask conTask = new MyAsyncTask();

    /**
     * A creation failure leaves mClient null and is retried on the next call, so callers must
     * handle a null result.
     */
    public synchronized IMqttClient getClient() {
        if (mClient == null) {
            try {
                mClient = MqttClient.createMqttClient(NetConfig.getMqttIp(), mpHandler);
                mClient.setRetry(CONNECT_TIMEOUT_SEC * 1000);
                mClient.registerAdvancedHandler(mqCallback);
            } catch (MqttException e) {
                mClient = null;
                Logger.e("MQTTClient init failed.Reason:" + e.getMessage());
                e.printStackTrace();
            }
        }
        return mClient;
    }

    /**
     * Traced from 0 with every attempt failing: counts 1 to 6 each try once with a 3 s sleep
     * after, then the call at 6 takes the else branch and resets to 0, giving six attempts and
     * about 18 s. A success resets the counter at once, and an interrupt ends the retries.
     */
    private synchronized void trySubscribe() {
        if (client_resub_count <= MAX_RESUB_COUNT) {
            client_resub_count++;
            try {
                mClient.subscribe(client_topics, client_qoas);
                Logger.w("trySubscribe:started! count:" + client_resub_count);
                client_resub_count = 0;
            } catch (MqttException e) {
                try {
                    Thread.sleep(RESUB_INTERVAL_SEC * 1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                    return;
                }
                trySubscribe();
            }
        } else if (client_resub_count > MAX_RESUB_COUNT) {
            client_resub_count = 0;
        }
    }

    /**
     * Returns true when already connected or when connect succeeds, and false when no client
     * exists, the username is blank or connect throws. Subscribe failures do not change the
     * result.
     */
    private synchronized boolean doConnectSvr() {
        boolean ret = false;
        getClient();
        if (mClient != null && !mClient.isConnected()) {
            doInit();
            if (StringUtil.isBlank(client_id)) return false;
            try {
                mClient.connect(client_id, CLEAN_START_CLIENT, KEEP_ALIVE_SEC);
                Logger.d("connectService suceessful!");
                trySubscribe();
                ret = true;
            } catch (MqttException e) {
                Logger.e("MQTTClient connect failed.Reason:" + String.valueOf(e.getCause()) + ":" + e.getMessage() + "\n");
                e.printStackTrace();
            }
        } else if (mClient != null && mClient.isConnected()) {
            ret = true;
        }
        return ret;
    }

    public void connectService() {
        connectService(null);
    }

    /**
     * With speedUp and no live connection, the running task is cancelled, which interrupts its
     * sleep, so a new task is queued. A new task is made only when none exists or the last one
     * finished. Example: a RUNNING task with speedUp false starts nothing and only zeroes the
     * reconnect counter, which gives the running loop 30 attempts again.
     */
    public void connectService(Boolean speedUp) {
        if (speedUp == null) speedUp = false;
        Logger.w("connectService, speedUp:" + speedUp);
        if (speedUp && (mClient == null || !mClient.isConnected())) {
            cancelTask();
            conTask = null;
        }
        if (conTask == null || conTask.getStatus() == AsyncTask.Status.FINISHED) {
            conTask = new MyAsyncTask();
        }
        if (conTask.getStatus() == AsyncTask.Status.PENDING) {
            conTask.execute();
        }
        if (conTask.getStatus() == AsyncTask.Status.RUNNING) {
            client_reconnect_count = 0;
        }
    }

    public void cancelTask() {
        Logger.d("cancelTask:" + conTask.getStatus().name());
        if (conTask != null && conTask.getStatus() == AsyncTask.Status.RUNNING) {
            conTask.cancel(true);
        }
        client_reconnect_count = 0;
        client_resub_count = 0;
    }

    /**
     * A failed first connect keeps this task inside tryReconnect; since execute runs tasks one at
     * a time, tasks queued later wait for it.
     */
    public class MyAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            doInit();
            if (StringUtil.isBlank(client_id)) return null;
            if (!doConnectSvr()) {
                tryReconnect();
            }
            return null;
        }

    }

    private void toast(String msg) {
        new ToastTask().execute(msg);
    }

    /**
     * Recursion serves as the loop: each level counts, sleeps, then tries again. From 0, thirty
     * failures sleep 4 × 60 s + 26 × 600 s = 15840 s before the next call reaches the else branch,
     * shows a toast and resets the counter. An interrupt, such as one from cancelTask, returns at
     * once.
     */
    public void tryReconnect() {
        if (client_reconnect_count < MAX_RECONNECT_COUNT) {
            Logger.w("tryReconnect try count:" + client_reconnect_count);
            client_reconnect_count++;
            // Attempts 1 to 4 wait 60000 ms, and from attempt 5 on they wait 600000 ms.
            long actInterval = (RECONNECT_INTERVAL_SEC) * 1000;
            if (client_reconnect_count >= 5) {
                actInterval = actInterval * 10;
            }
            try {
                Thread.sleep(actInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
            if (!doConnectSvr()) {
                Logger.w("tryReconnect failed!");
                tryReconnect();
            } else {
                Logger.w("tryReconnect successs!");
                client_reconnect_count = 0;
            }
        } else if (client_reconnect_count >= MAX_RECONNECT_COUNT) {
            Logger.e("tryReconnect totally failed!! try count:" + client_reconnect_count);
            toast("无法接收消息推送，请更换网络连接。");
            client_reconnect_count = 0;
        }
    }

    /**
     * With a live connection it only disconnects; otherwise it cancels the connect task and zeroes
     * both counters.
     */
    public void disconnect() {
        Logger.w("MQTTclient disconnecting!");
        if (mClient != null && mClient.isConnected()) {
            try {
                subscrib_status = SUBSCRIB_NONE;
                client_reconnect_count = 0;
                mClient.disconnect();
            } catch (MqttPersistenceException e) {
                e.printStackTrace();
            }
        } else {
            subscrib_status = SUBSCRIB_NONE;
            cancelTask();
        }

    }

    public void login() {
        this.connectService(Boolean.TRUE);
    }

    /**
     * The connect is started but not awaited. A blank topic falls back to the user id, blank
     * content to an empty string and a blank charset to utf-8; publish uses client_qoa without
     * retain.
     */
    private int doPublish(String topic, String content, String charset)
            throws MqttException, UnsupportedEncodingException {
        this.connectService();
        String tp = (StringUtil.isBlank(topic)) ? LoginInfo.getUser_id() : topic;
        String ct = (StringUtil.isBlank(content)) ? "" : content;
        String cs = (StringUtil.isBlank(charset)) ? "utf-8" : charset;
        return getClient().publish(tp, ct.getBytes(cs), client_qoa, false);
    }

    /**
     * The JSON (username from the message's user id, plus to, msg_id and message) goes out on the
     * topic named by the current user id. JSON and publish errors are only printed.
     */
    public void sendMessage(CMessage cMessage) {
        String userName = LoginInfo.getUser_id();
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put("username", cMessage.getUser_id());
            jsonObject.put("to", cMessage.getTo_id());
            jsonObject.put("msg_id", cMessage.getMsg_id());
            jsonObject.put("message", cMessage.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            doPublish(userName, jsonObject.toString(), null);
        } catch (MqttException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void loginOut() {
        this.disconnect();
    }

    /**
     * Only one callback is kept, and a new one replaces the old.
     */
    public void registerMessageCallback(MessageCallback messageCallback) {
        this.messageCallback = messageCallback;
    }

    public void unRegisterMessageCallback() {
        this.messageCallback = null;
    }

    public interface MessageCallback {
        void onNewMessage(CMessage message);
    }

    /**
     * doInit is called only to fill ctx with the application context; a missing, empty or blank
     * message shows nothing.
     */
    private class ToastTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            if (strings != null && strings.length > 0 && !StringUtil.isBlank(strings[0])) {
                doInit();
                try {
                    // The Toast is shown on the main Looper, so this thread returns and the next
                    // task on the serial executor (a connect) can run.
                    final String msg = strings[0];
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }
}
