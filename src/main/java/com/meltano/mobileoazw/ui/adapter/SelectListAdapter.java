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
 * Rows to pick from: each shows its title and keeps the server row it came from.
 */
public class SelectListAdapter extends KBaseAdapter<SelectListAdapter.HolderItem> {

    public SelectListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.banshi_text_item, parent, false);
        }
        TextView title = BaseViewHolder.get(convertView, R.id.title);
        title.setText(getItem(position).getTitle());
        return convertView;
    }

    public static class HolderItem {
        private String title;
        private Map<String, String> content;

        public HolderItem(String title, Map<String, String> content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public Map<String, String> getcContent() {
            return content;
        }
    }
}
