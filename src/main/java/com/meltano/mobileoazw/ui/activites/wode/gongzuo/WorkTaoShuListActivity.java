/*
 * Lists complaint-reply entries for the signed-in user, requested by user name, and opens a chosen
 * entry's page in the web screen. The shared list base class calls these overrides for its
 * request, row id key, row views and clicks. Rows show title, organization name, day and order
 * number, and they reuse recycled views through a tagged holder.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzuo;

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

public class WorkTaoShuListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/zx/selectWorkerZxList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", LoginInfo.getUserName());
        return params;
    }

    @Override
    protected String getIdKey() {
        return "id";
    }

    /**
     * Only the url extra is sent; it joins the server root with the row's url value, and a missing
     * value still concatenates as "null".
     */
    @Override
    protected void onClickItem(IDObject<Map<String, String>> bean) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        intent.putExtra("url", NetConfig.serverRootUrl() + bean.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created and tagged only for freshly inflated rows; recycled rows read it
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_yuyue_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All four fields are set, so recycled rows keep no stale text: title, org_name, order_day
        // and order_number, in that order.
        holder.tv_item_insname.setText(getItem(position).getObject().get("title"));

        holder.tv_orgname.setText(getItem(position).getObject().get("org_name"));
        holder.tv_apply_date.setText(getItem(position).getObject().get("order_day"));
        holder.tv_status.setText(getItem(position).getObject().get("order_number"));
        return convertView;
    }

    @Override
    public String returnToolBarTitle() {
        return "投诉回复";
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

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
