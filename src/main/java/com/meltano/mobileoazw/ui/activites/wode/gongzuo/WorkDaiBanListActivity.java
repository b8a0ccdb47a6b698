/*
 * Shows the signed-in user's pending work items as a list and opens a chosen item in the handling
 * screen. The shared list base class drives it through these overrides: request path and
 * parameters, id key, row views and click handling. Row views are recycled, with a holder kept in
 * each view's tag.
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
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.wode.comm.CommListActivity;
import com.meltano.mobileoazw.ui.fragment.banshi.BanliActivity;

import java.util.HashMap;
import java.util.Map;

public class WorkDaiBanListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/db/selectDbList.jsp";
    }

    /**
     * The only parameter is the login user name, read on each call.
     */
    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userName", LoginInfo.getUserName());
        return params;
    }

    @Override
    protected String getIdKey() {
        return "item_insid";
    }

    /**
     * Passes item_insid and ec_id as string extras; the appended empty string turns a missing key
     * into the text "null" rather than a null extra.
     */
    @Override
    protected void onClickItem(IDObject<Map<String, String>> bean) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), BanliActivity.class);
        intent.putExtra("ITEM_ID_S", bean.getObject().get("item_insid") + "");
        intent.putExtra("EC_ID_S", bean.getObject().get("ec_id") + "");
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Inflate and tag a new holder only when no recycled view is offered; the tag cast below
        // relies on every view returned here carrying one.
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_banshi_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // act_name is shown in tv_orgname and accept_time in tv_apply_date.
        holder.tv_item_insname.setText(getItem(position).getObject().get("item_insname"));
        holder.tv_orgname.setText(getItem(position).getObject().get("act_name"));
        holder.tv_apply_date.setText(getItem(position).getObject().get("accept_time"));

        return convertView;
    }

    @Override
    public String returnToolBarTitle() {
        return "我的待办";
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
