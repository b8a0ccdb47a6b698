/*
 * Finds the content TextView in the layout inflated for BanShiSBCXFragment and assigns it to the
 * fragment's field; unbind sets that field back to null.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanShiSBCXFragment$$ViewBinder<T extends BanShiSBCXFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
