/*
 * Connects HomeBanShiFragment to its inflated views. bind looks up each required view by id and
 * stores it in the matching field of the target. It then hooks four clickable views to the
 * target's handler methods through DebouncingOnClickListener. unbind clears the five view fields.
 * bind must run after the layout is inflated, because findRequiredView throws when an id is absent
 * from source.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;

public class HomeBanShiFragment$$ViewBinder<T extends HomeBanShiFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error message when the view is missing.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridview, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.headImg, "field 'headImg'");
    target.headImg = finder.castView(view, R.id.headImg, "field 'headImg'");
    view = finder.findRequiredView(source, R.id.search_input, "field 'search_input'");
    target.search_input = finder.castView(view, R.id.search_input, "field 'search_input'");
    view = finder.findRequiredView(source, R.id.head, "field 'head'");
    // head is declared as a plain View, so it is stored without castView.
    target.head = view;
    view = finder.findRequiredView(source, R.id.search_btn, "method 'searchBtnOnAction'");
    // The debouncing listener turns rapid repeated taps into a single call to the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchBtnOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llBumeng, "method 'bumengOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bumengOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llGeren, "method 'gerenOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gerenOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llQiye, "method 'qiyeOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qiyeOnAction(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.gridview = null;
    target.headImg = null;
    target.search_input = null;
    target.head = null;
  }
}
