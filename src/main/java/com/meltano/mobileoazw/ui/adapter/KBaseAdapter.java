package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the app's list adapters: holds the context and the rows.
 */
public abstract class KBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Shared with the caller: changes the caller makes to that list appear after
     * notifyDataSetChanged.
     */
    protected List<T> mData;

    public KBaseAdapter(Context context) {
        mContext = context;
    }

    /** Takes the rows (the list itself, not a copy) and redraws. */
    public void notifyAdapter(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** Takes the rows without redrawing. */
    public void setData(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // No rows yet counts as empty, so the list can be attached before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
