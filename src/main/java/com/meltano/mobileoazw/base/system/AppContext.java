package com.meltano.mobileoazw.base.system;

import android.content.Context;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.base.DEBaseApplication;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

/**
 * The application: loads the saved settings and, with auto-login on, the login, and starts the
 * libraries and the push client. On the first start the server settings come from the settings
 * resource.
 */
public class AppContext extends DEBaseApplication {
    private static Context instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DE.getInstance().init(this);
        if (!NetConfig.load(this)) {
            NetConfig.save(this, getString(R.string.server_ip), getString(R.string.server_port),
                    getString(R.string.mqtt_ip), getString(R.string.mqtt_port), getString(R.string.server_name),
                    getString(R.string.server_uri), getString(R.string.server_http), false,
                    getString(R.string.app_wechaturl));
        }
        DeviceInfo.load(this, getString(R.string.app_id));
        if (LoginInfo.isAutoLogin(this)) {
            LoginInfo.load(this);
        }
        Logger.addLogAdapter(new AndroidLogAdapter());
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ChatClientManager.getInstance().init(this);
    }
}
