/*
 * Binds the single list view: bind finds the required view by id and casts it into mListView, and
 * unbind sets the field back to null.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class FileListActivity$$ViewBinder<T extends FileListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
