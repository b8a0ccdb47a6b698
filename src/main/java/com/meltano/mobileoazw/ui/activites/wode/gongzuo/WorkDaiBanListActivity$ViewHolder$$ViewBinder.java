/*
 * Fills the pending-items row holder's four TextView fields from views found by id in an inflated
 * row, and nulls them on unbind.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class WorkDaiBanListActivity$ViewHolder$$ViewBinder<T extends WorkDaiBanListActivity.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up under the source view and cast to TextView; findRequiredView throws
     * when an id is absent, so the row layout needs all four ids.
     */
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_item_insname, "field 'tv_item_insname'");
        target.tv_item_insname = finder.castView(view, R.id.tv_item_insname, "field 'tv_item_insname'");
        view = finder.findRequiredView(source, R.id.tv_orgname, "field 'tv_orgname'");
        target.tv_orgname = finder.castView(view, R.id.tv_orgname, "field 'tv_orgname'");
        view = finder.findRequiredView(source, R.id.tv_apply_date, "field 'tv_apply_date'");
        target.tv_apply_date = finder.castView(view, R.id.tv_apply_date, "field 'tv_apply_date'");
        view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
        target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
    }

    /**
     * Nulls every field so the holder drops its view references.
     */
    @Override public void unbind(T target) {
        target.tv_item_insname = null;
        target.tv_orgname = null;
        target.tv_apply_date = null;
        target.tv_status = null;
    }
}
