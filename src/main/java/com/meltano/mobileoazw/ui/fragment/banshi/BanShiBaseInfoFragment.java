/*
 * Shows the basic information for one item as a header plus a key/value list, with the item id
 * passed in through newInstance. onCreate reads the id. onCreateView inflates and binds the layout
 * once and then reuses it. onActivityCreated attaches the adapter and click listener before it
 * starts the request. initDataNet posts the id to the server, and on success initData turns the
 * returned map into list rows; a failure is only logged. Tapping the row keyed by the flow-chart
 * label opens WebActivity on a page for the same id.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基础信息
 */
public class BanShiBaseInfoFragment extends Fragment {
    /**
     * newInstance and onCreate both use this Bundle key, so the id only arrives if they share this
     * constant.
     */
    private static final String ARG_PARAM1 = "param1";
    private String ecId;

    public static BanShiBaseInfoFragment newInstance(String param1) {
        BanShiBaseInfoFragment fragment = new BanShiBaseInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BanShiBaseInfoFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, ecId stays null, and that null is what both initDataNet and the
        // flow-chart URL then use.
        if (getArguments() != null) {
            ecId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls return the same instance, so the
        // fields bound here keep pointing at it.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_banshi_baseinfo, null);
            ButterKnife.bind(this, self);
        }
        if (self.getParent() != null) {//如果页面有父View，先将其移除，如果不移除就会出现{The specified child already has a parent. You must call removeView() on the child's parent first.}的异常
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before initDataNet runs, because the success path hands rows to
        // it and the click listener reads items from it.
        mAdapter = new BanshizhinanBaseInfoListAdapter(getContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(onItemClickListener);
        initDataNet();
    }

    private volatile View self = null;

    @Bind(R.id.listView)
    ListView mListView;

    private BanshizhinanBaseInfoListAdapter mAdapter;

    private List<BanshizhinanBaseInfoListAdapter.HolderItem> mData;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only a row whose key equals this label reacts; every other tap is ignored.
            if ("办理流程图".equals(mAdapter.getItem(position).getKey())) {
                //办理流程图
                Intent intent = new Intent();
                intent.setClass(getContext(), WebActivity.class);
                // The URL is the server root plus a fixed path with ecId appended as the id query
                // value. For example, ecId 42 yields ...selectItemLct.jsp?id=42.
                intent.putExtra("url", NetConfig.serverRootUrl() + "app/item/selectItemLct.jsp?id=" +
                        ecId);
                startActivity(intent);
            }
        }
    };

    public void initDataNet() {
        Map<String, String> param = new HashMap<>();
        param.put("id", ecId);
        DE.serverCMD("app/item/selectItemJbxx.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // The handler delivers the result as a plain Object, and this code treats it as a
                // string map. A null result skips the update entirely.
                Map<String,String> data = (Map<String,String>)object;
                if (data != null) {
                    initData(data);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    private void initData(Map<String,String> data) {
        // The header takes item_name. For an absent key, get returns null, which is passed on
        // unchanged here and in every row below.
        head_tv.setText(data.get("item_name"));

        mData = new ArrayList<>();
        // Fourteen rows are built in fixed display order, each pairing a label with one response
        // field, on a fresh list each time.
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("事项编码", data.get("item_code")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("事项类别", data.get("item_type")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("办件类型", data.get("transtype")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("审批依据", data.get("legal_basis")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("受理机构", data.get("approve_org_name")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("决定机构", data.get("approve_org_name")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("许可对象", data.get("permission_object")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("是否收费", data.get("ischarge")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("收费依据", data.get("charge_basis")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("收费标准", data.get("charge_norm")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("法定时限", data.get("item_limit")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("办理时限", data.get("promise_limit")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("数量限制", data.get("permission_num")));
        mData.add(new BanshizhinanBaseInfoListAdapter.HolderItem("申请条件", data.get("permission_condition")));
        // The complete new list goes to the adapter in one call.
        mAdapter.notifyAdapter(mData);
    }

    @Bind(R.id.head_tv)
    TextView head_tv;
}
