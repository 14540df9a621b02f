/*
 * Logs a user in from the name and password fields. login() checks the input, builds the userlogin
 * request and hands it to a NetTask along with a message whose reply comes back to handler as a
 * Base. On success the handler saves uid, token and headpath to the "User" preferences, which
 * MainActivity checks before opening, sets the chat user name and moves on to MainActivity. The
 * username field carries the typed name from login() to the handler, so login() must set it before
 * the request is sent.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.entity.LoginResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.easemob.chatuidemo.DemoApplication;

import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
	private EditText userNameEditText;
	private EditText passwordEditText;
	private String username;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
		userNameEditText = (EditText) findViewById(R.id.login_username);
		passwordEditText = (EditText) findViewById(R.id.login_password);
		// Prefills the name from the "Name" key, or an empty string when the key is absent.
		userNameEditText.setText(preferences.getString("Name", ""));
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Anything that is not an HTTP 200 with a body starting like a JSON object is rejected
			// before parsing, so such a body never reaches Gson.
			Base base = (Base) msg.obj;
			if (base.responseCode != 200 || TextUtils.isEmpty(base.content)
					|| !base.content.startsWith("{\"")) {
				CommonUtil.showToast(LoginActivity.this, "登录失败，请检查网络");
				return;
			}
			Return r = CommonUtil.gson.fromJson(base.content, Return.class);
			// A reply whose data is JSON null counts as a failure even when result is set.
			if (r == null || JsonNull.INSTANCE.equals(r.data)) {
				CommonUtil.showToast(LoginActivity.this, "登录失败");
				return;
			}
			// Only result "1" means success; any other value shows the server's own message.
			if (!"1".equals(r.result)) {
				CommonUtil.showToast(LoginActivity.this, r.resultMessage);
				return;
			}
			LoginResult loginResult = CommonUtil.gson.fromJson(r.data, LoginResult.class);
			// commit() writes synchronously, so uid and token are stored before MainActivity reads
			// them.
			preferences.edit().putString("uid", loginResult.uid).putString("token", loginResult.token)
					.putString("headpath", loginResult.headpath).commit();
			DemoApplication.getInstance().setUserName(username);
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
			finish();
		};
	};

	public void login(View view) {
		username = userNameEditText.getText().toString().trim();
		String pwd = passwordEditText.getText().toString().trim();
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
			CommonUtil.showToast(this, "请输入用户名和密码");
			return;
		}
		ClientParams params = new ClientParams();
		// The name goes through JSONObject.quote so quotes or backslashes in it cannot break the
		// hand-built JSON; the password is sent only as its md5.
		params.params = "jsondata={\"command\":\"userlogin\",\"data\":{\"uname\":" + JSONObject.quote(username)
				+ ",\"pws\":\"" + CommonUtil.md5(pwd) + "\"}}";
		new NetTask(handler.obtainMessage(0), params).execute();
	}

	public void register(View view) {
		startActivity(new Intent(this, RegisterActivity.class));
	}
}
