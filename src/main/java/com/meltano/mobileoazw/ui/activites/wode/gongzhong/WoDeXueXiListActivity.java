/*
 * Sets up the CommListActivity list screen for learning entries. It supplies a server .jsp path
 * with no request parameters, the row-map key "id", a five-field row renderer and a toolbar title.
 * Each row's string Map supplies name, type, test_time, score and orgname for display. A tap opens
 * XueXiActivity and passes the row's id as the "tkid" extra.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.wode.comm.CommListActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.XueXiActivity;

import java.util.HashMap;
import java.util.Map;

public class WoDeXueXiListActivity extends CommListActivity {
    @Override
    protected String getCmd() {
        return "app/user/learn/selectTkList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        // Returns a fresh empty map on each call; unlike the sibling screens, this one sends no
        // LoginInfo values.
        return new HashMap<>();
    }

    @Override
    protected String getIdKey() {
        return "id";
    }

    @Override
    protected void onClickItem(IDObject<Map<String, String>> item) {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), XueXiActivity.class);
        // Sends the raw id value, so a row with no id key puts a null extra.
        intent.putExtra("tkid", item.getObject().get("id"));
        startActivity(intent);
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_xuexi_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(getItem(position).getObject().get("name"));
        viewHolder.tv_type.setText(getItem(position).getObject().get("type"));
        // Suffixes are added by string concatenation: test_time "45" shows as "45分钟" and score
        // "90" shows as "90分", while a missing key shows "null" before the suffix.
        viewHolder.tv_test_time.setText(getItem(position).getObject().get("test_time") + "分钟");
        viewHolder.tv_score.setText(getItem(position).getObject().get("score") + "分");
        viewHolder.tv_orgname.setText(getItem(position).getObject().get("orgname"));
        return convertView;
    }

    static class ViewHolder {

        @Bind(R.id.tv_name)
        TextView tv_name;

        @Bind(R.id.tv_type)
        TextView tv_type;

        @Bind(R.id.tv_score)
        TextView tv_score;

        @Bind(R.id.tv_test_time)
        TextView tv_test_time;

        @Bind(R.id.tv_orgname)
        TextView tv_orgname;

        public ViewHolder(View convertView) {
            ButterKnife.bind(ViewHolder.this, convertView);
        }
    }

    @Override
    public String returnToolBarTitle() {
        return "我的学习";
    }
}
