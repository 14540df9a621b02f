package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

/**
 * 系统设置（我 界面以 Activity 打开）：测血糖提醒、饮食和运动提醒、修改密码、关于糖讯
 */
public class SettingsFragment extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.settings_rlt_tixing).setOnClickListener(this);
		findViewById(R.id.settings_rlt_shipu).setOnClickListener(this);
		findViewById(R.id.settings_rlt_yundong).setOnClickListener(this);
		findViewById(R.id.settings_rlt_password).setOnClickListener(this);
		findViewById(R.id.settings_rlt_guanyu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.settings_rlt_tixing:
			startActivity(new Intent(this, UpdateAllTimeActivity.class));
			break;
		case R.id.settings_rlt_shipu:
			startActivity(new Intent(this, UpdateTimeActivity.class).putExtra("flag", 11));
			break;
		case R.id.settings_rlt_yundong:
			startActivity(new Intent(this, UpdateTimeActivity.class).putExtra("flag", 12));
			break;
		case R.id.settings_rlt_password:
			startActivity(new Intent(this, UpdatePassword.class));
			break;
		case R.id.settings_rlt_guanyu:
			startActivity(new Intent(this, Guanyu.class));
			break;
		}
	}

	public void back(View v) {
		finish();
	}
}
