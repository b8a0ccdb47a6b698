/*
 * Shows a grid of images from a list of strings. getCount and getItem read the list given by
 * setListUrls. getView hands each string to Glide, which loads it centre-cropped into the row's
 * imageView and shows default_error while loading and on failure.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meltano.mobileoazw.R;

import java.util.ArrayList;

/**
 * Grid of an upload's images: local paths and server URLs alike, loaded with Glide.
 */
public class GridShowImageAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so the grid shows nothing before setListUrls is called.
     */
    private ArrayList<String> listUrls = new ArrayList<>();

    public GridShowImageAdapter(Context context) {
        mContext = context;
    }

    /** Takes the list itself (not a copy); the caller notifies. */
    public void setListUrls(ArrayList<String> listUrls) {
        this.listUrls = listUrls;
    }

    @Override
    public int getCount() {
        return listUrls.size();
    }

    @Override
    public String getItem(int position) {
        return listUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_menu_image_item, parent, false);
        }
        // The image view is looked up on every bind, since this adapter keeps no holder.
        ImageView image = (ImageView) convertView.findViewById(R.id.imageView);
        // Glide is given the target view, so a recycled row's earlier load into that view is
        // replaced by this one.
        Glide.with(mContext)
                .load(getItem(position))
                .placeholder(R.mipmap.default_error)
                .error(R.mipmap.default_error)
                .centerCrop()
                .into(image);
        return convertView;
    }
}
