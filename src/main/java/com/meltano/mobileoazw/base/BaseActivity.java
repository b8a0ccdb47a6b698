package com.meltano.mobileoazw.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toolbar;

import com.meltano.mobileoazw.R;

/**
 * Base of the app's screens: a toolbar (layout toolbar, included in each screen's layout) that
 * shows returnToolBarTitle() and the screen's menu, with a back arrow on request.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Toolbar toolbar;

    public abstract String returnToolBarTitle();

    /** Makes the included toolbar the screen's bar; call after setContentView. */
    public void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setActionBar(toolbar);
            setTitle(returnToolBarTitle());
        }
    }

    /** Shows the back arrow, which closes the screen. */
    public void showOrHideToolBarNavigation(boolean show) {
        if (toolbar == null) {
            return;
        }
        if (show) {
            toolbar.setNavigationIcon(android.R.drawable.ic_menu_revert);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /** Colours the status bar like the toolbar. */
    public void setStatusBarCompat() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.primary_dark));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
