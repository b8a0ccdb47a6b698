/*
 * Shows the signed-in user's saved items and opens the guide screen for a tapped one. onCreate
 * binds the views, attaches the adapter and click listener, hides the search bar, and loads
 * favourites with initData. searchData runs from the button or the keyboard and asks the server
 * for items by name. Both requests feed the same adapter and set mLoadingLayout to a state chosen
 * by the outcome, so the list shows whichever answer arrived last.
 */
package com.meltano.mobileoazw.ui.activites.wode.gongzhong;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoDeShouChangListActivity extends BaseActivity {

    @Bind(R.id.listview)
    ListView mListView;
    @Bind(R.id.search_input)
    EditText search_input;
    @Bind(R.id.search_view)
    View search_view;

    private BanshizhinanListAdapter mAdapter;
    protected LoadingLayout mLoadingLayout;
    protected List<Map<String, String>> mData;

    /**
     * Each tap reads the row from mAdapter by position and passes its id, item name, organisation
     * id, organisation name and is_interface value to BanshiZhiNanActivity as extras.
     */
    private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), BanshiZhiNanActivity.class);
            intent.putExtra("id", mAdapter.getItem(position).get("id"));
            intent.putExtra("name", mAdapter.getItem(position).get("item_name"));
            intent.putExtra("orgId", mAdapter.getItem(position).get("orgid"));
            intent.putExtra("orgName", mAdapter.getItem(position).get("orgname"));
            intent.putExtra("is_interface", mAdapter.getItem(position).get("is_interface"));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banshizhinan_list);
        ButterKnife.bind(this);
        initToolBar();
        showOrHideToolBarNavigation(true);
        // The loading layout is bound after setContentView and before any request starts, because
        // both request callbacks change its state.
        mLoadingLayout = LoadingLayout.bind(this);
        mAdapter = new BanshizhinanListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickAvoidForceListener);
        setStatusBarCompat();
        search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the IME send action or on an Enter key event. event can be null
                // for IME actions, hence the null check. Returning true consumes the action, and
                // any other action falls through with false.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchData(search_input.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // The search bar starts hidden, so the screen first shows only the favourites that
        // initData loads.
        search_view.setVisibility(View.GONE);
        initData();
    }

    @OnClick(R.id.search_btn)
    void searchBtnOnAction(View v) {
        searchData(search_input.getText().toString());
    }

    public void searchData(String itemName) {
        Map<String, String> param = new HashMap<>();
        param.put("item_name", itemName);
        DE.serverCMD("app/item/selectItemList.jsp", param, new JSONHandler() {

            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                // A null result skips notifyAdapter, so the previous rows stay. State 0 is set
                // only when a non-empty list arrives; null or an empty list sets state 3.
                if (data != null) {
                    mAdapter.notifyAdapter(data);
                }
                if (data != null && data.size() != 0) {
                    mLoadingLayout.setLoadingLayout(0);
                } else {
                    mLoadingLayout.setLoadingLayout(3);
                }
            }

            @Override
            public void onJSONFailure(int errorCode, String error_msg) {
                Logger.e(error_msg);
                // On failure the adapter is left unchanged and only the loading layout changes, to
                // state 1.
                mLoadingLayout.setLoadingLayout(1);
            }

        });
    }

    public void initData() {
        Map<String, String> param = new HashMap<>();
        // Favourites are requested by user id alone. The success and failure handling below
        // matches searchData step for step.
        param.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/user/sc/selectCollectList.jsp", param, new JSONHandler() {

            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                if (data != null) {
                    mAdapter.notifyAdapter(data);
                }
                if (data != null && data.size() != 0) {
                    mLoadingLayout.setLoadingLayout(0);
                } else {
                    mLoadingLayout.setLoadingLayout(3);
                }
            }

            @Override
            public void onJSONFailure(int errorCode, String error_msg) {
                Logger.e(error_msg);
                mLoadingLayout.setLoadingLayout(1);
            }

        });
    }

    @Override
    public String returnToolBarTitle() {
        return "我的收藏";
    }

}
