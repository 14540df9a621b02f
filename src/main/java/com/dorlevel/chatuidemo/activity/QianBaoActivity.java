/*
 * Screen that only shows the activity_qian_bao layout and holds no state or logic of its own.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dorlevel.tangxun.R;

public class QianBaoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qian_bao);
	}

}
