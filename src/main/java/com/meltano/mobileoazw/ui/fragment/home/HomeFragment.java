package com.meltano.mobileoazw.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.config.ClassMapper;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.HomePageListAdapter;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.utils.DisplayUtil;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.meltano.mobileoazw.utils.URIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    /**
     * Root view kept across view recreation, so inflation, binding and the click listener are set
     * up only once per fragment instance.
     */
    private View mRootView;
    private HomePageListAdapter mAdapter;

    @Bind(R.id.listView)
    ListViewForScrollView listView;
    @Bind(R.id.headImg)
    ImageView headImg;
    @Bind(R.id.head)
    View head;

    /**
     * Query parameter name read from an entry URL: yes demands a signed-in user, and any forwards
     * the user id and type as extras.
     */
    private static final String LOGIN = "login";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_home, container, false);
            ButterKnife.bind(this, mRootView);
            mAdapter = new HomePageListAdapter(getContext());
            listView.setAdapter(mAdapter);
            mAdapter.setItemClick(new HomePageListAdapter.ItemClick() {
                @Override
                public void hgItemClick(HomePageListAdapter.HGItem item) {
                    // A blank or null URL makes the tap do nothing.
                    String startURl = item.getUrl();
                    if (!StringUtil.isBlank(startURl)) {
                        try {
                            Map<String, String> params = URIUtils.getParams(startURl);
                            // A URL with login=yes opened while signed out goes to the login
                            // screen instead of its target, whatever its scheme.
                            if (params != null && "yes".equals(params.get(LOGIN)) && !LoginInfo.isLogin()) {
                                Intent intent = new Intent(getContext(), UserLoginActivity.class);
                                startActivity(intent);
                            } else if (startURl.startsWith("ac://")) {
                                URI uri = new URI(startURl);
                                Map<String, String> args = URIUtils.getParams(startURl);
                                Intent intent = ClassMapper.getIntent(getContext(), uri.getHost());
                                if (intent != null) {
                                    for (String key : args.keySet()) {
                                        intent.putExtra(key, args.get(key));
                                    }
                                    // Reuses params from the check above, which was parsed from
                                    // the same URL as args.
                                    if ("any".equals(params.get(LOGIN))) {
                                        intent.putExtra("UserId", LoginInfo.getUser_id());
                                        intent.putExtra("UserType", LoginInfo.getType());
                                    }
                                    startActivity(intent);
                                } else {
                                    // No screen is mapped to the host, so a toast saying the
                                    // feature is not available yet is shown.
                                    ToastHelper.showString(getContext(), "抱歉,该功能还未实现!");
                                }
                            } else  {
                                Intent intent = new Intent();
                                intent.setClass(getContext(), WebActivity.class);
                                // Booking URLs need a user id. Type 3 accounts only get a toast
                                // asking them to book as a public user, and other accounts get
                                // login=yes swapped for userId=<their id>.
                                if(startURl.indexOf("/order_order_login_validation.do?login=yes")>=0) {
                                    if("3".equals(LoginInfo.getType())){
                                        ToastHelper.showString(mRootView.getContext(),"请使用公众用户预约");
                                        return;
                                    }else{
                                        //如果是预约，在url后拼接用户ID
                                        startURl = startURl.replace("login=yes", "userId="+LoginInfo.getUser_id());
                                    }
                                }
                                intent.putExtra("url", startURl);
                                startActivity(intent);
                            }

                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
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
        // The banner keeps a 0.375 height to width ratio across the window width; for example,
        // 1080 px wide gives 405 px high.
        int widht = DisplayUtil.getWindowsWidth(getActivity());
        // This cast holds only while head sits directly inside a LinearLayout in fragment_home.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) head.getLayoutParams();
        layoutParams.width = widht;
        layoutParams.height = (int) (widht*0.375);
        head.setLayoutParams(layoutParams);
        // Runs each time the activity is created for this fragment, so the cached view gets fresh
        // requests every time.
        initData();
        headImg();
    }

    public void initData(){
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        // Expects a list of catalog maps, each with catalog_name, catalog_img_url and a subList of
        // entry maps holding id, name, imgurl and url.
        DE.serverCMD("app/sys/selectIndexModel.jsp",param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object o) {
                Logger.i(o+"");
                List<Map<String, Object>> data = (List<Map<String, Object>>) o;
                if (data != null) {
                    List<HomePageListAdapter.HolderItem> listData = new ArrayList<>(data.size());

                    for (Map<String, Object> dataTtem : data) {
                        // Entries keep server order inside each catalog, and catalogs keep the
                        // order of the response.
                        List<Map<String,String>> itemList = (List<Map<String,String>>) dataTtem.get("subList");
                        List<HomePageListAdapter.HGItem> hgItemList = new ArrayList<>();
                        for(Map<String,String> item : itemList){
                            hgItemList.add(new HomePageListAdapter.HGItem(
                                    item.get("id"),
                                    item.get("name"),
                                    item.get("imgurl"),
                                    item.get("url")
                            ));
                        }
                        listData.add(new HomePageListAdapter.HolderItem(
                                ""+dataTtem.get("catalog_name"),
                                ""+dataTtem.get("catalog_img_url"),
                                hgItemList
                        ));
                    }
                    // Hands the whole rebuilt catalog list to the adapter in one call.
                    mAdapter.notifyAdapter(listData);
                }
            }
            @Override
            public void onJSONFailure(int i, String s) {
                Logger.e(s);
            }
        });
    }

    /**
     * Asks the server for the banner record and loads its image into headImg. A failure is only
     * logged, which leaves the banner empty.
     */
    public void headImg() {
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());
        DE.serverCMD("app/sys/selectIndexTop.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object o) {
                Logger.i(o+"");
                Map<String, String> data = (Map<String, String>) o;
                if (data != null) {
                    // imgurl is appended directly to NetConfig.serverRootUrl(), so it must be
                    // relative to that root.
                    ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("imgurl"), headImg);
                }
            }

            @Override
            public void onJSONFailure(int i, String s) {
                Logger.e(s);
            }
        });
    }
}
