/*
 * Runs the home service screen: a search box, a header image, a list of hot items and a grid of
 * hot themes, with each tap opening another activity. onCreateView inflates and binds the layout
 * once, then reuses the same root view. onActivityCreated sizes the header and starts three
 * DE.serverCMD requests; their JSONHandler callbacks fill mAdapter, grideAdapter and headImg. List
 * taps open BanshiZhiNanActivity with fields from the tapped row's map, grid taps and searches
 * open BanshiListActivity, and the three panels open BanshiActivity on a chosen tab. Both adapters
 * are created in onCreateView, before any callback can use them.
 */
package com.meltano.mobileoazw.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.StringUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiListActivity;
import com.meltano.mobileoazw.ui.activites.banshi.BanshiZhiNanActivity;
import com.meltano.mobileoazw.ui.adapter.HomeBanShiListAdapter;
import com.meltano.mobileoazw.ui.view.ListViewForScrollView;
import com.meltano.mobileoazw.ui.view.gridview.HomeBanShiImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.meltano.mobileoazw.utils.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBanShiFragment extends BaseFragment {

    private static final String LOGIN = "login";

    /**
     * Cached across view recreation so the layout is inflated only once per fragment instance.
     */
    private View mRootView;

    @Bind(R.id.listView)
    ListViewForScrollView listView;

    @Bind(R.id.gridview)
    ImageTextGridView gridview;

    /**
     * head
     */
    @Bind(R.id.headImg)
    ImageView headImg;

    /**
     * 搜索框
     */
    @Bind(R.id.search_input)
    EditText search_input;

    @Bind(R.id.head)
    View head;

    /**
     * Rows hold the server maps so the click listener can read their fields.
     */
    private HomeBanShiListAdapter mAdapter ;

    HomeBanShiImageTextGridAdapter grideAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // if the root view has been created, no need to inflate layout again, or you will meet problems
        if (mRootView == null) {

            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            mRootView = inflater.inflate(R.layout.fragment_home_banshi, container, false);
            // The @Bind fields stay null until this call, so it must come before any use of
            // listView, gridview or search_input.
            ButterKnife.bind(this, mRootView);

            mAdapter = new HomeBanShiListAdapter(getContext());

            listView.setAdapter(mAdapter);
            listView.setOnItemClickListener(lonItemClickListener);

            grideAdapter = new HomeBanShiImageTextGridAdapter(getContext());
            gridview.setAdapter(grideAdapter);
            gridview.setOnItemClickListener(gonItemClickListener);
            search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Fires on the IME "send" action or on a hardware Enter key press; event is null for
                    // soft-keyboard actions, hence the check before reading its key code.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        searchData(search_input.getText().toString());
                        return true;
                    }
                    return false;
                }
            });

        }
        // A cached root may still sit in the container of an earlier view; returning a view that
        // already has a parent makes Android throw, so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @OnClick(R.id.search_btn)
    void searchBtnOnAction(View v){
        searchData(search_input.getText().toString());
    }
    /**
     * Nothing happens when StringUtil.isBlank reports the text blank. Otherwise the text goes to
     * BanshiListActivity under searchText.
     */
    public  void  searchData(String itemName){
        if(!StringUtil.isBlank(itemName)){
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            //传入查询的数据。
            intent.putExtra("searchText", itemName);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is 0.375 of the window width tall, e.g. a 1080 px width gives 405 px; the int
        // cast truncates any fraction.
        int widht = DisplayUtil.getWindowsWidth(getActivity());
        // The cast requires head to sit in a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) head.getLayoutParams();
        lp.width = widht;
        lp.height = (int) (widht * 0.375);


        head.setLayoutParams(lp);
        // Each request fills only its own view in its own callback, so the three calls don't
        // depend on each other.
        selectHotBaseInfo();
        selectHotThemeInfo();

        headImg();

    }


    /**
     * 点击监听，item事项
     */
    private AdapterView.OnItemClickListener lonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiZhiNanActivity.class);
            // Every extra comes from the same row map; a key missing from the server data is
            // passed as null.
            intent.putExtra("id", mAdapter.getItem(position).getcContent().get("id"));
            intent.putExtra("name", mAdapter.getItem(position).getcContent().get("item_name"));
            intent.putExtra("orgId", mAdapter.getItem(position).getcContent().get("orgid"));
            intent.putExtra("orgName", mAdapter.getItem(position).getcContent().get("orgname"));
            intent.putExtra("is_interface", mAdapter.getItem(position).getcContent().get("is_interface"));
            startActivity(intent);

        }
    };

    /**
     * 点击监听，item事项
     */
    private AdapterView.OnItemClickListener gonItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Grid rows reuse the list adapter's HolderItem type, so the cast holds only while
            // selectHotThemeInfo fills the grid with HolderItem objects.
            String catalog_id = grideAdapter.getItem(position).getcContent().get("catalog_id");
            Intent intent = new Intent();
            intent.setClass(getContext(), BanshiListActivity.class);
            //传入查询的数据。
            intent.putExtra("queryID", catalog_id);
            // Pairs with queryID for a catalog lookup; the search path sends searchText instead.
            intent.putExtra("QUERYTYPE", "serviceId");
            startActivity(intent);

        }
    };

    /**
     * 查询所有热门事项
     */
    public void selectHotBaseInfo() {

        // The only request parameter is the logged-in user's id.
        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());

        DE.serverCMD("app/item/selectHotBaseInfo.jsp", param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {

                Logger.i("" + object);

                // The response must be a list of string maps; any other shape fails here or during
                // iteration.
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                List<HomeBanShiListAdapter.HolderItem> datalist = new ArrayList<>();
                // A null response still reaches notifyAdapter with an empty list, so the list is
                // emptied rather than left as it was.
                if (data != null) {
                    for (Map<String, String> item : data) {
                        // item_name becomes the row label, and the whole map is kept for
                        // lonItemClickListener.
                        datalist.add(new HomeBanShiListAdapter.HolderItem(item.get("item_name"), item));
                    }
                }

                mAdapter.notifyAdapter(datalist);
            }

            @Override
            public void onJSONFailure(int code, String desc) {

                // On failure the error is only logged, and the list keeps its previous rows.
                Logger.e(desc);
            }
        });
    }

    /**
     * 查询所有热门主题
     */
    public void selectHotThemeInfo() {

        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());

        DE.serverCMD("app/item/selectHotThemeInfo.jsp", param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {

                Logger.i("" + object);

                List<Map<String, String>> data = (List<Map<String, String>>) object;
                List<HomeBanShiListAdapter.HolderItem> datalist = new ArrayList<>();
                if (data != null) {
                    for (Map<String, String> item : data) {
                        // The grid uses the list adapter's HolderItem with catalog_name as the
                        // label; the map is kept so gonItemClickListener can read catalog_id.
                        datalist.add(new HomeBanShiListAdapter.HolderItem(item.get("catalog_name"), item));
                    }
                }

                // setData alone does not refresh the grid; notifyDataSetChanged makes it redraw.
                grideAdapter.setData(datalist);
                grideAdapter.notifyDataSetChanged();
            }

            @Override
            public void onJSONFailure(int code, String desc) {

                Logger.e(desc);
            }
        });
    }

    /**
     * 查询头部图片
     */
    public void headImg() {

        Map<String, String> param = new HashMap<>();
        param.put("userId", LoginInfo.getUser_id());

        DE.serverCMD("app/sys/selectIndexTop.jsp", param,new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {

                Logger.i("" + object);

                // This endpoint returns one map, not a list.
                Map<String, String> data = (Map<String, String>) object;
                if (data != null) {
                    // imgurl is a path appended to the server root URL; when data is null the
                    // header keeps whatever image it already shows.
                    ImageLoader.getInstance().displayImage(NetConfig.serverRootUrl() + data.get("imgurl")
                            , headImg);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    @OnClick(R.id.llBumeng)
    void bumengOnAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        // ITEM picks the starting tab in BanshiActivity: 0 for llGeren, 1 for llQiye, 2 for
        // llBumeng.
        intent.putExtra("ITEM", 2);
        startActivity(intent);
    }

    @OnClick(R.id.llGeren)
    void gerenOnAction(View v) {

        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        intent.putExtra("ITEM", 0);
        startActivity(intent);
    }

    @OnClick(R.id.llQiye)
    void qiyeOnAction(View v) {
        Intent intent = new Intent();
        intent.setClass(getContext(), BanshiActivity.class);
        intent.putExtra("ITEM", 1);
        startActivity(intent);
    }


}
