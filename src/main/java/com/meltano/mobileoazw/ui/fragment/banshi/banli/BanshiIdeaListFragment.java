/*
 * Lists the opinion entries for one item instance. The id travels from newInstance through the
 * arguments into onCreate. onCreateView inflates the layout once and binds the list and the
 * loading layout, then reuses that view. onActivityCreated creates the adapter and calls
 * initDataNet, which fetches the task list for the id, fills the adapter and sets the loading
 * state.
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
import com.meltano.mobileoazw.ui.adapter.IdealListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办理 意见列表 fragment
 */
public class BanshiIdeaListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    private String id;

    /**
     * Cached root view, kept so the bindings made in onCreateView survive later onCreateView
     * calls.
     */
    private volatile View self;

    @Bind(R.id.listview)
    ListView listview;

    private IdealListAdapter mAdapter;
    protected LoadingLayout mLoadingLayout;


    public BanshiIdeaListFragment() {
        // Required empty public constructor
    }

    public static BanshiIdeaListFragment newInstance(String id) {
        BanshiIdeaListFragment fragment = new BanshiIdeaListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (self == null) {
            // Inflated with no parent, so the fragment manager attaches the returned view.
            self = inflater.inflate(R.layout.activity_idea_list, null);
            ButterKnife.bind(this, self);
            mLoadingLayout = LoadingLayout.bind(self);
        }
        // A reused view may still sit in its earlier container, and a view can have only one
        // parent, so it is detached first.
        if (self.getParent() != null) {
            ViewGroup parent = (ViewGroup) self.getParent();
            parent.removeView(self);
        }
        return self;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAdapter = new IdealListAdapter(getContext());
        listview.setAdapter(mAdapter);

        initDataNet();
    }


    public void initDataNet() {

        Map<String, String> param = new HashMap<>();

        // The id is sent under the key itemInsid. If the fragment was created without arguments,
        // the value is null.
        param.put("itemInsid", id);
        DE.serverCMD("app/user/db/selectTaskList.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                Logger.i("" + object);
                // Each row is read as a map with Object values, unlike the string-valued rows the
                // attachment fragment uses.
                List<Map<String, Object>> data = (List<Map<String, Object>>) object;
                if (data != null) {
                    mAdapter.notifyAdapter(data);
                }
                // Example: a null response keeps the old adapter data and shows state 3. An empty
                // list clears the adapter and shows state 3. Three rows show state 0.
                if (data == null || data.size() == 0) {
                    mLoadingLayout.setLoadingLayout(3);
                } else {
                    mLoadingLayout.setLoadingLayout(0);
                }

            }

            @Override
            public void onJSONFailure(int code, String desc) {
                // Failure is only logged. Neither the list nor the loading layout changes.
                Logger.e(desc);
            }


        });


    }

}
