/*
 * Shows a header and a list of label/value rows describing one item instance. The id given to
 * newInstance passes through the arguments into onCreate. The view is inflated and bound once and
 * then reused. onActivityCreated attaches the adapter and an item click listener, then initDataNet
 * asks the server for the instance details. On success, initData sets the header from item_insname
 * and hands seven rows to the adapter.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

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
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanBaseInfoListAdapter.HolderItem;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即办-办理指南（基本信息 fragment）
 */
public class BanliBaseInfoFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private String id;

    /**
     * Cached root view, reused across onCreateView calls so the ButterKnife binding happens only
     * once.
     */
    private volatile View self;

    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.head_tv)
    TextView head_tv;


    private BanshizhinanBaseInfoListAdapter mAdapter;
    /**
     * Rebuilt from scratch on each successful response.
     */
    private List<HolderItem> mData;




    public BanliBaseInfoFragment() {
        // Required empty public constructor
    }


    public static BanliBaseInfoFragment newInstance(String id) {
        BanliBaseInfoFragment fragment = new BanliBaseInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments the id stays null and is sent as a null itemInsid.
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_banli_baseinfo, null);
            ButterKnife.bind(this, self);
        }
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            // Detaches a reused view from its old container, since a view can have only one
            // parent.
            parent.removeView(self);
        }
        return self;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new BanshizhinanBaseInfoListAdapter(getContext());
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(onItemClickListener);

        initDataNet();
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    };

    public void initDataNet() {

        Map<String, String> param = new HashMap<>();

        // This request uses the key itemInsid, while the attachment fragment sends "id".
        param.put("itemInsid", id);
        DE.serverCMD("app/user/db/instanceDetail.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // The detail response is read as one map, not a list. A null result leaves both
                // the header and the list untouched.
                Map<String, String> data = (Map<String, String>) object;
                if (data != null) {
                    initData(data);
                }


            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Failure is only logged. This fragment has no loading layout to update.
                Logger.e(desc);
            }


        });


    }

    private void initData(Map<String, String> data) {

        head_tv.setText(data.get("item_insname"));
        mData = new ArrayList<BanshizhinanBaseInfoListAdapter.HolderItem>();
        // The labels are fixed strings and each value comes from one key of the response. A
        // missing key shows as a null value in that row.
        mData.add(new HolderItem("受理流水号", data.get("item_type")));
        mData.add(new HolderItem("受理时间", data.get("accept_time")));
        mData.add(new HolderItem("申请人姓名", data.get("applyname")));
        mData.add(new HolderItem("证件号码", data.get("cardno")));
        mData.add(new HolderItem("手机号码", data.get("phonenum")));
        mData.add(new HolderItem("环节名称", data.get("act_name")));
        // Only the exact string "Y" gives 可审批. Any other value, including null or lowercase "y",
        // gives 不可审批.
        mData.add(new HolderItem("是否可审批", "Y".equals(data.get("act_type")) ? "可审批" : "不可审批"));

        // Replaces the adapter's contents with these seven rows, in this order.
        mAdapter.notifyAdapter(mData);
    }


}
