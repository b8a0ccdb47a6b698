/*
 * Binds the four text views of one case-list row onto a WoDeBanjianListActivity.ViewHolder. bind
 * finds each id in the row view and casts it into the matching field. unbind sets all four fields
 * back to null. Every id is required, so a row layout missing any of them makes bind throw when
 * the holder is built.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class WoDeBanjianListActivity$ViewHolder$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeBanjianListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_insname, "field 'tv_item_insname'");
    target.tv_item_insname = finder.castView(view, R.id.tv_item_insname, "field 'tv_item_insname'");
    view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
    target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
    view = finder.findRequiredView(source, R.id.tv_apply_date, "field 'tv_apply_date'");
    target.tv_apply_date = finder.castView(view, R.id.tv_apply_date, "field 'tv_apply_date'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override
  public void unbind(T target) {
    target.tv_item_insname = null;
    target.tv_orgname = null;
    target.tv_apply_date = null;
    target.tv_status = null;
  }
}
