/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves:
 * only the statics the app calls, reporting nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
