/*
 * Sets up the CommListActivity list screen for one kind of per-user record. It supplies a server
 * .jsp path, the logged-in user's name and type as request parameters, the row-map key "id", a row
 * renderer and a toolbar title. Each row is a string Map wrapped in an IDObject. The renderer
 * shows the row's item_insname, and a tap opens WebActivity on the server root joined to the row's
 * url.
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

public class WoDeTaoShuListActivity extends CommListActivity {
    @Override
    protected String getCmd() {
        return "app/user/bj/selectBjList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // A new map is built on each call, so the values are whatever LoginInfo holds at that
        // moment.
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
        // The url is appended to the server root with no separator inserted, so any slash must
        // already be in one of the two parts; a row without url yields the root followed by
        // "null".
        intent.putExtra("url", NetConfig.serverRootUrl() + item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Recycled rows reuse the holder stored in the view's tag, so view lookups happen only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_banshi_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_title.setText(getItem(position).getObject().get("item_insname"));
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_title)
        TextView tv_title;

        public ViewHolder(View convertView) {
            ButterKnife.bind(ViewHolder.this, convertView);
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "我的投诉";
    }
}
