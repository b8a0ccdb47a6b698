/*
 * Connects the guide detail screen's views and click handlers. bind looks up each required view id
 * in source and assigns the pager, button row and 办理 button fields. It attaches debounced click
 * listeners that forward to the target's three action methods. unbind clears the same three
 * fields.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class BanshiZhiNanActivity$$ViewBinder<T extends BanshiZhiNanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vpViewPager1, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.vpViewPager1, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.opt_btn_ly, "field 'opt_btn_ly'");
    target.opt_btn_ly = view;
    // The 办理 view is both kept in a field, so the activity can hide it, and given a listener;
    // yuyue and zixun below only get listeners.
    view = finder.findRequiredView(source, R.id.banli, "field 'banli' and method 'banLiAction'");
    target.banli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.banLiAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.yuyue, "method 'yuYueOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.yuYueOnAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zixun, "method 'ziXunOnAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ziXunOnAction(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.opt_btn_ly = null;
    target.banli = null;
  }
}
