/*
 * Reads two values from text fields and returns them to the calling activity. Cancel closes the
 * screen without setting a result.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorlevel.tangxun.R;

public class TianJiaXueYaActivity extends Activity {

	private EditText edt_diXueYa;
	private EditText edt_gaoXueYa;
	private Button btn_sure;
	private Button btn_cancle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tian_jia_xue_ya);
		
		edt_diXueYa = (EditText) findViewById(R.id.edt_dixueya);
		edt_gaoXueYa = (EditText) findViewById(R.id.edt_gaoxueya);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both fields are sent as raw text under "gaoya" and "diya", with no check, so
				// either may be empty.
				Intent data = new Intent();
				data.putExtra("gaoya", edt_gaoXueYa.getText().toString());
				data.putExtra("diya", edt_diXueYa.getText().toString());
				// A result code of 0 is the same value as RESULT_CANCELED. The caller can tell a
				// confirm from a cancel only because data is non-null here and null after cancel.
				TianJiaXueYaActivity.this.setResult(0, data);
				finish();
			}
		});
	}
}
