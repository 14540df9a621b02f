/*
 * Screen for adding a medical record. Tapping the hospital field or the date field opens a picker
 * for a result, and onActivityResult writes the returned text back into the matching field, chosen
 * by request code.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

/**
 * 添加病历：医院从 YiYuanActivity 选，就诊日期和时间从 RiQiYuShiJianActivity 选
 */
public class AddBingli extends Activity {
	/**
	 * These request codes tell the two pickers' answers apart, so they must stay different.
	 */
	private static final int YIYUAN = 1;
	private static final int RIQI = 0;
	private TextView txt_yiyuan;
	private TextView txt_riqi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bingli);
		txt_yiyuan = (TextView) findViewById(R.id.add_bingli_yiyuan);
		txt_riqi = (TextView) findViewById(R.id.add_bingli_riqi);
		txt_yiyuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddBingli.this, YiYuanActivity.class), YIYUAN);
			}
		});
		txt_riqi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(AddBingli.this, RiQiYuShiJianActivity.class), RIQI);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 两个选择页取消时都不带数据返回
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case YIYUAN:
			txt_yiyuan.setText(data.getStringExtra("yiyuanvalue"));
			break;
		case RIQI:
			// Date and time are joined with a space, and trim drops that space at either edge when
			// one part is empty, so "A" and "" give "A".
			txt_riqi.setText((data.getStringExtra("riqi") + " " + data.getStringExtra("shijian")).trim());
			break;
		}
	}

	public void back(View v) {
		finish();
	}
}
