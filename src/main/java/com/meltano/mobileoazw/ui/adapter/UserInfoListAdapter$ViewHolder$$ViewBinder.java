/*
 * Binds the five views of a user-info row to UserInfoListAdapter.ViewHolder fields and nulls them
 * in unbind. image_tv, hint_next and tv_title are cast to their field types, while content and
 * space_view are kept as plain View.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class UserInfoListAdapter$ViewHolder$$ViewBinder<T extends com.meltano.mobileoazw.ui.adapter.UserInfoListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id throws with the quoted field name, so the row layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.image_tv, "field 'image_tv'");
    target.image_tv = finder.castView(view, R.id.image_tv, "field 'image_tv'");
    view = finder.findRequiredView(source, R.id.hint_next, "field 'hint_next'");
    target.hint_next = finder.castView(view, R.id.hint_next, "field 'hint_next'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.space_view, "field 'space_view'");
    target.space_view = view;
  }

  @Override public void unbind(T target) {
    target.image_tv = null;
    target.hint_next = null;
    target.content = null;
    target.tv_title = null;
    target.space_view = null;
  }
}
