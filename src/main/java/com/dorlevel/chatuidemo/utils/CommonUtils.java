/*
 * Static helpers for connectivity, current and week-old date strings, and times of day. Each
 * formatter is built per call with Locale.US, so digits stay ASCII and no SimpleDateFormat
 * instance is shared between threads.
 */
package com.dorlevel.chatuidemo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtils {

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** false: "yyyy-MM-dd"; true: "yyyy-MM-dd HH:mm:ss" */
	public static String getDate(boolean withTime) {
		return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US)
				.format(Calendar.getInstance().getTime());
	}

	/** 七天前的日期 */
	public static String getBeforWeekDate(boolean withTime) {
		Calendar c = Calendar.getInstance();
		// Calendar carries across month and year boundaries, and with true the current time of day
		// is kept.
		c.add(Calendar.DAY_OF_MONTH, -7);
		return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	public static String getHourAndMinute() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(Calendar.getInstance().getTime());
	}

	public static long getSystemTimeMS() {
		return System.currentTimeMillis();
	}

	/**
	 * 一天之中的时刻（"6:5"、"06:05" 都可以），都放在同一天上比较；不是时刻的参数返回当前时间
	 */
	public static Calendar getCalendar(String time) {
		Calendar c = Calendar.getInstance();
		try {
			// The pattern has no date fields, so the parsed time falls on the epoch day. "6:5" and
			// "06:05" both give 06:05 on that same day, which makes any two results comparable.
			c.setTime(new SimpleDateFormat("H:m", Locale.US).parse(time));
		} catch (ParseException e) {
			// not a time of day: now
		}
		return c;
	}

	/** 提醒时间 "HH:mm"，没有设置时用默认值 */
	public static String getEditText(SharedPreferences sp, String defHour, String defMinute) {
		// Both stored values must be integer strings: hour 7 and minute 5 give 07:05, and a
		// non-number throws NumberFormatException.
		return String.format(Locale.US, "%02d:%02d", Integer.parseInt(sp.getString("hour", defHour)),
				Integer.parseInt(sp.getString("minute", defMinute)));
	}
}
