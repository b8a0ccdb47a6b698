/*
 * Connects WoDeTaoShuListActivity.ViewHolder's tv_title field to its view in a row: bind looks the
 * view up by id and stores it, and unbind clears it again.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class WoDeTaoShuListActivity$ViewHolder$$ViewBinder<T extends WoDeTaoShuListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Throws, naming the field, if the row has no view with this id.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
  }

  @Override
  public void unbind(T target) {
    target.tv_title = null;
  }
}
