/*
 * Finds the listview in the layout inflated for BanShiSBXGCLFragment and assigns it to the
 * fragment's field; unbind sets that field back to null.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanShiSBXGCLFragment$$ViewBinder<T extends BanShiSBXGCLFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
