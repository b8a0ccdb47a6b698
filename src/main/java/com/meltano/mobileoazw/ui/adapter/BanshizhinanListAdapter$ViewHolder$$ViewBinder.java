/*
 * Binds the three TextView fields of BanshizhinanListAdapter.ViewHolder to views looked up by id
 * in a row. unbind nulls those fields, after which the holder must be bound again before use.
 */
package com.meltano.mobileoazw.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class BanshizhinanListAdapter$ViewHolder$$ViewBinder<T extends BanshizhinanListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when an id is absent, so the row layout must define tv_item_insname,
    // tv_orgname and tv_ischarge.
    view = finder.findRequiredView(source, R.id.tv_item_insname, "field 'tv_item_insname'");
    target.tv_item_insname = finder.castView(view, R.id.tv_item_insname, "field 'tv_item_insname'");
    view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
    target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
    view = finder.findRequiredView(source, R.id.tv_ischarge, "field 'tv_ischarge'");
    target.tv_ischarge = finder.castView(view, R.id.tv_ischarge, "field 'tv_ischarge'");
  }

  @Override public void unbind(T target) {
    target.tv_item_insname = null;
    target.tv_orgname = null;
    target.tv_ischarge = null;
  }
}
