/*
 * Shows the organizations available to the logged-in user and returns the one tapped to the
 * caller. onCreate binds the list, its adapter and the loading layout, then initData fetches the
 * organizations from the server and fills the adapter. Tapping a row puts that row's orgid and
 * orgname into the result intent and closes the screen.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.adapter.SelectListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectListActvity extends BaseActivity {

    @Bind(R.id.listView)
    ListView mListView;

    private SelectListAdapter mAdapter;

    protected LoadingLayout mLoadingLayout;

    /**
     * Extra keys under which the chosen organization's id and name are returned to the caller.
     */
    public static final String ORGID = "ORGID";
    public static final String ORGNAME = "ORGNAME";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        setStatusBarCompat();
        // The loading layout has to exist before initData runs, since the server callback sets its
        // state.
        mLoadingLayout = LoadingLayout.bind(this);
        mAdapter = new SelectListAdapter(this);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // getcContent holds the raw server map for the row, so these are whatever values
                // the server sent under orgid and orgname.
                intent.putExtra(ORGID,mAdapter.getItem(position).getcContent().get("orgid"));
                intent.putExtra(ORGNAME,mAdapter.getItem(position).getcContent().get("orgname"));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initData();
    }

    /**
     * Fetches organizations for the current user id. Each server map becomes a row labelled by its
     * orgname, with the full map kept for the click handler; a null response gives an empty row
     * list.
     */
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/item/selectOrgList.jsp", params, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> mDatas = (List<Map<String, String>>) object;

                List<SelectListAdapter.HolderItem> datalist = new ArrayList<SelectListAdapter.HolderItem>();
                if (mDatas != null){
                    for (Map<String, String> item : mDatas ) {
                        datalist.add(new SelectListAdapter.HolderItem(item.get("orgname"),item));
                    }
                }

                // The loading layout gets state 0 when rows exist and state 3 when the response is
                // null or empty.
                if (mDatas != null && mDatas.size() != 0){
                    mLoadingLayout.setLoadingLayout(0);
                }else {
                    // 没有数据时的状态
                    mLoadingLayout.setLoadingLayout(3);
                }
                mAdapter.notifyAdapter(datalist);
            }

            // A failure is only logged, so the loading layout and the list keep their current
            // state.
            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    @Override
    public String returnToolBarTitle() {
        return "部门选择";
    }
}
