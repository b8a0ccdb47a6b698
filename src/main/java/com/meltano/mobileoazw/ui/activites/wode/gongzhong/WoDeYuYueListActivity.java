/*
 * Sets up the CommListActivity list screen for the user's appointments. It supplies a server .jsp
 * path, the logged-in user name as the only request parameter, the row-map key "id", a row
 * renderer and a toolbar title. The renderer fills the holder's four TextViews with the order
 * time, org_name, userrealname and order_number. Tapping a row opens WebActivity on the server
 * root joined to the row's url.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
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

public class WoDeYuYueListActivity extends CommListActivity {
    @Override
    protected String getCmd() {
        return "app/user/yuyue/selectWorkerOrderList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Only userName is sent; unlike WoDeTaoShuListActivity, no type parameter is added.
        Map<String, String> param = new HashMap<>();
        param.put("userName", LoginInfo.getUserName());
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
        // The url is appended to the server root with no separator inserted; a row without url
        // yields the root followed by "null".
        intent.putExtra("url", NetConfig.serverRootUrl() + item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_yuyue_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Joins two fields with one space: order_day "X" and datetime "Y" show as "X Y", and
        // either field missing shows as "null" in its place.
        viewHolder.tv_item_insname.setText(getItem(position).getObject().get("order_day") + " " + getItem(position).getObject().get("datetime"));
        viewHolder.tv_orgname.setText(getItem(position).getObject().get("org_name"));
        // On this screen tv_apply_date shows userrealname and tv_status shows order_number; the
        // holder's field names do not describe what these views display here.
        viewHolder.tv_apply_date.setText(getItem(position).getObject().get("userrealname"));
        viewHolder.tv_status.setText(getItem(position).getObject().get("order_number"));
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
        return "我的预约";
    }
}
