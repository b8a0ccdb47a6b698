/*
 * Looks up one case by its code. The code is either typed into the input or filled in from a
 * barcode scan. Submitting opens the shared web screen on the case-detail page and passes the code
 * as a request parameter. onCreate must bind the views before the click handlers or
 * onActivityResult touch ed_instance_code.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.android.scanner.CaptureActivity;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.utils.ToastHelper;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BanJianChaXunActivity extends BaseActivity {
    @Bind(R.id.ed_instance_code)
    EditText ed_instance_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banjianchaxun);
        // Binding has to come after setContentView, because the views are looked up in the layout
        // that call inflates.
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
    }

    @OnClick(R.id.submit)
    void submitAction(View v) {
        // Prefixing "" turns the Editable into a String for the check. When StringUtil.isBlank
        // judges the entry blank, a toast asks for the case number and nothing is opened.
        if(!StringUtil.isBlank(""+ed_instance_code.getText())){
            Map<String,String> params = new HashMap<>();
            params.put("instance_code",ed_instance_code.getText().toString());
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebActivity.class);
            intent.putExtra("url",NetConfig.serverRootUrl()+"app/user/bj/selectBjDetail.jsp");
            // HashMap is Serializable, so the cast lets putExtra store the whole map as one extra
            // under "Params", next to the "url" extra.
            intent.putExtra("Params", (Serializable)params);
            startActivity(intent);
        }else{
            ToastHelper.showString(this,"请输入办件编号");
        }
    }

    @OnClick(R.id.rl_scanner)
    void scannerAction(View v) {
        Intent intent = new  Intent(this,CaptureActivity.class);
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result copies the text from the CaptureActivity.SCAN_RESULT extra into the
        // input. A cancelled scan leaves the typed code as it was.
        if (resultCode == RESULT_OK) {
            ed_instance_code.setText(data.getStringExtra(CaptureActivity.SCAN_RESULT));
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "办件查询";
    }
}
