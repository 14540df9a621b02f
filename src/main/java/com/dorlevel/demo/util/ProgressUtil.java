/*
 * Keeps at most one non-cancelable progress dialog in a static field. show hides any earlier
 * dialog first, and hide does nothing when no dialog is shown, so either can be called at any
 * time.
 */
package com.dorlevel.demo.util;

import android.app.ProgressDialog;
import android.content.Context;

/** 全局唯一的加载对话框 */
public class ProgressUtil {

	private static ProgressDialog dialog;

	public static void show(Context context, String message) {
		hide();
		dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(false);
		dialog.show();
	}

	public static void hide() {
		if (dialog == null) {
			return;
		}
		try {
			dialog.dismiss();
		} catch (RuntimeException e) {
			// the activity that showed it is gone
		}
		dialog = null;
	}
}
