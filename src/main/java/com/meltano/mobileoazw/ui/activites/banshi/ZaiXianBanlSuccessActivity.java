/*
 * Shows the instance_code string passed in the starting intent and lets the user copy it. onCreate
 * reads the extra into a field, shows it in text_no and attaches a listener to btn_copy. The
 * listener puts that same field on the clipboard and confirms with a toast.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.utils.ToastHelper;

public class ZaiXianBanlSuccessActivity extends BaseActivity {
    private TextView text_no;
    private Button btn_copy;
    private String instance_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaixianbanli_success);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        instance_code = getIntent().getStringExtra("instance_code");


        btn_copy = (Button) findViewById(R.id.btn_copy);
        text_no = (TextView) findViewById(R.id.text_no);
        text_no.setText(instance_code);

        btn_copy.setOnClickListener(OnClickListener);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * One listener switches on the view id; only btn_copy does anything, and any other id falls
     * into the empty default.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_copy:
                    // 得到剪贴板管理器
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(instance_code);
                    ToastHelper.showString(ZaiXianBanlSuccessActivity.this, "复制成功");
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    public String returnToolBarTitle() {
        return "在线办理";
    }
}
