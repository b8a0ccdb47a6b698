/*
 * Attaches the listview field of BanliAttachFragment to the R.id.listview view on bind and sets it
 * to null on unbind.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

// Generated code from Butter Knife. Do not modify!
public class BanliAttachFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliAttachFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and its message names the
    // field it was looking for.
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
