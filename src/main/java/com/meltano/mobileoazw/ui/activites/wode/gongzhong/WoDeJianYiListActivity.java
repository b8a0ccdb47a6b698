/*
 * Lists the suggestions the signed-in user has sent, using the same CommListActivity hooks as the
 * case list. It supplies the server path, a userId parameter, the id key, a row view and a tap
 * that opens the row's url in the web screen. An options-menu action opens the online-suggestion
 * form in the web screen and passes the user's name and id, so a new suggestion can be started
 * from the list.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class WoDeJianYiListActivity extends CommListActivity {
    @Override
    protected String getCmd() {
        return "app/user/suggest/selectUserSuggestList.jsp";
    }

    @Override
    protected Map<String, String> getRequestParams() {
        Map<String, String> param = new HashMap<>();
        // Only the user id filters this list, whereas the case list sends both user name and type.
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
        intent.putExtra("url",NetConfig.serverRootUrl()+item.getObject().get("url"));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_new, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the action_new item opens the form. The method returns true for every item, so no
        // selection is passed on to the superclass.
        if (id == R.id.action_new) {
            Map<String,String> params = new HashMap<>();
            params.put("userName", LoginInfo.getUserName());
            params.put("userId", LoginInfo.getUser_id());
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebActivity.class);
            intent.putExtra("url",NetConfig.serverRootUrl()+"app/item/onlineSuggest.jsp");
            // The user name and id travel as the serializable "Params" extra, the same way the
            // query screen passes its case code.
            intent.putExtra("Params", (Serializable)params);
            startActivity(intent);
        }

        return true;
    }

    @Override
    protected View adapterGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.activity_zhixun_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder's field names come from the case list. Here tv_item_insname shows the
        // suggestion title, tv_orgname the reply status and tv_apply_date the suggestion time.
        holder.tv_item_insname.setText(getItem(position).getObject().get("suggestitle"));
        holder.tv_orgname.setText(getItem(position).getObject().get("replay_status"));
        holder.tv_apply_date.setText(getItem(position).getObject().get("suggest_time"));
        // A reply status containing 未回复 (not replied) is drawn in #36a934, and any other status in
        // #999999. Setting a color in both branches stops a recycled row from keeping the previous
        // row's color.
        if(("" +getItem(position).getObject().get("replay_status")).indexOf("未回复")!=-1){
            holder.tv_orgname.setTextColor(Color.parseColor("#36a934"));
        }else{
            holder.tv_orgname.setTextColor(Color.parseColor("#999999"));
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
        return "我的建议";
    }
}
