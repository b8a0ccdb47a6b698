/*
 * Lists the materials for one item, fetched by the id passed to newInstance, and opens
 * AttachListActivity for a material that has attachments. onCreateView inflates and binds the
 * layout once, wraps it in a LoadingLayout, and reuses it afterwards. onActivityCreated installs
 * the adapter and click listener, then initDataNet requests the list. The response fills the
 * adapter and picks a LoadingLayout state from whether any rows came back.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.banshi.AttachListActivity;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanCailiaoListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BanShiSBXGCLFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    public static BanShiSBXGCLFragment newInstance(String param1) {
        BanShiSBXGCLFragment fragment = new BanShiSBXGCLFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BanShiSBXGCLFragment() {
    }

    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_banshi_cailiao, null);
            ButterKnife.bind(this, self);
            // mLoadingLayout is created together with the first binding, so it is non-null by the
            // time onActivityCreated starts the request that uses it.
            mLoadingLayout = LoadingLayout.bind(self);
        }
        if (self.getParent() != null) {//如果页面有父View，先将其移除，如果不移除就会出现{The specified child already has a parent. You must call removeView() on the child's parent first.}的异常
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }

    protected LoadingLayout mLoadingLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new BanshizhinanCailiaoListAdapter(getContext());
        listview.setAdapter(mAdapter);
        // The callback's id parameter shadows the fragment's id field; the intent takes attach_id
        // from the row instead.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String fc_attach_num = mAdapter.getItem(position).get("fc_attach_num");
                // The empty-string prefix turns a missing count into the text null, so only an
                // exact 0 blocks navigation: 0 stays put, while 3 or null opens the list.
                if (!"0".equals("" + fc_attach_num)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), AttachListActivity.class);
                    // The empty-string prefixes make absent name or id values arrive as the text
                    // null instead of a null extra.
                    intent.putExtra("NAME", "" + mAdapter.getItem(position).get("attach_name"));
                    intent.putExtra("ID", "" + mAdapter.getItem(position).get("attach_id"));
                    startActivity(intent);
                }
            }
        });
        initDataNet();
    }

    private volatile View self = null;

    private BanshizhinanCailiaoListAdapter mAdapter;

    public void initDataNet() {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        DE.serverCMD("app/item/selectItemXgcl.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                List<Map<String, String>> data = (List<Map<String, String>>) object;
                if (data != null) {
                    mAdapter.notifyAdapter(data);
                }

                // State 3 is chosen for a null or empty list, 0 when rows arrived, and 1 on
                // failure below. The null check above keeps a null result out of the adapter.
                if (data == null || data.size() == 0) {
                    mLoadingLayout.setLoadingLayout(3);
                } else {
                    mLoadingLayout.setLoadingLayout(0);
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
                mLoadingLayout.setLoadingLayout(1);
            }
        });
    }

    @Bind(R.id.listview)
    ListView listview;
}
