/*
 * Looks up the two views BanShiBaseInfoFragment needs in its inflated layout, assigns them to its
 * fields, and clears both fields again on unbind.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanShiBaseInfoFragment$$ViewBinder<T extends BanShiBaseInfoFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // without head_tv stops binding at this line.
    view = finder.findRequiredView(source, R.id.head_tv, "field 'head_tv'");
    target.head_tv = finder.castView(view, R.id.head_tv, "field 'head_tv'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.head_tv = null;
    target.mListView = null;
  }
}
