/*
 * Dialog-styled screen that shows the "msg" extra and closes when ok is called; it shares its
 * simple name with android.app.AlertDialog, so files in this package that need the platform dialog
 * import it by name, as AddgluPaint does.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlevel.tangxun.R;

/** 对话框样式的提示页：显示 extra "msg"，点确定关闭 */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
	}

	public void ok(View view) {
		finish();
	}
}
