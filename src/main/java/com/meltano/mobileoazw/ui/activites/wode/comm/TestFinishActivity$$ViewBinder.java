/*
 * Binds a TestFinishActivity: it stores the required score text view and sends clicks on the
 * submit view to submitAction.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class TestFinishActivity$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.comm.TestFinishActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_score, "field 'tv_score'");
        target.tv_score = finder.castView(view, R.id.tv_score, "field 'tv_score'");
        view = finder.findRequiredView(source, R.id.submit, "method 'submitAction'");
        // The debouncing listener ignores further clicks that arrive in quick succession, so one
        // tap calls submitAction once.
        view.setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.submitAction(p0);
                    }
                }
        );
    }

    @Override
    public void unbind(T target) {
        // Only the score field is cleared; the click listener stays set on the submit view.
        target.tv_score = null;
    }
}
