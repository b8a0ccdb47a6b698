/*
 * Renders a list where each HolderItem is either a spacer or a row with a title and an optional
 * icon. getView recycles holders through the view tag and switches between the content and
 * space_view views by the item's space flag. The target class, login flag and params on each item
 * are only stored here; callers read them back through the getters.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

import java.util.HashMap;
import java.util.Map;

public class MeListAdapter extends KBaseAdapter<MeListAdapter.HolderItem>{
    public MeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_me_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HolderItem holderItem = getItem(position);
        // Both branches set both visibilities, since a recycled row may have shown a spacer or a
        // content row before.
        if (holderItem.space){
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.space_view.setVisibility(View.VISIBLE);
        }else{
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.space_view.setVisibility(View.GONE);
            viewHolder.tv_title.setText(holderItem.text);
            // Android resource ids are never 0, so an imageId of 0 marks a row without an icon and
            // hides the ImageView.
            if (holderItem.imageId == 0){
                viewHolder.image_tv.setVisibility(View.GONE);
            }else{
                viewHolder.image_tv.setVisibility(View.VISIBLE);
                viewHolder.image_tv.setImageResource(holderItem.imageId);
            }
        }

        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.image_tv)
        ImageView image_tv;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.content)
        View content;
        @Bind(R.id.space_view)
        View space_view;
        public ViewHolder(View e) {
            ButterKnife.bind(this, e);
        }
    }

    /**
     * Only the four-argument constructor sets shouldLogin; every other constructor leaves it true.
     * Only the Class constructors set targetClass, and only the boolean-space constructor sets
     * space.
     */
    public static class HolderItem{
        private String text;
        private int imageId;
        private boolean space;
        public HolderItem(String text,int imageId){
            this.text = text;
            this.imageId = imageId;
        }
        public HolderItem(String text,int imageId,boolean space){
            this.text = text;
            this.imageId = imageId;
            this.space = space;
        }

        Class targetClass;
        public HolderItem(String text,int imageId,Class targetClass){
            this.text = text;
            this.imageId = imageId;
            this.targetClass = targetClass;
        }

        /**
         * Starts as an empty map for each item. putParams adds to whichever map is current,
         * including one handed in by setParams.
         */
        private Map<String, String> params = new HashMap<>();

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        public void putParams(String key, String value) {
            params.put(key, value);
        }

        public Class getTargetClass() {
            return targetClass;
        }
        boolean shouldLogin = true;
        public HolderItem(String text, int imageId, Class targetClass, boolean shouldLogin) {
            this.text = text;
            this.imageId = imageId;
            this.targetClass = targetClass;
            this.shouldLogin = shouldLogin;
        }
        public boolean isShouldLogin(){
            return shouldLogin;
        }
    }
}
