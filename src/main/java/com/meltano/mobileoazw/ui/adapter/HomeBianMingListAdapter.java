/*
 * Turns one flat list of Items into a sectioned list. An Item that also appears in arrName is
 * drawn as a disabled group header. Any other Item is drawn as an entry whose image Universal
 * Image Loader loads from the server root plus its imgurl. contains relies on Item.equals, which
 * compares tags only, so an entry whose tag matches a header's tag is also treated as a header.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeBianMingListAdapter extends ArrayAdapter<HomeBianMingListAdapter.Item> {
    private Context mContext;
    private List<HomeBianMingListAdapter.Item> arrName;//分组项

    public HomeBianMingListAdapter(Context context, List<HomeBianMingListAdapter.Item> arrName, List<Item> datalist) {
        super(context, 0, datalist);
        // A null header list becomes an empty list so contains never throws. In that case every
        // row is an entry.
        this.arrName = arrName == null ? new ArrayList<Item>() : arrName;
        mContext = context;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers return false, so the list treats them as not clickable. contains scans arrName
        // on each call.
        if (arrName.contains(getItem(position))) {
            return false;
        }
        else {
            return super.isEnabled(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 获取数据
        HomeBianMingListAdapter.Item item = getItem(position);

        // getView inflates a fresh row on every call and picks the layout per position, so header
        // and entry layouts never mix through reuse.
        if (arrName.contains(getItem(position))) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_bm_group_item, null);
        }
        else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_bm_item, null);
            ImageView imageTV = (ImageView) convertView.findViewById(R.id.image);
            // An entry's content map must be non-null or get throws. A missing imgurl key makes
            // the URL end in the text "null".
            ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + item.getContent().get("imgurl"), imageTV);
        }

        TextView titleTV = (TextView) convertView.findViewById(R.id.title);
        // The tag must be non-null here. trim affects only the displayed label, not the tag used
        // for equality.
        titleTV.setText(item.getTag().trim());

        return convertView;
    }

    public static class Item {
        private String tag;
        private Map<String, String> content;

        public Item(String tag, Map<String, String> content) {
            this.tag = tag;
            this.content = content;
        }

        public String getTag() {
            return tag;
        }

        public Map<String, String> getContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (o == null || getClass() != o.getClass())
                return false;

            Item item = (Item) o;

            // Equality and hashCode both use tag alone, which keeps them consistent. For example,
            // two Items with the same tag but different content maps are equal.
            return tag != null ? tag.equals(item.tag) : item.tag == null;

        }

        @Override
        public int hashCode() {
            // A null tag hashes to 0, which matches equals treating two null tags as equal.
            return tag != null ? tag.hashCode() : 0;
        }
    }
}
