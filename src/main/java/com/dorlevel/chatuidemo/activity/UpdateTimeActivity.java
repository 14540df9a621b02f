/*
 * Edits the time and on/off state of one of two daily reminder alarms, chosen by the "flag" extra
 * (SHIPU = 11 or YUNDONG = 12). Each alarm keeps hour, minute and isopen in its own preferences
 * file, "shipu" or "yundong". init shows the stored values. Taps on the switch images or the time
 * field go through onClick, which either cancels the alarm or posts a what=0 message. The handler
 * then formats the time, saves it, computes the first trigger with setAlarm and schedules a daily
 * broadcast to AlarmReceiver.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorlevel.chatuidemo.receiver.AlarmReceiver;
import com.dorlevel.tangxun.R;

import java.util.Calendar;
import java.util.Locale;

/*
 *修改提示闹铃时间
 */
public class UpdateTimeActivity extends Activity implements View.OnClickListener {
	/**
	 * Also used as the PendingIntent request code, which keeps the two alarms apart.
	 */
	private final int SHIPU = 11;
	private final int YUNDONG = 12;
	private EditText edt_tishishijian;
	private PendingIntent pendIntent;
	/**
	 * Read from the "flag" extra, defaulting to 0; only 11 and 12 select an alarm.
	 */
	private int flag;
	/**
	 * Hour (0-23) and minute last loaded or chosen. Because they are static, their values carry
	 * over between instances of this screen.
	 */
	private static int mhour = 0;
	private static int mminute = 0;
	private ImageView img_kaiguan1, img_kaiguan2;
	private TextView Update_allTime;
	private SharedPreferences shared;
	/**
	 * Milliseconds from now until the first trigger. setAlarm writes it, and the handler passes it
	 * to AlarmReceiver as "istomorrow".
	 */
	private long firstDelay;
	// 判断是否打开开关 true:开 false:关
	private boolean isKaiGuan = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_time);
		flag = getIntent().getIntExtra("flag", 0);
		init();
	}

	/*
	 * 通过flag的值判断是哪个闹铃项，读取相应闹铃共享参数中的时间和开关状态并显示
	 */
	public void init() {
		edt_tishishijian = (EditText) findViewById(R.id.et_tishinaoling);
		switch (flag) {
		case SHIPU:
			// The stored values are shown without zero padding, so hour 7 and minute 5 appear as
			// "7:5". A missing entry shows "0:0" and counts as switched on.
			SharedPreferences shiPuShare = getSharedPreferences("shipu", MODE_PRIVATE);
			edt_tishishijian.setText(shiPuShare.getInt("hour", 0)
					+ ":"
					+ shiPuShare.getInt("minute", 0));
			isKaiGuan = shiPuShare.getBoolean("isopen", true);

			break;
		case YUNDONG:
			SharedPreferences yunDongShare = getSharedPreferences("yundong", MODE_PRIVATE);
			edt_tishishijian.setText(yunDongShare.getInt("hour", 0) + ":"
					+ yunDongShare.getInt("minute", 0));
			isKaiGuan = yunDongShare.getBoolean("isopen", true);
			break;

		default:
			break;
		}
		edt_tishishijian.setOnClickListener(this);
		img_kaiguan1 = (ImageView) findViewById(R.id.update_time_img_kaiguan1);
		img_kaiguan1.setOnClickListener(this);
		img_kaiguan2 = (ImageView) findViewById(R.id.update_time_img_kaiguan2);
		img_kaiguan2.setOnClickListener(this);
		// img_kaiguan1 is visible while the alarm is on and img_kaiguan2 while it is off. Tapping
		// the visible one flips the state in onClick.
		if (isKaiGuan) {
			img_kaiguan1.setVisibility(View.VISIBLE);
			img_kaiguan2.setVisibility(View.INVISIBLE);
		} else {
			img_kaiguan1.setVisibility(View.INVISIBLE);
			img_kaiguan2.setVisibility(View.VISIBLE);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			long firstTime;
			// This must run before the Intent extra is filled below, because setAlarm is what
			// updates firstDelay.
			firstTime = setAlarm(mminute, mhour);
			switch (msg.what) {
			case 0:
				// The four checks cover every pairing of one- and two-digit values and pad each
				// value below 10 with a zero: hour 7 and minute 5 give "07:05", while hour 14 and
				// minute 30 give "14:30".
				if (mhour < 10 && mminute >= 10) {
					edt_tishishijian.setText("0" + mhour + ":" + mminute);
				}
				if (mhour >= 10 && mminute < 10) {
					edt_tishishijian.setText(mhour + ":" + "0" + mminute);
				}
				if (mhour < 10 && mminute < 10) {
					edt_tishishijian.setText("0" + mhour + ":0" + mminute);
				}
				if (mhour >= 10 && mminute >= 10) {
					edt_tishishijian.setText(mhour + ":" + mminute);
				}
				// Writes the time to the selected alarm's file. On the re-enable path this
				// rewrites the values just read.
				switch (flag) {
				case SHIPU:
					shared = getSharedPreferences("shipu", MODE_PRIVATE);
					SharedPreferences.Editor shiPuEditor = shared.edit();
					shiPuEditor.putInt("hour", mhour);
					shiPuEditor.putInt("minute", mminute);
					shiPuEditor.commit();
					break;
				case YUNDONG:
					shared = getSharedPreferences("yundong", MODE_PRIVATE);
					SharedPreferences.Editor yunDongEditor = shared.edit();
					yunDongEditor.putInt("hour", mhour);
					yunDongEditor.putInt("minute", mminute);
					yunDongEditor.commit();
					break;

				default:
					break;
				}

				// PendingIntent matching ignores extras, so for the same flag this intent matches
				// the one onClick builds for cancelling.
				Intent pend = new Intent(UpdateTimeActivity.this,
						AlarmReceiver.class);
				pend.putExtra("istomorrow", firstDelay);
				switch (flag) {

				case SHIPU:
					// The request code is the flag, so each alarm has its own PendingIntent.
					pendIntent = PendingIntent.getBroadcast(
							UpdateTimeActivity.this, flag, pend, 0);

					break;
				case YUNDONG:
					pendIntent = PendingIntent.getBroadcast(
							UpdateTimeActivity.this, flag, pend, 0);

					break;

				default:
					break;
				}

				AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
				// ELAPSED_REALTIME_WAKEUP counts from boot, which is why setAlarm adds the delay
				// to elapsedRealtime(). The interval 1000 * 60 * 60 * 24 = 86,400,000 ms repeats
				// the alarm daily. Scheduling with a matching PendingIntent replaces the earlier
				// alarm.
				manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
						firstTime, 1000 * 60 * 60 * 24, pendIntent);

				break;

			default:
				break;
			}
		};
	};

	/**
	 * Closes the screen and leaves any scheduled alarm as it is.
	 */
	public void back(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switch off: cancel this flag's alarm and store isopen = false.
		case R.id.update_time_img_kaiguan1:
			img_kaiguan1.setVisibility(View.INVISIBLE);
			img_kaiguan2.setVisibility(View.VISIBLE);
			// Built like the scheduling intent so that cancel finds the alarm registered under
			// this flag.
			Intent pend = new Intent(UpdateTimeActivity.this,
					AlarmReceiver.class);
			SharedPreferences shared = null;
			switch (flag) {
			case SHIPU:
				pendIntent = PendingIntent
						.getBroadcast(this, flag, pend, 0);
				shared = getSharedPreferences("shipu", MODE_PRIVATE);
				break;
			case YUNDONG:
				pendIntent = PendingIntent
						.getBroadcast(this, flag, pend, 0);
				shared = getSharedPreferences("yundong", MODE_PRIVATE);
				break;

			default:
				break;
			}
			AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
			am.cancel(pendIntent);
			isKaiGuan = false;
			SharedPreferences.Editor editor = shared.edit();
			editor.putBoolean("isopen", isKaiGuan);
			editor.commit();
			break;
		// Switch on: reload the stored time into mhour and mminute, then post what=0 so the
		// handler reschedules it.
		case R.id.update_time_img_kaiguan2:
			img_kaiguan1.setVisibility(View.VISIBLE);
			img_kaiguan2.setVisibility(View.INVISIBLE);
			isKaiGuan = true;
			switch (flag) {
			case SHIPU:
				SharedPreferences shiPuShare = getSharedPreferences("shipu", MODE_PRIVATE);
				mhour = shiPuShare.getInt("hour", 0);
				mminute = shiPuShare.getInt("minute", 0);
				SharedPreferences.Editor shiPuEditor = shiPuShare.edit();
				shiPuEditor.putBoolean("isopen", isKaiGuan);
				shiPuEditor.commit();
				// Posting defers the scheduling until the handler runs after onClick returns, on
				// the same thread.
				handler.obtainMessage(0).sendToTarget();
				break;
			case YUNDONG:
				SharedPreferences yunDongShare = getSharedPreferences("yundong",
						MODE_PRIVATE);
				mhour = yunDongShare.getInt("hour", 0);
				mminute = yunDongShare.getInt("minute", 0);
				SharedPreferences.Editor yunDongEditor = yunDongShare.edit();
				yunDongEditor.putBoolean("isopen", isKaiGuan);
				yunDongEditor.commit();
				handler.obtainMessage(0).sendToTarget();
				break;

			default:
				break;
			}
			break;
		case R.id.et_tishinaoling:
			// The time can only be changed while the switch is on.
			if (isKaiGuan) {
				// The picker opens at mhour:mminute in 24-hour mode. Those fields hold the last
				// value loaded or chosen, which init does not set.
				TimePickerDialog td = new TimePickerDialog(this,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker view, int hour,
									int minute) {
								mhour = hour;
								mminute = minute;
								switch (flag) {
								case SHIPU:
									SharedPreferences shiPuShared = getSharedPreferences(
											"shipu", MODE_PRIVATE);
									SharedPreferences.Editor shiPuEdit = shiPuShared.edit();
									shiPuEdit.putInt("hour", hour);
									shiPuEdit.putInt("minute", minute);
									shiPuEdit.commit();
									break;
								case YUNDONG:
									SharedPreferences yunDongShared = getSharedPreferences(
											"yundong", MODE_PRIVATE);
									SharedPreferences.Editor yunDongEdit = yunDongShared.edit();
									yunDongEdit.putInt("hour", hour);
									yunDongEdit.putInt("minute", minute);
									yunDongEdit.commit();
									break;

								default:
									break;
								}
								// The handler then formats, saves and schedules the new time.
								handler.obtainMessage(0).sendToTarget();
							}
						}, mhour, mminute, true);
				td.show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 计算闹铃首次触发的时间，所选时间已过则推到第二天
	 * 
	 * @param mMinute 分钟
	 * @param mHour 小时
	 */
	public long setAlarm(int mMinute, int mHour) {
		// Example: at 14:30, choosing 08:00 gives a time already past, so a day is added and the
		// delay is 17.5 h = 63,000,000 ms. The return value is elapsedRealtime() plus that delay.
		long firstTime = SystemClock.elapsedRealtime();
		long systemTime = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Keeps today's date and changes only the time of day. Seconds and milliseconds are zeroed
		// so the alarm falls exactly on the minute.
		calendar.set(Calendar.MINUTE, mMinute);
		calendar.set(Calendar.HOUR_OF_DAY, mHour);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		long selectTime = calendar.getTimeInMillis();
		// Choosing the current minute once its first millisecond has passed also counts as past
		// and moves the alarm to tomorrow.
		if (systemTime > selectTime) {
			Toast.makeText(this, "设置的时间小于当前时间", Toast.LENGTH_SHORT).show();
			calendar.add(Calendar.DAY_OF_MONTH, 1);
			selectTime = calendar.getTimeInMillis();
		}
		long time = selectTime - systemTime;
		firstDelay = time;
		System.out.println(firstDelay);
		firstTime += time;
		return firstTime;
	}

}
