/*
 * Lists the current worker's consultation records as a CommListActivity, querying by user id
 * alone. Each row shows a title, a status and a date, and the status label is colored by whether
 * its text contains 未回复. Tapping a row opens its url field, prefixed with the server root, in
 * WebActivity. The tap also passes the user's id and real name as a serializable map under the
 * extra key Params.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.CommListActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class WorkZhiXunListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/zx/selectWorkerZxList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        // Only the user id is sent. It is read from LoginInfo on each call, so it follows the
        // current login.
        param.put("userId", LoginInfo.getUser_id());
        return param;
    }

    @Override
    protected String getIdKey() {
        return "id";
    }

    @Override
    protected void onClickItem(IDObject<Map<String, String>> item) {
        // A new map is built for every tap, so the values always come from the current LoginInfo
        // rather than from an earlier tap.
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginInfo.getUser_id());
        params.put("userRealName", LoginInfo.getUserRelname());

        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        intent.putExtra("url", NetConfig.serverRootUrl() + item.getObject().get("url"));
        // The cast selects the Serializable overload of putExtra, which a plain Map would not
        // match. HashMap implements Serializable, so the cast succeeds at run time.
        intent.putExtra("Params", (Serializable) params);
        startActivity(intent);

    }

    @Override
    protected View adapterGetView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_zhixunhuifu_listitem, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // tv_orgname is used as the status label here, and its color is set further down from the
        // same consult_status value.
        holder.tv_item_insname.setText(getItem(i).getObject().get("consult_title"));
        holder.tv_orgname.setText(getItem(i).getObject().get("consult_status"));
        holder.tv_apply_date.setText(getItem(i).getObject().get("consult_date"));
        // Concatenation turns a null status into the text "null", so indexOf never throws. Such a
        // row takes the grey branch.
        String status = "" + getItem(i).getObject().get("consult_status");
        // A status that contains 未回复 anywhere, even inside a longer phrase, gets #36a934; every
        // other status gets #999999. Both branches set a color, which matters because a recycled
        // row would otherwise keep the previous row's color.
        if (status.indexOf("未回复") != -1) {
            holder.tv_orgname.setTextColor(Color.parseColor("#36a934"));
        }
        else {
            holder.tv_orgname.setTextColor(Color.parseColor("#999999"));
        }

        return view;

    }

    @Override
    public String returnToolBarTitle() {
        return "咨询回复";
    }

    /**
     * Keeps the row's four TextViews so recycled rows skip the lookups, which ButterKnife fills in
     * the constructor.
     */
    static class ViewHolder {
        @Bind(R.id.tv_item_insname) TextView tv_item_insname;
        @Bind(R.id.tv_orgname) TextView tv_orgname;
        @Bind(R.id.tv_apply_date) TextView tv_apply_date;
        @Bind(R.id.tv_status) TextView tv_status;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
