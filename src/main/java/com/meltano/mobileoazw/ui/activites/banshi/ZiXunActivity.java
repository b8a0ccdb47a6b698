/*
 * Shows a list of items loaded once in onCreate from a server query. The query's single parameter
 * name and value come from the starting intent's QUERYTYPE and QUERYID extras. Tapping a row opens
 * BanshiZhiNanActivity with that row's id, name, department and interface fields.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZiXunActivity extends BaseActivity {

	protected List<Map<String, String>> mData;
	@Bind(R.id.listview)
	ListView mListView;
	private BanshizhinanListAdapter mAdapter;

	/**
	 * These are the extra keys a caller must set: QUERYTYPE becomes the parameter name and QUERYID
	 * its value.
	 */
	public static final String QUERYID="queryID";
	public static final String QUERYTYPE="QUERYTYPE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banshizhinan_list);
		ButterKnife.bind(this);
		LoadingLayout.bind(this).setLoadingLayout(0);
		initToolBar();
		showOrHideToolBarNavigation(true);
		mAdapter = new BanshizhinanListAdapter(this);		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickAvoidForceListener);
		setStatusBarCompat();
		initData();
	}
	
	 /**
	  * This list has no header, so the click position indexes the adapter directly.
	  */
	 private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
	        @Override
	        public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
	        	Intent intent=new Intent();
	        	intent.setClass(getBaseContext(), BanshiZhiNanActivity.class);
	        	// The row's item_name, orgid and orgname values are passed on under the keys name,
	        	// orgId and orgName.
	        	intent.putExtra("id", mAdapter.getItem(position).get("id"));
	        	intent.putExtra("name", mAdapter.getItem(position).get("item_name"));
	        	intent.putExtra("orgId", mAdapter.getItem(position).get("orgid"));
	        	intent.putExtra("orgName", mAdapter.getItem(position).get("orgname"));
	        	intent.putExtra("is_interface", mAdapter.getItem(position).get("is_interface"));
	        	startActivity(intent);
	        }
	    };

	

	public void initData() {
		Map<String, String> param = new HashMap<String, String>();
		// For example, QUERYTYPE "orgId" with QUERYID "42" sends {orgId=42}. A missing QUERYTYPE
		// puts a null key into the HashMap, which HashMap accepts.
		param.put(getIntent().getStringExtra(QUERYTYPE), getIntent().getStringExtra(QUERYID));
		DE.serverCMD("app/item/selectItemList.jsp", param, new JSONHandler() {

			@Override
			public void onJSONSuccess(Object object) {
				Logger.i(object+"");
				 List<Map<String, String>> result = (List<Map<String, String>>) object;
				if(null!=result){
					mAdapter.notifyAdapter(result);
					
				}
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				// A failed load is only logged, so the list simply stays empty.
				Logger.e(desc);
			}
		});;

	}
	
	 /**
	  * This text is the toolbar title.
	  */
	 @Override public String returnToolBarTitle() {
	    return       "在线咨询"; }

}
