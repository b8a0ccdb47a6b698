/*
 * Sets up the CommListActivity list screen for the user's consultations. It supplies a server .jsp
 * path, the logged-in user id as the only request parameter, the row-map key "id", a row renderer
 * and a toolbar title. The renderer shows consult_title, consult_status and consult_date, and
 * colours the status text according to whether it contains a fixed marker. Tapping a row opens
 * WebActivity on the server root joined to the row's url.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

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

import java.util.HashMap;
import java.util.Map;

public class WoDeZhiXunListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/zx/selectZxList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        // Unlike the sibling screens that send userName, this one sends LoginInfo.getUser_id()
        // under the key "userId".
        param.put("userId", LoginInfo.getUser_id());
        return param;
    }

    @Override
    protected String getIdKey() {
        return "id";
    }

    @Override
    protected void onClickItem(IDObject<Map<String, String>> item) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        // No separator is inserted between the root and the url; a row without url yields the root
        // followed by "null".
        intent.putExtra("url", NetConfig.serverRootUrl() + item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_zhixun_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_item_insname.setText(getItem(position).getObject().get("consult_title"));
        viewHolder.tv_orgname.setText(getItem(position).getObject().get("consult_status"));
        viewHolder.tv_apply_date.setText(getItem(position).getObject().get("consult_date"));
        // Answered consultations are shown in green, the rest in grey
        String status = "" + getItem(position).getObject().get("consult_status");
        // Prefixing "" turns a missing status into the string "null", so indexOf runs without a
        // null check and the missing case falls through to grey. The match is a substring test
        // anywhere in the text.
        if (status.indexOf("已回复") != -1) {
            viewHolder.tv_orgname.setTextColor(Color.parseColor("#36a934"));
        } else {
            // Both branches set a colour because convertView is reused; without the else branch, a
            // recycled row that was green would stay green for an unanswered entry.
            viewHolder.tv_orgname.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_item_insname)
        TextView tv_item_insname;

        @Bind(R.id.tv_orgname)
        TextView tv_orgname;

        @Bind(R.id.tv_apply_date)
        TextView tv_apply_date;

        @Bind(R.id.tv_status)
        TextView tv_status;


        public ViewHolder(View convertView) {
            ButterKnife.bind(ViewHolder.this, convertView);
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "我的咨询";
    }
}
