/*
 * News screen with a list of news items under an image banner header, both filled from the same
 * news-list endpoint. Each call to requestDataByNet sends two requests. The first asks for three
 * type-2 items and refills the banner data in place. The second asks for a page of ten list items,
 * starting at 0 for a fresh load or at the adapter's current count for a further page, and merges
 * them by id into dataList. Tapping a banner page or a list row opens that item's url, prefixed
 * with the server root, in WebActivity. The banner turns while the fragment is resumed and stops
 * when it pauses.
 */
package com.meltano.mobileoazw.ui.fragment.zixun;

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
import com.meltano.mobileoazw.ui.view.NetworkImageHolderView;
import com.meltano.mobileoazw.ui.view.convenientbanner.ConvenientBanner;
import com.meltano.mobileoazw.ui.view.convenientbanner.holder.CBViewHolderCreator;
import com.meltano.mobileoazw.ui.view.convenientbanner.listener.OnItemClickListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunFragment extends BasePutToRefreshFragment<NewsListNewAdapter> {

    public static final String Tag = "ZiXunFragment";
    private ConvenientBanner convenientBanner;
    /**
     * Accumulates list items across pages; the adapter is handed this same list after each
     * successful page.
     */
    private List<IDObject<Map<String, String>>> dataList = new ArrayList<>();
    private NewsListNewAdapter newAdapter;
    /**
     * Refilled in place rather than replaced, because this list object is the one handed to the
     * banner in createViewsOrListener.
     */
    private List<Map<String, String>> networkImages = new ArrayList<Map<String, String>>();

    @Override
    public View getRootView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_zixun, null, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        newAdapter = new NewsListNewAdapter(getActivity());
        mListView.setAdapter(newAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        requestDataByNet(0);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position - 1 skips the banner header
            Map<String, String> news = newAdapter.getItem(position - 1).getObject();
            // The item's url is relative and gets the server root prepended before opening.
            gotoDetail(NetConfig.serverRootUrl() + news.get("url"));
        }
    };

    private void gotoDetail(String url) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void requestDataByNet(final int action) {

        Map<String, String> param = new HashMap<String, String>();
        // The banner request ignores action, so a load of further pages fetches the banner again
        // too.
        param.put("startSize", "0");
        param.put("pageSize", "3");
        param.put("type", "2");

        DE.serverCMD("app/news/selectNewsList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object data) {
                Logger.i(data + "");

                List<Map<String, String>> dataTemp = (List<Map<String, String>>) data;
                if (dataTemp != null) {
                    // Clearing before copying makes the banner show only the latest response, not
                    // an accumulation.
                    networkImages.clear();
                    for (Map<String, String> bitem : dataTemp) {
                        networkImages.add(bitem);
                    }
                    convenientBanner.notifyDataSetChanged();
                }
            }

            @Override
            public void onJSONFailure(int errCode, String desc) {
                Logger.e(desc);
            }
        });


        Map<String, String> param1 = new HashMap<String, String>();

        // For example, with 20 items already in the adapter a further load sends startSize "20" to
        // fetch items 20 to 29; unlike the banner request, no type is sent.
        if (action == 0) {
            param1.put("startSize", "0");
            removeFootView();
        } else {
            param1.put("startSize", "" + newAdapter.getCount());
        }
        param1.put("pageSize", "10");
        DE.serverCMD("app/news/selectNewsList.jsp", param1, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object data) {
                List<Map<String, String>> dataTemp = (List<Map<String, String>>) data;
                if (dataTemp != null) {
                    // A fresh load (action 0) starts the list afresh.
                    if (action == 0) {
                        dataList.clear();
                    }
                    for (Map<String, String> item : dataTemp) {
                        IDObject<Map<String, String>> itemObj = new IDObject<>(item, item.get("id"));
                        // Items are compared as IDObject values, so a page that returns
                        // already-loaded items leaves them once in the list.
                        if (!dataList.contains(itemObj)) {
                            dataList.add(itemObj);
                        }
                    }
                    newAdapter.setData(dataList);
                    newAdapter.notifyDataSetChanged();
                }
                // These steps run even when data is null, so the refresh indicator always ends
                // after a response.
                removeFootView();
                mLoadingLayout.setLoadingLayout(0);
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                mPtrFrameLayout.refreshComplete();
                sPutUpState = 0;
            }

            @Override
            public void onJSONFailure(int errCode, String desc) {
                // On failure the loaded items stay as they are; the loading layout changes only
                // through toastError.
                removeFootView();
                mPtrFrameLayout.setVisibility(View.VISIBLE);
                mPtrFrameLayout.refreshComplete();

                Logger.e(desc);
                toastError(mLoadingLayout, getContext());
            }
        });

    }

    @Override
    public void createViewsOrListener(LayoutInflater inflater) {
        View bannerHeader = inflater.inflate(R.layout.convenient_banner, null, false);
        convenientBanner = (ConvenientBanner) bannerHeader.findViewById(R.id.convenientBanner);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, String> news = networkImages.get(position);
                gotoDetail(NetConfig.serverRootUrl() + news.get("url"));

            }
        });
        // Passing false makes the header non-selectable, so banner taps go through the banner's
        // own listener rather than the list's.
        mListView.addHeaderView(bannerHeader, null, false);
    }

    /**
     * Shows no toast; it switches the loading layout to state 1 only when it is in state 2, and
     * ends a refresh that is still running.
     */
    private void toastError(LoadingLayout mLoadingLayout, Context context) {
        if (mLoadingLayout.getState() == 2) {
            mLoadingLayout.setLoadingLayout(1);
        }

        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing())
            mPtrFrameLayout.refreshComplete();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Ends a pull-to-refresh left running while the fragment was away.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing())
            mPtrFrameLayout.refreshComplete();
        // Pages turn every 5000 ms while the fragment is resumed.
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop turning
        convenientBanner.stopTurning();
    }
}
