/*
 * Shows news rows from maps wrapped in IDObject, reading the keys img_url, title and summary.
 * getView recycles a holder through the view tag. It loads the preview from the server host when
 * img_url is non-blank and hides the preview otherwise, then sets the title and summary text.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class NewsListNewAdapter extends KBaseAdapter<IDObject<Map<String, String>>> {
    public NewsListNewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_news_item_new, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String imgUrl = "";
        // A missing img_url key becomes an empty string, which the blank check below treats as no
        // image.
        if (getItem(position).getObject().get("img_url")==null){
            imgUrl = "";
        }else {
            imgUrl = StringUtil.Object2String(getItem(position).getObject().get("img_url"));
        }

        // GONE removes the preview's space, so text-only rows collapse. The path is joined to
        // NetConfig.serverHostUrl(), not to the root URL used by the home list.
        if(!StringUtil.isBlank(imgUrl)){
            viewHolder.ivPreview.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(NetConfig.serverHostUrl() + imgUrl, viewHolder.ivPreview);
        }else{
            viewHolder.ivPreview.setVisibility(View.GONE);
        }



        viewHolder.tvTitle.setText(StringUtil.Object2String(getItem(position).getObject().get("title")));
        // The summary value is shown in the tvSource view, whose id is tv_detail.
        viewHolder.tvSource.setText(StringUtil.Object2String(getItem(position).getObject().get("summary")));


        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvSource;
        ImageView ivPreview;
        /**
         * Views are looked up by id directly, without ButterKnife.
         */
        public ViewHolder(View e) {
            tvTitle = (TextView)e.findViewById(R.id.btn_menu);
            tvSource = (TextView)e.findViewById(R.id.tv_detail);
            ivPreview = (ImageView)e.findViewById(R.id.ivPreview);
            tvTitle = (TextView)e.findViewById(R.id.tv_title);


        }
    }
}
