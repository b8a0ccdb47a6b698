/*
 * Binds a XueXiActivity: the pager and three text views are looked up as required views and cast
 * to their field types, and the view with id tv_submit gets a click listener that calls
 * submitAction. A missing id makes bind fail with the quoted description.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class XueXiActivity$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.comm.XueXiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tv_right'");
        target.tv_right = finder.castView(view, R.id.tv_right, "field 'tv_right'");
        view = finder.findRequiredView(source, R.id.tv_err, "field 'tv_err'");
        target.tv_err = finder.castView(view, R.id.tv_err, "field 'tv_err'");
        view = finder.findRequiredView(source, R.id.tv_pagerNum, "field 'tv_pagerNum'");
        target.tv_pagerNum = finder.castView(view, R.id.tv_pagerNum, "field 'tv_pagerNum'");
        view = finder.findRequiredView(source, R.id.tv_submit, "method 'submitAction'");
        // Debouncing drops clicks that come in quick succession, so a double tap calls
        // submitAction only once.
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
        // Unbinding clears the four view fields; the submit view is held by no field, only by its
        // listener.
        target.mViewPager = null;
        target.tv_right = null;
        target.tv_err = null;
        target.tv_pagerNum = null;
    }
}
