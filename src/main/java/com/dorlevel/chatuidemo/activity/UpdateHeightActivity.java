/*
 * Edits the user's height. The field is prefilled from the launching intent's "height" extra. A
 * save click checks the text is a number from 10 to 270, then sends an "alterinfo" request through
 * NetTask with the stored uid and token; every other profile field in it is an empty string. On
 * result "1" the handler returns the text to the caller under "shengao" and closes; any other
 * outcome keeps the screen open.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

public class UpdateHeightActivity extends Activity implements View.OnClickListener {

	private EditText etx_height;
	private Button btnSave;
	SharedPreferences preferences;
	private String uid;
	private String token;
	private Intent intent;
	/**
	 * Set on every save click and used only for the range check; the request carries the raw text
	 * instead.
	 */
	private Double height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_height);
		etx_height = (EditText) findViewById(R.id.height_edit);
		btnSave = (Button) findViewById(R.id.save);
		intent = getIntent();
		String height = intent.getStringExtra("height");
		etx_height.setText(height);
		// Places the cursor after the prefilled text. The launching intent must supply "height",
		// because its length is read directly.
		etx_height.setSelection(height.length());
		btnSave.setOnClickListener(UpdateHeightActivity.this);
	}

	@Override
	public void onClick(View v) {
		if (TextUtils.isEmpty(etx_height.getText().toString())) {
			CommonUtil.showToast(this, "请输入身高");
		} else {
			try {
				height = Double.parseDouble(etx_height.getText().toString());
			} catch (NumberFormatException e) {
				// Non-numeric input becomes NaN, which fails both comparisons below, so "abc"
				// falls into the invalid branch.
				height = Double.NaN;
			}
			// The range is inclusive: "175.5" passes, while "9" and "271" are rejected and the
			// field is cleared. The typed text is sent as is, so "0175" passes as 175 but goes out
			// as "0175".
			if (height >= 10 && height <= 270) {
				// uid and token are read again from the "User" preferences on every save.
				preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				ClientParams params = new ClientParams();
				params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"gender\":\"\",\"nick\":\"\",\"birth\":\"\",\"height\":\""
						+ etx_height.getText().toString()
						+ "\",\"weight\":\"\",\"province\":\"\",\"city\":\"\",\"county\":\"\",\"hospital\":\"\",\"title\":\"\",\"special\":\"\"}}";
				System.out.println("修改身高的参数---" + params);
				new NetTask(handler.obtainMessage(0), params).execute();
			} else {
				CommonUtil.showToast(this, "请输入有效的身高");
				etx_height.setText("");
			}
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// A non-200 status or an empty body counts as failure before any JSON parsing.
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdateHeightActivity.this, "修改身高失败");
					System.out.println("网络返回码错误");
				} else {
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil
								.showToast(UpdateHeightActivity.this, "修改身高失败");
						System.out.println("服务器返回数据为空");
					} else {
						Return r = CommonUtil.gson.fromJson(base.content,
								Return.class);
						// A reply whose data is JSON null is treated as failure, whatever its
						// result says.
						if (r != null
								&& !JsonNull.INSTANCE.equals(r.data)) {
							// "1" is success, "0" and "2" show the server's own message, and any
							// other value does nothing.
							if ("1".equals(r.result)) {
								intent.putExtra("shengao", etx_height.getText()
										.toString());
								setResult(RESULT_OK, intent);
								finish();
							} else if ("0".equals(r.result)) {
								CommonUtil.showToast(UpdateHeightActivity.this,
										r.resultMessage);
							} else if ("2".equals(r.result)) {
								CommonUtil.showToast(UpdateHeightActivity.this,
										r.resultMessage);
							}
						} else {
							CommonUtil.showToast(UpdateHeightActivity.this,
									"修改身高失败");
							System.out.println("解析的数据为空");
						}
					}
				}
			}
		};
	};

	public void back(View v) {
		finish();
	}
}
