/*
 * Routes each launch: on the first start it opens WelcomeActivity and records that the guide was
 * shown, otherwise it goes straight to MainActivity. Either way this screen finishes itself after
 * starting the next one.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dorlevel.chatuidemo.activity.MainActivity;

public class WelcomeGuideActivity extends Activity {

	public static final String PREFS_NAME = "welcome";
	public static final String FIRST_START = "first";
	private Intent intent;
	private SharedPreferences spn;
	private boolean first;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome_guide);
		firstStart();
	}

	/**
	 * 使用参数保存窗口是否是第一次被标志被打开
	 */
	private void firstStart(){
		intent = new Intent();
		spn = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// 第一个参数为键，第二个参数为默认值
		first = spn.getBoolean(FIRST_START, true);
		SharedPreferences.Editor editor = spn.edit();
		if(first){
			intent.setClass(this, WelcomeActivity.class);
			startActivity(intent);
			// commit writes synchronously, so the flag is stored before finish, and the next
			// launch takes the MainActivity branch.
			editor.putBoolean(FIRST_START, false);
			editor.commit();
			finish();
		}else{
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
