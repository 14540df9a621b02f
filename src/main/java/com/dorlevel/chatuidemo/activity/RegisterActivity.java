/*
 * First registration step: collects a phone number and a verification code and talks to the server
 * through NetTask, whose replies reach handler as Base objects. The code button checks only that
 * the phone is not empty, starts a TimeCountUtil on itself and sends userphonereg as message 0.
 * The next button checks the phone format and the code, then sends userphonereg2 as message 1. On
 * result "1" that reply opens Register2Activity with the phone number. onActivityResult closes
 * this screen once the second step reports success.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonNull;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.TimeCountUtil;
import com.dorlevel.tangxun.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = RegisterActivity.class.getSimpleName();
	/**
	 * Request code for Register2Activity, matched again in onActivityResult.
	 */
	private final int NEXT = 0;
	private EditText codeEditText;
	private Button next;
	private EditText phoneEditText;// 手机号
	private TextView codeButton;
	private boolean state = true;
	private String code_num;
	private int code;// 获取验证码
	/**
	 * Set from the input on every click; handler case 1 forwards whatever value it holds when the
	 * reply arrives.
	 */
	private String phone;// 手机号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		codeButton = (TextView) findViewById(R.id.register_btn_code);
		phoneEditText = (EditText) findViewById(R.id.register_phone);
		codeEditText = (EditText) findViewById(R.id.register_code);
		next = (Button) findViewById(R.id.register_zhuce_btn);
		next.setOnClickListener(this);
		codeButton.setOnClickListener(this);
	}

	/**
	 * msg.what separates the replies: 0 for userphonereg and 1 for userphonereg2. Both cases stop
	 * with a toast on a non-200 code, on empty content, or on a null or JsonNull data field.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(RegisterActivity.this, "手机号注册失败");
					System.out.println("网络返回码错误");
					return;
				}
				if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(RegisterActivity.this, "手机号注册失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				// Only case 0 requires the content to start with {" before parsing; case 1 passes
				// any non-empty content to Gson.
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(RegisterActivity.this, "该网络不可用");
					System.out.println("该网络不可用");
					break;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				if (r == null || JsonNull.INSTANCE.equals(r.data)) {
					CommonUtil.showToast(RegisterActivity.this, "手机号注册失败");
					System.out.println("解析的数据为空");
					return;
				}
				// Both "1" and "0" only show the server's message, and this reply starts no
				// navigation.
				if ("1".equals(r.result)) {
					CommonUtil.showToast(RegisterActivity.this, r.resultMessage);
				} else if ("0".equals(r.result)) {
					CommonUtil.showToast(RegisterActivity.this, r.resultMessage);
				}
				break;
			case 1:
				if (base.responseCode != 200) {
					CommonUtil.showToast(RegisterActivity.this, "获取验证码失败");
					System.out.println("网络返回码错误");
					return;
				}
				if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(RegisterActivity.this, "获取验证码失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				Return ret = CommonUtil.gson.fromJson(base.content, Return.class);
				if (ret == null || JsonNull.INSTANCE.equals(ret.data)) {
					CommonUtil.showToast(RegisterActivity.this, "获取验证码失败");
					System.out.println("解析的数据为空");
					return;
				}
				// Success opens the second step with the phone number in the "number" extra, which
				// Register2Activity reads and sends as tel.
				if ("1".equals(ret.result)) {
					CommonUtil.showToast(RegisterActivity.this, ret.resultMessage);
					Intent intent = new Intent(RegisterActivity.this,
							Register2Activity.class);
					intent.putExtra("number", phone);
					startActivityForResult(intent, NEXT);
				} else if ("0".equals(ret.result)) {
					CommonUtil.showToast(RegisterActivity.this, ret.resultMessage);
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Both fields are read on every click, whichever button was tapped.
		phone = phoneEditText.getText().toString().trim();
		code_num = codeEditText.getText().toString().trim();
		switch (v.getId()) {
		case R.id.register_btn_code:
			// Only emptiness is checked here, since isPhone runs for the next button alone; any
			// non-empty text is sent as tel.
			if (TextUtils.isEmpty(phone)) {
				CommonUtil.showToast(this, "请输入手机号");
				break;
			} else {
				// 设置获取验证码按钮
				TimeCountUtil timeCount = new TimeCountUtil(RegisterActivity.this,60000,1000,codeButton);
				timeCount.start();
			}
			 ClientParams params = new ClientParams();
			 params.params =
			 "jsondata={\"command\":\"userphonereg\",\"data\":"
			 + "{\"tel\":\"" + phone + "\"" + "}}";
			 System.out.println("手机号参数--" + params);
			 new NetTask(handler.obtainMessage(0), params).execute();

			break;
		case R.id.register_zhuce_btn:
			// 验证手机号，验证码等
			if (TextUtils.isEmpty(phone)) {
				CommonUtil.showToast(this, phoneEditText.getHint().toString()
						+ "不能为空!");
				return;
			}
			if (!isPhone(phone)) {
				CommonUtil.showToast(this, "手机格式不正确");
				phoneEditText.requestFocus();
				return;
			}
			if (TextUtils.isEmpty(code_num)) {
				CommonUtil.showToast(this, codeEditText.getHint().toString()
						+ "不能为空!");
				return;
			}// 注册普通用户
			// Sent only after the phone, format and code checks all pass; its reply arrives as
			// message 1.
			ClientParams param = new ClientParams();
			param.params = "jsondata={\"command\":\"userphonereg2\",\"data\":"
					+ "{\"tel\":\"" + phone + "\"" + ",\"validcode\":\""
					+ code_num + "\"}}";
			System.out.println("验证码参数--" + param);
			new NetTask(handler.obtainMessage(1), param).execute();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with toExit "true" from Register2Activity finishes this screen, so
		// backing out of the second step leaves it open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case NEXT:
				if (data != null && "true".equals(data.getStringExtra("toExit"))) {
					finish();
				}
				break;
			}
		}
	}
	
	/**
	 * Accepts 11 digits starting with 13, 15, 17 or 18: "13812345678" is "138" plus eight digits
	 * and matches. "14812345678" fails on its prefix, and "1381234567" is one digit short.
	 */
	private static boolean isPhone(String mobiles){
       Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
       Matcher m = p.matcher(mobiles);
       return m.matches();
    }

	/**
	 * 返回上一页
	 * @param view
	 */
	public void back(View view) {
		finish();
	}
}
