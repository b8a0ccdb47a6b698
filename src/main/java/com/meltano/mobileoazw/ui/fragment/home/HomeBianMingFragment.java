/*
 * Shows a grouped list of links. initData fetches catalogs from the server and flattens each one
 * into a header row followed by its subList entries, then builds a new HomeBianMingListAdapter.
 * Tapping a row opens WebActivity with that row's url. onCreateView inflates the layout once and
 * reuses the root view, and onActivityCreated starts the fetch, so mAdapter is null until the
 * first successful response.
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

public class HomeBianMingFragment extends BaseFragment {

    private static final String LOGIN = "login";


    private View mRootView;

    @Bind(R.id.listView)
    ListView listView;

    private HomeBianMingListAdapter mAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // if the root view has been created, no need to inflate layout again, or you will meet problems
        if (mRootView == null) {

            mRootView = inflater.inflate(R.layout.fragment_home_bianming, container, false);
            ButterKnife.bind(this, mRootView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps made before the first successful response find no adapter and are
                    // ignored.
                    if(mAdapter != null){

                        HomeBianMingListAdapter.Item data = mAdapter.getItem(position);

                        String jumpURl = data.getContent().get("url");

                        Intent intent = new Intent();
                        intent.setClass(getContext(), WebActivity.class);
                        intent.putExtra("url",jumpURl);
                        startActivity(intent);


                    }
                }
            });
        }
        // A cached root may still be attached to an earlier container; it is detached so it can be
        // returned again.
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


    public void initData() {

        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());

        DE.serverCMD("app/bm/selectBmList.jsp", param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // Each element is a catalog map holding catalog_name and a subList of entry maps.
                List<Map<String, Object>> data = (List<Map<String, Object>>) object;
                if (data != null) {

                    HomeBianMingListAdapter.Item holderItem;

                    // arrName holds only the headers, while listData interleaves headers and
                    // entries. For example, catalogs with 2 and 1 entries give arrName 2 items and
                    // listData 5: header, entry, entry, header, entry.
                    List<HomeBianMingListAdapter.Item> arrName = new ArrayList<>();
                    List<HomeBianMingListAdapter.Item> listData = new ArrayList<>();

                    for (Map<String, Object> item : data) {
                        List<Map<String, String>> datalist = (List<Map<String, String>>) item.get("subList");
                        //部门名称
                        holderItem = new HomeBianMingListAdapter.Item(item.get("catalog_name") + "", null);
                        arrName.add(holderItem);
                        // The list gets its own header Item, separate from the one in arrName, and
                        // also with null content.
                        listData.add(new HomeBianMingListAdapter.Item(item.get("catalog_name") + "", null));

                        for(Map<String,String> temp:datalist){
                            // The entry's name is the label, and its map keeps the url read on
                            // click.
                            holderItem = new HomeBianMingListAdapter.Item(temp.get("name"), temp);
                            listData.add(holderItem);
                        }

                    }


                    // Each successful response builds a new adapter that replaces any earlier one.
                    mAdapter = new HomeBianMingListAdapter(getContext(),arrName, listData);
                    listView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Failures are only logged; the list keeps its earlier adapter, or stays empty on
                // first load.
                Logger.e(desc);
            }
        });

    }
}
