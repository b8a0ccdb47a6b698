/*
 * Binds FileListAdapter.ViewHolder by looking up two TextViews and the selectbox ImageView by id.
 * unbind nulls all three fields.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class FileListAdapter$ViewHolder$$ViewBinder<T extends FileListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a row layout missing any of these ids makes binding fail, with
    // the quoted field name in the message.
    view = finder.findRequiredView(source, R.id.tv_size, "field 'tv_size'");
    target.tv_size = finder.castView(view, R.id.tv_size, "field 'tv_size'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.selectbox, "field 'selectbox'");
    target.selectbox = finder.castView(view, R.id.selectbox, "field 'selectbox'");
  }

  @Override public void unbind(T target) {
    target.tv_size = null;
    target.tv_title = null;
    target.selectbox = null;
  }
}
