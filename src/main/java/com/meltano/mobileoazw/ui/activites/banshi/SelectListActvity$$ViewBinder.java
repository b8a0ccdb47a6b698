/*
 * Binds the activity's mListView field: bind finds the required view with id listView in the given
 * source, casts it to the field's type and assigns it, and unbind sets the field back to null.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class SelectListActvity$$ViewBinder<T extends SelectListActvity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
