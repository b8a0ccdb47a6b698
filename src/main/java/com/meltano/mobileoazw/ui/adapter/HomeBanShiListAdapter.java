/*
 * Lists HolderItem rows in banshi_text_item views. getView shows only each item's text, while the
 * map it came from stays with it, so a click handler can read it back through getcContent.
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
 * Rows of the 办事 home's hot items: each shows its text and keeps the server row it came from.
 */
public class HomeBanShiListAdapter extends KBaseAdapter<HomeBanShiListAdapter.HolderItem> {

    public HomeBanShiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.banshi_text_item, parent, false);
        }
        TextView title = BaseViewHolder.get(convertView, R.id.title);
        title.setText(getItem(position).getText());
        return convertView;
    }

    /**
     * Pairs the shown text with its source row. Both are set once in the constructor and nothing
     * here changes them.
     */
    public static class HolderItem {
        private String text;
        private Map<String, String> content;

        public HolderItem(String text, Map<String, String> content) {
            this.text = text;
            this.content = content;
        }

        public String getText() {
            return text;
        }

        /**
         * Returns the map given to the constructor itself.
         */
        public Map<String, String> getcContent() {
            return content;
        }
    }
}
