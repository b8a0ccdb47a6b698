/*
 * Lists the user's submitted suggestions with title, reply status and time, and opens a chosen
 * suggestion's page in the web screen. Each row's status text is colored by whether it contains
 * the no-reply marker. The shared list base class calls these overrides, and the list is requested
 * by user id. A click passes the user id and real name along as a parameter map.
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

public class WorkJianYiListActivity extends CommListActivity {

    @Override
    protected String getCmd() {
        return "app/user/suggest/selectWorkerSuggestList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", LoginInfo.getUser_id());
        return params;
    }

    @Override
    protected String getIdKey() {
        return "id";
    }

    /**
     * The url extra is the server root plus the row's url value; a missing value yields a url
     * ending in "null". The map goes as a Serializable extra, which HashMap is.
     */
    @Override
    protected void onClickItem(IDObject<Map<String, String>> bean) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", LoginInfo.getUser_id());
        params.put("userRealName", LoginInfo.getUserRelname());
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        intent.putExtra("url", NetConfig.serverRootUrl() + bean.getObject().get("url") + "");
        intent.putExtra("Params", (Serializable) params);
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with a fresh holder stored as the tag; recycled rows reuse that
        // tag's holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_zhixun_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_insname.setText(getItem(position).getObject().get("suggestitle"));
        // replay_status appears in tv_orgname, and the same value drives the color below.
        holder.tv_orgname.setText(getItem(position).getObject().get("replay_status"));
        holder.tv_apply_date.setText(getItem(position).getObject().get("suggest_time"));
        // highlight suggestions that have not been replied to yet
        if (("" + getItem(position).getObject().get("replay_status")).indexOf("未回复") != -1) {
            // Both branches set a color, so a recycled row never keeps the previous row's color.
            // For example, a status containing the marker gets green #36a934, and anything else,
            // including a missing value read as "null", gets gray #999999.
            holder.tv_orgname.setTextColor(Color.parseColor("#36a934"));
        } else {
            holder.tv_orgname.setTextColor(Color.parseColor("#999999"));
        }

        return convertView;
    }

    @Override
    public String returnToolBarTitle() {
        return "建议回复";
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
