/*
 * Connects UploadFileManagerActivity to its layout: bind looks up the gridview and listview by id,
 * casts them into the activity's gridView and listview fields, and attaches debouncing click
 * listeners so add_image calls addImage and add_file calls addFile. Each lookup is required, so a
 * layout missing any of these ids fails inside bind. unbind clears only the two view fields; the
 * listeners stay on their views.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.GridViewEx;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;

public class UploadFileManagerActivity$$ViewBinder<T extends UploadFileManagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.gridview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.add_image, "method 'addImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.addImage(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_file, "method 'addFile'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.addFile(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.gridView = null;
    target.listview = null;
  }
}
