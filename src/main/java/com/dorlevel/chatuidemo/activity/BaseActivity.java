/*
 * Base screen that offers back(View), a public method taking a View, the shape a layout click
 * handler needs.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.view.View;

public class BaseActivity extends Activity {

	/** 返回上一页 */
	public void back(View view) {
		finish();
	}
}
