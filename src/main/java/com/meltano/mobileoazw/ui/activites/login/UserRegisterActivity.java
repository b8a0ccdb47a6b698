/*
 * Runs the user registration form. onCreate binds the views, tracks the account type from the
 * radio group, opens the protocol page in WebActivity when its text is tapped, and copies every
 * edit of the phone field into the verification-phone field. getCodeOnAction starts a
 * MsgCountTimer on the tapped view to request a code for that number. submitAction checks the
 * fields in a fixed order and posts them to the server. On success it returns the username to the
 * caller with RESULT_OK and finishes.
 */
package com.meltano.mobileoazw.ui.activites.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.RegexUtil;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.utils.MsgCountTimer;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserRegisterActivity extends BaseActivity {
    /**
     * Numeric type codes sent with registration: 1 for personal and 2 for enterprise.
     */
    private static final int TYPE_GEREN = 1;
    private static final int TYPE_QIYE = 2;
    @Bind(R.id.et_userName)
    EditText et_userName;
    @Bind(R.id.et_passWord)
    EditText et_passWord;
    @Bind(R.id.et_rePassWord)
    EditText et_rePassWord;
    @Bind(R.id.et_realName)
    EditText et_realName;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_mail)
    EditText et_mail;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.cb_agree)
    CheckBox cb_agree;
    /**
     * Starts as TYPE_QIYE and changes only through the radio group listener; it is sent as its
     * number, for example "2".
     */
    private int type = TYPE_QIYE;
    @Bind(R.id.yz_phone)
    EditText yz_phone;
    @Bind(R.id.et_code)
    EditText et_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();

        radioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Compares the group's current checked id, not the checkedId argument; an unknown
                // id leaves type as it was.
                if (R.id.radioQiYe == group.getCheckedRadioButtonId()) {
                    type = TYPE_QIYE;
                } else if (R.id.radioGeRen == group.getCheckedRadioButtonId
                        ()) {
                    type = TYPE_GEREN;
                }
            }
        });
        // The protocol text is looked up directly instead of being bound; tapping it opens
        // WebActivity with a fixed "url" extra.
        View xyTV = findViewById(R.id.xyTV);
        xyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), WebActivity.class);
                intent.putExtra("url", "http://portal.example/WebRoot/app_app_register_protocol.do");
                startActivity(intent);
            }
        });
        // Only afterTextChanged does any work. Each change in et_phone replaces yz_phone's text,
        // so typing "138" in the phone field also shows "138" in the verification field. A manual
        // edit of yz_phone lasts until et_phone changes again.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                yz_phone.setText(s.toString());
            }
        });
    }

    @OnClick(R.id.submit)
    void submitAction(View view) {
        // Username, passwords, real name, phone and mail are trimmed; the verification phone and
        // the code are taken exactly as typed.
        final String userName = et_userName.getText().toString().trim();
        String passWord = et_passWord.getText().toString().trim();
        String rePassWord = et_rePassWord.getText().toString().trim();
        String realName = et_realName.getText().toString().trim();
        String phone = et_phone.getText().toString().trim();
        String mail = et_mail.getText().toString().trim();
        String yzphone = yz_phone.getText().toString();
        String code = et_code.getText().toString();
        // The username must pass the ID-card number check. Only the first failing check shows a
        // toast. For example, a 5-character password passes the blank check but stops at the
        // length check, so the mismatch check never runs.
        if (!RegexUtil.isIdCardNo(userName)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的身份证号码！");
        } else if (RegexUtil.isBlank(passWord)) {
            ToastHelper.showString(getBaseContext(), "密码不能为空！");
        } else if (passWord.length() < 6) {
            ToastHelper.showString(getBaseContext(), "密码至少为6位！");
        } else if (RegexUtil.isBlank(realName)) {
            ToastHelper.showString(getBaseContext(), "中文名称不能为空！");
        } else if (!passWord.equals(rePassWord)) {
            ToastHelper.showString(getBaseContext(), "两次密码不一致！");
        } else if (!RegexUtil.isPhone(phone)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的手机号码！");
        } else if (!RegexUtil.isEmail(mail)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的邮箱地址！");
        } else if (!cb_agree.isChecked()) {
            ToastHelper.showString(getBaseContext(), "请阅读并同意协议！");
        } else if (yz_phone.getVisibility() != View.GONE && RegexUtil
                .isBlank(yzphone)) {
            ToastHelper.showString(getBaseContext(), "手机号不能为空！");
        } else if (et_code.getVisibility() != View.GONE && RegexUtil.isBlank
                (code)) {
            ToastHelper.showString(getBaseContext(), "验证码不能为空！");
        } else {
            Map<String, String> param = new HashMap<>();
            param.put("userName", userName);
            param.put("realName", realName);
            param.put("passWord", passWord);
            param.put("phone", phone);
            param.put("mail", mail);
            param.put("type", "" + type);
            // phoneNum and verifyCode are added only when both views are not GONE; otherwise the
            // request carries no verification data.
            if (yz_phone.getVisibility() != View.GONE && et_code
                    .getVisibility() != View.GONE) {
                param.put("phoneNum", yzphone);
                param.put("verifyCode", code);
            }
            DE.serverCMD("app/login/userRegister.jsp", param, new JSONHandler
                    () {
                @Override
                public void onJSONSuccess(Object object) {
                    // Clears the password field before finishing. The caller receives only the
                    // username, which UserLoginActivity puts into its username field.
                    et_passWord.setText("");
                    ToastHelper.showString(getBaseContext(), "注册成功");
                    Intent intent = new Intent();
                    intent.putExtra("userName", userName);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onJSONFailure(int code, String desc) {
                    // A blank description falls back to a generic registration-failed text.
                    String s = StringUtil.isBlank(desc) ? "注册失败" : desc;
                    ToastHelper.showString(getBaseContext(), "" + s);
                    Logger.e(desc);
                }
            });
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "用户注册";
    }

    @OnClick(R.id.getCode)
    void getCodeOnAction(View v) {
        // The clicked getCode view is cast to TextView, so it must be a TextView in the layout.
        TextView tv = (TextView) v;
        // The number comes from yz_phone, not et_phone, so whatever is in the verification field
        // decides what is sent.
        if (RegexUtil.isPhone(yz_phone.getText().toString())) {
            // Each valid tap creates a new MsgCountTimer with the button and its current label,
            // sends the request for the number, then starts the countdown.
            MsgCountTimer msgCountTimer = new MsgCountTimer(tv, tv.getText()
                    .toString());
            msgCountTimer.send(yz_phone.getText().toString(), "2");
            msgCountTimer.start();
        } else {
            ToastHelper.showString(getBaseContext(), "请填写正确的手机号码!");
        }
    }

}
