/*
 * Sends a friend request carrying a verification message: onClick reads uid and token from the
 * "User" preferences, builds an addfriend request naming the friend from the "fname" extra, and
 * posts it through NetTask. When the reply has result "1", handler shows a progress dialog and
 * calls EMContactManager.addContact on a new thread, then returns to the UI thread to dismiss the
 * dialog, toast the outcome and finish. Result "0" shows the server message, and other failures
 * show a generic toast. onDestroy dismisses the dialog if one was created.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;

import org.json.JSONObject;

public class VerifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created only on a successful server reply and stays null otherwise, which is why onDestroy
	 * checks it.
	 */
	private ProgressDialog progressDialog;
	SharedPreferences preferences;
	private String uid;
	private String token;
	private String friendName;
	private String content;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(VerifyActivity.this, "验证失败");
					System.out.println("网络返回码错误");
					break;
				}
				if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(VerifyActivity.this, "验证失败");
					System.out.println("服务器返回数据为空");
					break;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				// Success needs a non-null Return, data that is not JSON null and result "1"; the
				// result is read from Return itself, and data is only checked.
				if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
					if ("1".equals(r.result)) {
						progressDialog = new ProgressDialog(VerifyActivity.this);
						progressDialog
								.setMessage("正在发送请求...");
						progressDialog.setCanceledOnTouchOutside(false);
						progressDialog.show();
						System.out.println("搜索好友的姓名----" + friendName);
						// addContact runs off the UI thread; both outcomes post back through
						// runOnUiThread because the dialog and toast must be handled on the UI
						// thread.
						new Thread(new Runnable() {
							public void run() {
								try {
									// friendName comes from the "fname" extra and content from the
									// most recent click.
									EMContactManager.getInstance().addContact(friendName, content);
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String s1 = getResources().getString(R.string.send_successful);
											// The application context is used because the toast
											// outlives this activity, which finishes now.
											Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
											finish();
										}
									});
								} catch (final Exception e) {
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											String s2 = getResources().getString(R.string.Request_add_buddy_failure);
											// The exception message is appended to the failure
											// text, and the activity finishes in this case too.
											Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
											finish();
										}
									});
								}
							}
						}).start();
						// The input is cleared right after the thread starts; the activity
						// finishes once addContact has completed.
						edt_content.setText("");
					} else if ("0".equals(r.result)) {
						CommonUtil.showToast(VerifyActivity.this, r.resultMessage);
					}
				} else {
					CommonUtil.showToast(VerifyActivity.this, "验证失败");
					System.out.println("解析的数据为空");
				}
				break;

			default:
				break;
			}
		};

	};
	private TextView send;
	private EditText edt_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify);
		// Read once; every request and the later addContact call use this name.
		friendName = getIntent().getStringExtra("fname");
		send = (TextView) findViewById(R.id.verify_send);
		edt_content = (EditText) findViewById(R.id.verify_content);
		send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Preferences are reread on each click; a missing uid or token becomes an empty string.
		content = edt_content.getText().toString().trim();
		preferences = getSharedPreferences("User", MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		token = preferences.getString("token", "");
		ClientParams params = new ClientParams();
		// Only validinfo goes through JSONObject.quote; uid, token and fname are placed between
		// literal quotes.
		params.params = "jsondata={\"command\":\"addfriend\",\"data\":{\"uid\":\"" + uid + "\",\"token\":\"" + token + "\",\"fname\":\"" + friendName + "\",\"validinfo\":" + JSONObject.quote(content) + "}}";
		System.out.println("添加好友验证信息参数---" + params);
		// Message what 0 selects the only handled case in handler; each click sends a new request.
		new NetTask(handler.obtainMessage(0), params).execute();

	}

	@Override
	public void back(View view) {
		// Only delegates to BaseActivity.back.
		super.back(view);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing, for example when the activity is destroyed
		// before addContact completes.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

}
