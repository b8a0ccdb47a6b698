/*
 * Builds the personal page: a list whose header holds three shortcut icons with count badges, and
 * whose content depends on whether a user is logged in and whether that user is a work user.
 * onCreateView inflates everything once and caches the root view. onResume then picks the work
 * menu or the ordinary-user menu. Each menu fills optionItemList for the header shortcuts and the
 * adapter's rows, then asks the server for counts that replace the shortcuts and refresh the
 * badges. Header clicks index optionItemList at 0 to 2, and row clicks go through the adapter;
 * both send logged-out users to the login page when the target needs login.
 */
package com.meltano.mobileoazw.ui.fragment.wode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.LoginInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseFragment;
import com.meltano.mobileoazw.listener.OnClickAvoidForceListener;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.activites.login.UserLoginActivity;
import com.meltano.mobileoazw.ui.activites.webview.WebActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.SettingActivity;
import com.meltano.mobileoazw.ui.activites.wode.comm.UserInfoActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.BanJianChaXunActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeBanjianListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeJianYiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeShouChangListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeXueXiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzhong.WoDeZhiXunListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkDaiBanListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkJianYiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkWebQingJiaGuanLiActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkWebTongJiListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuJingListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkYuYueListActivity;
import com.meltano.mobileoazw.ui.activites.wode.gongzuo.WorkZhiXunListActivity;
import com.meltano.mobileoazw.ui.adapter.MeListAdapter;
import com.meltano.mobileoazw.ui.view.BadgeView;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeFragment extends BaseFragment {
	/**
	 * Set by ButterKnife.bind in onCreateView through MeFragment$$ViewBinder, which requires the
	 * layout to contain R.id.listView.
	 */
	@Bind(R.id.listView)
	ListView listView;
	/**
	 * Cached across onCreateView calls, so the list, header, adapter and listeners are built only
	 * once per fragment instance.
	 */
	private View mRootView;
	private View listHeadView;

	private View rlayout_user, img_login, img_user;
	private TextView text_username;
	private TextView text_type;
	private ImageView image1,image2,image3;
	private TextView tv1,tv2,tv3;
	private MeListAdapter mAdapter;
	/**
	 * Maps the three header icons to indexes 0, 1 and 2 of optionItemList; clicks from any other
	 * view id are ignored.
	 */
	private OnClickAvoidForceListener onClickAvoidForceListener = new OnClickAvoidForceListener() {
		@Override
		public void onClickAvoidForce(View v) {
			switch (v.getId()){
				case R.id.image1:
					jumpToTargetPager(0);
					break;
				case R.id.image2:
					jumpToTargetPager(1);
					break;
				case R.id.image3:
					jumpToTargetPager(2);
					break;
			}
		}
	};
	private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {
		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			// position - 1 skips the list header view
			if (! LoginInfo.isLogin()  && mAdapter.getItem(position - 1).isShouldLogin()) {
			// The login check comes first: a logged-out user tapping a row that needs login goes
			// to the login page instead of the row's target.
			Intent intent = new Intent(getContext(), UserLoginActivity.class);
			startActivity(intent);
			}else{
				// A row with a null target class opens nothing and only shows the
				// under-development toast.
				if (mAdapter.getItem(position - 1).getTargetClass() != null) {
					MeListAdapter.HolderItem item = mAdapter.getItem(position - 1);
					Intent intent = new Intent(getContext(), item.getTargetClass());
					// Extras are added only for rows with a non-empty params map. For example, the
					// 咨询提醒 row from initWorkData sends "app/user/yj/consultWarningInfo.jsp" as
					// "url" and a map holding only userId as "Params".
					if (item.getParams()!=null&&item.getParams().size()>0){
						intent.putExtra("url", item.getParams().get("url"));
						// The page gets the row's params without "url"; the row keeps its own.
						Map<String, String> params = new HashMap<>(item.getParams());
						params.remove("url");
						// The cast selects the Serializable overload of putExtra; HashMap
						// implements Serializable, so the cast always holds.
						intent.putExtra("Params", (Serializable) params);
					}
					startActivity(intent);
				}else{
					ToastHelper.showString(getContext(),"正在紧张开发中");
				}

			}
		}
	};

	/**
	 * One header shortcut: title, icon, target page, a badge count kept as a string (default "0")
	 * and whether login is needed (default true).
	 */
	class OptionItem{
		private String title;
		private int imageId;
		private Class targetClass;

		public boolean isShouldLogin() {
			return shouldLogin;
		}

		private boolean shouldLogin=true;
		private String count = "0";


		public OptionItem(String title, int imageId, Class targerClass) {
			this.title = title;
			this.imageId = imageId;
			this.targetClass = targerClass;
		}
		/**
		 * Used with server results, so the badge shows the fetched count instead of the default.
		 */
		public OptionItem(String title, int imageId, Class targerClass,String count) {
			this.title = title;
			this.imageId = imageId;
			this.count = count;
			this.targetClass = targerClass;
		}
		/**
		 * Used for shortcuts that can open without login, such as the learning shortcut in the
		 * work menu.
		 */
		public OptionItem(String title, int imageId, Class targetClass,boolean shouldLogin) {
			this.title = title;
			this.imageId = imageId;
			this.targetClass = targetClass;
			this.shouldLogin = shouldLogin;
		}

		public String getTitle() {
			return title;
		}

		public int getImageId() {
			return imageId;
		}

		public String getCount() {
			return count;
		}
		public Class getTargetClass() {
			return targetClass;
		}
	}
	private BadgeView badgeView1,badgeView2,badgeView3;
	/**
	 * Holds the entries shown in the header. Every builder clears it and adds exactly three,
	 * because notifyOptionItem and jumpToTargetPager read indexes 0 to 2.
	 */
	private List<OptionItem> optionItemList = new ArrayList<OptionItem>(3);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds the view; later calls reuse it, so header lookups and
		// listeners are not set up twice.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_me, container, false);
			ButterKnife.bind(this, mRootView);
			listHeadView = inflater.inflate(R.layout.fragment_me_head,null,false);
			mAdapter = new MeListAdapter(getContext());
			// Added as a non-selectable header, which is why item-click positions are offset by
			// one. Adding it before setAdapter also works on older Android versions that reject
			// headers added afterwards.
			listView.addHeaderView(listHeadView, null, false);
			listView.setAdapter(mAdapter);
			listView.setOnItemClickListener(onItemClickAvoidForceListener);
			// initHeadView must run before hideHeadImg, which uses the icons, labels and badges it
			// looks up.
			initHeadView();
			hideHeadImg();
		}

		// A reused root view may still be attached to the container of an earlier view; it is
		// detached because a view can have only one parent.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}
		return mRootView;
	}

	/**
	 * Runs at inflation and on each resume, so the shortcuts follow the login state.
	 */
	private void hideHeadImg() {
		if (LoginInfo.isLogin()) {
			image1.setVisibility(View.VISIBLE);
			tv1.setVisibility(View.VISIBLE);
			image2.setVisibility(View.VISIBLE);
			tv2.setVisibility(View.VISIBLE);
			image3.setVisibility(View.VISIBLE);
			tv3.setVisibility(View.VISIBLE);

			// A logged-in user of type "3" loses the third shortcut together with its badge.
			if ("3".equals(LoginInfo.getType())) {
				image3.setVisibility(View.GONE);
				tv3.setVisibility(View.GONE);
				badgeView3.setVisibility(View.GONE);
			}
		}else{
			// When logged out, every icon, label and badge in the header is hidden.
			image1.setVisibility(View.GONE);
			tv1.setVisibility(View.GONE);
			badgeView1.setVisibility(View.GONE);
			image2.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			badgeView2.setVisibility(View.GONE);
			image3.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			badgeView3.setVisibility(View.GONE);

		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	/**
	 * Runs on every return to the fragment, so the header and menu are rebuilt and the counts
	 * fetched again each time, for example after logging in or out.
	 */
	@Override
	public void onResume() {
		super.onResume();
		hideHeadImg();
		if (LoginInfo.isLogin()) {
			rlayout_user.setVisibility(View.VISIBLE);
			img_login.setVisibility(View.GONE);
			text_username.setText(LoginInfo.getUserRelname());
			text_type.setText(LoginInfo.getTypeDesc());
			// Work users get the work menu; everyone else who is logged in gets the ordinary-user
			// menu and its own count request.
			if (LoginInfo.isWork()) {
				initWorkData();
			} else {
				initCommUserData();
			}
		} else {
			// Logged-out users still get the work menu; hideHeadImg hides its header icons.
			rlayout_user.setVisibility(View.GONE);
			img_login.setVisibility(View.VISIBLE);
			initWorkData();

		}
	}


	/**
	 * Looks up the header views and attaches their listeners. Each badge is attached to its icon
	 * and shows "0" until notifyOptionItem sets a count.
	 */
	private void initHeadView() {
		rlayout_user = listHeadView.findViewById(R.id.rlayout_user);
		img_login = listHeadView.findViewById(R.id.img_login);
		img_login.setOnClickListener(new OnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), UserLoginActivity.class);
				startActivity(intent);
			}
		});
		img_user = listHeadView.findViewById(R.id.img_user);
		img_user.setOnClickListener(new OnClickAvoidForceListener() {
			@Override
			public void onClickAvoidForce(View v) {
				Intent intent = new Intent();
				intent.setClass(getContext(), UserInfoActivity.class);
				startActivity(intent);
			}
		});
		text_username = (TextView) listHeadView.findViewById(R.id.text_username);
		text_type = (TextView) listHeadView.findViewById(R.id.text_type);


		image1=((ImageView) listHeadView.findViewById(R.id.image1));
		image1.setOnClickListener(onClickAvoidForceListener);
		tv1=((TextView) listHeadView.findViewById(R.id.tv1));
		badgeView1 = new BadgeView(getContext(), image1);
		badgeView1.showCount("0");

		image2=((ImageView) listHeadView.findViewById(R.id.image2));
		image2.setOnClickListener(onClickAvoidForceListener);
		tv2=((TextView) listHeadView.findViewById(R.id.tv2));
		badgeView2 = new BadgeView(getContext(), image2);
		badgeView2.showCount("0");
		image3=((ImageView) listHeadView.findViewById(R.id.image3));
		image3.setOnClickListener(onClickAvoidForceListener);
		tv3=((TextView) listHeadView.findViewById(R.id.tv3));
		badgeView3 = new BadgeView(getContext(), image3);
		badgeView3.showCount("0");
	}
	/**
	 * position is 0, 1 or 2, set by the icon listener. The same login rule as row clicks applies,
	 * using the shortcut's shouldLogin flag.
	 */
	private void jumpToTargetPager(int  position){
		if (! LoginInfo.isLogin()  && optionItemList.get(position).shouldLogin) {
			Intent intent = new Intent(getContext(), UserLoginActivity.class);
			startActivity(intent);
		}else{
			// A null target, such as the complaint shortcut set in initDataNetGongZhong, shows the
			// under-development toast instead of opening a page.
			if (optionItemList.get(position).getTargetClass() != null) {
				Intent intent = new Intent(getContext(), optionItemList.get(position).getTargetClass());
				startActivity(intent);

			}else{
				ToastHelper.showString(getContext(),"正在紧张开发中");
			}

		}
	}
	/**
	 * Fills the header with three work shortcuts at their default counts and builds the work rows.
	 * It then starts the count request, which replaces the shortcuts once the server answers.
	 */
	private void initWorkData() {
		optionItemList.clear();
		optionItemList.add(new OptionItem("我的待办", R.mipmap.gongzuorenyuan_wodedaiban, WorkDaiBanListActivity.class));
		optionItemList.add(new OptionItem("我的预警", R.mipmap.gongzuorenyuan_yujing, WorkYuJingListActivity.class));
		optionItemList.add(new OptionItem("我的学习", R.mipmap.gongzuorenyuan_xuexi, WoDeXueXiListActivity.class,false));
		notifyOptionItem();

		List<MeListAdapter.HolderItem> listData = new ArrayList<>();
		// Entries built with an empty title, 0 and true are placed between groups and at both ends
		// of the list.
		listData.add(new MeListAdapter.HolderItem("", 0, true));
		listData.add(new MeListAdapter.HolderItem("办件统计", R.mipmap.gz_tongji, WorkWebTongJiListActivity.class));
		listData.add(new MeListAdapter.HolderItem("我的预约", R.mipmap.gz_yuyue, WorkYuYueListActivity.class));

		// onResume also calls this method for logged-out users, so this check keeps leave
		// management to logged-in work users only.
		if (LoginInfo.isLogin() && LoginInfo.isWork()) {
			listData.add(new MeListAdapter.HolderItem("请假管理", R.mipmap.gz_gerenziliao, WorkWebQingJiaGuanLiActivity.class));
		}


		// Users with role "sxdb" get two reminder rows that open WebActivity. Their params carry
		// the page path and the user id, which the row click handler splits into the "url" and
		// "Params" extras.
		if (LoginInfo.hasRole(getContext(),"sxdb")){
			MeListAdapter.HolderItem zixun= new MeListAdapter.HolderItem("咨询提醒", R.mipmap.zixunchaoshi, WebActivity.class);
			MeListAdapter.HolderItem yusheng= new MeListAdapter.HolderItem("预审提醒", R.mipmap.yushoulichaoshi, WebActivity.class);

			zixun.putParams("url","app/user/yj/consultWarningInfo.jsp");
			zixun.putParams("userId",LoginInfo.getUser_id());
			yusheng.putParams("url","app/user/yj/instanceWarningInfo.jsp");
			yusheng.putParams("userId",LoginInfo.getUser_id());

			listData.add(zixun);
			listData.add(yusheng);
		}
		listData.add(new MeListAdapter.HolderItem("", 0, true));
		listData.add(new MeListAdapter.HolderItem("咨询回复", R.mipmap.gz_zixunhuihu, WorkZhiXunListActivity.class));
		listData.add(new MeListAdapter.HolderItem("建议回复", R.mipmap.gz_jianyihuifu, WorkJianYiListActivity.class));

		listData.add(new MeListAdapter.HolderItem("", 0, true));
		listData.add(new MeListAdapter.HolderItem("设置", R.mipmap.gz_shezhi,  SettingActivity.class,false));
		listData.add(new MeListAdapter.HolderItem("", 0, true));
		// The adapter receives a fresh list on each call, so rows from an earlier menu do not
		// remain.
		mAdapter.notifyAdapter(listData);
		initDataNetGongZuo();
	}

	/**
	 * Follows the same pattern as initWorkData for non-work users. The third shortcut starts as
	 * consultations and becomes complaints, with no target page, when the counts arrive.
	 */
	private void initCommUserData() {
		optionItemList.clear();
		optionItemList.add(new OptionItem("我的办件", R.mipmap.geren_wodebanjian, WoDeBanjianListActivity.class));
		optionItemList.add(new OptionItem("我的预约", R.mipmap.geren_wodeyuyue, WoDeYuYueListActivity.class));
		optionItemList.add(new OptionItem("我的咨询", R.mipmap.zixun, WoDeZhiXunListActivity.class));
		notifyOptionItem();


		List<MeListAdapter.HolderItem> listData = new ArrayList<>();
		listData.add(new MeListAdapter.HolderItem("", 0, true));
		listData.add(new MeListAdapter.HolderItem("办件查询", R.mipmap.gongzhong_chaxun, BanJianChaXunActivity.class));
		listData.add(new MeListAdapter.HolderItem("我的建议", R.mipmap.gongzhong_jianyi, WoDeJianYiListActivity.class));
		listData.add(new MeListAdapter.HolderItem("我的收藏", R.mipmap.gongzhong_cc, WoDeShouChangListActivity.class));

		listData.add(new MeListAdapter.HolderItem("", 0, true));
		listData.add(new MeListAdapter.HolderItem("设置", R.mipmap.gz_shezhi,  SettingActivity.class,false));
		listData.add(new MeListAdapter.HolderItem("", 0, true));
		mAdapter.notifyAdapter(listData);
		initDataNetGongZhong();
	}

	/**
	 * Copies entries 0, 1 and 2 of optionItemList into the three header icons, labels and badges.
	 * It needs exactly three entries and the views set up by initHeadView.
	 */
	private void notifyOptionItem() {
		image1.setImageResource(optionItemList.get(0).getImageId());
		tv1.setText(optionItemList.get(0).getTitle());
		badgeView1.showCount(optionItemList.get(0).getCount());

		image2.setImageResource(optionItemList.get(1).getImageId());
		tv2.setText(optionItemList.get(1).getTitle());
		badgeView2.showCount(optionItemList.get(1).getCount());

		image3.setImageResource(optionItemList.get(2).getImageId());
		tv3.setText(optionItemList.get(2).getTitle());
		badgeView3.showCount(optionItemList.get(2).getCount());
	}
	/**
	 * Sends the user name and id to the to-do count endpoint. A non-null map reply rebuilds the
	 * shortcuts, using its "dbcount" and "yjcount" values as the first two badge counts.
	 * Logged-out users send no request, so their shortcuts keep the default counts set by
	 * initWorkData.
	 */
	public void initDataNetGongZuo() {

		if (LoginInfo.isLogin()) {
			Map<String,String> param = new HashMap<>();
			param.put("userName",LoginInfo.getUserName());
			param.put("userId",LoginInfo.getUser_id());
			DE.serverCMD("app/user/db/selectDbCount.jsp", param, new JSONHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onJSONSuccess(Object object) {
					Logger.i(object + "");
					Map<String,String> data =(Map<String, String> ) object;
					if (data!=null){
						// Clearing and re-adding three entries keeps the list the size that
						// notifyOptionItem and the icon listener read.
						optionItemList.clear();
						optionItemList.add(new OptionItem("我的待办", R.mipmap.gongzuorenyuan_wodedaiban, WorkDaiBanListActivity.class,data.get("dbcount")));
						optionItemList.add(new OptionItem("我的预警", R.mipmap.gongzuorenyuan_yujing, WorkYuJingListActivity.class,data.get("yjcount")));
						optionItemList.add(new OptionItem("我的学习", R.mipmap.gongzuorenyuan_xuexi, WoDeXueXiListActivity.class,false));
						notifyOptionItem();
					}

				}

				@Override
				public void onJSONFailure(int i, String s) {
					// On failure only a log entry is written; the shortcuts keep whatever counts
					// they had before the request.
					Logger.e(s);
				}
			});
		}
	}

	/**
	 * Works like initDataNetGongZuo but also sends the user type, and reads "bjcount" and
	 * "ordercount" for the first two shortcuts.
	 */
	public void initDataNetGongZhong() {

		if (LoginInfo.isLogin()) {
			Map<String,String> param = new HashMap<>();
			param.put("userName",LoginInfo.getUserName());
			param.put("userId",LoginInfo.getUser_id());
			param.put("type",LoginInfo.getType());
			DE.serverCMD("app/user/yuyue/selectCountByUser.jsp", param, new JSONHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onJSONSuccess(Object object) {
					Logger.i(object + "");
					Map<String,String> data =(Map<String, String> ) object;
					if (data!=null){
						optionItemList.clear();
						optionItemList.add(new OptionItem("我的办件", R.mipmap.geren_wodebanjian, WoDeBanjianListActivity.class,data.get("bjcount")));
						optionItemList.add(new OptionItem("我的预约", R.mipmap.geren_wodeyuyue, WoDeYuYueListActivity.class,data.get("ordercount")));
						// Replaces the consultation shortcut from initCommUserData. With a null
						// target and the default count "0", tapping it while logged in shows the
						// under-development toast.
						optionItemList.add(new OptionItem("我的投诉", R.mipmap.geren_wodetousu, null));

						notifyOptionItem();
					}

				}

				@Override
				public void onJSONFailure(int i, String s) {
					// On failure the shortcuts keep the entries set by initCommUserData, including
					// the consultation shortcut.
					Logger.e(s);
				}
			});
		}
	}
}
