/*
 * Drives the home pages, the timeline, the mood check-in and the reminder screens through
 * Robolectric, the way a user taps them, and checks the views, preferences, scheduled alarms,
 * notifications and server records that result. Many tests first call clockAt, which moves the
 * JVM's default time zone so that local time reads a chosen hour, and restoreZone puts the zone
 * back after each test. Readings reach the app through the AddGlucose gauge or through
 * saveReading. The timeline and card tests then reopen MainActivity so it reads them back. Alarms
 * and notifications are read from the Robolectric shadows of AlarmManager and NotificationManager.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import backend.Faults;
import backend.HomeCommands;

import com.dorlevel.chatuidemo.activity.AddGlucose;
import com.dorlevel.chatuidemo.activity.AddgluPaint;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.RiLiActivity;
import com.dorlevel.chatuidemo.activity.UpdateAllTimeActivity;
import com.dorlevel.chatuidemo.activity.UpdateTimeActivity;
import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.chatuidemo.service.NaoZhongService;
import com.dorlevel.chatuidemo.utils.CommonUtils;

/** Home pages, mood check-in and reminders, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends TestSupport {

	/**
	 * One minute in milliseconds; used as the unit for the clock offset and for minutesAhead.
	 */
	private static final long MINUTE = 60 * 1000L;
	/**
	 * Captured when JUnit builds the instance for each test, so it holds the zone as it was before
	 * that test's clockAt ran.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// clockAt replaces the JVM-wide default zone, so without this later tests would run at a
		// shifted local time.
		TimeZone.setDefault(zone);
	}

	/** Moves the local time of day to about hour:minute now, through the default time zone. */
	private static void clockAt(int hour, int minute) {
		long day = 24 * 60 * MINUTE;
		// Millisecond gap from the current UTC time of day to the wanted time of day; Java's %
		// keeps the sign, so this can be negative. Example: UTC 03:10:30 and target 06:00 gives
		// 21600000 - 11430000 = 10170000 ms.
		long offset = ((hour * 60L + minute) * MINUTE - System.currentTimeMillis() % day) % day;
		// Folds the gap into -12h..+12h so it fits a valid GMT offset, taking whichever direction
		// is shorter.
		if (offset > day / 2) {
			offset -= day;
		} else if (offset < -day / 2) {
			offset += day;
		}
		// Rounds up to whole minutes (the 10170000 ms above is 169.5, giving 170), so local time
		// lands at or up to a minute after the target, never before it.
		long minutes = -Math.floorDiv(-offset, MINUTE);
		// The example yields GMT+02:50, so the local clock reads 06:00:30.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+",
				Math.abs(minutes) / 60, Math.abs(minutes) % 60)));
	}

	private static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	/** The colour of a gauge's ring just after twelve o'clock, where the arc of a reading begins. */
	private static int ringColour(Activity a, int container) {
		// The gauge is the container's first child.
		View gauge = ((ViewGroup) a.findViewById(container)).getChildAt(0);
		// Measuring and laying out by hand gives the gauge a size of its own before it is drawn
		// into an offscreen bitmap.
		gauge.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		gauge.layout(0, 0, gauge.getMeasuredWidth(), gauge.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(gauge.getWidth(), gauge.getHeight(), Bitmap.Config.ARGB_8888);
		gauge.draw(new Canvas(b));
		float dp = a.getResources().getDisplayMetrics().density;
		// Sampled 4dp right of the horizontal centre and 8dp below the top edge; density turns dp
		// into pixels on the emulated screen.
		return b.getPixel(b.getWidth() / 2 + (int) (4 * dp), (int) (8 * dp));
	}

	private static String yesterday() {
		// Calendar.getInstance uses the default zone, so "yesterday" follows any clockAt shift.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Opens the main screen on the timeline page. */
	private static ListView openTimeline() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.showPage(1);
		return (ListView) main.findViewById(R.id.refreshlistview);
	}

	/** The timeline's rows, each as its slot and the start of its hint. */
	private static String rows(ListView list) {
		// The wrapped adapter holds only the data rows, without the list's header and footer.
		HeaderViewListAdapter all = (HeaderViewListAdapter) list.getAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < all.getWrappedAdapter().getCount(); i++) {
			View row = all.getWrappedAdapter().getView(i, null, list);
			// Keeps the first six characters of each hint, enough to tell an empty due-slot row
			// from a reading; a hint shorter than six characters would throw.
			rows.append(((TextView) row.findViewById(R.id.text)).getText()).append(':')
					.append(((TextView) row.findViewById(R.id.shouye_lv_txt_jianjie)).getText().subSequence(0, 6)).append(' ');
		}
		return rows.toString().trim();
	}

	private static View footer(ListView list) {
		// The last position of the header-aware adapter is the load-more footer.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** Types a reading on AddGlucose's gauge and saves it, as a user without a meter does. */
	private static void saveTypedReading(Intent open, String value) throws InterruptedException {
		ActivityController<AddGlucose> measuring = Robolectric.buildActivity(AddGlucose.class, open).setup();
		idle();
		ViewGroup rel = (ViewGroup) measuring.get().findViewById(R.id.rel);
		View gauge = null;
		// Keeps the last AddgluPaint child of rel; if there is none, gauge stays null and the
		// touch below throws.
		for (int i = 0; i < rel.getChildCount(); i++) {
			gauge = rel.getChildAt(i) instanceof AddgluPaint ? rel.getChildAt(i) : gauge;
		}
		float x = gauge.getWidth() / 2f, y = gauge.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap on the gauge's centre, which
		// opens the value input dialog read next.
		gauge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		gauge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(input).getView()).setText(value);
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		click(measuring.get(), R.id.save);
		// A save only counts as done once this success toast appears.
		assertEquals("上传成功", lastToast());
		measuring.pause().stop().destroy();
		Thread.sleep(100);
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
			// Alarms without a PendingIntent are skipped; the first alarm whose request code
			// matches is returned.
			if (a.operation != null && shadowOf(a.operation).getRequestCode() == requestCode) {
				return a;
			}
		}
		return null;
	}

	private static long minutesAhead(ScheduledAlarm a) {
		// Integer division truncates, so a trigger 64.9 minutes away reads as 64.
		return (a.triggerAtTime - SystemClock.elapsedRealtime()) / MINUTE;
	}

	private static Notification notification(int id) {
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void changingATestTimeSchedulesItsAlarmWhoseNotificationOpensMain() {
		// Local time becomes 06:00 or up to a minute after it.
		clockAt(6, 0);
		UpdateAllTimeActivity screen = Robolectric.buildActivity(UpdateAllTimeActivity.class).setup().get();
		// The 早餐前 slot shows 06:30 before any change.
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
		// Hour and minute are stored as unpadded strings, hence "7:5" rather than "07:05".
		assertEquals("7:5", slot.getString("hour", "") + ":" + slot.getString("minute", ""));
		assertTrue(slot.getBoolean("isClose", false));
		// The 早餐前 slot's alarm uses request code 0, and its notification below uses id 0.
		ScheduledAlarm alarm = alarm(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		assertEquals(24 * 60 * MINUTE, alarm.interval);
		// 07:05 is 65 minutes after 06:00; since clockAt can land up to a minute late and
		// minutesAhead truncates, 63 to 65 is accepted.
		assertTrue(minutesAhead(alarm) >= 63 && minutesAhead(alarm) <= 65);

		alarms().fireAlarm(alarm);
		idle();
		Notification n = notification(0);
		assertEquals("时间到了，您该测血糖了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(MainActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// closing the slot cancels its alarm; opening it again schedules the saved time
		click(screen, R.id.updata_alltime_img_zaocanqian1);
		// img_zaocanqian1 acts as the off switch and img_zaocanqian2 as the on switch.
		assertNull(alarm(0));
		assertFalse(slot.getBoolean("isopen", true));
		click(screen, R.id.updata_alltime_img_zaocanqian2);
		assertTrue(minutesAhead(alarm(0)) >= 63 && minutesAhead(alarm(0)) <= 65);
		// A freshly built screen still shows 07:05, so the time is read back from preferences
		// rather than held in the old screen.
		assertEquals("07:05", text(Robolectric.buildActivity(UpdateAllTimeActivity.class).setup().get(),
				R.id.updata_alltime_edt_zaocanqian));
	}

	@Test
	public void dietReminderTimeAlreadyPastRingsTomorrowAndSwitchesOff() {
		clockAt(20, 0);
		// flag 11 picks the diet reminder, which schedules under request code 11.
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
		// At 20:00 a 07:00 time has passed, so it rings tomorrow, 11 hours = 660 minutes ahead;
		// the late clock and truncation allow down to 658.
		assertTrue(ahead >= 10 * 60 + 58 && ahead <= 11 * 60);
		// Only the diet alarm is set; request code 12 stays unused.
		assertNull(alarm(12));

		click(screen, R.id.update_time_img_kaiguan1);
		assertNull(alarm(11));
		assertFalse(context().getSharedPreferences("shipu", 0).getBoolean("isopen", true));
	}

	@Test
	public void addNotificationPostsItsNotificationCarryingTheTime() throws InterruptedException {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// addNotification only starts the service; the notification is posted by the service once
		// it runs.
		NaoZhongService.addNotification(0, "糖讯", "该吃药了", "点我查看", 5, host);
		Intent started = shadowOf(host).getNextStartedService();
		ServiceController<NaoZhongService> service = Robolectric.buildService(NaoZhongService.class, started).create()
				.startCommand(0, 1);
		try {
			// Waits up to 50 × 100 ms = 5 s for the post.
			for (int i = 0; i < 50 && notification(110) == null; i++) {
				Thread.sleep(100);
			}
			Notification n = notification(110);
			assertNotNull(n);
			assertEquals("该吃药了", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(5, shadowOf(n.contentIntent).getSavedIntent().getIntExtra("time", -1));
			// once the user has opened it, the reminder is not posted again
			((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(110);
			// Waits 10.5 s, long enough for the service to have posted again if it repeated the
			// reminder.
			Thread.sleep(10500);
			assertNull(notification(110));
		} finally {
			// Destroying the service in finally stops it even when an assertion fails.
			service.destroy();
		}
	}

	@Test
	public void reminderServiceRestartedBySystemWithoutIntentRuns() {
		ServiceController<NaoZhongService> service = Robolectric.buildService(NaoZhongService.class).create();
		// the system restarts a killed sticky service with a null intent
		assertEquals(Service.START_STICKY, service.get().onStartCommand(null, 0, 1));
		service.destroy();
	}

	@Test
	public void cardsShowTodaysReadingForEachSlotThatHasCome() throws InterruptedException {
		// At 14:00, 凌晨, 早餐前, 午餐前 and 午餐后 have come; 早餐后 is then moved past now.
		clockAt(14, 0);
		loginNewUser();
		prefs("zaocanhou").edit().putString("hour", "14").putString("minute", "30").commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		idle();
		click(main, R.id.shouye_txt_cexuetang);
		// The measuring screen is the activity the 测血糖 tap started; the 7.4 saved there goes to
		// the slot that screen picked.
		saveTypedReading(nextStarted(main), "7.4");
		// Pausing and resuming makes the main screen rebuild its cards with the new reading.
		controller.pause().resume();

		// 凌晨 2:30, 早餐前 6:30, 午餐前 11:50 and 午餐后 13:50 have come; 早餐后 is moved to 14:30
		for (int id : new int[] { R.id.shouye_rel_cexuetang_lingchen, R.id.shouye_rel_cexuetang_zaocanqian,
				R.id.shouye_rel_cexuetang_wucanqian, R.id.shouye_rel_cexuetang_wucanhou }) {
			assertEquals(View.VISIBLE, visibility(main, id));
		}
		for (int id : new int[] { R.id.shouye_rel_cexuetang_zaocanhou, R.id.shouye_rel_cexuetang_wancanqian,
				R.id.shouye_rel_cexuetang_wancanhou, R.id.shouye_rel_cexuetang_shuiqian, R.id.shouye_rel_xinqing }) {
			assertEquals(View.GONE, visibility(main, id));
		}
		assertEquals(CommonUtils.getDate(false) + " 上午 11:50 午餐前", text(main, R.id.shouye_txt_xuetang_wucanqian_riqi));
		// 7.4 after lunch lies in the after-meal normal band
		assertEquals(Color.rgb(67, 160, 71), ringColour(main, R.id.shouye_rll_wucanhou_cexuetang));
		// A slot with no reading today keeps a light grey ring.
		assertEquals(Color.rgb(230, 230, 230), ringColour(main, R.id.shouye_rll_wucanqian_cexuetang));
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.shouye_rel_shipu)).getChildCount());

		click(main, R.id.shouye_img_wucanqian_xiugaitishishijian);
		assertEquals(UpdateAllTimeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.shouye_ll_xitongxiaoxi);
		assertEquals(RiLiActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		click(main, R.id.shouye_img_yundong_xiugaitishishijian);
		// The exercise reminder opens UpdateTimeActivity with flag 12, next to the diet reminder's
		// 11.
		assertEquals(12, nextStarted(main).getIntExtra("flag", 0));
	}

	@Test
	public void eveningMoodCheckInReachesTheServerAndHidesTheIconsForTheDay() {
		// The mood card appears only in the evening, so the clock is set to 20:00.
		clockAt(20, 0);
		loginNewUser();
		String uid = prefs("User").getString("uid", "");
		String token = prefs("User").getString("token", "");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		assertEquals(View.VISIBLE, visibility(main, R.id.shouye_rel_xinqing));

		// With a bad token, the server refuses the check-in and the icons must stay.
		prefs("User").edit().putString("token", "stale").commit();
		click(main, R.id.shouye_img_gaoxing);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("用户未登录", lastToast());
		assertEquals(View.VISIBLE, visibility(main, R.id.shouye_ll_biaoqing));

		prefs("User").edit().putString("token", token).commit();
		click(main, R.id.shouye_img_bugaoxing);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("良好的心情是健康的基石！", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(View.GONE, visibility(main, R.id.shouye_ll_biaoqing));
		// Reads the server's mood records for this user, so this checks what reached the server,
		// not just the screen.
		List<String> moods = HomeCommands.moods(uid);
		assertEquals(1, moods.size());
		// The one entry must be dated today and end in " 1", which is what this tap recorded.
		assertTrue(moods.get(0), moods.get(0).startsWith(CommonUtils.getDate(false)) && moods.get(0).endsWith(" 1"));
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A new MainActivity also hides the icons, so the check-in is remembered for the day, not
		// just in the open screen.
		assertEquals(View.GONE, visibility(again, R.id.shouye_ll_biaoqing));
	}

	@Test
	public void moodCheckInWithAnUnusableReplyClosesTheProgressDialog() {
		clockAt(20, 0);
		loginNewUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// One reply that isn't JSON and one with null data; both must end the request without
		// leaving the progress dialog open.
		for (String reply : new String[] { "not json", "{\"result\":\"1\",\"data\":null}" }) {
			// Faults.answer makes the "userstate" command answer with this text.
			Faults.answer("userstate", reply);
			click(main, R.id.shouye_img_yiban);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertFalse(reply, ShadowDialog.getLatestDialog().isShowing());
			// A failed check-in leaves the icons up for another try.
			assertEquals(View.VISIBLE, visibility(main, R.id.shouye_ll_biaoqing));
		}
	}

	@Test
	public void timelineShowsWelcomeThenPagesOfTenUnderEmptyRowsOfDueSlots() {
		clockAt(12, 0);
		loginNewUser();
		ListView list = openTimeline();
		View welcome = ((View) list.getParent()).findViewById(R.id.shouye_ll_huanying);
		assertEquals(View.VISIBLE, welcome.getVisibility());

		for (int i = 0; i < 12; i++) {
			// Twelve readings yesterday, 5.0 to 5.11 at 08:00 to 19:00, all in slot 0.
			saveReading("5." + i, yesterday() + String.format(" %02d:00:00", 8 + i), 0);
		}
		// A 290-pixel downward drag from the top is the pull-to-refresh gesture that reloads the
		// timeline.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
		idle();
		assertEquals(View.GONE, welcome.getVisibility());
		// nothing measured today: 午餐前, 早餐后, 早餐前 and 凌晨 have come, then yesterday's newest first
		assertTrue(rows(list), rows(list).startsWith("午餐前:亲，该测血糖 早餐后:亲，该测血糖 早餐前:亲，该测血糖 凌晨:亲，该测血糖 早餐前:您的血糖值"));
		// 14 rows = 4 empty due-slot rows + the first page of 10 readings.
		assertEquals(14, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		// The footer stays visible while readings remain unloaded.
		assertEquals(View.VISIBLE, footer(list).getVisibility());

		footer(list).performClick();
		idle();
		// The footer loads the last 2 readings: 4 + 12 = 16, and with nothing left it hides.
		assertEquals(16, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertEquals(View.GONE, footer(list).getVisibility());
	}

	@Test
	public void emptyRowOnlyForADueSlotAfterTodaysNewestReading() {
		clockAt(12, 0);
		loginNewUser();
		// 早餐后 is moved to 12:30, still ahead of 12:00.
		prefs("zaocanhou").edit().putString("hour", "12").putString("minute", "30").commit();
		// One 9.0 reading at 07:00 today in slot 1, shown as 早餐后 with a high-value hint.
		saveReading("9.0", CommonUtils.getDate(false) + " 07:00:00", 1);
		// 凌晨 and 早餐前 came before the 07:00 reading and 早餐后 is moved to 12:30: only 午餐前 is missing
		assertEquals("午餐前:亲，该测血糖 早餐后:您的血糖偏高", rows(openTimeline()));
	}
}
