/*
 * Binds the listView field of HomeGongKaiFragment from its layout on bind and sets it back to null
 * on unbind. A layout lacking R.id.listView makes binding fail.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class HomeGongKaiFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.home.HomeGongKaiFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}
