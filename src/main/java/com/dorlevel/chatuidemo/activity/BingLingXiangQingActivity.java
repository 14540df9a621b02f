/*
 * Shows the activity_bing_ling_xiang_qing layout; back(View) is public with a View parameter, the
 * signature a layout onClick attribute needs, and finishes the activity.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

public class BingLingXiangQingActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bing_ling_xiang_qing);
	}



	public void back(View v) {
		finish();
	}
	
}
