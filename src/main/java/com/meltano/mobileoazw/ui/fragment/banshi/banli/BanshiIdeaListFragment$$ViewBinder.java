/*
 * Attaches the listview field of BanshiIdeaListFragment to the R.id.listview view on bind and sets
 * it to null on unbind. The lookup is required, so a layout without that id fails at bind time.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

// Generated code from Butter Knife. Do not modify!
public class BanshiIdeaListFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.banshi.banli.BanshiIdeaListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override public void unbind(T target) {
    target.listview = null;
  }
}
