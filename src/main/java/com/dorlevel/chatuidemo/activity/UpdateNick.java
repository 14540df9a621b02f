/*
 * Edits the user's nickname. It follows the same path as the height screen: prefill from the
 * intent, validate on save, send an "alterinfo" request with only "nick" filled, and handle the
 * reply in the handler. On success the trimmed nickname goes back to the caller under the "nick"
 * key it was launched with, and the screen closes.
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

import org.json.JSONObject;

public class UpdateNick extends Activity implements View.OnClickListener {

	private EditText nick;
	private Button btnSave;
	SharedPreferences preferences;
	private String uid;
	private String token;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_nick);
		nick = (EditText) findViewById(R.id.et);
		btnSave = (Button) findViewById(R.id.save);
		intent = getIntent();
		// The "nick" extra is required, and it is trimmed before display, so leading and trailing
		// spaces never reach the field.
		String nickname = intent.getStringExtra("nick").trim();
		nick.setText(nickname);
		nick.setSelection(nickname.length());
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Input made only of whitespace trims to empty and is rejected.
			if (TextUtils.isEmpty(nick.getText().toString().trim())) {
				CommonUtil.showToast(UpdateNick.this, "请输入昵称");
			} else {
				preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				ClientParams params = new ClientParams();
				// JSONObject.quote supplies the surrounding quotes and escapes characters such as
				// quotes and backslashes. That is why the literal before it ends at the colon,
				// with no opening quote.
				params.params = "jsondata={\"command\":\"alterinfo\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"gender\":\"\",\"nick\":"
						+ JSONObject.quote(nick.getText().toString().trim())
						+ ",\"birth\":\"\",\"height\":\"\",\"weight\":\"\",\"province\":\"\",\"city\":\"\",\"county\":\"\",\"hospital\":\"\",\"title\":\"\",\"special\":\"\"}}";
				System.out.println("修改体重的参数---" + params);
				// Message what 0 sends the NetTask result to case 0 of handler.
				new NetTask(handler.obtainMessage(0), params).execute();
			}
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdateNick.this, "修改昵称失败");
					System.out.println("网络返回码错误");
				} else {
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil.showToast(UpdateNick.this, "修改昵称失败");
						System.out.println("服务器返回数据为空");
					} else {
						Return r = CommonUtil.gson.fromJson(base.content,
								Return.class);
						// A reply that is missing or has JSON null data counts as a failed change.
						if (r != null
								&& !JsonNull.INSTANCE.equals(r.data)) {
							// Any result other than "0", "1" or "2" leaves the screen open with no
							// feedback.
							if ("1".equals(r.result)) {
								// Sends the same trimmed text that went to the server.
								intent.putExtra("nick", nick.getText()
										.toString().trim());
								setResult(RESULT_OK, intent);
								finish();
							} else if ("0".equals(r.result)) {
								CommonUtil.showToast(UpdateNick.this,
										r.resultMessage);
							} else if ("2".equals(r.result)) {
								CommonUtil.showToast(UpdateNick.this,
										r.resultMessage);
							}
						} else {
							CommonUtil.showToast(UpdateNick.this, "修改昵称失败");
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
