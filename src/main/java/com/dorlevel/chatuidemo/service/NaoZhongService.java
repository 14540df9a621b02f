/*
 * Posts reminder notifications after a delay. Callers use the static addNotification, which stores
 * the context and starts the service with the delay, texts and time value as intent extras. Each
 * onStartCommand then schedules a TimerTask on one shared static Timer; after the delay it posts
 * notification 110, which opens MainActivity carrying the time extra. The Timer is cancelled in
 * onDestroy, which drops every pending reminder.
 */
package com.dorlevel.chatuidemo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.tangxun.R;

import java.util.Timer;
import java.util.TimerTask;

public class NaoZhongService extends Service {

	/**
	 * Shared by all start requests; null until the first schedule and reset to null in onDestroy,
	 * so a later start builds a fresh Timer, because a cancelled Timer cannot schedule again.
	 */
	static Timer timer = null;
	/**
	 * Overwritten on each start, and each TimerTask reads it when it runs, so it uses the latest
	 * value rather than the one from its own request.
	 */
	PendingIntent pend;
	
	public static void addNotification(long delayTime, String tickerTitle, String contentTitle, String content, int time, Context context) {
		
		NaoZhongService.context = context;
		Intent intent = new Intent(context, NaoZhongService.class);
		
		intent.putExtra("delayTime", delayTime);
		intent.putExtra("tickerTitle", tickerTitle);
		intent.putExtra("contentTitle", contentTitle);
		intent.putExtra("content", content);
		intent.putExtra("time", time);
		
		context.startService(intent);
		
	}
	static Context context;
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	@Override
	public void onCreate() {
		Log.e("addNotification", "===========create=======");
		super.onCreate();
	}
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		Log.e("addNotification", "===========destroy=======");
		super.onDestroy();
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		if (intent == null) {
			// 被系统重启时没有 intent，也就没有要提醒的
			return super.onStartCommand(intent, flags, startId);
		}
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("time", intent.getIntExtra("time", 0));
		pend = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		// A missing delay reads as 0, so the notification is posted almost at once on the Timer
		// thread.
		long delay = intent.getLongExtra("delayTime", 0);
		
		if (timer == null) {
			timer = new Timer();
		}
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		       	Notification notification = new Notification();
		       	
		        notification.icon = R.drawable.logo;//图片
		        notification.tickerText = intent.getStringExtra("tickerTitle");//摘要
		        
				notification.defaults |= Notification.DEFAULT_SOUND;//使用默认的通知声音
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_LIGHTS;
				
		        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点了通知后自动删除掉原来的通知
				notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;
		        notification.setLatestEventInfo(getApplicationContext(), intent.getStringExtra("contentTitle"), 
		        		intent.getStringExtra("content"),pend);
		        // Fixed id 110 makes each reminder replace the previous one instead of adding
		        // another.
		        nm.notify(110, notification);
		        
			}
		}, delay);
		
		return super.onStartCommand(intent, flags, startId);
	}
}
