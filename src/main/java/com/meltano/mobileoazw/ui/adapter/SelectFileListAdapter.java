package com.meltano.mobileoazw.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.gridview.BaseViewHolder;

/**
 * Files chosen for an upload: each row shows the file's name and a delete control that takes the
 * file out of the list (the caller's own list, which the adapter holds).
 */
public class SelectFileListAdapter extends KBaseAdapter<FileItem> {

    public SelectFileListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.select_file_item, parent, false);
        }
        TextView name = BaseViewHolder.get(convertView, R.id.tv_name);
        View delete = BaseViewHolder.get(convertView, R.id.delete);
        final FileItem item = getItem(position);
        name.setText(item.getName());
        // A new listener is set on each bind, so a recycled row deletes the file it shows now, not
        // the one it showed before.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the first item equal to this one by FileItem's key, from the caller's
                // own list, which the caller then sees too.
                mData.remove(item);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
