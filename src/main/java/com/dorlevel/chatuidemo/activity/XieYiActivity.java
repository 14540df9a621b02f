/*
 * Shows the agreement screen from its layout; back, which has a click-handler signature, closes
 * it.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

/**
 * 糖讯协议页面
 *
 */
public class XieYiActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xie_yi);
	}
	public void back(View view){
		finish();
	}
}
