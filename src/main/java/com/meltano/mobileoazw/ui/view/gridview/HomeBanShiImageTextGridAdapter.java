/*
 * Builds each cell of the grid. It reuses the row the grid hands back or inflates grid_item, then
 * finds the text and image views through BaseViewHolder's cache in the row's tag. It loads the
 * image from the server root plus the item's photopath entry and sets the item's text.
 */
package com.meltano.mobileoazw.ui.view.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.adapter.HomeBanShiListAdapter;
import com.meltano.mobileoazw.ui.adapter.KBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid of the 办事 home's hot themes: catalog_name under the theme's photopath image.
 */
public class HomeBanShiImageTextGridAdapter extends KBaseAdapter<HomeBanShiListAdapter.HolderItem> {

	public HomeBanShiImageTextGridAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, parent, false);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		// A reused cell still holds the last item's image and text, so both are set on every call.
		ImageLoader.getInstance().displayImage(
				NetConfig.serverRootUrl() + getItem(position).getcContent().get("photopath"), iv);
		tv.setText(getItem(position).getText());
		return convertView;
	}
}
