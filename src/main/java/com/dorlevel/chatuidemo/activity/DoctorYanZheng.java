/*
 * Shows a verification text box and a send button. Both sending and back only finish the activity,
 * and the text is never read.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevel.tangxun.R;

/*
 * 发送到医生那里等待验证
 */
public class DoctorYanZheng extends Activity{
	private Button  sendYanZheng;
	private EditText writeYanZheng;
	 private String toAddUsername;
	 private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_yan_zheng);
		sendYanZheng = (Button)findViewById(R.id.fasong);
		writeYanZheng = (EditText)findViewById(R.id.writeyanzheng);
		
		sendYanZheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping send closes the screen without reading writeYanZheng.
				finish();
			}
		});
		
	}
	public void back(View v){
		finish();
	}
}
