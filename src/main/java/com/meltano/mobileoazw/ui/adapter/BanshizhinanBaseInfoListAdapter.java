/*
 * Renders key/value rows from HolderItem entries on top of KBaseAdapter, recycling row views
 * through a tagged ViewHolder. Each row shows its key and then either the value text or the
 * img_next indicator, chosen by HolderItem.isShowNext. The nested HolderItem returns empty text
 * for a null key or value, so setText never receives null from it.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanshizhinanBaseInfoListAdapter extends KBaseAdapter<BanshizhinanBaseInfoListAdapter.HolderItem> {

    public BanshizhinanBaseInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_banshi_baseinfo_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        HolderItem item = getItem(i);
        // The two views are exclusive: showNext shows the indicator and hides the value, and
        // otherwise the reverse. Both branches set both visibilities, so a recycled row never
        // keeps the previous item's state.
        if (item.isShowNext()) {
            holder.img_next.setVisibility(View.VISIBLE);
            holder.tv_value.setVisibility(View.GONE);
        }
        else{
            holder.img_next.setVisibility(View.GONE);
            holder.tv_value.setVisibility(View.VISIBLE);
        }
        // The text is set in both cases. When showNext is true, it sits in a view that is GONE.
        holder.tv_value.setText(item.getValue());
        holder.tv_key.setText(item.getKey());
        return view;

    }

    static class ViewHolder {
        @Bind(R.id.tv_key) TextView tv_key;
        @Bind(R.id.tv_value) TextView tv_value;
        @Bind(R.id.img_next) View img_next;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Row model whose values are fixed at construction, with no setters. showNext defaults to
     * false, so the two-argument constructor yields a plain key/value row.
     */
    public static class HolderItem{
        private String key;
        private String value;
        private boolean showNext = false;


        public HolderItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
        public HolderItem(String key, String value,boolean showNext) {
            this.key = key;
            this.value = value;
            this.showNext = showNext;
        }
        /**
         * A null key reads as an empty string, so the key label shows nothing instead of failing.
         */
        public String getKey() {
            return key==null?"":key;
        }
        public boolean isShowNext() {
            return showNext;
        }
        /**
         * A null value reads as an empty string, in the same way as getKey.
         */
        public String getValue() {
            return value==null?"":value;
        }
    }

}
