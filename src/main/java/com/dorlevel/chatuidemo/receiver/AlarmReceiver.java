/*
 * Broadcast receiver that posts the same fixed reminder notification on every broadcast it gets;
 * tapping the notification opens MainActivity.
 */
package com.dorlevel.chatuidemo.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.tangxun.R;

/**
 * 闹钟通知
 */
public class AlarmReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getExtras();
		
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// Request code 0 with flags 0 lets repeated alarms reuse one matching PendingIntent for
		// MainActivity.
		PendingIntent pend = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		
		NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
       	Notification notification = new Notification();  
        notification.icon = R.drawable.logo;//图片
        notification.tickerText = "糖讯";
		// Sound, vibration and lights all use the system defaults, and auto-cancel removes the
		// notification once it is tapped.
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.setLatestEventInfo(context, "时间到了，您该测血糖了", "点我开始测血糖吧",pend);  
        // Fixed id 0 makes a new alarm replace any notification from this receiver that is still
        // showing, rather than stacking another.
        nm.notify(0, notification);
	}

}
