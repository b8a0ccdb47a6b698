/*
 * Finds the title and listView views in the inflated source, casts them into the fragment's bound
 * fields, and clears those fields again on unbind.
 */
package com.meltano.mobileoazw.ui.fragment.wode;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

// Generated code from Butter Knife. Do not modify!
public class TestFragment$$ViewBinder<T extends TestFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Butter Knife's findRequiredView fails rather than returning null when the layout lacks the
    // id, so both fields are non-null once bind returns.
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  /**
   * Nulling both fields leaves the fragment holding no references to the old view hierarchy.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.listView = null;
  }
}
