/*
 * Changes the account password. A click on the ok button validates the three fields in order. The
 * old, new and confirmation values are then MD5-hashed and sent in a "useralterpws" request with
 * the stored uid and token. On result "1" the handler calls logout, which shows a blocking
 * progress dialog, logs out through DemoApplication and, once that succeeds, opens LoginActivity
 * and closes this screen. Failures show a toast.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

public class UpdatePassword extends Activity implements View.OnClickListener {
	/**
	 * et1 holds the old password, et2 the new one and et3 the confirmation, as bound in init.
	 */
	private EditText et1, et2, et3;
	private Button btn2;
	Toast toast;
	SharedPreferences preferences;
	private String uid;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update);
		init();
		// init must run first, because btn2 is only assigned there.
		btn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// All three values are trimmed by get and are read on every click, before the view id is
		// checked.
		String oldPasword = get(et1);
		String newPasword = get(et2);
		String confirm_newPasword = get(et3);
		switch (v.getId()) {
		case R.id.ok:
			// Checks stop at the first failure, in this order: old password empty, new password
			// empty, new password shorter than six characters, confirmation empty, confirmation
			// mismatch. Most of them move focus to the field at fault.
			if (TextUtils.isEmpty(oldPasword)) {
				showTost(et1);
			} else if (TextUtils.isEmpty(newPasword)) {
				showTost(et2);
			} else if (et2.length() < 6) {
				toast = Toast.makeText(UpdatePassword.this, "新密码长度不能小于6位!",
						2);
				toast.show();
				et2.requestFocus();
			} else if (TextUtils.isEmpty(confirm_newPasword)) {
				showTost(et3);
			} else if (!newPasword.equals(confirm_newPasword)) {
				toast = Toast.makeText(UpdatePassword.this,
						"两次输入的密码不一致，请重新输入！", 2);
				toast.show();
			} else {
				// All three values are hashed, so the server receives digests, including the
				// confirmation as renewpws.
				String old_password = CommonUtil.md5(oldPasword);
				String new_password = CommonUtil.md5(newPasword);
				String confirm_password = CommonUtil.md5(confirm_newPasword);
				preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				ClientParams params = new ClientParams();
				params.params = "jsondata={\"command\":\"useralterpws\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"oldpws\":\""
						+ old_password
						+ "\",\"newpws\":\""
						+ new_password
						+ "\",\"renewpws\":\""
						+ confirm_password + "\"}}";
				new NetTask(handler.obtainMessage(0), params).execute();
			}
			break;
		}
	}

	/**
	 * Binds the three inputs and the ok button; the other methods depend on these fields being
	 * set.
	 */
	public void init() {
		et1 = (EditText) findViewById(R.id.old_password);
		et2 = (EditText) findViewById(R.id.new_password);
		et3 = (EditText) findViewById(R.id.new_password_confirm);
		btn2 = (Button) findViewById(R.id.ok);
	}

	public String get(EditText et) {
		return et.getText().toString().trim();
	}

	/**
	 * Builds the message from the field's hint text, so each hint in the layout doubles as the
	 * field's name.
	 */
	public void showTost(EditText et) {
		CommonUtil.showToast(UpdatePassword.this, et.getHint().toString() + "不能为空!");
		et.requestFocus();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdatePassword.this, "修改密码失败");
					System.out.println("网络返回码错误");
				} else {
					if (TextUtils.isEmpty(base.content)) {
						CommonUtil.showToast(UpdatePassword.this, "修改密码失败");
						System.out.println("服务器返回数据为空");
					} else {
						Return r = CommonUtil.gson.fromJson(base.content,
								Return.class);
						if (r != null
								&& !JsonNull.INSTANCE.equals(r.data)) {
							// A successful change forces a new login rather than returning to the
							// caller.
							if ("1".equals(r.result)) {
								logout();
							} else if ("0".equals(r.result)) {
								CommonUtil.showToast(UpdatePassword.this,
										r.resultMessage);
							} else if ("2".equals(r.result)) {
								CommonUtil.showToast(UpdatePassword.this,
										r.resultMessage);
							}
						} else {
							CommonUtil.showToast(UpdatePassword.this, "修改密码失败");
							System.out.println("解析的数据为空");
						}
					}
				}
			}
		};
	};

	/**
	 * The dialog cannot be dismissed by touching outside it, so the screen stays blocked until
	 * logout reports success.
	 */
	void logout() {

		final ProgressDialog pd = new ProgressDialog(UpdatePassword.this);
		pd.setMessage("密码修改成功，请重新登陆..");
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		DemoApplication.getInstance().logout(new EMCallBack() {

			@Override
			public void onSuccess() {

				// The callback's thread is not fixed here, so dismissing the dialog and navigating
				// are posted to the UI thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						// 重新显示登陆页面
						startActivity(new Intent(UpdatePassword.this,
								LoginActivity.class));
						// Finishing removes this screen, so pressing back on the login screen does
						// not return to it.
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});
	}

	public void back(View v) {
		finish();
	}
}
