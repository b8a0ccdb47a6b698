/*
 * Shows the list of related materials for one item id. newInstance stores the id in the arguments,
 * and onCreate reads it back. onCreateView inflates and binds the view once and then reuses it.
 * onActivityCreated creates the adapter and calls initDataNet. That method sends the id to the
 * server, fills the adapter with the returned rows and switches the loading layout between states
 * 3 and 0.
 */
package com.meltano.mobileoazw.ui.fragment.banshi.banli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanCailiaoListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 即办（相关材料 fragment）
 */
public class BanliAttachFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    /**
     * Cached inflated root. It is reused across onCreateView calls, so the ButterKnife and
     * LoadingLayout bindings are done only once.
     */
    private volatile View self;

    private String id;

    @Bind(R.id.listview)
    ListView listview;

    private BanshizhinanCailiaoListAdapter mAdapter;
    protected LoadingLayout mLoadingLayout;


    public BanliAttachFragment() {
        // Required empty public constructor
    }


    public static BanliAttachFragment newInstance(String id) {
        BanliAttachFragment fragment = new BanliAttachFragment();
        Bundle args = new Bundle();
        // The id goes into the arguments so it survives when the system recreates the fragment
        // through the empty constructor.
        args.putString(ARG_PARAM1, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id stays null, and initDataNet then sends a null "id" value.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (self == null) {
            // Inflated with no parent, so no layout params come from the container. The fragment
            // manager attaches the returned view.
            self = inflater.inflate(R.layout.fragment_banshi_cailiao, null);
            ButterKnife.bind(this, self);
            mLoadingLayout = LoadingLayout.bind(self);
        }
        // A reused view may still be attached to the previous container. A view can have only one
        // parent, so it is removed before being returned.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new BanshizhinanCailiaoListAdapter(getContext());
        listview.setAdapter(mAdapter);

        initDataNet();
    }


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

                // Example: a null response leaves the adapter untouched but still shows state 3.
                // An empty list empties the adapter and shows state 3. Any rows show state 0.
                if (data == null || data.size() == 0) {
                    mLoadingLayout.setLoadingLayout(3);
                } else {
                    mLoadingLayout.setLoadingLayout(0);
                }

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Failure is only logged. The loading layout stays in whatever state it was in.
                Logger.e(desc);
            }


        });


    }
}
