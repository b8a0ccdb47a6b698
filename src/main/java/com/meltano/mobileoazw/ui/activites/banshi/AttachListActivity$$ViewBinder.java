/*
 * Finds the view with id listview in the source and assigns it to the target's mListView on bind,
 * failing if that view is missing, and sets the field back to null on unbind.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class AttachListActivity$$ViewBinder<T extends AttachListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
