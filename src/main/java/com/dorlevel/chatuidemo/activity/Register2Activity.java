/*
 * Completes account registration for the phone number passed in the "number" extra. register
 * checks the username, password and confirmation in turn, hashes both passwords and posts a
 * userregister JSON command through NetTask, tied to message 0 of handler. handler casts the reply
 * to Base and parses it into Return and then RegisterResult. The username field is shared state:
 * register must set it before the reply arrives, because handler stores it as "Name" in the "User"
 * preferences. On success it returns RESULT_OK with toExit "true" and finishes, which
 * RegisterActivity uses to close as well.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.entity.RegisterResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

/**
 * 注册页面
 * 
 */
public class Register2Activity extends BaseActivity{
	private final String TAG = Register2Activity.class.getSimpleName();
	private EditText userNameEditText;
	private EditText passwordEditText;
	private EditText confirmPwdEditText;
	private Button zhuCe;
	private TextView txt_xie_yi;// 用户注册协议文本框
	private String username;
	private String pwd;
	private String confirm_pwd;
	private String phoneNum;// 手机号
	/**
	 * Private "User" store; after a successful registration handler writes Name and flag "1" here.
	 */
	SharedPreferences preferences;// 用户信息的存储

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		preferences = getSharedPreferences("User",
				Context.MODE_PRIVATE);
		// Null if the starting intent has no "number" extra; the value goes into the request's tel
		// field unchanged.
		phoneNum = getIntent().getStringExtra("number");
		userNameEditText = (EditText) findViewById(R.id.register_username);
		passwordEditText = (EditText) findViewById(R.id.register_password);
		confirmPwdEditText = (EditText) findViewById(R.id.register_confirm_password);
		zhuCe = (Button) findViewById(R.id.register_zhuce_btn);
		txt_xie_yi = (TextView) findViewById(R.id.txt_xie_yi);
		txt_xie_yi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Register2Activity.this, XieYiActivity.class));
			}
		});
	}

	/**
	 * Bound to the looper of the thread that builds the activity, and msg.obj must be a Base. Each
	 * failure check toasts and stops. Only a 200 response with non-empty JSON content and a data
	 * field that is not JsonNull reaches the result check.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(Register2Activity.this, "注册失败");
					System.out.println("网络返回码错误");
					return;
				}
				if (TextUtils.isEmpty(base.content)) {

					CommonUtil.showToast(Register2Activity.this, "注册失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				// Content that does not begin with {" is not parsed and is reported as an
				// unavailable network.
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(Register2Activity.this, "该网络不可用");
					System.out.println("该网络不可用");
					break;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				if (r == null || JsonNull.INSTANCE.equals(r.data)) {
					CommonUtil.showToast(Register2Activity.this, "注册失败");
					System.out.println("解析的数据为空");
					return;
				}
				// Result "1" means success and "0" shows the server's resultMessage. Any other
				// value changes nothing on screen.
				if ("1".equals(r.result)) {
					RegisterResult registerResult = new RegisterResult();

					// The parse replaces the default instance created above. Only a null parse
					// counts as failure; none of its fields are read.
					registerResult = CommonUtil.gson.fromJson(r.data,
							RegisterResult.class);
					if (registerResult == null) {
						CommonUtil.showToast(Register2Activity.this, "注册失败");
						return;
					}
					
					MobclickAgent.onEvent(Register2Activity.this, "register");
					
					CommonUtil.showToast(Register2Activity.this, "注册成功");
					// commit writes synchronously, so Name and flag are stored before finish runs.
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("Name",username);
					editor.putString("flag", "1");
					editor.commit();//将用户信息写入本地存储
					
					// RegisterActivity checks toExit for "true" in onActivityResult and finishes
					// too, so both registration screens close.
					Intent intent = new Intent();
					intent.putExtra("toExit", "true");
					setResult(RESULT_OK, intent);
					finish();
				} else if ("0".equals(r.result)) {
					CommonUtil.showToast(Register2Activity.this, r.resultMessage);
				}
			}
		};
	};

	/**
	 * 注册
	 * 
	 * @param view
	 */
	public void register(View view) {
		// 获取输入的用户名
		username = userNameEditText.getText().toString().trim();
		// 获取输入的密码
		pwd = passwordEditText.getText().toString().trim();
		// 获取输入的确认密码
		confirm_pwd = confirmPwdEditText.getText().toString().trim();
		String strphone = "^[0-9]+$";
		// A username must start with a lowercase letter, followed by lowercase letters, digits or
		// underscores: "a_1" passes, while "1ab" and "Ab" fail.
		String strUserName = "^[a-z][a-z0-9_]*$";
		Pattern pattern = Pattern.compile(strUserName);
		Pattern patternTel = Pattern.compile(strphone);
		// Checks run in order and stop at the first failure, so each toast names one problem. A
		// request is sent only when every check passes.
		if (TextUtils.isEmpty(username)) {
			Toast.makeText(this, "请输入用户名！", Toast.LENGTH_SHORT).show();
			userNameEditText.requestFocus();
		} else if (!pattern.matcher(this.username).matches()) {
			Toast.makeText(this, "输入的用户名不合法", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(pwd)) {
			Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else if (pwd.length() < 6) {
			Toast.makeText(this, "密码长度不能小于6位！", Toast.LENGTH_SHORT).show();
			passwordEditText.requestFocus();
		} else if (TextUtils.isEmpty(confirm_pwd)) {
			Toast.makeText(this, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
			confirmPwdEditText.requestFocus();
		} else if (!pwd.equals(confirm_pwd)) {
			Toast.makeText(this, "两次输入的密码不一致，请重新输入！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 密码的MD5值
			String password = CommonUtil.md5(pwd);
			// The two hashes are equal, because pwd equals confirm_pwd was checked above; the
			// server receives them as pws and repws.
			String confirm_password = CommonUtil.md5(confirm_pwd);
			// 设置json参数
			ClientParams params = new ClientParams();
			// The JSON is built by string concatenation, and the username regex limits that value
			// to letters, digits and underscores.
			params.params = "jsondata={\"command\":\"userregister\",\"data\":"
					+ "{\"tel\":\"" + phoneNum + "\",\"usertype\":\"1\""
					+ ",\"uname\":\"" + username + "\"" + ",\"pws\":\""
					+ password + "\",\"repws\":\"" + confirm_password
					+ "\"}}";
			// 提交注册请求
			new NetTask(handler.obtainMessage(0), params).execute();
		}
	}

	/**
	 * 返回上一页
	 * @param view
	 */
	public void back(View view) {
		// Closes without calling setResult, so RegisterActivity's onActivityResult sees no
		// RESULT_OK and stays open.
		finish();
	}
}
