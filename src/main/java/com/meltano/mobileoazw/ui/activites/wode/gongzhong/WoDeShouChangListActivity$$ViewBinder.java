/*
 * Wires the favourites screen onto WoDeShouChangListActivity. bind stores the list view as
 * mListView, along with the search input and the search container. It also routes debounced taps
 * on the search button to searchBtnOnAction. unbind clears those three fields but leaves the
 * button's listener in place. All four ids are required, so bind throws if the layout lacks any of
 * them.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class WoDeShouChangListActivity$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = view;
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchBtnOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.searchBtnOnAction(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mListView = null;
    target.search_input = null;
    target.search_view = null;
  }
}
