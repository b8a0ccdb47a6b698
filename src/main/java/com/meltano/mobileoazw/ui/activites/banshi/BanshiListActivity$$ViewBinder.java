/*
 * Binds the list, the search input and the search container by id into the activity's fields,
 * failing if any of them is missing. It also hooks the search_btn view to searchBtnOnAction
 * through ButterKnife's debouncing listener, so rapid repeated taps do not fire it twice. The
 * button itself is never stored, so unbind only clears the three fields.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class BanshiListActivity$$ViewBinder<T extends BanshiListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    view = finder.findRequiredView(source, R.id.search_view, "field 'search_view'");
    target.search_view = view;
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchBtnOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchBtnOnAction(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.search_input = null;
    target.search_view = null;
  }
}
