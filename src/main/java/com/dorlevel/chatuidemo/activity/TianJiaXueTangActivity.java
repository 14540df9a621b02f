/*
 * Shows four wheel pickers, three of them sharing one adapter with the digits 0 to 9 and one whose
 * adapter holds only ".". Confirm and cancel buttons are wired up, but their handlers do nothing
 * yet.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorlevel.tangxun.R;
import com.view.WheelView.ArrayWheelAdapter;
import com.view.WheelView.WheelView;

public class TianJiaXueTangActivity extends Activity {

	private WheelView wv_shiwei;
	private WheelView wv_gewei;
	private WheelView wv_xiaoshudian;
	private WheelView wv_xiaoshu;
	private Button ok;
	private Button no;
	/**
	 * One array backs all three digit wheels, so each of them offers the same ten entries.
	 */
	private String[] array_shuzhi = new String[] {"0","1","2","3","4","5","6","7","8","9"};
	private String[] array_xiaoshudian = new String[]{"."};
	ArrayWheelAdapter<String> adapter;
	ArrayWheelAdapter<String> xiaoshudian;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tian_jia_xue_tang);
		
		// The adapters must exist before init runs, because init hands them to the wheels.
		adapter = new ArrayWheelAdapter<>(array_shuzhi);
		xiaoshudian = new ArrayWheelAdapter<>(array_xiaoshudian);
		
		init(); 
	}
	
	/**
	 * Looks up each wheel by id and attaches its adapter.
	 */
	public void init(){
		wv_shiwei = (WheelView)findViewById(R.id.wv_shiwei);
		wv_shiwei.setAdapter(adapter);
		
		wv_gewei = (WheelView)findViewById(R.id.wv_gewei);
		wv_gewei.setAdapter(adapter);
		
		wv_xiaoshu = (WheelView)findViewById(R.id.wv_xiaoshu);
		wv_xiaoshu.setAdapter(adapter);
		
		wv_xiaoshudian = (WheelView)findViewById(R.id.wv_xiaoshudian);
		wv_xiaoshudian.setAdapter(xiaoshudian);
		
		ok = (Button)findViewById(R.id.tianjiaxuetang_btn_sure);
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});
		no = (Button)findViewById(R.id.tianjiaxuetang_btn_cancle);
		no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});
	}

}
