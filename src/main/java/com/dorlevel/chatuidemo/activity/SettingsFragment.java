/*
 * Despite its name this is an Activity. Its only action opens Guanyu from the about row, and back,
 * bound from a view in the layout, closes the screen.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

/**
 * 系统设置（我 界面以 Activity 打开）：关于糖讯
 */
public class SettingsFragment extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.settings_rlt_guanyu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_rlt_guanyu:
			startActivity(new Intent(this, Guanyu.class));
			break;
		}
	}

	public void back(View v) {
		finish();
	}
}
