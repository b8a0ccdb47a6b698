/*
 * Binds the three views of a home list row to the ViewHolder fields and clears them again. bind
 * looks up each id in source and casts the view to the field's type. unbind nulls the fields so
 * the holder stops referencing the row's views.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class HomePageListAdapter$ViewHolder$$ViewBinder<T extends com.meltano.mobileoazw.ui.adapter.HomePageListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message if the row layout lacks
    // this id, so every id bound here must exist in that layout.
    view = finder.findRequiredView(source, R.id.imgTitle, "field 'imgTitle'");
    target.imgTitle = finder.castView(view, R.id.imgTitle, "field 'imgTitle'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
  }

  @Override public void unbind(T target) {
    target.imgTitle = null;
    target.title = null;
    target.gridview = null;
  }
}
