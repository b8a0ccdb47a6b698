/*
 * Renders user-info rows, each either a spacer or a content row with a title, an optional icon and
 * a hint text on the right. getView recycles holders through the view tag. For content rows it
 * shows a next arrow only when the item has a target class, and it either shows the hint text or
 * clears it. Items also carry a target class and login flag that callers read back through
 * getters.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

/**
 * Description:用户相关
 *
 */
public class UserInfoListAdapter extends KBaseAdapter<UserInfoListAdapter.HolderItem> {
    public UserInfoListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_userinfo_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HolderItem holderItem = getItem(position);
        // Every branch resets the views it controls, because a recycled row keeps the state of the
        // item it showed before.
        if (holderItem.space) {
            viewHolder.content.setVisibility(View.GONE);
            viewHolder.space_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.space_view.setVisibility(View.GONE);
            viewHolder.tv_title.setText(holderItem.text);
            if (holderItem.imageId == 0) {
                viewHolder.image_tv.setVisibility(View.GONE);
            } else {
                viewHolder.image_tv.setVisibility(View.VISIBLE);
                viewHolder.image_tv.setImageResource(holderItem.imageId);
            }
            // Clearing the drawables stops a recycled row that had an arrow from keeping it.
            if (holderItem.targetClass == null) {
                viewHolder.hint_next.setCompoundDrawables(null, null, null, null);
            } else {
                // The arrow appears only for items built with one of the two Class constructors
                // and a non-null class.
                Drawable drawableRight = mContext.getResources().getDrawable(R.mipmap.next);
                // setCompoundDrawables draws nothing unless the drawable has bounds
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                viewHolder.hint_next.setCompoundDrawables(null, null, drawableRight, null);
            }
            // A null hint clears the text, so a recycled row does not show the previous item's
            // hint.
            if (holderItem.hint == null) {
                viewHolder.hint_next.setText("");
            } else {
                viewHolder.hint_next.setText(holderItem.hint);
            }
        }

        return convertView;
    }
    static class ViewHolder {
        @Bind(R.id.image_tv)
        ImageView image_tv;
        @Bind(R.id.hint_next)
        TextView hint_next;
        @Bind(R.id.content)
        View content;
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.space_view)
        View space_view;
        public ViewHolder(View e) {
            ButterKnife.bind(this, e);
        }
    }

    public static class HolderItem {
        private String text;
        private int imageId;
        private boolean space;
        /**
         * Only the (text, hint) constructor sets hint. That constructor leaves imageId at 0 and
         * targetClass null, so such rows show no icon and no arrow, only the title and the hint.
         */
        String hint;
        public HolderItem(String text, int imageId) {
            this.text = text;
            this.imageId = imageId;
        }

        public HolderItem(String text, int imageId, boolean space) {
            this.text = text;
            this.imageId = imageId;
            this.space = space;
        }

        public HolderItem(String text, String hint) {
            this.text = text;
            this.hint = hint;
        }

        Class targetClass;

        public HolderItem(String text, int imageId, Class targetClass) {
            this.text = text;
            this.imageId = imageId;
            this.targetClass = targetClass;
        }


        public Class getTargetClass() {
            return targetClass;
        }

        /**
         * Defaults to true; only the four-argument constructor can set it to false.
         */
        boolean shouldLogin = true;

        public HolderItem(String text, int imageId, Class targetClass, boolean shouldLogin) {
            this.text = text;
            this.imageId = imageId;
            this.targetClass = targetClass;
            this.shouldLogin = shouldLogin;
        }

        public boolean isShouldLogin() {
            return shouldLogin;
        }
    }
}
