/*
 * Adapter for a grid of image-and-title cells built from ImageTextGrid items, reusing recycled
 * grid_item views. Each item supplies either a local drawable id or a server-relative url, and
 * getView picks one per item.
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
import com.meltano.mobileoazw.ui.adapter.KBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageTextGridAdapter extends KBaseAdapter<ImageTextGrid> {
	private ImageView.ScaleType scaleType;

	public void setScaleType(ImageView.ScaleType scaleType) {
		this.scaleType = scaleType;
	}

	public ImageTextGridAdapter(Context context) {
		super(context);
	}

	public ImageTextGridAdapter(Context context, List<ImageTextGrid> listData) {
		super(context);
		mData = listData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grid_item, parent, false);
		}
		TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
		ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
		if (scaleType != null) {
			iv.setScaleType(scaleType);
		}

		// An imageId of 0 means no local drawable, so the url is loaded from the server root; any
		// other id is set as the view's background rather than its image, so the scale type has no
		// effect on it.
		if (getItem(position).imageId == 0) {
			ImageLoader.getInstance().displayImage(
					NetConfig.serverRootUrl() + getItem(position).url, iv);
		} else {
			iv.setBackgroundResource(getItem(position).imageId);
		}
		tv.setText(getItem(position).title);
		return convertView;
	}
}
