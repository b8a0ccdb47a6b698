/*
 * Binds the four views of a list row to MeListAdapter.ViewHolder fields and clears them in unbind.
 * image_tv and tv_title are cast to their field types, while content and space_view are stored as
 * plain View with no cast.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class MeListAdapter$ViewHolder$$ViewBinder<T extends com.meltano.mobileoazw.ui.adapter.MeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field, when the id is missing from the inflated row.
    view = finder.findRequiredView(source, R.id.image_tv, "field 'image_tv'");
    target.image_tv = finder.castView(view, R.id.image_tv, "field 'image_tv'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.space_view, "field 'space_view'");
    target.space_view = view;
  }

  @Override public void unbind(T target) {
    target.image_tv = null;
    target.tv_title = null;
    target.content = null;
    target.space_view = null;
  }
}
