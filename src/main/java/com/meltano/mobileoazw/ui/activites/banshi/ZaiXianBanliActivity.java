/*
 * Screen where the logged-in user submits an online application for one item. If the starting
 * intent carries an item id, the item is fixed. Otherwise the user first picks a department and
 * then an item, using screens that return their choice through onActivityResult. The list shows
 * the chosen item's attachments between a header row and a footer row. The header holds the user,
 * department and item; the footer holds the agreement checkbox, the remark and the submit button.
 * onResume reloads the attachments while ec_id is set, and submitting validates the form, posts it
 * and opens the success screen.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.adapter.ZaiXianBanLiListAdapter;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZaiXianBanliActivity extends BaseActivity {

	/**
	 * Shown while a submission is in flight and dismissed in both the success and failure
	 * callbacks.
	 */
	private SVProgressHUD mSVProgressHUD;

	
	
	TextView userName;
	TextView deptName;
	/**
	 * Set only by a department result; the item picker refuses to open until it is non-empty,
	 * because it queries by this id.
	 */
	private String org_id;
	
	TextView projectName;
	/**
	 * Comes from the intent extra or an item result, and is cleared when the department changes;
	 * null means no item, which skips attachment loading and blocks submit.
	 */
	private String ec_id;
	private String ec_name;
	
	private EditText remarkET;
	private TextView xyTV;
	/**
	 * True when the intent carried no item id; this enables the department and item pickers
	 * instead of a fixed item.
	 */
	private boolean isFromHome = false;
	
	
	public static final String ITEM_NAME_S = "name";
	public static final String ITEM_ID_S = "id";
	
	/**
	 * The request codes below let onActivityResult tell department results from item results.
	 */
	private static final int SELECT_DEPT = 100;
	
	private static final int SELECT_ITEM = 200;
	
	
	@Bind(R.id.listview)
	ListView listview;

	private ZaiXianBanLiListAdapter mAdapter;

	private View footerView;
	private View headerView;
	private View submit;
	CheckBox cb_agree;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_zaixianbanli);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);
		setStatusBarCompat();
		mSVProgressHUD=new SVProgressHUD(this);
		
		ec_id=getIntent().getStringExtra(ITEM_ID_S);
		ec_name=getIntent().getStringExtra(ITEM_NAME_S);
		// Only a missing extra counts; an empty-string id still fixes the item.
		isFromHome=ec_id==null?true:false;
		mAdapter = new ZaiXianBanLiListAdapter(this);
		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent in = new Intent(getBaseContext(), UploadFileManagerActivity.class);
				// The key is the literal text "ITEM_ID_S", not the value of the ITEM_ID_S
				// constant.
				in.putExtra("ITEM_ID_S",ec_id);
				//减去列表头占用的位置
				in.putExtra("attachId",mAdapter.getItem(position-1).get("attach_id"));
				in.putExtra("ATTACH_INSID",mAdapter.getItem(position-1).get("attach_insid"));
				startActivity(in);
		
			}
		});
		
		footerView = LayoutInflater.from(this).inflate(R.layout.activity_zaixianbanli_footer, null);
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_zaixianbanli_head, null);
		// Passing false as the last argument makes the header and footer rows unselectable. Both
		// rows are added before setAdapter, as older Android versions require.
		listview.addHeaderView(headerView, null, false);
		listview.addFooterView(footerView, null, false);
		
		listview.setAdapter(mAdapter);


		cb_agree = ((CheckBox)footerView.findViewById(R.id.cb_agree));
		submit=footerView.findViewById(R.id.submit);
		submit.setOnClickListener(OnClickListener);

		userName = ((TextView)headerView.findViewById(R.id.userName));
		deptName = ((TextView)headerView.findViewById(R.id.deptName));
		deptName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(getBaseContext(), SelectListActvity.class);
				startActivityForResult(intent, SELECT_DEPT);
			}
		});
		
		
		projectName = ((TextView)headerView.findViewById(R.id.projectName));
		
		// Only in from-home mode can the item be changed; otherwise the compound drawables are
		// removed, so the row no longer looks tappable.
		if(isFromHome){
			projectName.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(TextUtils.isEmpty(org_id)){
						ToastHelper.showString(getBaseContext(),"请选择部门！");
						return;
					}
					
					Intent intent=new Intent();
					intent.putExtra("queryID", org_id);
					intent.putExtra("QUERYTYPE", "orgId");
					
					intent.putExtra("SELECT_MODLE", true);
					intent.setClass(getBaseContext(), BanshiListActivity.class);
					startActivityForResult(intent, SELECT_ITEM);
				}
			});
		}else{
			projectName.setCompoundDrawables(null, null, null, null);
		}

		remarkET = ((EditText)footerView.findViewById(R.id.remark));
		xyTV = ((TextView)footerView.findViewById(R.id.xyTV));
		xyTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.setClass(getBaseContext(), WebActivity.class);
				in.putExtra("url", "http://service.example/WebRoot/app_app_banjian_protocol.do");
				startActivity(in);
			}
		});
		
		// The header always shows the logged-in user's real name.
		userName.setText(LoginInfo.getUserRelname());
		updateUI();
	}
	
	/**
	 * From home, the department row is made visible; with a fixed item, the item name is shown
	 * instead.
	 */
	private void updateUI(){
		if(isFromHome){
			deptName.setVisibility(View.VISIBLE);
		}else{
			
			projectName.setText(ec_name);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the list refreshes after returning from the attachment
		// screen. It also refreshes after an item is chosen, because onActivityResult runs before
		// onResume.
		initDataNet();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so data is read only when the result is
		// RESULT_OK.
		if(RESULT_OK==resultCode){
			if(SELECT_DEPT==requestCode){
				   org_id=data.getStringExtra("ORGID");
				   deptName.setText(data.getStringExtra("ORGNAME"));
				   // A new department clears the item.
				   ec_id=null;
				   ec_name=null;
				   projectName.setText("");
			}else if(SELECT_ITEM==requestCode){
				ec_id=data.getStringExtra("id");
				ec_name=data.getStringExtra("name");
				projectName.setText(ec_name);
			}
		}
	}

	
	/**
	 * The checks run in this order: agreement, then department (only when no item is set either),
	 * then item. For example, a from-home user who picked a department but no item passes the
	 * first two checks and stops at the third.
	 */
	void  submitAction(){
		if(!cb_agree.isChecked()){
			ToastHelper.showString(getBaseContext(),"请阅读并同意协议！");
			return;
		}
		if(TextUtils.isEmpty(ec_id)&&TextUtils.isEmpty(org_id)){
			ToastHelper.showString(getBaseContext(),"请选择部门！");
			return;
		}
		
		
		if(TextUtils.isEmpty(ec_id)){
			ToastHelper.showString(getBaseContext(),"请选择事项！");
			return;
		}
		
		// The HUD is shown before the request, and every callback path dismisses it.
		mSVProgressHUD.showWithStatus("正在提交...");
		Map<String, String> param = new HashMap<String, String>();
		param.put("userRealName", LoginInfo.getUserRelname());
		param.put("userName", LoginInfo.getUserName());
		param.put("userId", LoginInfo.getUser_id());
		param.put("userType", LoginInfo.getType());
		param.put("ecId", ec_id);
		param.put("item_name", ec_name);
		param.put("remark", remarkET.getText().toString()+"");
		DE.serverCMD("app/item/onlineWorkdo.jsp", param, new JSONHandler() {

			@Override
			public void onJSONSuccess(Object object) {
				mSVProgressHUD.dismiss();
				Logger.i("submitAction"+object);
				// Any non-empty map counts as success. A null or empty map is sent to
				// onJSONFailure with code 0, so the user gets the same toast as for a server
				// error.
				Map<String, Object> result = (Map<String, Object>) object;
				if(null!=result&&result.size()>0){
					Intent intent=new Intent();
					intent.setClass(ZaiXianBanliActivity.this, ZaiXianBanlSuccessActivity.class);
					// Appending "" turns a missing instance_code into the text "null" rather than
					// a null extra.
					intent.putExtra("instance_code", result.get("instance_code")+"");
					startActivity(intent);
					// Finishing the form means Back from the success screen does not return to it.
					finish();
				}else{
					onJSONFailure(0, "处理失败");
				}
			}

			@Override
			public void onJSONFailure(int code, String desc) {
				mSVProgressHUD.dismiss();
				ToastHelper.showString(getBaseContext(), desc+"");
				Logger.e(desc);
			}
		});;
	}
	
	public void initDataNet() {
		// Without an item nothing is requested, and the list keeps whatever it already shows.
		if(null!= ec_id){
			Map<String, String> param = new HashMap<String, String>();
			param.put("ecId", ec_id);
			param.put("userType", LoginInfo.getType());
			param.put("userName", LoginInfo.getUserName());
			DE.serverCMD("app/item/selectItemAttachList.jsp", param, new JSONHandler() {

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
					// A failed attachment load is only logged; the user sees no message.
					Logger.e(desc);
				}
			});;
		}
	}
	
	
    /**
     * This field is named like the View.OnClickListener type; it only reacts to the submit
     * button's id and ignores any other view.
     */
    private View.OnClickListener OnClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.submit:
            submitAction();
            break;
          default:
            break;
        }
      }
    };

	 @Override public String returnToolBarTitle() {
	    return       "在线办理"; }

}
