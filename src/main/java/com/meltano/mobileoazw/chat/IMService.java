package com.meltano.mobileoazw.chat;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The chat service that ChatClientManager starts and binds in this process.
 */
public class IMService extends Service {
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public IMService getService() {
            return IMService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
