/*
 * Shows a grid of entries fetched from the server and opens the tapped one in WebActivity.
 * onCreateView inflates the layout and binds the loading layout. onActivityCreated then builds the
 * adapter, wires the click handler and fires the request, so the adapter exists before any reply
 * can arrive. The JSON callback turns each row map into an ImageTextGrid, hands the list to the
 * adapter and sets the loading layout's state from the row count.
 */
package com.meltano.mobileoazw.ui.fragment.bianming;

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
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGrid;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridAdapter;
import com.meltano.mobileoazw.ui.view.gridview.ImageTextGridView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BianMingFragmet extends BaseFragment {

    private ImageTextGridView gridview;
    private LoadingLayout mloadingLayout;
    private boolean isGeRen = true;
    private ImageTextGridAdapter mAdapter;

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the view is kept in contentView because
        // onActivityCreated looks up the grid inside it afterwards.
        contentView = inflater.inflate(R.layout.fragment_bianmingfuwu_layout, container, false);
        mloadingLayout = LoadingLayout.bind(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridview = (ImageTextGridView) contentView.findViewById(R.id.gridview);
        mAdapter = new ImageTextGridAdapter(getActivity());
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new OnItemClickAvoidForceListener() {
            @Override
            public void onItemClickAvoidForce(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                intent.setClass(getContext(),WebActivity.class);
                // The tapped item's id goes to WebActivity under the "url" extra; position indexes
                // the adapter's current list, which the last successful reply set.
                intent.putExtra("url", mAdapter.getItem(position).id);
                startActivity(intent);
            }
        });
        // Called only after mAdapter is assigned, because the success callback writes straight
        // into it.
        requestDataByNet();
    }

    private static Map<String,Integer> nameIconMap = new HashMap<String, Integer>();
    static {
        nameIconMap.put("我要问路", R.mipmap.qiye_anquanbaozhang);
        nameIconMap.put("预约挂号", R.mipmap.qiye_shelibiangeng);
        nameIconMap.put("违章处理", R.mipmap.qiye_huanbaolvhua);
        nameIconMap.put("航班查询", R.mipmap.qiye_hangyezhunying);
        nameIconMap.put("地图服务", R.mipmap.qiye_zhishichangquan);
        nameIconMap.put("医疗保险", R.mipmap.qiye_shangwuhuodong);
        nameIconMap.put("燃气费", R.mipmap.qiye_chechuanyushu);
        nameIconMap.put("通讯", R.mipmap.qiye_hangyezizhi);
        nameIconMap.put("电费", R.mipmap.qiye_jishuchangping);
        nameIconMap.put("水费", R.mipmap.qiye_erji_zhishichangquan);
        nameIconMap.put("养老保险", R.mipmap.qiye_qiyenashui);
        nameIconMap.put("公积金查询", R.mipmap.qiye_gongansifa);
    }
    /**
     * Maps each row to an ImageTextGrid from its "name", "imgurl" and "url" keys and keeps the row
     * order; a missing key passes null, and an empty input gives an empty list.
     */
    private List<ImageTextGrid> loadMenuData(List<Map<String,String>> data) {
        List<ImageTextGrid> lists = new ArrayList<>();

        for (Map<String,String> item :data) {
            lists.add(new ImageTextGrid(item.get("name"),item.get("imgurl"),item.get("url")));
        }
        return lists;
    }


    public void requestDataByNet() {
        Map<String, String> param = new HashMap<String, String>();

        // The parameter map is empty, so no paging or filter values are sent and the whole reply
        // replaces the grid each time.
        DE.serverCMD("app/bm/selectBmList.jsp",
                param,
                new JSONHandler() {

                    @Override
                    public void onJSONSuccess(Object object) {
                        Logger.i(object + "");
                        List<Map<String,String>> data = (List<Map<String, String>>) object;
                        // A null reply leaves the adapter and loading layout untouched. An empty
                        // list sets state 3 and still replaces the grid with nothing, and any
                        // other size sets state 0; for a reply of 12 rows the layout goes to 0 and
                        // the grid shows 12 cells.
                        if (data != null) {
                            if(data.size()==0){
                                mloadingLayout.setLoadingLayout(3);
                            }else{
                                mloadingLayout.setLoadingLayout(0);
                            }
                            mAdapter.setData(loadMenuData(data));
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onJSONFailure(int htmlcode, String message) {
                        Logger.e(message);

                        // A failure sets state 1 and keeps whatever the adapter already holds.
                        mloadingLayout.setLoadingLayout(1);
                    }
                }
        );
    }
}
