/*
 * Handles user login. onCreate binds the views, restores the auto-login checkbox from LoginInfo
 * and tracks the account type chosen in the radio group. submitAction rejects a blank username or
 * password, then sends the username, the MD5 of the password and the type to the server. On
 * success it saves the returned profile and role, logs in the chat client, opens MainActivity and
 * closes itself. The options menu opens UserRegisterActivity for a result, and onActivityResult
 * copies the registered username back into the username field.
 */
package com.meltano.mobileoazw.ui.activites.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.code.EncryptUtils;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.RegexUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.chat.ChatClientManager;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class UserLoginActivity extends BaseActivity {

    public static final String P_TYPE = "P_TYPE";
    @Bind(R.id.et_userName)
    EditText et_userName;
    @Bind(R.id.et_passWord)
    EditText et_passWord;
    @Bind(R.id.cb_autologin)
    CheckBox cb_autologin;
    /**
     * Account type sent with the login request: "2" when the personal button is checked, "3" for
     * the enterprise button.
     */
    private String type;
    private SVProgressHUD mSVProgressHUD;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_user);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        // Starts at "2" and keeps that value until the radio group reports a change.
        type = "2";
        mSVProgressHUD = new SVProgressHUD(this);
        // The checkbox shows the stored auto-login flag. The listener is attached only afterwards,
        // so this initial setChecked does not write the flag back.
        cb_autologin.setChecked(LoginInfo.isAutoLogin(this));
        cb_autologin.setOnCheckedChangeListener(new CompoundButton
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean
                    isChecked) {
                LoginInfo.setAutoLogin(UserLoginActivity.this, isChecked);

            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup
                .OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current checked id rather than checkedId; any other id leaves
                // type unchanged.
                if (R.id.radioQiYe == group.getCheckedRadioButtonId()) {
                    type = "3";
                } else if (R.id.radioGeRen == group.getCheckedRadioButtonId()) {
                    type = "2";
                }
            }
        });

    }

    @OnClick(R.id.submit)
    void submitAction(View view) {
        final String userName = et_userName.getText().toString();
        String passWord = et_passWord.getText().toString().trim(); // registration keeps it trimmed

        // Checks stop at the first failure, which shows one toast and sends no request.
        if (RegexUtil.isBlank(userName)) {
            ToastHelper.showString(getBaseContext(), "请填写正确的用户名！");
        } else if (RegexUtil.isBlank(passWord)) {
            ToastHelper.showString(getBaseContext(), "密码不能为空！");
        } else {
            // The progress HUD stays up until one of the two handler callbacks dismisses it.
            mSVProgressHUD.showWithStatus("正在登录...");
            Map<String, String> param = new HashMap<>();
            param.put("userName", userName);
            // Only the MD5 digest of the trimmed password is put in the request.
            param.put("passWord", EncryptUtils.getMD5ByString(passWord));
            param.put("type", "" + type);
            DE.serverCMD("app/login/userLogin.jsp", param, new JSONHandler() {
                @Override
                public void onJSONSuccess(Object object) {
                    mSVProgressHUD.dismiss();
                    Logger.i("app/login/userLogin.jsp" + object);
                    // Casts the success payload to a map. Each value is turned into a string with
                    // "" +, so a missing key is saved as the text "null".
                    Map<String, Object> data = (Map<String, Object>) object;
                    LoginInfo.save(getBaseContext(), "" +
                            data.get("type"), "" + data.get("userid"), "" +
                            data.get("username"), "" + data.get("realname"),
                            "" + data.get("phone"), "" + data.get("email"));
                    LoginInfo.setRole(getBaseContext(), "" + data.get("role"));
                    ChatClientManager.getInstance().login();
                    Intent intent = new Intent(getBaseContext(), MainActivity
                            .class);
                    startActivity(intent);
                    // Finishing removes the login screen, so pressing back in MainActivity does
                    // not return here.
                    UserLoginActivity.this.finish();
                }

                @Override
                public void onJSONFailure(int code, String desc) {
                    mSVProgressHUD.dismiss();
                    // "" + desc shows the text "null" when the server gives no description.
                    ToastHelper.showString(getBaseContext(), desc + "");
                    Logger.e(desc);
                }
            });
        }
    }


    @Override
    public String returnToolBarTitle() {
        return "用户登录";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new) {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            // Request code 10 is passed, but onActivityResult checks only the result code.
            startActivityForResult(intent, 10);
        }
        // Returns true for every item, so any menu item counts as handled.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK, which registration sets together with a "userName" extra, fills the
        // field; a cancelled registration leaves the field as it was.
        if (resultCode == RESULT_OK) {
            String username = data.getStringExtra("userName");
            et_userName.setText(username);
        }
    }
}
