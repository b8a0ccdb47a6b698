/*
 * Shows service-guide rows built from string maps: an item name, an organisation name and a charge
 * flag, each read by key from the map returned by KBaseAdapter.getItem. Row views are recycled
 * through a tagged ViewHolder. The charge label is colored #f27a02 when the flag equals 收费
 * exactly, and #2c8b0d otherwise.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

import java.util.Map;

public class BanshizhinanListAdapter extends KBaseAdapter<Map<String, String>> {

    public BanshizhinanListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_banshizhinan_listitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_item_insname.setText(getItem(i).get("item_name"));
        holder.tv_orgname.setText(getItem(i).get("orgname"));
        holder.tv_ischarge.setText(getItem(i).get("ischarge"));
        // Putting the literal first means a missing ischarge key (null) takes the else branch
        // instead of throwing. A value with surrounding spaces also fails the exact match. Both
        // branches set a color, so recycled rows are always recolored.
        if ("收费".equals(getItem(i).get("ischarge"))) {
            holder.tv_ischarge.setTextColor(Color.parseColor("#f27a02"));
        }
        else {
            holder.tv_ischarge.setTextColor(Color.parseColor("#2c8b0d"));
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_item_insname) TextView tv_item_insname;
        @Bind(R.id.tv_orgname) TextView tv_orgname;
        @Bind(R.id.tv_ischarge) TextView tv_ischarge;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
