/*
 * Shows the glucose input layout, and back closes the screen.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

public class InputGlucose extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_glucose);
	}
	public void back(View view){
		finish();
	}
}
