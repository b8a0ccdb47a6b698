/*
 * Fills the single listView field of HomeBianMingFragment from the inflated layout and clears it
 * on unbind. The lookup throws if the layout has no R.id.listView.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class HomeBianMingFragment$$ViewBinder<T extends HomeBianMingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
