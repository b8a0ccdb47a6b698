/*
 * Socket.IO client for the same chat messages as the MQTT client. connectService builds one socket
 * with a forced new connection and automatic reconnection, registers the handlers and connects; on
 * connect it emits login with the user's details. sendMessage and loginOut emit only while
 * connected. Incoming message events are parsed into a CMessage and passed to the single callback
 * when addressed to the current user, and disconnect detaches everything so the next connect
 * starts fresh.
 */
package com.meltano.mobileoazw.chat;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.orhanobut.logger.Logger;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketClient {
    private static final String OFFLINE = "offline";
    private static final String ONLINE = "login";
    private static final String NEW_MSG = "message";
    private static SocketClient chatManager;
    private Socket mSocket;
    private MessageCallback messageCallback;

    public static SocketClient getInstance() {
        if (chatManager == null) {
            chatManager = new SocketClient();
        }
        return chatManager;
    }

    /**
     * Synchronized, so concurrent callers build at most one socket. A URISyntaxException leaves
     * mSocket null, so nothing connects and the next call tries again.
     */
    public synchronized void connectService() {
        if (mSocket == null) {
            Logger.d("connectService");
            IO.Options opts = new IO.Options();
            // forceNew gives this socket its own underlying connection instead of a shared one,
            // and reconnection lets the library retry after drops.
            opts.forceNew = true;
            opts.reconnection = true;
            try {
                mSocket = IO.socket(NetConfig.getMqttIp(), opts);
                mSocket.on("connect", onConnect);
                mSocket.on("disconnect", onDisconnect);
                mSocket.on("connect_error", onConnectError);
                mSocket.on("connect_timeout", onConnectError);
                mSocket.on(NEW_MSG, onNewMessage);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // The socket is built once until disconnect; later calls only reconnect it when it is not
        // connected.
        if (mSocket != null && !mSocket.connected()) {
            mSocket.connect();
        }
    }

    public void disconnect() {
        if (mSocket != null) {
            // The socket is dropped with its handlers, so a later connectService builds a new one.
            mSocket.disconnect();
            mSocket.off("connect", onConnect);
            mSocket.off("disconnect", onDisconnect);
            mSocket.off("connect_error", onConnectError);
            mSocket.off("connect_timeout", onConnectError);
            mSocket.off(NEW_MSG, onNewMessage);
            mSocket = null;
        }
    }

    /**
     * Emits login only on a live socket. It runs from onConnect, so each connect event announces
     * the user again. Both username and userid carry LoginInfo.getUserName().
     */
    public void login() {
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", LoginInfo.getUserName());
                jsonObject.put("userid", LoginInfo.getUserName());
                jsonObject.put("userorg", LoginInfo.getUser_org());
                jsonObject.put("userrole", "ckkf");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit(ONLINE, jsonObject);
        }
    }

    /**
     * Messages sent while disconnected are dropped without notice, and the username comes from
     * LoginInfo rather than from the message.
     */
    public void sendMessage(CMessage cMessage) {
        String userName = LoginInfo.getUserName();
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", userName);
                jsonObject.put("to", cMessage.getTo_id());
                jsonObject.put("msg_id", cMessage.getMsg_id());
                jsonObject.put("message", cMessage.getContent());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit(NEW_MSG, jsonObject);
        }
    }

    /**
     * Emits cklogout only when connected and leaves the socket open.
     */
    public void loginOut() {
        if (mSocket != null && mSocket.connected()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userorg", LoginInfo.getUser_org());
                jsonObject.put("username", LoginInfo.getUserName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mSocket.emit("cklogout", jsonObject);
        }
    }

    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            login();
        }
    };
    private Emitter.Listener onDisconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Logger.d("onDisconnect");
        }
    };
    /**
     * Connection errors and timeouts are only logged, and retrying is left to the socket's
     * reconnection option.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            Logger.d("onConnectError");
        }
    };
    /**
     * args[0] must be an org.json JSONObject with touserid, content and url; a missing key throws
     * JSONException and the message is dropped. Only messages whose touserid equals the logged-in
     * username reach the callback.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                String to = data.getString("touserid");
                String message = data.getString("content");
                String msg_id = data.getString("url");
                CMessage cMessage = new CMessage();
                cMessage.setMsg_id(msg_id);
                cMessage.setSend(false);
                cMessage.setContent(message);
                cMessage.setTo_id(to);
                cMessage.setOwner_id(LoginInfo.getUser_id());
                if (SocketClient.this.messageCallback != null && LoginInfo.getUserName().equals(cMessage.getTo_id())) {
                    SocketClient.this.messageCallback.onNewMessage(cMessage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * One callback is kept at a time, and a new one replaces the old.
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
}
