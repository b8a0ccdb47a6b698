/*
 * Fills a list of home page sections. Each row shows a title, an optional header image loaded from
 * the server, and a grid of sub-items. getView reuses a row's ViewHolder through the view tag,
 * then builds a fresh grid adapter from the row's HGItem list. A tap on a grid cell is passed as
 * its HGItem to the ItemClick listener given to setItemClick, if one has been set.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.gridview.HomeImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageListAdapter extends KBaseAdapter<HomePageListAdapter.HolderItem> {
    public HomePageListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder is stored as the tag. A recycled row gives back the
        // holder that was stored when it was first inflated.
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HolderItem holderItem = getItem(position);
        viewHolder.title.setText(holderItem.getText());
        // The image path is relative to the server: for example, a path "/pic/a.png" is loaded
        // from NetConfig.serverRootUrl() + "/pic/a.png". A blank path hides the image with
        // INVISIBLE, which keeps its space in the row layout.
        if (!StringUtil.isBlank(holderItem.getImgTitle())) {
            ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + holderItem.getImgTitle(), viewHolder.imgTitle);
            viewHolder.imgTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgTitle.setVisibility(View.INVISIBLE);
        }
        // A new grid adapter is built on every call, so a recycled row never shows the sub-items
        // of the row it held before.
        final HomeImageTextGridAdapter homeImageTextGridAdapter = new HomeImageTextGridAdapter(mContext);
        homeImageTextGridAdapter.setData(holderItem.getHgItemList());
        viewHolder.gridview.setAdapter(homeImageTextGridAdapter);
        // The listener closes over this call's grid adapter, so a cell position maps to an HGItem
        // of the row being bound now. Taps are ignored while no ItemClick has been set.
        viewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HGItem hgItem = (HGItem)homeImageTextGridAdapter.getItem(position);
                if (itemClick != null){
                    itemClick.hgItemClick(hgItem);
                }
            }
        });
        return convertView;
    }

    /**
     * Read at click time rather than at bind time, so a listener set after rows are shown still
     * receives taps.
     */
    private ItemClick itemClick;

    public void setItemClick(ItemClick itemClick){
        this.itemClick = itemClick;
    }

    public interface ItemClick{
        public void hgItemClick(HGItem item);
    }
    /**
     * Holds the row's views; the generated ViewBinder fills them when ButterKnife.bind runs in the
     * constructor.
     */
    static class ViewHolder {
        @Bind(R.id.imgTitle)
        ImageView imgTitle;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.gridview)
        ImageTextGridView gridview;

        public ViewHolder(View e) {
            ButterKnife.bind(this, e);
        }
    }

    /**
     * Data for one row: the title text, a server-relative image path that may be blank, and the
     * sub-items shown in the grid.
     */
    public static class HolderItem {
        private String text;
        private String imgTitle;
        private List<HGItem> hgItemList;

        public HolderItem(String text, String imgTitle, List<HGItem> hgItemList) {
            this.text = text;
            this.imgTitle = imgTitle;
            this.hgItemList = hgItemList;
        }

        public String getImgTitle() {
            return imgTitle;
        }


        public String getText() {
            return text;
        }

        public List<HGItem> getHgItemList() {
            return hgItemList;
        }


    }

    /**
     * One grid cell. Note that the constructor takes id first and text second, which is not the
     * field order.
     */
    public static class HGItem {
        private String text;
        private String id;
        private String url;
        private String imageUrl;

        public HGItem(String id, String text, String imageUrl, String url) {
            this.text = text;
            this.id = id;
            this.url = url;
            this.imageUrl = imageUrl;
        }

        public String getText() {
            return text;
        }

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
