/*
 * Asks the server whether a newer app version exists by sending the installed version code. A
 * response carrying v_code opens NewVersionActivity with the whole response wrapped in a Record.
 * update runs quietly and ignores calls while its own check is pending. check reports start and
 * outcome to an optional CheckCall and has no such guard, so it can overlap with update.
 */
package com.meltano.mobileoazw.ui.update;

import android.content.Context;
import android.content.Intent;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.update.NewVersionActivity;
import com.meltano.mobileoazw.utils.Record;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class APPManager {

	/**
	 * Set before the request goes out and cleared in both callbacks, so a second update call
	 * before the reply returns at once.
	 */
	private static  boolean isChecking = false;
	
	/**
	 * 更新apk
	 * @param context
	 */
	public static void update(Context context){
		if(isChecking)return;
		final Context context1 = context;
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("v_code", DeviceInfo.getVersionCode());
		isChecking = true;
		DE.serverCMD("app/sys/checkAppVersion.jsp", paraMap, new JSONHandler(){
			
			@Override
			public void onJSONSuccess(Object object) {
				Map<String, String> data = (Map<String, String>)object;
				// Only the presence of v_code decides that an update exists; a null or empty
				// response counts as none.
				if(data !=null && data.get("v_code")!=null){
					Intent intent = new Intent();
					intent.putExtra("RECORDPARAM", new Record("", data) );
					intent.setClass(context1, NewVersionActivity.class);
					context1.startActivity(intent);
				}
				isChecking = false;
			}

			@Override
			public void onJSONFailure(int errCode, String desc) {
				Logger.e(desc);
				isChecking = false;
			}
		});
	}
	
	
	
	
	/**
	 * 检测apk 是否需要更新，通过回调改变显示状态
	 * @param context
	 */
	public static void check(final CheckCall callBack, final Context context){
		final Context context1 = context;
		HashMap<String, String> paraMap = new HashMap<String, String>();
		paraMap.put("v_code", DeviceInfo.getVersionCode());
		// start is reported before the request is sent, so the caller can show a busy state.
		if(callBack !=null)callBack.start();
		DE.serverCMD("app/sys/checkAppVersion.jsp", paraMap, new JSONHandler(){
			
			@Override
			public void onJSONSuccess(Object object) {
				Map<String, String> data = (Map<String, String>)object;
				if(data !=null && data.get("v_code")!=null){
					// The caller learns of the new version before the update screen is launched.
					if(callBack!=null)callBack.comple(true);
					Intent intent = new Intent();
					intent.putExtra("RECORDPARAM", new Record("", data) );
					intent.setClass(context1, NewVersionActivity.class);
					context1.startActivity(intent);
				}else if(callBack!=null)callBack.comple(false);
			}

			@Override
			public void onJSONFailure(int errCode, String desc) {
				// A failed request is reported the same way as no update, with false.
				if(callBack!=null)callBack.comple(false);
			}
		});
	}
	
	
	/**
	 * 检测版本时的事件处理
	 */
	public interface CheckCall{
		void comple(boolean hasNewApp);
		void start();
	}
}
