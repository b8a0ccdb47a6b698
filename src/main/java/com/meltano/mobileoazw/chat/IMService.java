package com.meltano.mobileoazw.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobileoazw.R;

import java.util.List;

/**
 * The chat service that ChatClientManager starts and binds in this process. It listens for pushed
 * messages: while the manager's show flag is set (ChatUIActivity is not in front) each message keeps
 * its url as the redirect url and shows a notification with its content that opens ChatUIActivity.
 */
public class IMService extends Service implements MessageListener {
    private static final int NOTIFY_ID = 1;
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public class LocalBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ChatClientManager.getInstance().addMessageListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onMessageReceived(final List<CMessage> messageList) {
        // Messages arrive on the client's thread; the flag and the notification belong to the main one.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ChatClientManager.getInstance().isShow()) {
                    return;
                }
                for (CMessage message : messageList) {
                    LoginInfo.setRedirect_url(IMService.this, message.getMsg_id());
                    showNotification(message.getContent());
                }
            }
        });
        return true;
    }

    private void showNotification(String content) {
        Intent intent = new Intent(this, ChatUIActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }
}
