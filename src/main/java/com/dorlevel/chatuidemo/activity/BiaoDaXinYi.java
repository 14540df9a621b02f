/*
 * Shows a screen of radio-button choices whose only behavior is toggling one input panel: the
 * three fixed choices hide it, the other-value choice shows it, and the confirm button or back
 * closes the activity without reading any selection.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dorlevel.tangxun.R;

public class BiaoDaXinYi extends Activity {
	Button btn_querenzhifu;
	RadioButton r1 ;
	RadioButton r2 ;
	RadioButton r3 ;
	RadioButton btn_other_money; 
	RelativeLayout rlt_input_other_money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biao_da_xin_yi);
		// All lookups must run after setContentView, otherwise findViewById returns null and the
		// listener registrations below fail.
		btn_querenzhifu=(Button) findViewById(R.id.btn_querenzhifu);
		r1 =(RadioButton) findViewById(R.id.r1);
		r2 =(RadioButton) findViewById(R.id.r2);
		r3 =(RadioButton) findViewById(R.id.r3);
		btn_other_money =(RadioButton) findViewById(R.id.btn_other_money);
		rlt_input_other_money =(RelativeLayout) findViewById(R.id.rlt_input_other_money);
		btn_querenzhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		r1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// INVISIBLE rather than GONE keeps the panel's space reserved, so the layout does
				// not shift when switching between choices.
				rlt_input_other_money.setVisibility(View.INVISIBLE);
			}
		});
		r2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rlt_input_other_money.setVisibility(View.INVISIBLE);
			}
		});
		r3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rlt_input_other_money.setVisibility(View.INVISIBLE);
			}
		});
		btn_other_money.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				rlt_input_other_money.setVisibility(View.VISIBLE);
			}
		});
	}
	/**
	 * Public with a View parameter so it can serve as a click handler; like the confirm button, it
	 * only closes the activity.
	 */
	public void back(View view) {
		finish();
	}
}
