/*
 * Connects the views of the error review screen to the fields of a ShowErrorActivity, and clears
 * them again. bind looks up each view by id in source, casts it to the field's type and assigns
 * it. Every lookup is required, so a layout lacking any of these ids makes bind fail with the
 * quoted field description.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class ShowErrorActivity$$ViewBinder<T extends ShowErrorActivity> implements ButterKnife.ViewBinder<T> {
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
        view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit'");
        // tv_submit is declared as a plain View, so it is stored without a cast.
        target.tv_submit = view;
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every field that bind set, so the activity stops holding the views.
        target.mViewPager = null;
        target.tv_right = null;
        target.tv_err = null;
        target.tv_pagerNum = null;
        target.tv_submit = null;
    }
}
