/*
 * Parses a response as a JSON object and posts one of two abstract callbacks to the main thread:
 * status 0 passes the data field to onJSONSuccess, and any other status goes to onJSONFailure with
 * the status as a code and the message text.
 */
package com.meltano.mobile.de.net.handler;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.meltano.mobile.de.net.HttpResponseHandlerInterface;

import java.util.Map;

public abstract class JSONHandler implements HttpResponseHandlerInterface{
	private Handler mDelivery=new Handler(Looper.getMainLooper());
	public final static int NETERROR =-1;

	@Override
	public void onFailure(Throwable e) {
		if (e != null) {
			e.printStackTrace();
		}
		mDelivery.post(new Runnable(){
			@Override
			public void run() {
				onJSONFailure(NETERROR, "网络连接错误！");
			}
		});
	}
	@Override
	public void onSuccess(String response_string) {
		final Map<String,Object> result;
		try{
			result=JSON.parseObject(response_string);
		}catch(RuntimeException e){
			// A body that is not a JSON object is reported like a network failure, with code
			// NETERROR.
			onFailure(e);
			return;
		}
		if(result!=null&&("0".equals(""+result.get("status")))){
			mDelivery.post(new Runnable(){
				@Override
				public void run() {
					onJSONSuccess(result.get("data"));
				}
			});
		}else{
			mDelivery.post(new Runnable(){
				@Override
				public void run() {
					// Stays 500 when status is absent or not an integer, or when result is null.
					int code=500;
					try{
						code=Integer.parseInt(""+result.get("status"));
					}catch(Exception e){}
					onJSONFailure(code, ""+(result==null?null:result.get("message")));
				}
			});
		}
	}
	public abstract void onJSONFailure(int code, String desc);
	public abstract void onJSONSuccess(Object object);
	
}
