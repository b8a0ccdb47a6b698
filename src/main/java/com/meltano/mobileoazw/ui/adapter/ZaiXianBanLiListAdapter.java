/*
 * Lists an application's materials in banshi_name_count_item rows. getView puts attach_name into
 * the name view and turns file_num into an upload state in the count view.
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
 * Rows of an online application's materials: the material's name (attach_name) and whether files
 * were uploaded for it (file_num).
 */
public class ZaiXianBanLiListAdapter extends KBaseAdapter<Map<String, String>> {

    public ZaiXianBanLiListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.banshi_name_count_item, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.tv_name);
        TextView count = BaseViewHolder.get(convertView, R.id.tv_count);
        // Read once so that the check and the shown text use the same value.
        String fileNum = getItem(position).get("file_num");
        name.setText(getItem(position).get("attach_name"));
        // A missing value or exactly 0 reads 未上传. Any other value is shown after 已上传, so 2 gives
        // 已上传 2.
        count.setText(fileNum == null || "0".equals(fileNum) ? "未上传" : "已上传 " + fileNum);
        return convertView;
    }
}
