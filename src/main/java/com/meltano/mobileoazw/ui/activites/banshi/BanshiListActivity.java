/*
 * Lists items fetched page by page from the server, with pull-to-refresh, load-more on scroll and
 * a keyword search. Every load goes through searchData: a refresh starts at offset 0 and replaces
 * the shared data list, while a load-more starts at data.size() and appends only rows not already
 * present. The footer and sPutUpState track loading, finished and idle. When the QUERYID extra is
 * present, the search bar is hidden and the results are filtered by that id instead of a keyword.
 * A tap opens the detail screen, or in select mode returns the row to the caller.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.BanshizhinanListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.meltano.mobileoazw.utils.TDevice;
import com.meltano.mobileoazw.utils.ToastHelper;
import com.orhanobut.logger.Logger;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BanshiListActivity extends BaseActivity {

	@Bind(R.id.listview)
	ListView mListView;
	@Bind(R.id.search_input)
	EditText search_input;
	@Bind(R.id.search_view)
	View search_view;

	protected LinearLayout mFooterView;
	protected ProgressBar mFootViewProgressBar;
	protected TextView mFootViewText;
	/**
	 * Holds one of the PULL_UP_STATE values. Load-more on scroll runs only while it is NONE, so
	 * LOADMORE blocks duplicate requests and NOMORE stops paging until a refresh resets it.
	 */
	protected int sPutUpState = 0;
	public static final int PULL_UP_STATE_NONE = 0;
	public static final int PULL_UP_STATE_LOADMORE = 1;
	public static final int PULL_UP_STATE_NOMORE = 2;
	public static final int PULL_UP_STATE_EEROR = 3;

	private BanshizhinanListAdapter mAdapter;
	protected LoadingLayout mLoadingLayout;
	protected PtrFrameLayout mPtrFrameLayout;

	/**
	 * Set on each scroll callback: true when totalItemCount exceeds visibleItemCount, for example
	 * 12 items with 8 visible.
	 */
	private boolean isItemfullScreen = false;
	/**
	 * Holds the accumulated rows shown by the adapter; its size is the offset for the next page.
	 */
	private List<Map<String, String>> data = new ArrayList<>();
	private boolean selectModle = false;

	public static final String SELECT_MODLE = "SELECT_MODLE";
	public static final String SEARCHTEXT = "searchText";
	public static final String QUERYID = "queryID";
	public static final String QUERYTYPE = "QUERYTYPE";

	private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {

		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			// The extras are filled before the mode check so the same intent serves as the result
			// in select mode and as the launch intent otherwise.
			Intent intent = new Intent();
			intent.setClass(getBaseContext(), BanshiZhiNanActivity.class);
			intent.putExtra("id", mAdapter.getItem(position).get("id"));
			intent.putExtra("name", mAdapter.getItem(position).get("item_name"));
			intent.putExtra("orgId", mAdapter.getItem(position).get("orgid"));
			intent.putExtra("orgName", mAdapter.getItem(position).get("orgname"));
			intent.putExtra("is_interface", mAdapter.getItem(position).get("is_interface"));
			if (selectModle) {
				String is_interface = mAdapter.getItem(position).get("is_interface");
				// Only rows whose is_interface equals "2" can be picked; any other value, null
				// included, shows a toast and keeps this screen open.
				if ("2".equals(is_interface)) {
					setResult(RESULT_OK, intent);
					BanshiListActivity.this.finish();
				} else {
					ToastHelper.showString(getBaseContext(), "该事项不能在受理办理，请到县政府网站政务服务虚拟大厅办理");
				}
			} else {
				startActivity(intent);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banshizhinan_list);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);
		selectModle = getIntent().getBooleanExtra(SELECT_MODLE, false);
		mLoadingLayout = LoadingLayout.bind(this);
		mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.layout_refresh);
		final MaterialHeader header = new MaterialHeader(this);
		int[] colors = getResources().getIntArray(R.array.google_colors);
		header.setColorSchemeColors(colors);
		header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setPadding(0, (int) TDevice.dpToPixel(15), 0, (int) TDevice.dpToPixel(10));
		header.setPtrFrameLayout(mPtrFrameLayout);
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setDurationToCloseHeader(1500);
		mPtrFrameLayout.setHeaderView(header);
		mPtrFrameLayout.addPtrUIHandler(header);
		mPtrFrameLayout.setPinContent(true);
		mPtrFrameLayout.disableWhenHorizontalMove(true);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}

			@Override
			public void onRefreshBegin(final PtrFrameLayout frame) {
				// An automatic refresh that is already running is ended at once before the reload,
				// and the state goes back to NONE so load-more works again afterwards.
				if (frame.isAutoRefresh() && mPtrFrameLayout.isRefreshing())
					mPtrFrameLayout.refreshComplete();
				sPutUpState = PULL_UP_STATE_NONE;
				refreshLoadData();
			};
		});

		mAdapter = new BanshizhinanListAdapter(this);
		// The footer is inflated without a parent and hidden; adding it with isSelectable false
		// keeps taps on it from reaching the item listener.
		mFooterView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_footer, null);
		mFootViewProgressBar = (ProgressBar) mFooterView.findViewById(R.id.progressbar);
		mFootViewText = (TextView) mFooterView.findViewById(R.id.text);
		mFooterView.setVisibility(View.GONE);
		mListView.addFooterView(mFooterView, null, false);

		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(onItemClickAvoidForceListener);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Loads the next page only when the list overflows the screen, the stop is at its
					// last row and no load or error state is active, so a short list never pages.
					if (isItemfullScreen && sPutUpState == PULL_UP_STATE_NONE
							&& mListView.getLastVisiblePosition() >= mListView.getCount() - 1 - mListView.getFooterViewsCount()) {
						// Example: 10 rows plus the footer give getCount 11 and a footer count of
						// 1, so the threshold is 9, the index of the last data row.
						pullUpLoadData();
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > visibleItemCount) {
					isItemfullScreen = true;
				} else {
					isItemfullScreen = false;
				}

			}
		});
		setStatusBarCompat();
		search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// The send action or the Enter key starts a fresh search from offset 0.
				if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					searchData(0, 10, true, search_input.getText().toString());
					handled = true;
				}
				return handled;
			}
		});
		// The SEARCHTEXT extra is placed in the box before the first load, so refreshLoadData
		// sends it as the keyword.
		search_input.setText(getIntent().getStringExtra(SEARCHTEXT));
		refreshLoadData();
	}

	/**
	 * Reloads from offset 0 with a page size of 10. Without a QUERYID extra it shows the search
	 * bar and sends the typed text as item_name; with one it hides the bar and sends no keyword.
	 */
	private void refreshLoadData() {
		if (getIntent().getStringExtra(QUERYID) == null) {
			search_view.setVisibility(View.VISIBLE);
			searchData(0, 10, true, search_input.getText().toString());
		} else {
			search_view.setVisibility(View.GONE);
			searchData(0, 10, true);

		}
	}

	/**
	 * Marks the state LOADMORE before the request so further idle scrolls skip it, shows the
	 * loading footer, and asks for the next 10 rows starting at data.size(); for example, after 20
	 * rows startSize is 20.
	 */
	private void pullUpLoadData() {
		sPutUpState = PULL_UP_STATE_LOADMORE;
		showFootView();
		if (getIntent().getStringExtra(QUERYID) == null) {
			search_view.setVisibility(View.VISIBLE);
			searchData(data.size(), 10, false, search_input.getText().toString());
		} else {
			search_view.setVisibility(View.GONE);
			searchData(data.size(), 10, false);
		}
	}

	@OnClick(R.id.search_btn)
	void searchBtnOnAction(View v) {
		searchData(0, 10, true, search_input.getText().toString());
	}

	public void searchData(final int startSize, final int pageSize, final boolean refresh) {
		searchData(startSize, pageSize, refresh, null);
	}

	/**
	 * Sends startSize and pageSize as strings, copies userId and userType from the extras when
	 * present, and adds item_name when a keyword is given. When QUERYTYPE is non-empty, it adds a
	 * parameter whose key is that extra's value and whose value is the QUERYID extra.
	 */
	public void searchData(final int startSize, final int pageSize, final boolean refresh, String itemName) {
		Map<String, String> param = new HashMap<>();
		param.put("startSize", startSize + "");
		param.put("pageSize", pageSize + "");
		if (getIntent().getStringExtra("UserId") != null)
			param.put("userId", getIntent().getStringExtra("UserId"));
		if (getIntent().getStringExtra("UserType") != null)
			param.put("userType", getIntent().getStringExtra("UserType"));
		if (itemName != null)
			param.put("item_name", itemName);
		if (!TextUtils.isEmpty(getIntent().getStringExtra(QUERYTYPE)))
			param.put(getIntent().getStringExtra(QUERYTYPE), getIntent().getStringExtra(QUERYID));
		DE.serverCMD("app/item/selectItemList.jsp", param, new JSONHandler() {

			@Override
			public void onJSONSuccess(Object object) {
				Logger.i("" + object);
				mPtrFrameLayout.refreshComplete();
				List<Map<String, String>> newData = (List) object;
				// A null result keeps the current rows. Otherwise a refresh empties them first,
				// and each new row is appended only if no equal map is already in the list, so
				// overlapping pages add no duplicates.
				if (newData != null) {
					if (refresh) {
						data.clear();
					}
					for (Map<String, String> item : newData) {
						if (!data.contains(item))
							data.add(item);
					}
					mAdapter.notifyAdapter(data);
				}

				if (data == null || data.size() == 0) {
					mLoadingLayout.setLoadingLayout(3);
				} else {
					mLoadingLayout.setLoadingLayout(0);
				}
				// Resets the state to NONE, which re-enables loading more on the next idle scroll;
				// a short page is the last one and stops that until a reload.
				removeFootView();
				// This must follow removeFootView, which resets the state to NONE. For example,
				// with pageSize 10 and 4 rows returned, the state becomes NOMORE; on a load-more
				// the footer shows the all-loaded text, and on a refresh it stays hidden.
				if (newData != null && newData.size() < pageSize) {
					sPutUpState = PULL_UP_STATE_NOMORE;
					if (!refresh) showFootView();
				}
				mPtrFrameLayout.setVisibility(View.VISIBLE);
				mPtrFrameLayout.refreshComplete();
			}

			// On failure the footer is hidden and the state is reset to NONE, so the next idle
			// scroll at the end retries the page; loading state 1 is set.
			@Override
			public void onJSONFailure(int code, String desc) {
				Logger.e(desc);
				mLoadingLayout.setLoadingLayout(1);
				removeFootView();
				mPtrFrameLayout.setVisibility(View.VISIBLE);
				mPtrFrameLayout.refreshComplete();

			}
		});
	}

	/**
	 * Makes the footer visible with zero padding, undoing the negative top padding from
	 * removeFootView. It then sets the progress bar and text for the current state; NONE leaves
	 * them unchanged.
	 */
	public void showFootView() {
		if (mFooterView != null) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterView.setPadding(0, 0, 0, 0);
		}

		switch (sPutUpState) {
		case PULL_UP_STATE_LOADMORE:
			mFootViewProgressBar.setVisibility(View.VISIBLE);
			mFootViewText.setText(R.string.loading);
			break;
		case PULL_UP_STATE_NOMORE:
			mFootViewProgressBar.setVisibility(View.GONE);
			mFootViewText.setVisibility(View.VISIBLE);
			mFootViewText.setText(R.string.all_load);
			break;
		case PULL_UP_STATE_EEROR:
			mFootViewProgressBar.setVisibility(View.GONE);
			mFootViewText.setVisibility(View.VISIBLE);
			mFootViewText.setText(R.string.error_load);
			break;
		}
	}

	/**
	 * Hides the footer and shifts it up by its own height so it takes no space, then resets the
	 * state to NONE; both the success and failure paths of searchData pass through here.
	 */
	public void removeFootView() {
		if (mFooterView != null) {
			mFooterView.setVisibility(View.GONE);
			mFooterView.setPadding(0, -mFooterView.getHeight(), 0, 0);
		}
		sPutUpState = PULL_UP_STATE_NONE;
	}

	@Override
	public String returnToolBarTitle() {
		return "办事指南";
	}
}
