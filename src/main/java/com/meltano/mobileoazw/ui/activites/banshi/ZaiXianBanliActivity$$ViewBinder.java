/*
 * Implements Butter Knife's binder for ZaiXianBanliActivity: bind looks up the required
 * R.id.listview view and stores it in the target's listview field, and unbind sets that field back
 * to null so the view is no longer referenced.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class ZaiXianBanliActivity$$ViewBinder<T extends ZaiXianBanliActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
