/*
 * Grid of personal-service categories: once the activity is created, it requests the category list
 * of type "2" from the server and shows each category as an image-and-text cell. A tap opens
 * BanshiListActivity for that category. The root view is inflated once and reused across
 * onCreateView calls, detached from any earlier parent. onActivityCreated builds a fresh adapter
 * and click listener and repeats the request each time it runs. loadMenuData separately builds a
 * fixed local list of categories with bundled icons.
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

public class GeRenFragmet extends BaseFragment {

    private LoadingLayout mloadingLayout;
    private ImageTextGridView gridview;
    private ImageTextGridAdapter adapter;
    private List<Map<String, Object>> menuList;

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_grid_layout, container, false);
            gridview = (ImageTextGridView) contentView.findViewById(R.id.gridview);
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
        adapter = new ImageTextGridAdapter(getActivity());
        gridview.setAdapter(adapter);
        // The listener reads adapter when tapped, so it uses the adapter current at that moment.
        // It passes the item's id field as queryID with QUERYTYPE "serviceId", where BumenFragmet
        // sends "orgId" under the same extra keys.
        gridview.setOnItemClickListener(new OnItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BanshiListActivity.class);
                intent.putExtra("queryID", adapter.getItem(position).id);
                intent.putExtra("QUERYTYPE", "serviceId");

                startActivity(intent);
            }
        });

        // Runs after the adapter is set so that the success callback has a target to fill.
        requestDataByNet();

    }

    private boolean isGeRen = true;

    public void requestDataByNet() {

        Map<String, String> param = new HashMap<>();
        // The type parameter "2" is the only filter sent.
        param.put("type", "2");
        DE.serverCMD("app/item/selectServiceListByType.jsp", param, new
                JSONHandler() {
                    @Override
                    public void onJSONSuccess(Object object) {
                        Logger.i(object + "");
                        // The reply is cast unchecked to a list of string maps. Each map's
                        // catalog_name, photopath and catalog_id become a cell's title, image path
                        // and id, in reply order.
                        List<Map<String, String>> data = (List<Map<String, String>>) object;
                        List<ImageTextGrid> listData = new ArrayList<>();
                        // A null reply skips both the adapter update and the loading-state change,
                        // so the previous state stays.
                        if (data != null) {

                            for (Map<String, String> item : data) {

                                listData.add(new ImageTextGrid(item.get("catalog_name"), item.get("photopath"), item.get("catalog_id")));
                            }
                            // State 3 marks an empty list and 0 a non-empty one; the adapter
                            // receives the new list in both cases.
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
                        // Failure sets loading state 1 and leaves the adapter as it was.
                        mloadingLayout.setLoadingLayout(1);
                    }
                });
    }

    /**
     * Returns a new list of twenty fixed entries, each built from a title, a mipmap resource id
     * and a string id. The network path instead passes an image path string to ImageTextGrid.
     */
    private List<ImageTextGrid> loadMenuData() {
        List<ImageTextGrid> lists = new ArrayList<>();
        lists.add(new ImageTextGrid("生育收养", R.mipmap.geren_shengyushouyang, "109"));
        lists.add(new ImageTextGrid("就业转业", R.mipmap.geren_jiuyezhuanye, "93"));
        lists.add(new ImageTextGrid("住宅房屋", R.mipmap.geren_zhuzhaifangwu, "94"));
        lists.add(new ImageTextGrid("侨务外事", R.mipmap.geren_huaqiaoshiwu, "110"));
        lists.add(new ImageTextGrid("民族宗教", R.mipmap.geren_mingzuzongjiao, "95"));
        lists.add(new ImageTextGrid("户籍管理", R.mipmap.geren_hujiguanli, "96"));
        lists.add(new ImageTextGrid("婚姻登记", R.mipmap.geren_hunyindengji, "97"));
        lists.add(new ImageTextGrid("金融税务", R.mipmap.geren_jinrongshuiwu, "111"));
        lists.add(new ImageTextGrid("社会救助", R.mipmap.geren_shehuibaozhang, "112"));
        lists.add(new ImageTextGrid("老年生活", R.mipmap.geren_laonianshenghuo, "113"));
        lists.add(new ImageTextGrid("儿童服务", R.mipmap.geren_ertongfuwu, "98"));
        lists.add(new ImageTextGrid("社会保障", R.mipmap.geren_shehuibaozhang, "114"));
        lists.add(new ImageTextGrid("公正司法", R.mipmap.geren_gongzhengsifa, "115"));
        lists.add(new ImageTextGrid("殡葬服务", R.mipmap.geren_bingzangfuwu, "99"));
        lists.add(new ImageTextGrid("出境入境", R.mipmap.geren_chujinrujin, "116"));
        lists.add(new ImageTextGrid("证件办理", R.mipmap.geren_zhengjianbanli, "189"));
        lists.add(new ImageTextGrid("医疗保健", R.mipmap.geren_yiliaobaojian, "191"));
        lists.add(new ImageTextGrid("消费权益", R.mipmap.geren_xiaofeiquanyi, "192"));
        lists.add(new ImageTextGrid("出行旅游", R.mipmap.geren_chuxinglvyou, "193"));
        lists.add(new ImageTextGrid("教育文化", R.mipmap.geren_jiaoyuwenhua, "194"));
        return lists;
    }


}
