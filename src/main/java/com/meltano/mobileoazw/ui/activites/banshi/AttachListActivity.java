/*
 * Shows the attachments of the record whose id arrives in the ID extra, and opens one when it is
 * tapped. onCreate binds the list and attaches the adapter and click listener, then initData asks
 * the server for the attachment rows and hands them to the adapter. A tap builds a local path from
 * the app directory plus attach/ and the ID. A file already at that path is opened directly;
 * otherwise it is downloaded, and the download listener opens it once the download finishes. The
 * toolbar title is the NAME extra.
 */
package com.meltano.mobileoazw.ui.activites.banshi;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.HttpClientManager;
import com.meltano.mobile.de.net.OfficeDocBean;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.FileUtil;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.base.BaseActivity;
import com.meltano.mobileoazw.listener.OnItemClickAvoidForceListener;
import com.meltano.mobileoazw.ui.adapter.AttachListAdapter;
import com.meltano.mobileoazw.ui.view.LoadingLayout;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttachListActivity extends BaseActivity {
	public static final String ID = "ID";
	public static final String NAME = "NAME";
	private AttachListAdapter mAdapter;

	/**
	 * Left package-private so the view binder in the same package can assign it directly.
	 */
	@Bind(R.id.listview)
	ListView mListView;

	protected LoadingLayout mLoadingLayout;

	private OnItemClickAvoidForceListener onItemClickAvoidForceListener = new OnItemClickAvoidForceListener() {

		@Override
		public void onItemClickAvoidForce(AdapterView<?> parent, View view, int position, long id) {
			// Each row is a string map, and both fcattachid and fcfilename must be present because
			// trim is called on each value. The id goes into the download URL and the name becomes
			// the local file name.
			String fcattachid = mAdapter.getItem(position).get("fcattachid").trim().toString();
			String fcfilename = mAdapter.getItem(position).get("fcfilename").trim().toString();
			OfficeDocBean bean = new OfficeDocBean();
			bean.setFilename(fcfilename);
			bean.setFilepath(
					DeviceInfo.getAppPath(getBaseContext()) + "attach/" + getIntent().getStringExtra(ID));
			// For ID 42 and file a.doc, the file checked is the app path followed by
			// attach/42/a.doc; a download starts only when that file is absent.
			if (!new File(bean.getFilepath(), bean.getFilename()).exists()) {
				HttpClientManager.getInstance()
						.download(NetConfig.serverRootUrl()
								+ "app/item/downloadAttachById.jsp?type=1&fcattachid=" + fcattachid, fcattachid,
								bean, downloadlistner);
			} else {
				FileUtil.openFiles(getBaseContext(), bean.getFilepath() + File.separator + bean.getFilename());
			}
		}
	};
	private HttpClientManager.FileDownloadListener downloadlistner = new HttpClientManager.FileDownloadListener() {

		@Override
		public void lengthUpdate(OfficeDocBean bean, long total, long downloadLength) {

		}

		@Override
		public void start(OfficeDocBean bean) {
		}

		// Opens the file at the path and name stored in the bean that was handed to download,
		// which is the same location the tap handler checks.
		@Override
		public void finsh(OfficeDocBean bean) {

			FileUtil.openFiles(getBaseContext(), bean.getFilepath() + File.separator + bean.getFilename());
		}

		@Override
		public void faild(OfficeDocBean bean, String caseStr) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach_list);
		ButterKnife.bind(this);
		initToolBar();
		showOrHideToolBarNavigation(true);

		mLoadingLayout = LoadingLayout.bind(this);

		mAdapter = new AttachListAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onItemClickAvoidForceListener);

		setStatusBarCompat();
		initData();
	}

	/**
	 * Requests the list with attachInsid set to the ID extra and type 0. A null result leaves the
	 * adapter untouched, and a null or empty result sets loading state 3. Returned rows set state
	 * 0, and a failure sets state 1.
	 */
	public void initData() {
		Map<String, String> param = new HashMap<>();
		param.put("attachInsid", getIntent().getStringExtra(ID));
		param.put("type", "0");
		DE.serverCMD("app/item/selectFileAttachList.jsp", param, new JSONHandler() {

			@Override
			public void onJSONSuccess(Object object) {

				Logger.i("" + object);
				List<Map<String, String>> data = (List) object;
				if (data != null) {
					mAdapter.notifyAdapter(data);
				}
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

	@Override
	public String returnToolBarTitle() {
		return getIntent().getStringExtra(NAME);
	}
}
