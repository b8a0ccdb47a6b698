/*
 * Wires the login screen's views into a UserLoginActivity. bind looks up each required view by id
 * and casts it into the matching field of the target. It also puts a debounced click listener on
 * the submit view that calls submitAction. unbind later clears the four view fields, but the click
 * listener stays on the view. bind must run before the activity reads any of those fields.
 */
package com.meltano.mobileoazw.ui.activites.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class UserLoginActivity$$ViewBinder<T extends UserLoginActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_userName, "field 'et_userName'");
		target.et_userName = finder.castView(view, R.id.et_userName, "field 'et_userName'");
		view = finder.findRequiredView(source, R.id.et_passWord, "field 'et_passWord'");
		target.et_passWord = finder.castView(view, R.id.et_passWord, "field 'et_passWord'");
		view = finder.findRequiredView(source, R.id.cb_autologin, "field 'cb_autologin'");
		target.cb_autologin = finder.castView(view, R.id.cb_autologin, "field 'cb_autologin'");
		view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
		target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
		// The submit view is looked up only to attach the listener; it is never stored in a field
		// of the target.
		view = finder.findRequiredView(source, R.id.submit, "method 'submitAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.submitAction(p0);
			}
		});
	}

	@Override public void unbind(T target) {
		target.et_userName = null;
		target.et_passWord = null;
		target.cb_autologin = null;
		target.radioGroup = null;
	}
}
