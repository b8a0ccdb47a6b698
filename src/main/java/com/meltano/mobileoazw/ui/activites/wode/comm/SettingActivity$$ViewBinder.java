package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

/**
 * Looks up the view with id R.id.listView in the source and casts it into the target activity's
 * listView field on bind. On unbind it sets that field back to null.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
  }

  @Override public void unbind(T target) {
    target.listView = null;
  }
}
