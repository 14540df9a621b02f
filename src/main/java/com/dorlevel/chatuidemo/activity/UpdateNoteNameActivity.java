/*
 * Sets the note name this user keeps for another user. The other user is named by the "userName"
 * extra and sent as "fname". A save click sends an "updatenotename" request with the stored uid
 * and token. The handler closes the screen on result "1" and shows a toast for failures.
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

public class UpdateNoteNameActivity extends Activity implements
		View.OnClickListener {

	private EditText noteName_edit;
	private Button btnSave;
	SharedPreferences preferences;
	private String uid;
	private String token;
	private Intent intent;
	/**
	 * Sent verbatim inside quotes as fname; only the note name is escaped.
	 */
	private String userName;
	private String noteName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_note_name);
		noteName_edit = (EditText) findViewById(R.id.noteName_edit);
		btnSave = (Button) findViewById(R.id.save);
		intent = getIntent();
		userName = intent.getStringExtra("userName");
		noteName = intent.getStringExtra("noteName");
		noteName_edit.setText(noteName);
		// The "noteName" extra must be present, since its length sets the cursor position.
		noteName_edit.setSelection(noteName.length());
		btnSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Whitespace-only input is rejected, and the value sent is the trimmed text.
			if (TextUtils.isEmpty(noteName_edit.getText().toString().trim())) {
				CommonUtil.showToast(UpdateNoteNameActivity.this, "请输入备注名");
			} else {
				preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				ClientParams params = new ClientParams();
				// JSONObject.quote adds the quotes and escaping for the note name. This is why
				// "notename" is followed directly by the quoted value.
				params.params = "jsondata={\"command\":\"updatenotename\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"fname\":\""
						+ userName
						+ "\",\"notename\":"
						+ JSONObject.quote(noteName_edit.getText().toString().trim()) + "}}";
				System.out.println("修改备注的参数---" + params);
				new NetTask(handler.obtainMessage(0), params).execute();
			}
			break;
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The Base carries the HTTP status and body; the same three failure checks apply as on
			// the other edit screens.
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdateNoteNameActivity.this, "修改昵称失败");
					System.out.println("网络返回码错误");
				} else {
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil
								.showToast(UpdateNoteNameActivity.this, "修改昵称失败");
						System.out.println("服务器返回数据为空");
					} else {
						Return r = CommonUtil.gson.fromJson(base.content,
								Return.class);
						// JSON null data counts as failure even when result is present.
						if (r != null
								&& !JsonNull.INSTANCE.equals(r.data)) {
							// Success closes without calling setResult, so the caller gets
							// Android's default canceled result and no new name.
							if ("1".equals(r.result)) {
								finish();
							} else if ("0".equals(r.result)) {
								// "0" and "2" show the server's resultMessage; other values leave
								// the screen unchanged.
								CommonUtil.showToast(UpdateNoteNameActivity.this,
										r.resultMessage);
							} else if ("2".equals(r.result)) {
								CommonUtil.showToast(UpdateNoteNameActivity.this,
										r.resultMessage);
							}
						} else {
							CommonUtil
									.showToast(UpdateNoteNameActivity.this, "修改昵称失败");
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
