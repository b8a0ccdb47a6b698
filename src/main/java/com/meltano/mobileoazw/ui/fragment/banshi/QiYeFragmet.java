/*
 * Shows a grid of service categories loaded from the server and opens a list screen for whichever
 * category is tapped. onCreateView inflates the layout once and caches it, together with the grid
 * and the loading layout bound to it. onActivityCreated then attaches a fresh adapter and click
 * listener and starts requestDataByNet, which needs both the adapter and the loading layout to
 * exist. The success callback turns each returned row into an ImageTextGrid and pushes the list
 * into the adapter. The click handler reads the tapped item's id back from that same adapter.
 * loadMenuData builds a fixed local list of categories with bundled icons.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

public class QiYeFragmet extends BaseFragment {

    private List<Map<String, Object>> menuList;
    /**
     * Cached root view. It is kept across onCreateView calls, so the inflated hierarchy and the
     * views found in it are created only once per fragment instance.
     */
    private View contentView;
    private ImageTextGridView gridview;
    private ImageTextGridAdapter adapter;
    private LoadingLayout mloadingLayout;



    public QiYeFragmet() {
        // Required empty public constructor

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (contentView == null) {
            // Inflated with attachToRoot false, so the fragment manager attaches the view. A
            // cached view can therefore still hang on an earlier container, which is why the
            // parent check below is needed.
            contentView = inflater.inflate(R.layout.fragment_grid_layout, container, false);
            gridview = (ImageTextGridView) contentView.findViewById(R.id.gridview);
            // Bound once along with the view, so the state changes made later in requestDataByNet
            // always reach this same LoadingLayout instance.
            mloadingLayout = LoadingLayout.bind(contentView);

        }
        //缓存的contentView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个contentView已经有parent的错误。
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }


    /**
     * <p>Called when the fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // A new adapter is made on every onActivityCreated, even when the cached view is reused.
        // requestDataByNet refills it each time.
        adapter = new ImageTextGridAdapter(getActivity());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new OnItemClickAvoidForceListener() {


            @Override
            public void onItemClickAvoidForce(AdapterView<?> parent, View view,
                                              int position, long arg3) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BanshiListActivity.class);
                // The position indexes straight into the adapter, so queryID is the id given when
                // the grid was filled, that is the catalog_id from the server row.
                intent.putExtra("queryID", adapter.getItem(position).id);
                intent.putExtra("QUERYTYPE", "serviceId");//如果查询条件是一个值就设置类型
                startActivity(intent);

            }
        });


        // The request starts only after the adapter is attached, because the success callback
        // writes into the adapter.
        requestDataByNet();
    }





    public void requestDataByNet() {
        Map<String, String> param = new HashMap<>();
        // Fixed request parameter: this fragment always asks for type "1".
        param.put("type", "1");
        DE.serverCMD("app/item/selectServiceListByType.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // The handler hands over the parsed JSON as an Object. Here it is read as a list
                // of rows, each row a map from column name to string.
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                List<ImageTextGrid> listData = new ArrayList<>();
                if (data != null) {
                    for (Map<String, String> item : data) {
                        // catalog_name becomes the label, photopath the image and catalog_id the
                        // id used on click. A missing key gives a null field.
                        listData.add(new ImageTextGrid(item.get("catalog_name"), item.get("photopath"), item.get("catalog_id")));
                    }
                    // Example: a null response skips this whole block and leaves both the grid and
                    // the loading state unchanged. An empty list empties the grid and sets state
                    // 3. Two rows fill the grid and set state 0.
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
                // On failure the loading layout switches to state 1, and the adapter keeps
                // whatever it already held.
                mloadingLayout.setLoadingLayout(1);
            }
        });

    }



    /**
     * Builds nineteen categories locally. It uses the constructor overload that takes a mipmap
     * resource id instead of a photo path, and each entry has its own fixed string id.
     */
    private List<ImageTextGrid> loadMenuData() {

        List<ImageTextGrid> lists = new ArrayList<ImageTextGrid>();

        lists.add(new ImageTextGrid("安全保障",R.mipmap.qiye_anquanbaozhang,"81"));
        lists.add(new ImageTextGrid("设立变更",R.mipmap.qiye_shelibiangeng,"101"));
        lists.add(new ImageTextGrid("环保绿化",R.mipmap.qiye_huanbaolvhua,"102"));


        lists.add(new ImageTextGrid("行业准营",R.mipmap.qiye_hangyezhunying,"82"));
        lists.add(new ImageTextGrid("质监卫生",R.mipmap.qiye_jianduweisheng,"83"));
        lists.add(new ImageTextGrid("商务活动",R.mipmap.qiye_shangwuhuodong,"103"));

        lists.add(new ImageTextGrid("车船运输",R.mipmap.qiye_chechuanyushu,"84"));
        lists.add(new ImageTextGrid("行业资质",R.mipmap.qiye_hangyezizhi,"104"));
        lists.add(new ImageTextGrid("技术产品",R.mipmap.qiye_jishuchangping,"85"));


        lists.add(new ImageTextGrid("知识产权",R.mipmap.qiye_zhishichangquan,"86"));
        lists.add(new ImageTextGrid("企业纳税",R.mipmap.qiye_qiyenashui,"88"));
        lists.add(new ImageTextGrid("公安司法",R.mipmap.qiye_gongansifa,"89"));


        lists.add(new ImageTextGrid("人力资源",R.mipmap.qiye_renliziyuan,"87"));
        lists.add(new ImageTextGrid("土地房产",R.mipmap.qiye_tidifangchang,"90"));
        lists.add(new ImageTextGrid("破产注销",R.mipmap.qiye_pochangzhuxiao,"91"));

        lists.add(new ImageTextGrid("年检年审",R.mipmap.qiye_nianshennianjian,"185"));
        lists.add(new ImageTextGrid("对外经贸",R.mipmap.qiye_duiwaijinmao,"186"));
        lists.add(new ImageTextGrid("工程建设",R.mipmap.qiye_gongchengjianshe,"187"));
        lists.add(new ImageTextGrid("综合其他",R.mipmap.qiye_zongheqita,"188"));



        return lists;

    }


}
