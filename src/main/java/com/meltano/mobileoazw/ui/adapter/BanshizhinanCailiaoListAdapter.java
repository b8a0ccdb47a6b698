/*
 * Lists an item's materials in banshi_name_count_item rows. getView fills each row from its map:
 * the name view gets attach_name, and the count view gets 附件 followed by fc_attach_num.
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
 * Rows of an item's materials: the material's name (attach_name) and its number of sample files
 * (fc_attach_num).
 */
public class BanshizhinanCailiaoListAdapter extends KBaseAdapter<Map<String, String>> {

    public BanshizhinanCailiaoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row its layout params
            // without adding it; the ListView adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.banshi_name_count_item, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.tv_name);
        TextView count = BaseViewHolder.get(convertView, R.id.tv_count);
        name.setText(getItem(position).get("attach_name"));
        // The value is shown as given, so a count of 3 reads 附件 3.
        count.setText("附件 " + getItem(position).get("fc_attach_num"));
        return convertView;
    }
}
