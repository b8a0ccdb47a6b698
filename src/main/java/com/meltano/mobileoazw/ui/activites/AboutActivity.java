/*
 * Shows the about screen: it sets up the toolbar and status bar, then fills the version view from
 * the settings_version string with DeviceInfo's version name.
 */
package com.meltano.mobileoazw.ui.activites;

import android.os.Bundle;
import android.widget.TextView;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;

/**
 * About screen, opened from the settings list: the app's name and its version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since the toolbar setup and the version lookup below both
        // read views from it.
        setContentView(R.layout.activity_about);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.settings_version, DeviceInfo.getVersionName()));
    }

    @Override
    public String returnToolBarTitle() {
        // The title is fixed text here, not a string resource like MainActivity's app_name.
        return "关于我们";
    }
}
