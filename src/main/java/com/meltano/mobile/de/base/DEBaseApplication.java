/*
 * Application subclass whose onCreate only calls the framework implementation.
 */
package com.meltano.mobile.de.base;

import android.app.Application;

public class DEBaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
