/*
 * Lets ButterKnife wire up MeFragment. bind looks up the required R.id.listView view in the
 * source, casts it and stores it in the fragment's listView field. unbind sets that field back to
 * null.
 */
package com.meltano.mobileoazw.ui.fragment.wode;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
