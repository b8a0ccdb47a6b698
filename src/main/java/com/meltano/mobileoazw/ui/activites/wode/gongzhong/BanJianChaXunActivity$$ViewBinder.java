/*
 * Wires the case-query screen's views onto BanJianChaXunActivity. bind finds the case-code input
 * and stores it in ed_instance_code, then attaches debounced click listeners that pass taps on the
 * submit button to submitAction and taps on the scanner row to scannerAction. unbind only clears
 * the stored field and leaves both listeners on their views.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class BanJianChaXunActivity$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null, so the layout must contain
    // ed_instance_code, submit and rl_scanner before ButterKnife.bind is called.
    view = finder.findRequiredView(source, R.id.ed_instance_code, "field 'ed_instance_code'");
    target.ed_instance_code = finder.castView(view, R.id.ed_instance_code, "field 'ed_instance_code'");
    view = finder.findRequiredView(source, R.id.submit, "method 'submitAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.submitAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scanner, "method 'scannerAction'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.scannerAction(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ed_instance_code = null;
  }
}
