/*
 * Shows the signed-in user's appointment records as a CommListActivity by filling in the hooks
 * that base class declares: the server path, request parameters read from LoginInfo, the id key,
 * row rendering and tap handling. Each record is a Map of string fields. adapterGetView copies
 * three of those fields into a recycled ViewHolder. onClickItem opens the record's url field in
 * WebActivity, prefixed with NetConfig.serverRootUrl().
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

public class WorkYuYueListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/yuyue/selectWorkerOrderList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // The map is rebuilt from LoginInfo on every call, so it reflects whichever user is logged
        // in when the request is made.
        Map<String, String> param = new HashMap<>();
        param.put("userName", LoginInfo.getUserName());
        param.put("type", LoginInfo.getType());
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
        // The url field is treated as a path relative to the server root. If the map has no url
        // key, get returns null and the concatenation appends the text "null".
        intent.putExtra("url", NetConfig.serverRootUrl() + item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated and bound only when there is no view to reuse. A recycled view
        // already carries its holder in its tag, which avoids repeating the id lookups.
        if (view == null) {
            view = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_yuyue_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // The field keys do not follow the view names: datetime goes to tv_item_insname, order_day
        // to tv_orgname, and username to tv_apply_date.
        holder.tv_item_insname.setText(getItem(i).getObject().get("datetime"));
        holder.tv_orgname.setText(getItem(i).getObject().get("order_day"));
        holder.tv_apply_date.setText(getItem(i).getObject().get("username"));
        return view;

    }

    @Override
    public String returnToolBarTitle() {
        return "我的预约";
    }

    /**
     * Keeps the row's TextViews so recycled rows skip the lookups. The fields are package-private
     * so the binder in this package can assign them.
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
