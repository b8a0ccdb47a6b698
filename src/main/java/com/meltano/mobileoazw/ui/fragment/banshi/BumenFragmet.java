/*
 * Grid of departments: once the activity is created, it asks the server for the organisation list
 * and shows each entry as an image-and-text cell. Tapping a cell opens BanshiListActivity for that
 * organisation. onCreateView caches its root view, so the grid and the loading layout are found
 * only once. onActivityCreated installs a new adapter and repeats the request each time it runs.
 * The network callbacks switch the loading layout to a numeric state.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGrid;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BumenFragmet extends BaseFragment {

    private LoadingLayout mloadingLayout;
    private ImageTextGridView menuGridView;
    private ImageTextGridAdapter adapter;
    private View contentView;

    /**
     * Reads adapter at click time, so it uses whichever adapter onActivityCreated installed last.
     * The extras pass the tapped item's id as queryID with QUERYTYPE "orgId".
     */
    private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
        @Override
        public void onItemClickAvoidForce(AdapterView<?> adapterView, View view, int position, long id) {
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            intent.putExtra("queryID", adapter.getItem(position).getId());
            intent.putExtra("QUERYTYPE", "orgId");
            startActivity(intent);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.layout_menu_button, container, false);
            menuGridView = (ImageTextGridView) contentView.findViewById(R.id.gridview);
            mloadingLayout = LoadingLayout.bind(contentView);
        }

        //缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup mgr = (ViewGroup) contentView.getParent();
        if (mgr != null) {
            mgr.removeView(contentView);
        }
        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before requestDataByNet runs, since the success callback fills
        // it.
        adapter = new ImageTextGridAdapter(getActivity());
        adapter.setScaleType(ImageView.ScaleType.FIT_XY);
        menuGridView.setAdapter(adapter);
        menuGridView.setOnItemClickListener(onItemClickAvoidForceListener);
        requestDataByNet();
    }


    /**
     * Sends an empty parameter map; the reply is handled in the JSONHandler callbacks.
     */
    public void requestDataByNet() {
        Map<String, String> param = new HashMap<>();
        DE.serverCMD("app/item/selectOrgList.jsp", param, new
                JSONHandler() {
                    @Override
                    public void onJSONSuccess(Object object) {
                        Logger.i(object + "");
                        // The reply is cast unchecked to a list of string maps. Each map's
                        // orgname, url and orgid become one cell's title, image and id, in reply
                        // order.
                        List<Map<String, String>> data = (List<Map<String, String>>) object;
                        List<ImageTextGrid> listData = new ArrayList<>();
                        // A null reply leaves both the grid and the loading layout unchanged.
                        if (data != null) {

                            for (Map<String, String> item : data) {
                                listData.add(new ImageTextGrid(item.get("orgname"), item.get("url"), item.get("orgid")));
                            }
                            // An empty list sets loading state 3 and a non-empty one sets state 0;
                            // the adapter is given the new list either way.
                            if (data.size() == 0) {
                                mloadingLayout.setLoadingLayout(3);
                            } else {
                                mloadingLayout.setLoadingLayout(0);
                            }
                            adapter.notifyAdapter(listData);
                        }
                    }

                    @Override
                    public void onJSONFailure(int code, String desc) {
                        Logger.e(desc);
                        // On failure only the loading state changes, to 1, and the adapter keeps
                        // whatever it already held.
                        mloadingLayout.setLoadingLayout(1);
                    }
                });
    }


}
