/*
 * Dialog-style screen that shows the release notes of a newer version and lets the user start or
 * decline the download. It reads the version record from the RECORDPARAM extra, starts and binds
 * DownloadService, and on confirm hands the record to the bound service's update method. While
 * mustUpate is false, as it is throughout this class, confirm closes the screen after starting the
 * download and back closes it too.
 */
package com.meltano.mobile.de.update;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;

import java.util.Map;

public class NewVersionActivity extends Activity {

	public static final String RECORDPARAM="RECORDPARAM";
	private Button confirm;
	private Button cancel;
	private TextView updateContent;
	private IDObject<Map<String,String>> record;

	private boolean mustUpate = false;
	private DownloadService downloadService;
	private ProgressBar progressbar;
	private LinearLayout linearLayout;

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A press outside the window is consumed here, which keeps Activity's default handling
		// from closing a dialog-style window on an outside touch.
		if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(this, event))
			return true;
		return super.onTouchEvent(event);
	}
	
	private boolean isOutOfBounds(Activity context, MotionEvent event) {

		final int x = (int) event.getX();
		final int y = (int) event.getY();
		final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = context.getWindow().getDecorView();
		// Coordinates are relative to the window, so with a slop of 16 and width 600, x of -20 or
		// 620 is outside while -10 is not.
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop)) || (y > (decorView.getHeight() + slop));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_new_version);
		// Expects the IDObject that APPManager places under RECORDPARAM.
		record = (IDObject<Map<String,String>>) this.getIntent().getExtras().get(RECORDPARAM);
		confirm = (Button) findViewById(R.id.new_version_confirm);
		cancel = (Button) findViewById(R.id.new_version_cancel);
		updateContent = (TextView) findViewById(R.id.new_version_content);
		confirm.setOnClickListener(onClickAvoidForceListener);
		cancel.setOnClickListener(onClickAvoidForceListener);
		// Confirm stays off until setData runs a few lines later, which also removes the spinner
		// added below.
		confirm.setClickable(false);
		progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);

		linearLayout = (LinearLayout) findViewById(R.id.new_version_layout);
		LinearLayout.LayoutParams LP_WE = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		progressbar.setLayoutParams(LP_WE);
		linearLayout.addView(progressbar);
		setData();
		Intent intent = new Intent(this, DownloadService.class);
		startService(intent); // started too, so the download outlives this dialog's binding
		bindService(intent, sc, Context.BIND_AUTO_CREATE); // 连接服务端

	}

	private ServiceConnection sc = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast holds because DownloadService returns its own DownloadServiceBinder from
			// onBind.
			downloadService = ((DownloadService.DownloadServiceBinder) service).getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}

	};
	private void setData() {
		confirm.setClickable(true);
		linearLayout.removeView(progressbar);
		updateContent.setText(record.getObject().get("remark"));
	}

	/**
	 * 防止重复点击
	 */
	private View.OnClickListener onClickAvoidForceListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.new_version_confirm) {
				// Switched off at once so repeated taps do not start more downloads while this one
				// is handled.
				confirm.setClickable(false);
				if (downloadService != null) {
					// The record goes to the bound service, which starts the download and its
					// notification.
					downloadService.update(record);
				} else { // not bound yet: the dialog stays for another tap
					confirm.setClickable(true);
					return;
				}
				if (!mustUpate) {
					finish();
				} else {
					confirm.setClickable(true);
				}
			} else if (id == R.id.new_version_cancel) {
				finish();
			}
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (sc != null){
			// Unbinding leaves the download running because the service was also started.
			unbindService(sc);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes the screen only when mustUpate is false; returning false for every key also
		// skips the default key handling, so with mustUpate true back does nothing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mustUpate) {
				finish();
			}
		}
		return false;
		
	}
}
