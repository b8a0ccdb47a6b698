/*
 * Binds the registration form's ten view fields of a UserRegisterActivity by id, using required
 * lookups for each one. It also attaches debounced click listeners to the submit and getCode
 * views, which call submitAction and getCodeOnAction. unbind nulls only the fields, and both
 * listeners stay on their views.
 */
package com.meltano.mobileoazw.ui.activites.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.meltano.mobileoazw.R;

public class UserRegisterActivity$$ViewBinder<T extends UserRegisterActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_userName, "field 'et_userName'");
		target.et_userName = finder.castView(view, R.id.et_userName, "field 'et_userName'");
		view = finder.findRequiredView(source, R.id.et_passWord, "field 'et_passWord'");
		target.et_passWord = finder.castView(view, R.id.et_passWord, "field 'et_passWord'");
		view = finder.findRequiredView(source, R.id.et_rePassWord, "field 'et_rePassWord'");
		target.et_rePassWord = finder.castView(view, R.id.et_rePassWord, "field 'et_rePassWord'");
		view = finder.findRequiredView(source, R.id.et_realName, "field 'et_realName'");
		target.et_realName = finder.castView(view, R.id.et_realName, "field 'et_realName'");
		view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
		target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
		view = finder.findRequiredView(source, R.id.et_mail, "field 'et_mail'");
		target.et_mail = finder.castView(view, R.id.et_mail, "field 'et_mail'");
		view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
		target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
		view = finder.findRequiredView(source, R.id.cb_agree, "field 'cb_agree'");
		target.cb_agree = finder.castView(view, R.id.cb_agree, "field 'cb_agree'");
		// yz_phone is bound as a separate field from et_phone; the activity copies et_phone's text
		// into it.
		view = finder.findRequiredView(source, R.id.yz_phone, "field 'yz_phone'");
		target.yz_phone = finder.castView(view, R.id.yz_phone, "field 'yz_phone'");
		view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
		target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
		// The submit and getCode views are looked up only to attach listeners, so unbind has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.submit, "method 'submitAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.submitAction(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.getCode, "method 'getCodeOnAction'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.getCodeOnAction(p0);
			}
		});
	}

	/**
	 * Clearing the fields drops the activity's references to the form views after it is done with
	 * them.
	 */
	@Override public void unbind(T target) {
		target.et_userName = null;
		target.et_passWord = null;
		target.et_rePassWord = null;
		target.et_realName = null;
		target.et_phone = null;
		target.et_mail = null;
		target.radioGroup = null;
		target.cb_agree = null;
		target.yz_phone = null;
		target.et_code = null;
	}
}
