/*
 * Routes chat messages from the MQTT client to registered listeners. init starts and binds
 * IMService; once it connects, a callback is registered on MQTTClient. That callback wraps each
 * message in a one-item list and offers it to the listeners in order until one returns true.
 * Adding a listener replaces any earlier one and triggers an MQTT login, and a service disconnect
 * removes the callback again. The isShow flag is kept here for screens to toggle.
 */
package com.meltano.mobileoazw.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ChatClientManager {
    private static ChatClientManager chatManager;
    private Context app;
    private IMService imService;
    /**
     * Starts true; ChatUIActivity sets it false on resume and back to true on pause.
     */
    private boolean isShow = true;
    public boolean isShow(){        return isShow;    }
    public void setShow(boolean isShow){        this.isShow = isShow;    }
    private List<MessageListener> messageListenerList = new ArrayList<MessageListener>();
    private ServiceConnection imServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an IMService.LocalBinder or this cast throws.
            imService = ((IMService.LocalBinder) service).getService();
            MQTTClient.getInstance().registerMessageCallback(new MQTTClient.MessageCallback() {

                @Override
                public void onNewMessage(CMessage message) {
                    List<CMessage> messageList = new ArrayList<CMessage>();
                    messageList.add(message);
                    for (MessageListener messageListener : messageListenerList) {
                        // A listener returning true consumes the message, so the listeners after
                        // it are skipped.
                        if (messageListener.onMessageReceived(messageList)) {
                            break;
                        }
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MQTTClient.getInstance().unRegisterMessageCallback();
            imService = null;
        }
    };
    private Intent imIntent;

    public static ChatClientManager getInstance() {
        if (chatManager == null) {
            chatManager = new ChatClientManager();
        }
        return chatManager;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        app = context;
        imIntent = new Intent(app, IMService.class);
        // startService keeps the service running past an unbind, while bindService with
        // BIND_AUTO_CREATE delivers the binder to imServiceConnection.
        app.startService(imIntent);
        app.bindService(imIntent, imServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void addMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            if (messageListenerList.size() > 0) messageListenerList.clear();//只保留最后一次登记的监听
            if (!messageListenerList.contains(messageListener)) {
                messageListenerList.add(messageListener);
            }
            // Each registration also forces an immediate MQTT connect attempt through login.
            login();
        }
    }

    public void removeMessageListener(MessageListener messageListener) {
        if (messageListener != null) {
            messageListenerList.remove(messageListener);
        }
    }

    public void login() {
        MQTTClient.getInstance().login();
    }

    public void loginOut() {
        MQTTClient.getInstance().loginOut();
    }

    public static SocketClient getSocketClient() {
        return SocketClient.getInstance();
    }

    private void stopService() {
        app.unbindService(imServiceConnection);
        imIntent = new Intent(app, IMService.class);
        app.stopService(imIntent);
    }
}
