/*
 * Lists entries in the lv ListView through BingliAdapter, built on the bingli_lv row layout.
 * Tapping any row opens BingLingXiangQingActivity and the addBl image opens AddBingli; both
 * intents come from the application context and carry no extras, so the same screen opens
 * whichever row is tapped. back(View) finishes the activity.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlevel.chatuidemo.adapter.BingliAdapter;
import com.dorlevel.tangxun.R;

public class Bingli extends Activity {

	private ListView lv;
	private ImageView addBingLi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bingli);
		BingliAdapter ba = new BingliAdapter(Bingli.this, R.layout.bingli_lv);
		addBingLi = (ImageView) findViewById(R.id.addBl);
		lv = (ListView) findViewById(R.id.lv);
		// 绑定适配器
		lv.setAdapter(ba);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				startActivity(new Intent(getApplicationContext(),
						BingLingXiangQingActivity.class));
			}
		});
		addBingLi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent addBingli = new Intent(getApplicationContext(),
						AddBingli.class);
				startActivity(addBingli);
			}
		});
	}

	public void back(View v) {
		finish();
	}
}
