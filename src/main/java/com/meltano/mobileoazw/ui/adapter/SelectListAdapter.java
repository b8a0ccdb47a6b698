package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;

/**
 * Rows to pick from: each shows its title and keeps the server row it came from, as the 办事
 * home's rows do.
 */
public class SelectListAdapter extends HomeBanShiListAdapter {

    /**
     * Adds nothing: the rows, the layout and HolderItem come from HomeBanShiListAdapter.
     */
    public SelectListAdapter(Context context) {
        super(context);
    }
}
