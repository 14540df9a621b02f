/*
 * Lets the user pick a date and a time in picker dialogs, which write formatted text into two edit
 * fields, then returns both texts to the caller. The fields are the only shared state: the picker
 * callbacks fill them and the sure button reads them. Their texts are returned as extras "riqi"
 * and "shijian" unless both are empty.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.dorlevel.tangxun.R;

public class RiQiYuShiJianActivity extends Activity {

	private EditText edt_riqi;

	private EditText edt_shijian;
	
	private Button btn_sure;

	private Button btn_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ri_qi_yu_shi_jian);
		edt_riqi = (EditText) findViewById(R.id.edt_riqi);
		edt_riqi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DatePickerDialog dateDialog = new DatePickerDialog(RiQiYuShiJianActivity.this, new DatePickerDialog.OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker arg0, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so adding 1 shows index 0 as 1 and index 11
						// as 12.
						edt_riqi.setText(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
					}
				}, 2015, 1, 1);
				dateDialog.show();
			}
		});
		
		edt_shijian = (EditText) findViewById(R.id.edt_shijian);
		edt_shijian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TimePickerDialog timeDialog = new TimePickerDialog(RiQiYuShiJianActivity.this, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						// Pads single-digit parts with a leading zero: 9 and 5 give "09:05", 14
						// and 7 give "14:07", and 9 and 30 give "09:30".
						if (hourOfDay<10 && minute >= 10) {
							edt_shijian.setText("0"+hourOfDay+":"+minute);
						} else if (minute<10 && hourOfDay >= 10) {
							edt_shijian.setText(hourOfDay+":"+0+minute);
						} else if (hourOfDay<10 && minute <10) {
							edt_shijian.setText("0"+hourOfDay+":"+0+minute);
						}else {
							edt_shijian.setText(hourOfDay+":"+minute);
						}
					}
				}, 0, 0, true);
				// The dialog opens at 0:00 in 24-hour mode, so hourOfDay runs from 0 to 23.
				timeDialog.show();
			}
		});
		
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With both fields empty the screen closes without a result. If either has text,
				// both are returned, and the other may be empty.
				if (edt_shijian.getText().toString().equals("") && edt_riqi.getText().toString().equals("")) {
					finish();
				}else {
					Intent i = new Intent();
					i.putExtra("shijian", edt_shijian.getText().toString());
					i.putExtra("riqi", edt_riqi.getText().toString());
					// Result code 0 equals RESULT_CANCELED, so a caller must test for 0 rather
					// than RESULT_OK to read these extras.
					setResult(0, i);
					finish();
				}
			}
		});
	}
}
