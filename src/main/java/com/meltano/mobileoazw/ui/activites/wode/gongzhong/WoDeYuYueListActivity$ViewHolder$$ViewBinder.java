/*
 * Connects the four TextView fields of WoDeYuYueListActivity.ViewHolder to their views in a row by
 * id, and nulls them in unbind so the holder no longer keeps the row's views.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class WoDeYuYueListActivity$ViewHolder$$ViewBinder<T extends WoDeYuYueListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description if the id is absent, so the row
    // layout must contain all four ids.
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
