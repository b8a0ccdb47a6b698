/*
 * Connects the five TextView fields of WoDeXueXiListActivity.ViewHolder to their views in a row by
 * id, and clears them all in unbind so the holder stops referencing the row's views.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class WoDeXueXiListActivity$ViewHolder$$ViewBinder<T extends WoDeXueXiListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming its field, if the row lacks that id; the first missing view stops
    // the binding and leaves the later fields unset.
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
    target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
    view = finder.findRequiredView(source, R.id.tv_test_time, "field 'tv_test_time'");
    target.tv_test_time = finder.castView(view, R.id.tv_test_time, "field 'tv_test_time'");
    view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
    target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so a field added to bind must also be added here.
    target.tv_name = null;
    target.tv_type = null;
    target.tv_score = null;
    target.tv_test_time = null;
    target.tv_orgname = null;
  }
}
