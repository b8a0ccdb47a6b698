/*
 * Asks the server at app/sys/checkAppVersion.jsp for the current app version and opens
 * NewVersionActivity, with the reply wrapped in an IDObject, whenever that version differs from
 * the installed version name. update works silently and does nothing while a check is pending;
 * check sends regardless and reports start and outcome through a CheckCall posted to the main
 * thread. Both clear the shared isChecking flag in every callback.
 */
package com.meltano.mobile.de.update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.meltano.mobile.de.DE;
import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.net.handler.JSONHandler;
import com.meltano.mobile.de.utils.IDObject;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class APPManager {
	
	/**
	 * Shared by update and check; true from sending until a reply or failure arrives.
	 */
	private static boolean isChecking=false;
	private static Handler mainHandler=new Handler(Looper.getMainLooper());
	public static void update(final Context context){
		if(!isChecking){
			HashMap<String, String> paraMap =new HashMap<String, String>();
			paraMap.put("version", DeviceInfo.getVersionName());
			isChecking=true;
			DE.serverCMD("app/sys/checkAppVersion.jsp",null,new JSONHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onJSONSuccess(Object object) {
					Map<String,String> data=(Map<String, String>) object;
					// Any difference opens the screen, not only a higher version, and a reply
					// without a version also counts as different.
					if(data!=null&&(!DeviceInfo.getVersionName().equals(data.get("version")))) {
						Intent intent = new Intent();
						intent.putExtra(NewVersionActivity.RECORDPARAM, new IDObject((Map<String, String>)object));
						intent.setClass(context, NewVersionActivity.class);
						context.startActivity(intent);
					}
					isChecking=false;
				}
				@Override
				public void onJSONFailure(int code, String desc) {
					Logger.e(desc);
					isChecking=false;
				}

				
			});
		}
		
	}

	/**
	 * Unlike update, ignores isChecking, so it can overlap a pending check.
	 */
	public static void check(final CheckCall call,final Context context){
			if(call!=null){
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						call.start();
					}
				});
				
			}
			isChecking=true;
			DE.serverCMD("app/sys/checkAppVersion.jsp",null,new JSONHandler() {
				@SuppressWarnings("unchecked")
				@Override
				public void onJSONSuccess(Object object) {
					Map<String,String> data=(Map<String, String>) object;
					isChecking=false;
					if(data!=null&&(!DeviceInfo.getVersionName().equals(data.get("version")))) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if(call!=null){
									call.comple(true);
								}
							}
						});
						IDObject<Object> IDObjectdata = new IDObject( object);
						Intent intent = new Intent();
						intent.putExtra(NewVersionActivity.RECORDPARAM, IDObjectdata);
						intent.setClass(context, NewVersionActivity.class);
						context.startActivity(intent);
					}else{
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								if(call!=null){
									call.comple(false);
								}
							}
						});
					}
				}
				@Override
				public void onJSONFailure(int code, String desc) {
					isChecking=false;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if(call!=null){
								call.comple(false);
							}
						}
					});
				}

				
			});
		
		
	}
	
	/**
	 * start comes before the request; comple gets true only when the server's version differs, and
	 * false on a match, empty data or failure.
	 */
	public interface CheckCall{
		void start();
		void comple(boolean has);
	}
	
}
