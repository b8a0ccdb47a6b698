/*
 * Lists File objects, showing each file's name, a size text from FileUtils.getSizeDesc, and a
 * select icon. A map keyed by File records each file's selection flag. onItemSelect toggles a
 * file's flag but redraws nothing, so the icon changes only when getView runs again. getSelectFile
 * hands out this same map instead of a copy.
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
import com.meltano.mobileoazw.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileListAdapter extends KBaseAdapter<File> {

    /**
     * Lookups depend on File.equals, which compares abstract paths, so two File objects for the
     * same path share one entry. A file toggled off stays in the map with the value false, so
     * readers must check the value and not just whether the key is present.
     */
    private Map<File, Boolean> selectFile = new HashMap<>();

    public FileListAdapter(Context context) {
        super(context);
    }

    public Map<File, Boolean> getSelectFile() {
        return selectFile;
    }

    public void onItemSelect(int pos) {
        File tempFile = getItem(pos);
        // A missing entry and false both count as unselected. The first toggle of a file therefore
        // stores true, and the next stores false.
        if (selectFile.get(tempFile) != null && selectFile.get(tempFile)) {
            selectFile.put(tempFile, false);
        }
        else {
            selectFile.put(tempFile, true);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_banshi_file_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        File tempFile = getItem(i);
        holder.tv_title.setText(tempFile.getName());
        holder.tv_size.setText(FileUtils.getSizeDesc(tempFile));
        // This uses the same check as onItemSelect, so the icon always matches the stored flag.
        // Both branches set a background, which keeps recycled rows from showing another file's
        // state.
        if (selectFile.get(tempFile) != null && selectFile.get(tempFile)) {
            holder.selectbox.setBackgroundResource(R.mipmap.file_xuanzhong);
        }
        else {
            holder.selectbox.setBackgroundResource(R.mipmap.weixuan);
        }
        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_size) TextView tv_size;
        @Bind(R.id.tv_title) TextView tv_title;
        @Bind(R.id.selectbox) ImageView selectbox;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
