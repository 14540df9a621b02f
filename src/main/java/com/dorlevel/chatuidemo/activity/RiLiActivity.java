/*
 * Shows the calendar layout and does nothing beyond setting the content view.
 */
package com.dorlevel.chatuidemo.activity;

import android.os.Bundle;

import com.dorlevel.tangxun.R;

/**
 * 日历
 */
public class RiLiActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rili);
	}
}
