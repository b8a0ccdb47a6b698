/*
 * Wires BanliActivity's layout views into its fields and sends taps on the submit view to
 * submitAction through a debouncing listener. bind must run after the content view is set. unbind
 * clears the three fields but leaves the click listener on the view.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class BanliActivity$$ViewBinder<T extends BanliActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpViewPager1, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vpViewPager1, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.suggestView, "field 'suggestView'");
    target.suggestView = finder.castView(view, R.id.suggestView, "field 'suggestView'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    // The submit view is looked up only to attach the listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.submit, "method 'submitAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submitAction(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.suggestView = null;
    target.radioGroup = null;
  }
}
