/*
 * Stores the required list view of a UserInfoActivity in its listView field on bind and nulls that
 * field on unbind; bind fails with the field description if the layout has no view with that id.
 */
package com.meltano.mobileoazw.ui.activites.wode.comm;

import android.view.View;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;

public class UserInfoActivity$$ViewBinder<T extends com.meltano.mobileoazw.ui.activites.wode.comm.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        target.listView = null;
    }
}
