/*
 * Binds the R.id.webview view from the source into target.webView, and fails with a message naming
 * field 'webView' when that view is missing; unbind clears the reference.
 */
package com.meltano.mobileoazw.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.knifemobile.webview.view.KnifeWebView;
import com.meltano.mobileoazw.R;

public class ChatUIActivity$$ViewBinder<T extends ChatUIActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
    }
}
