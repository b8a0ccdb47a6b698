/*
 * Copies views from the inflated home layout into the HomeFragment fields that carry Bind
 * annotations, and clears them again on unbind. findRequiredView fails when an id is absent, so
 * the layout must contain listView, headImg and head.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;

public class HomeFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.home.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    // head is declared as a plain View, so it is stored without a cast.
    target.head = view;
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.headImg = null;
    target.head = null;
  }
}
