/*
 * Bound service that downloads a new app package and shows its progress in a status-bar
 * notification. A client binds, gets the service through DownloadServiceBinder and calls update
 * with the version record, which builds the notification and hands a DownloadThreadItem to
 * HttpClientManager. The download listener turns start, progress, finish and failure into messages
 * on mHandler, which redraws the notification and, on finish, cancels it and opens the package
 * installer on the saved file.
 */
package com.meltano.mobile.de.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.meltano.mobile.de.config.DeviceInfo;
import com.meltano.mobile.de.config.NetConfig;
import com.meltano.mobile.de.net.DownloadThreadItem;
import com.meltano.mobile.de.net.HttpClientManager;
import com.meltano.mobile.de.net.OfficeDocBean;
import com.meltano.mobile.de.utils.IDObject;
import com.meltano.mobileoazw.R;
import com.meltano.mobileoazw.ui.activites.main.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return startId;
	}
	
	private int progress;// 下载进度
	/**
	 * One id for every notification here, so each notify replaces the previous one and cancel
	 * removes whichever is shown.
	 */
	private static final int NOTIFY_ID = 0;
	private static final int DOWN_FINSH = 0;
	private static final int DOWN_ING = 1;
	private static final int DOWN_CANCEL = 2;
	private static final int DOWN_ERROR = 3;
	private String notify_name = "正在下载...";
	Notification mNotification;
	private NotificationManager mNotificationManager;
	private Context mContext = this;

	boolean canceled;

	public class DownloadServiceBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	private final IBinder binder = new DownloadServiceBinder();
	/**
	 * Created on the thread that builds the service, so every notification change in handleMessage
	 * runs there, whichever thread the download listener calls from.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_FINSH:
				
			  // The progress notification is removed before the installer opens on the path the
			  // finish message carries.
			  mNotificationManager.cancel(NOTIFY_ID);
			  String path = msg.obj+""; 
	          installApk(path);
			  break; 
			case DOWN_ING:
               int rate = msg.arg1; 
               // Below 100 the bar and percentage are redrawn; a message with 100 instead turns
               // the notification into a dismissible one whose tap opens the package installer on
               // the file in msg.obj, and stops the service.
               if (rate < 100) {  
            	   RemoteViews contentview = mNotification.contentView;  
               
                   contentview.setTextViewText(R.id.tv_progress, rate + "%");  
                   contentview.setProgressBar(R.id.progressbar, 100, rate, false); 
                   PendingIntent contentIntent = PendingIntent.getActivity( 
                           DownloadService.this.getApplicationContext(), 0,new Intent(), 
                           PendingIntent.FLAG_UPDATE_CURRENT);
                   mNotification.contentIntent = contentIntent;
                   mNotificationManager.notify(NOTIFY_ID, mNotification);
               } else { // 下载完毕后变换通知形式  
                   // 停止服务并关闭通知  
            	   File file = new File(""+msg.obj);
   				Uri uri = Uri.fromFile(file);
   				Intent mIntent = new Intent(Intent.ACTION_VIEW);
   				mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                   mNotification.defaults = Notification.DEFAULT_SOUND;  
                   mNotification.flags = Notification.FLAG_AUTO_CANCEL;  
                   mNotification.contentView = null;  
                   // stopSelf does not end the service while a client is still bound to it.
                   stopSelf(); 
                   PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                   mNotification.contentIntent = contentIntent;
                   try {
					mNotificationManager.notify(NOTIFY_ID, mNotification);
				} catch (Exception e) {
					
				}
               }
               break;
				case DOWN_CANCEL:
					mNotificationManager.cancel(NOTIFY_ID);
					break;
					case DOWN_ERROR:
					// Swaps in a fresh layout showing 下载失败 whose tap opens MainActivity, then
					// stops the service.
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;  
					RemoteViews contentView = new RemoteViews(getPackageName(),  
							R.layout.update_download_notification_layout);  
					contentView.setTextViewText(R.id.name, "下载失败");  
					mNotification.contentView = contentView; 
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,  
							PendingIntent.FLAG_UPDATE_CURRENT);  
					mNotification.contentIntent = contentIntent;  
					mNotificationManager.notify(NOTIFY_ID, mNotification); 
					stopSelf();
					break;
				default:
					break;
				}
		}
	};

	/**
	 * 校验并安装apk
	 * 
	 * @param tempFile
	 */
	private void installApk(String tempFile) {

		// Nothing happens when the path is null or no file exists there.
		if (null != tempFile) {
			File apkfile = new File(tempFile);
			if (apkfile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				// Needed because the activity is started from a service, not from an activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
				mContext.startActivity(i);
			}
		}

	}

	// 第一步:初始化notification
	private void setUpNotification() {

		// 1.实例化一个通知，指定图标、概要、时间
		int icon = R.mipmap.ic_launcher;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);

		// 3.设置通知为持续运行
		mNotification.flags = Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中

		// 4.设置通知的事件消息
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.update_download_notification_layout);
		contentView.setTextViewText(R.id.name, notify_name);
		mNotification.contentView = contentView;
		// 4.1点击通知后启动一个Activity
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.contentIntent = contentIntent;

		// 5.最后, 将通知提交给系统来显示
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
	
	

	/**
	 * Resets progress, shows the notification, then queues a download of the version named in the
	 * record; version and version_name are read from the record's map.
	 */
	public void update(IDObject<Map<String,String>> record) {
		progress = 0;
		setUpNotification();
		canceled = false;
		DownloadThreadItem item;
		Map<String,String> param =new HashMap<String,String>();
		param.put("version", ""+record.getObject().get("version"));
		OfficeDocBean bean = new OfficeDocBean();
		bean.setId("");
		bean.setRemark("");
		// getName keeps only the last path part, so version_name "v2.1" gives "v2.1.apk" and "a/b"
		// gives "b.apk".
		bean.setFilename(new File(record.getObject().get("version_name")+".apk").getName());
		bean.setFilepath(DeviceInfo.getAppPath(DownloadService.this)+"/apk");
		// The request URL becomes the server root plus app/sys/downlodApp.jsp?version=<version>&.
		item = new DownloadThreadItem(NetConfig.serverRootUrl()+"app/sys/downlodApp.jsp", param , bean,
				downloadlistner);
		HttpClientManager.getInstance().download(item);
	}
	/** 下载进度 */
	private int lastRate = 0;

	/**
	 * Handed to HttpClientManager with the item; each callback records the state on the bean and
	 * forwards a message to mHandler.
	 */
	private HttpClientManager.FileDownloadListener downloadlistner = new HttpClientManager.FileDownloadListener() {

		@Override
		public void lengthUpdate(OfficeDocBean bean,long total, long downloadLength) {
			// Percentage computed in float and truncated: 512 of 2048 bytes gives 25.
			progress = (int) (((float) downloadLength / total) * 100);
			Message msg = mHandler.obtainMessage();
			msg.what = DOWN_ING;
			msg.arg1 = progress;
			msg.obj = bean.getFilepath()+File.separator+bean.getFilename();
			// Sends only when the percentage has risen at least one point since the last send, so
			// the notification is redrawn at most once per point; lastRate holds the last value
			// sent.
			if (progress >= lastRate + 1) {
				mHandler.sendMessage(msg);
				lastRate = progress;
			}
		}

		@Override
		public void start(OfficeDocBean bean) {
			bean.down_state = OfficeDocBean.DOWNING;
			Log.i("", "start");
			Message msg = mHandler.obtainMessage();
			msg.what = DOWN_ING;
			// Shows 0% through the same progress path; no obj is set since the below-100 branch
			// does not read it.
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
		}	
		@Override
		public void finsh(OfficeDocBean bean) {
			bean.down_state = OfficeDocBean.HASDOWN;
			Message msg = mHandler.obtainMessage();
			{
				msg.what = DOWN_FINSH;
				// Full path of the saved package, read by installApk.
				msg.obj = bean.getFilepath()+File.separator+bean.getFilename();
			}
			mHandler.sendMessage(msg);
			canceled=true;
		}

		@Override
		public void faild(OfficeDocBean bean,String caseStr) {
			// Marks the bean failed and shows the failure notification.
			bean.down_state = OfficeDocBean.FAILDOWN;
			Log.i("", "start");
			mHandler.sendEmptyMessage(DOWN_ERROR);
		}
	};
}
