/*
 * Looks up R.id.head_tv and R.id.listView in the source and casts each one to its field's type. It
 * assigns them to head_tv and mListView on BanliBaseInfoFragment, and sets both to null on unbind.
 * Both lookups are required, so a layout missing either id fails at bind time.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

// Generated code from Butter Knife. Do not modify!
public class BanliBaseInfoFragment$$ViewBinder<T extends com.meltano.mobileoazw.ui.fragment.banshi.banli.BanliBaseInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_tv, "field 'head_tv'");
    target.head_tv = finder.castView(view, R.id.head_tv, "field 'head_tv'");
    // The view id is listView while the field is named mListView. The message names the field, not
    // the id.
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.head_tv = null;
    target.mListView = null;
  }
}
