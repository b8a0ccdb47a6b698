/*
 * Draws one banner page. createView makes a centre-cropped ImageView and keeps it in the field.
 * UpdateUI needs createView to have run first: it labels the view with the item's title for
 * accessibility and loads the image from the server root plus the item's img_url.
 */
package com.meltano.mobileoazw.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobileoazw.ui.view.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

/**
 * A banner page: the news item's image (its "img_url" on the server), titled by its "title".
 */
public class NetworkImageHolderView implements Holder<Map<String, String>> {
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Map<String, String> data) {
        imageView.setContentDescription(data.get("title"));
        ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("img_url"), imageView);
    }
}
