/*
 * Binds the activity's gridView field: bind finds the required view with id gridview in the given
 * source, casts it to the field's type and assigns it, and unbind sets the field back to null.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class NightImageActivity$$ViewBinder<T extends NightImageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
  }

  @Override public void unbind(T target) {
    target.gridView = null;
  }
}
