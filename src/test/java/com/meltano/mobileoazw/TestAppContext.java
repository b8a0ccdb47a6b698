package com.meltano.mobileoazw;

import android.content.Intent;

import com.meltano.mobileoazw.base.system.AppContext;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.chat.IMService;
import com.meltano.mobileoazw.chat.MQTTClient;
import com.meltano.mobileoazw.chat.SocketClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application under Robolectric (robolectric.properties): AppContext, plus the device's part of
 * running IMService in this process, which Robolectric leaves out (startService is only recorded and
 * bindService gets a null binder). Each test starts as a new process would: the chat clients that an
 * earlier test left in static fields are stopped and dropped, and ButterKnife's clicks, which a
 * click re-enables through the main looper that a test may end before, are enabled again.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        // Stopped before their fields are cleared: once the fields are null, the old clients can
        // no longer be reached to stop them.
        MQTTClient.getInstance().loginOut();
        SocketClient.getInstance().disconnect();
        for (Class<?> singleton : new Class<?>[]{MQTTClient.class, SocketClient.class, ChatClientManager.class}) {
            try {
                java.lang.reflect.Field field = singleton.getDeclaredField("chatManager");
                field.setAccessible(true);
                // A null target works only because chatManager is static in each of these classes;
                // on an instance field this would throw.
                field.set(null, null);
            } catch (ReflectiveOperationException e) {
                // Each of the three classes must declare chatManager; a missing one stops the app
                // from starting.
                throw new IllegalStateException(e);
            }
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        ServiceController<IMService> service = Robolectric.buildService(IMService.class);
        Intent intent = new Intent(this, IMService.class);
        // Registered before super.onCreate, so a bindService made while AppContext starts already
        // gets this binder.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.get().onBind(intent));
        super.onCreate();
        service.create();
    }
}
