/*
 * Lists the signed-in user's cases by filling in the CommListActivity hooks. It supplies the
 * server path, request parameters built from LoginInfo, the key for each row's id, a row view and
 * a tap action. Each row shows item name, organisation, application date and status. A tap opens
 * that row's own url field, taken as a path under the server root, in the web screen.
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

public class WoDeBanjianListActivity extends CommListActivity {
    @Override
    protected String getCmd() {
        return "app/user/bj/selectBjList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // The list is filtered by both the user name and the account type from LoginInfo.
        Map<String, String> param = new HashMap<>();
        param.put("userName", LoginInfo.getUserName());
        param.put("type", LoginInfo.getType());
        return param;
    }

    @Override
    protected String getIdKey() {
        // The id key is instance_code, the same parameter name BanJianChaXunActivity sends for a
        // single case.
        return "instance_code";
    }

    @Override
    protected void onClickItem(IDObject<Map<String, String>> item) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), WebActivity.class);
        intent.putExtra("url",NetConfig.serverRootUrl()+item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled. A new row is inflated and its holder stored as the view tag only when
        // convertView is null; otherwise the holder is read back from the tag, so views are bound
        // once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_banshi_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_insname.setText(getItem(position).getObject().get("item_insname"));
        holder.tv_orgname.setText(getItem(position).getObject().get("orgname"));
        holder.tv_apply_date.setText(getItem(position).getObject().get("apply_date"));
        holder.tv_status.setText(getItem(position).getObject().get("status"));
        // A status containing 不通过 (not passed) is drawn in #dc0404. Any other status, including a
        // missing one ("" + null gives "null"), is drawn in #666666. Both branches set a color, so
        // a recycled row never keeps the previous row's color.
        if((""+getItem(position).getObject().get("status")).indexOf("不通过")!=-1){
            holder.tv_status.setTextColor(Color.parseColor("#dc0404"));
        }else{
            holder.tv_status.setTextColor(Color.parseColor("#666666"));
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
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    @Override
    public String returnToolBarTitle() {
        return "我的办件";
    }
}
