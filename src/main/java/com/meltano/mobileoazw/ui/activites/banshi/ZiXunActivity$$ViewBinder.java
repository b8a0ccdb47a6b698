/*
 * Implements Butter Knife's binder for ZiXunActivity: bind looks up the required R.id.listview
 * view and stores it in the mListView field, and unbind sets that field back to null so the view
 * is no longer referenced.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class ZiXunActivity$$ViewBinder<T extends ZiXunActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
