/*
 * Shows one item's condition text, fetched from the server for the id given to newInstance. The
 * layout is inflated and bound once, then reused on later onCreateView calls. onActivityCreated
 * starts the request once the view exists. On success, the permission_condition value is parsed as
 * HTML into the single TextView; a failure is only logged.
 */
package com.meltano.mobileoazw.ui.fragment.banshi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class BanShiSBTJFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";

    public static BanShiSBTJFragment newInstance(String param1) {
        BanShiSBTJFragment fragment = new BanShiSBTJFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public BanShiSBTJFragment() {
    }

    private String id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If no arguments were supplied, id remains null and is sent as the request parameter.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and binds. Later calls return the cached view after
        // detaching it from any previous parent below.
        if (self == null) {
            self = inflater.inflate(R.layout.fragment_txt, null);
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
        initDataNet();
    }

    private volatile View self = null;

    public void initDataNet() {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        DE.serverCMD("app/item/selectItemSbtj.jsp", param, new JSONHandler() {
            @Override
            public void onJSONSuccess(Object object) {
                // The log line prefixes the response with the requested id, for example
                // 42--->{...}, which ties each response to its item.
                Logger.i(id + "--->" + object);
                Map<String, String> data = (Map<String, String>) object;
                if (data != null) {
                    // Only a non-null permission_condition is rendered, as HTML; otherwise the
                    // view keeps its current text.
                    if (data.get("permission_condition") != null) {
                        content.setText(Html.fromHtml(data.get("permission_condition")));
                    }
                }
            }

            @Override
            public void onJSONFailure(int code, String desc) {
                Logger.e(desc);
            }
        });
    }

    @Bind(R.id.content)
    TextView content;
}
