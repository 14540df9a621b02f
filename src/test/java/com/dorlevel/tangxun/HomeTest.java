package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.TimeZone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.UpdateAllTimeActivity;
import com.dorlevel.chatuidemo.activity.UpdateTimeActivity;
import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.chatuidemo.service.NaoZhongService;

/** Home pages, mood check-in and reminders, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestSupport {

	private static final long MINUTE = 60 * 1000L;
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** Moves the local time of day to about hour:minute now, through the default time zone. */
	private static void clockAt(int hour, int minute) {
		long day = 24 * 60 * MINUTE;
		long offset = ((hour * 60L + minute) * MINUTE - System.currentTimeMillis() % day) % day;
		if (offset > day / 2) {
			offset -= day;
		} else if (offset < -day / 2) {
			offset += day;
		}
		long minutes = -Math.floorDiv(-offset, MINUTE);
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
				Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
	}

	/** The repeating alarm scheduled under a request code, or null. */
	private static ScheduledAlarm alarm(int requestCode) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms()) {
			if (a.operation != null && shadowOf(a.operation).getRequestCode() == requestCode) {
				return a;
			}
		}
		return null;
	}

	private static long minutesAhead(ScheduledAlarm a) {
		return (a.triggerAtTime - SystemClock.elapsedRealtime()) / MINUTE;
	}

	private static Notification notification(int id) {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void changingATestTimeSchedulesItsAlarmWhoseNotificationOpensMain() {
		clockAt(6, 0);
		UpdateAllTimeActivity screen = Robolectric.buildActivity(UpdateAllTimeActivity.class).setup().get();
		assertEquals("06:30", text(screen, R.id.updata_alltime_edt_zaocanqian));

		click(screen, R.id.updata_alltime_edt_zaocanqian);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		TimePicker picker = (TimePicker) shadowOf(dialog).getView();
		picker.setHour(7);
		picker.setMinute(5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07:05", text(screen, R.id.updata_alltime_edt_zaocanqian));
		SharedPreferences slot = context().getSharedPreferences("zaocanqian", Context.MODE_PRIVATE);
		assertEquals("7:5", slot.getString("hour", "") + ":" + slot.getString("minute", ""));
		assertTrue(slot.getBoolean("isClose", false));
		ScheduledAlarm alarm = alarm(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(24 * 60 * MINUTE, alarm.interval);
		assertTrue(minutesAhead(alarm) >= 63 && minutesAhead(alarm) <= 65);

		alarms().fireAlarm(alarm);
		idle();
		Notification n = notification(0);
		assertEquals("时间到了，您该测血糖了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// closing the slot cancels its alarm; opening it again schedules the saved time
		click(screen, R.id.updata_alltime_img_zaocanqian1);
		assertNull(alarm(0));
		assertFalse(slot.getBoolean("isopen", true));
		click(screen, R.id.updata_alltime_img_zaocanqian2);
		assertTrue(minutesAhead(alarm(0)) >= 63 && minutesAhead(alarm(0)) <= 65);
		assertEquals("07:05", text(Robolectric.buildActivity(UpdateAllTimeActivity.class).setup().get(),
				R.id.updata_alltime_edt_zaocanqian));
	}

	@Test
	public void dietReminderTimeAlreadyPastRingsTomorrowAndSwitchesOff() {
		clockAt(20, 0);
		Intent open = new Intent(context(), UpdateTimeActivity.class).putExtra("flag", 11);
		UpdateTimeActivity screen = Robolectric.buildActivity(UpdateTimeActivity.class, open).setup().get();
		click(screen, R.id.et_tishinaoling);
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(7, 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("07:00", text(screen, R.id.et_tishinaoling));
		assertEquals("设置的时间小于当前时间", lastToast());
		assertEquals(7, context().getSharedPreferences("shipu", 0).getInt("hour", -1));
		long ahead = minutesAhead(alarm(11));
		assertTrue(ahead >= 10 * 60 + 58 && ahead <= 11 * 60);
		assertNull(alarm(12));

		click(screen, R.id.update_time_img_kaiguan1);
		assertNull(alarm(11));
		assertFalse(context().getSharedPreferences("shipu", 0).getBoolean("isopen", true));
	}

	@Test
	public void addNotificationPostsItsNotificationCarryingTheTime() throws InterruptedException {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NaoZhongService.addNotification(0, "糖讯", "该吃药了", "点我查看", 5, host);
		Intent started = shadowOf(host).getNextStartedService();
		ServiceController<NaoZhongService> service = Robolectric.buildService(NaoZhongService.class, started).create()
				.startCommand(0, 1);
		try {
			for (int i = 0; i < 50 && notification(110) == null; i++) {
				Thread.sleep(100);
			}
			Notification n = notification(110);
			assertNotNull(n);
			assertEquals("该吃药了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(5, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("time", -1));
		} finally {
			service.destroy();
		}
	}
}
