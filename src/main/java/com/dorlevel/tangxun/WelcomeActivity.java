/*
 * Shows the welcome layout. start, shaped as a view click handler, opens MainActivity and finishes
 * so Back doesn't return to this page.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.chatuidemo.activity.MainActivity;

/**
 * 第一次打开时的欢迎页，点“开始使用”进入主页面
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	public void start(View view) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
