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
 * The opinions given on a pending item, one row a step: the step and who handled it, the decision
 * with the opinion, and when.
 */
public class IdealListAdapter extends KBaseAdapter<Map<String, Object>> {
    public IdealListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_idea_item, null);
        }
        Map<String, Object> item = getItem(position);
        ((TextView) BaseViewHolder.get(convertView, R.id.tv_act_name)).setText(item.get("act_name") + "  " + item.get("user_name"));
        ((TextView) BaseViewHolder.get(convertView, R.id.tv_suggest)).setText(item.get("status") + "：" + item.get("suggest"));
        ((TextView) BaseViewHolder.get(convertView, R.id.tv_time)).setText("" + item.get("deal_time"));
        return convertView;
    }
}
