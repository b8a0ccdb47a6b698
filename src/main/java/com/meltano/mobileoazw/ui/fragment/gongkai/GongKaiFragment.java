/*
 * Lists items of one category at a time, with a fixed grid of eight categories above a
 * pull-to-refresh list supplied by the base fragment. Tapping a category stores its id in selectId
 * and reloads from offset 0, while loading more asks for ten further rows starting at the
 * adapter's current count. Each reply is merged into a per-category cache in mListData and shown
 * only if its category is still the selected one. Tapping a list row opens the server root URL
 * joined with the row's "url" in WebActivity.
 */
package com.meltano.mobileoazw.ui.fragment.gongkai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.NewsListNewAdapter;
import com.meltano.mobileoazw.ui.fragment.BasePutToRefreshFragment;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGrid;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GongKaiFragment extends BasePutToRefreshFragment<NewsListNewAdapter> {

    public static final String Tag = "GongKaiFragment";

    private ImageTextGridView gridview;
    /**
     * Id of the category whose rows the list should show; each request captures it, and each reply
     * is compared against it.
     */
    private String selectId;
    private View head_menu;
    private NewsListNewAdapter newAdapter;
    /**
     * Category id to accumulated rows. A reload (action 0) starts a category's list afresh; a later
     * page merges into the cached list.
     */
    private Map<String, List<IDObject<Map<String, String>>>> mListData = new HashMap<String, List<IDObject<Map<String, String>>>>();

    @Override
    public View getRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_gongkai, null, false);
    }

    @Override
    public void createViewsOrListener(LayoutInflater inflater) {
        gridview = (ImageTextGridView) mRootView.findViewById(R.id.gridview);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        head_menu = mRootView.findViewById(R.id.head_menu);
        // The grid gets its own list from loadMenuData, and the click handler below builds
        // another; both come from the same code in the same order, so a position means the same
        // category in each.
        gridview.setAdapter(new ImageTextGridAdapter(getActivity(), loadMenuData()));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageTextGrid imageTextGrid = loadMenuData().get(position);
                selectId = imageTextGrid.id;
                requestDataByNet(0);
            }
        });
        newAdapter = new NewsListNewAdapter(getActivity());
        mListView.setAdapter(newAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> data = newAdapter.getItem(position).getObject();
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                String newUrl = data.get("url");
                // The row's "url" is appended to NetConfig.serverRootUrl() as it stands, with no
                // separator added here.
                intent.putExtra("url", NetConfig.serverRootUrl()+ newUrl);
                startActivity(intent);

            }
        });
        // Starts on the first category, id "1", and loads it without waiting for a tap.
        selectId = loadMenuData().get(0).id;
        requestDataByNet(0);
    }

    /**
     * Builds a fresh list of eight fixed entries on every call, so each caller gets the same order
     * and may index it by grid position.
     */
    private List<ImageTextGrid> loadMenuData() {
        List<ImageTextGrid> lists = new ArrayList<>();
        lists.add(new ImageTextGrid("政务动态", R.mipmap.gk_zhengwuzixun, "1"));
        lists.add(new ImageTextGrid("政策法规", R.mipmap.gk_zhengcefagui, "2"));
        lists.add(new ImageTextGrid("便民查询", R.mipmap.gk_bianmingchaxun, "3"));
        lists.add(new ImageTextGrid("社会公益", R.mipmap.gk_shehuigongyi, "4"));
        lists.add(new ImageTextGrid("重点项目", R.mipmap.gk_zhongdianxiangmu, "5"));
        lists.add(new ImageTextGrid("捐款救助", R.mipmap.gk_juankuangjiuzhu, "6"));
        lists.add(new ImageTextGrid("征地拆迁", R.mipmap.gk_zhengdichaiqian, "7"));
        lists.add(new ImageTextGrid("城乡建设", R.mipmap.gk_chanxiangjianshe, "8"));
        return lists;
    }

    @Override
    public void requestDataByNet(final int actionType) {
        Map<String, String> param = new HashMap<String, String>();
        // The reply belongs to the category asked for, even if another is picked meanwhile.
        final String typeId = selectId;
        param.put("pageSize", "10");
        param.put("type", typeId);
        // Action 0 asks from offset 0 and clears the footer. Any other action continues from the
        // rows already shown: with 20 rows in the adapter, startSize is "20" alongside pageSize
        // "10".
        if (actionType == 0) {
            param.put("startSize", "0");
            removeFootView();
        } else {
            param.put("startSize", newAdapter.getCount() + "");
        }
        DE.serverCMD("app/public/selectPublicList.jsp", param,
                new JSONHandler() {

                    @Override
                    public void onJSONSuccess(Object object) {
                        Logger.i(object + "");
                        List<Map<String, String>> data = (List<Map<String, String>>) object;
                        List<IDObject<Map<String, String>>> dataList = null;
                        // Reuses the cached list for the current category so new pages append to
                        // it rather than replace it; a reload starts it afresh.
                        if (actionType != 0 && mListData.get(typeId) != null) {
                            dataList = mListData.get(typeId);
                        } else {
                            dataList = new ArrayList<IDObject<Map<String, String>>>();
                        }
                        // A reply for a category no longer shown is dropped.
                        if (data != null && typeId.equals(selectId)) {
                            for (Map<String, String> item : data) {
                                // Removing an equal entry before adding, by IDObject's own
                                // equality, keeps a row that arrives again from being listed twice
                                // and moves it to the end. If equality follows the id passed here,
                                // cached ids 1 to 10 plus a page with 10 and 11 ends as 1 to 9,
                                // then 10, then 11.
                                IDObject<Map<String, String>> dataItem = new IDObject<>(item, item.get("id"));
                                dataList.remove(dataItem);
                                dataList.add(dataItem);
                            }

                            newAdapter.setData(dataList);
                            newAdapter.notifyDataSetChanged();
                            mListData.put(typeId, dataList);
                        }
                        // These steps run even when the reply was dropped, so the footer, the
                        // refresh and the loading state are settled on every success. The state
                        // follows what the adapter holds: 3 for no rows, 0 otherwise.
                        removeFootView();
                        if(newAdapter.getCount() == 0){
                            mLoadingLayout.setLoadingLayout(3);
                        }else{
                            mLoadingLayout.setLoadingLayout(0);
                        }
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                    }

                    @Override
                    public void onJSONFailure(int htmlcode, String message) {
                        // A failure leaves the cached lists and the adapter as they were; only the
                        // footer, the refresh and the loading state are reset.
                        removeFootView();
                        mPtrFrameLayout.setVisibility(View.VISIBLE);
                        mPtrFrameLayout.refreshComplete();
                        Logger.e(message);
                        toastError(mLoadingLayout,getContext());
                    }
                });
    }

    // Switches a still-loading layout to the error state and ends any pending refresh
    private void toastError(LoadingLayout loadingLayout, Context context) {
        // Only state 2 is replaced, so a list already showing rows keeps its state after a failed
        // page load.
        if (loadingLayout.getState() == 2) {
            loadingLayout.setLoadingLayout(1);
        }
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends a refresh still running when the fragment comes back to the foreground, so the
        // frame is not left in its refreshing state.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
    }

}
