/*
 * Looks up the view with id R.id.webview in the source and casts it into the target activity's
 * webView field on bind. On unbind it sets that field back to null.
 */
package com.meltano.mobileoazw.ui.activites.webview;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.knifemobile.webview.view.KnifeWebView;
import com.meltano.mobileoazw.R;

public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.webview, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
