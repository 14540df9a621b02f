/*
 * Shows a fixed screen from its layout and closes itself when back is called.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dorlevel.tangxun.R;

public class TuiKuanActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tui_kuan);
	}

	
	public void back(View view){
		finish();
	}

}
