/*
 * Shows a server-supplied list of public items, each of which opens its url in WebActivity when
 * tapped. The view is inflated, bound and given its click listener once, then cached. Every
 * onActivityCreated fetches the list again and installs a fresh adapter, and the listener reads
 * whichever adapter is current.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.HomeBianMingListAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGongKaiFragment extends BaseFragment {
    /**
     * Stays null until the first successful response, so taps before then are ignored.
     */
    private View mRootView;
    private HomeBianMingListAdapter mAdapter;

    @Bind(R.id.listView)
    ListView listView;

    private static final String LOGIN = "login";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home_bianming, container, false);
            ButterKnife.bind(this, mRootView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(mAdapter != null){
                        HomeBianMingListAdapter.Item item = mAdapter.getItem(position);
                        // The url comes from the raw response map stored with each item. A row
                        // without one still starts WebActivity, with a null extra.
                        String jumpURl = item.getContent().get("url");

                        Intent intent = new Intent();
                        intent.setClass(getContext(),WebActivity.class);
                        intent.putExtra("url",jumpURl);
                        startActivity(intent);
                    }
                }
            });
        }
        //缓存的rootView需要判断是否已经被加过parent
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    public void initData(){
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        // The response is expected to be a list of string maps. A failure is only logged, and the
        // list stays as it was.
        DE.serverCMD("app/public/selectPublicList.jsp",param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object o) {
                Logger.i(o+"");
                List<Map<String, String>> data = (List<Map<String, String>>) o;
                if (data != null) {
                    // Passed to the adapter as its first list, but nothing is ever added to it, so
                    // it is always empty here.
                    List<HomeBianMingListAdapter.Item> arrName = new ArrayList<>();
                    List<HomeBianMingListAdapter.Item> listData = new ArrayList<>();
                    // Each row becomes an item labelled by its name value that also keeps the
                    // whole row, so click handling can read other keys such as url.
                    for (Map<String,String> item : data) {
                        listData.add(new HomeBianMingListAdapter.Item(item.get("name"),item));
                    }

                    // A new adapter replaces the old one on every success rather than updating it.
                    mAdapter = new HomeBianMingListAdapter(getContext(),arrName,listData);
                    listView.setAdapter(mAdapter);
                }
            }
            @Override
            public void onJSONFailure(int i, String s) {
                Logger.e(s);
            }
        });
    }
}
