/*
 * Lists a material's attachments as one text row each. getView reuses the recycled row or inflates
 * banshi_text_item, then puts the row map's fcfilename value into its title view.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.gridview.BaseViewHolder;

import java.util.Map;

/**
 * Rows of a material's attachments, by file name (fcfilename).
 */
public class AttachListAdapter extends KBaseAdapter<Map<String, String>> {

    public AttachListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.banshi_text_item, parent, false);
        }
        TextView title = BaseViewHolder.get(convertView, R.id.title);
        // A map without fcfilename gives null, and TextView shows null as empty text.
        title.setText(getItem(position).get("fcfilename"));
        return convertView;
    }
}
