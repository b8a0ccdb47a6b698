/*
 * Binds BanshizhinanBaseInfoListAdapter.ViewHolder by looking up two TextViews by id, plus
 * img_next, which is kept as a plain View with no cast. unbind nulls all three fields.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanshizhinanBaseInfoListAdapter$ViewHolder$$ViewBinder<T extends BanshizhinanBaseInfoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_key, "field 'tv_key'");
    target.tv_key = finder.castView(view, R.id.tv_key, "field 'tv_key'");
    view = finder.findRequiredView(source, R.id.tv_value, "field 'tv_value'");
    target.tv_value = finder.castView(view, R.id.tv_value, "field 'tv_value'");
    // img_next is required like the others, so a layout without it makes binding fail. Because no
    // cast is done, any view type with this id is accepted.
    view = finder.findRequiredView(source, R.id.img_next, "field 'img_next'");
    target.img_next = view;
  }

  @Override public void unbind(T target) {
    target.tv_key = null;
    target.tv_value = null;
    target.img_next = null;
  }
}
