/*
 * Lets the user bind a phone number in two steps: the get-code view asks the server to send a
 * verification code to the entered number, and the OK button submits the number together with that
 * code. Both clicks go through onClick, which validates the fields, builds a jsondata request
 * string and hands it to NetTask with a handler message. The message's what value, 0 for the code
 * request and 1 for the submit, selects the branch in handler. When the submit reply has result
 * "1", the trimmed phone goes back to the caller with RESULT_OK and the activity finishes; other
 * outcomes only show a toast or nothing.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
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
import com.dorlevel.chatuidemo.entity.AgreeResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.TimeCountUtil;
import com.dorlevel.tangxun.R;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdatephoneActivity extends Activity implements View.OnClickListener {
	private EditText edtTxt_phone;
	private EditText edtTxt_code;
	private TextView txt_getCode;
	private Button btn_ok;
	/**
	 * Refreshed from the input on every click; the submit branch of handler reads it when the
	 * reply arrives, so it holds the number from the most recent click.
	 */
	private String phone;
	private String code_num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatephone);
		init();
	}

	public void init() {
		edtTxt_phone = (EditText) findViewById(R.id.phone);
		edtTxt_code = (EditText) findViewById(R.id.code);
		txt_getCode = (TextView) findViewById(R.id.getcode);
		btn_ok = (Button) findViewById(R.id.ok);
		txt_getCode.setOnClickListener(this);
		btn_ok.setOnClickListener(this);

	}

	/**
	 * Both fields are read before the switch, so phone and code_num are updated by a get-code
	 * click as well.
	 */
	public void onClick(View v) {
		phone = edtTxt_phone.getText().toString().trim();
		code_num = edtTxt_code.getText().toString().trim();
		switch (v.getId()) {
		case R.id.ok:
			// Checks run in order: empty phone, then format, then empty code; the first failing
			// check shows a toast and takes focus, and no request is sent.
			if (TextUtils.isEmpty(get(edtTxt_phone))) {
				showTost(edtTxt_phone);
			} else if (!isPhone(get(edtTxt_phone))) {
				CommonUtil.showToast(UpdatephoneActivity.this, "手机格式不正确");
				edtTxt_phone.requestFocus();
			} else if (TextUtils.isEmpty(get(edtTxt_code))) {
				showTost(edtTxt_code);
			} else {
				ClientParams param = new ClientParams();
				// JSONObject.quote adds the surrounding double quotes and escapes quotes and
				// backslashes, so typed input stays a single JSON string value.
				param.params = "jsondata={\"command\":\"userphonereg2\",\"data\":{\"tel\":" + JSONObject.quote(phone) + ",\"validcode\":" + JSONObject.quote(code_num) + "}}";
				System.out.println("验证码参数--" + param);
				// Message what 1 routes the reply to the submit branch of handler.
				new NetTask(handler.obtainMessage(1), param).execute();
			}
			break;
		case R.id.getcode:
			// Only emptiness is checked here; the isPhone format check runs on submit only.
			if (TextUtils.isEmpty(get(edtTxt_phone))) {
				CommonUtil.showToast(UpdatephoneActivity.this, "请输入手机号");
			} else {
				// The countdown is started before the request is sent, so it runs even if the
				// request later fails.
				TimeCountUtil timeCount = new TimeCountUtil(UpdatephoneActivity.this, 60000, 1000, txt_getCode);
				timeCount.start();
				ClientParams params = new ClientParams();
				params.params = "jsondata={\"command\":\"userphonereg\",\"data\":{\"tel\":" + JSONObject.quote(phone) + "}}";
				System.out.println("手机号参数--" + params);
				// Message what 0 routes the reply to the code-request branch of handler.
				new NetTask(handler.obtainMessage(0), params).execute();
			}
			break;

		}

	}

	private String get(EditText et) {
		return et.getText().toString().trim();
	}

	private void showTost(EditText et) {
		// Builds the text from the field's hint, so every field passed in needs a hint set.
		CommonUtil.showToast(UpdatephoneActivity.this, et.getHint().toString() + "不能为空!");
		et.requestFocus();
	}

	/**
	 * Accepts exactly 11 digits beginning with 13, 15, 17 or 18: "13812345678" matches, while
	 * "14812345678" and "+8613812345678" do not, because matches() requires the whole string to
	 * fit.
	 */
	private static boolean isPhone(String mobiles)

	{
		Pattern p = Pattern.compile("^((13[0-9])|(17[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");

		Matcher m = p.matcher(mobiles);

		return m.matches();
	}

	/**
	 * Created on the UI thread, so replies are handled there; msg.obj is expected to be a Base
	 * carrying the response code and body.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				// Any code other than 200, or an empty body, ends the branch with a toast before
				// any parsing.
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdatephoneActivity.this, "手机号注册失败");
					System.out.println("网络返回码错误");
					break;
				}
				if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(UpdatephoneActivity.this, "手机号注册失败");
					System.out.println("服务器返回数据为空");
					break;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				// The body is parsed twice, first into Return and then its data element into
				// AgreeResult; a data field that is JSON null falls through to the failure toast.
				if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
					AgreeResult phoneResult = CommonUtil.gson.fromJson(r.data, AgreeResult.class);
					if (phoneResult != null) {
						// Result "0" shows the server's error text; any other result shows
						// nothing, leaving the countdown as the only feedback.
						if ("0".equals(phoneResult.result)) {
							CommonUtil.showToast(UpdatephoneActivity.this, phoneResult.error);
						}
					} else {
						CommonUtil.showToast(UpdatephoneActivity.this, "手机号注册失败");
					}
				} else {
					CommonUtil.showToast(UpdatephoneActivity.this, "手机号注册失败");
					System.out.println("解析的数据为空");
				}
				break;
			case 1:
				if (base.responseCode != 200) {
					CommonUtil.showToast(UpdatephoneActivity.this, "获取验证码失败");
					System.out.println("网络返回码错误");
					break;
				}
				if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(UpdatephoneActivity.this, "获取验证码失败");
					System.out.println("服务器返回数据为空");
					break;
				}
				Return mReturn = CommonUtil.gson.fromJson(base.content, Return.class);
				if (mReturn != null && !JsonNull.INSTANCE.equals(mReturn.data)) {
					AgreeResult phoneResult = CommonUtil.gson.fromJson(mReturn.data, AgreeResult.class);
					if (phoneResult != null) {
						// Only "1" ends the flow; "0" shows the server error and any other value
						// is ignored, leaving the screen open.
						if ("1".equals(phoneResult.result)) {
							Intent intent = new Intent();
							intent.putExtra("phone", phone);
							// The caller receives the trimmed phone
							// under the extra key "phone".
							UpdatephoneActivity.this.setResult(RESULT_OK, intent);
							finish();
						} else if ("0".equals(phoneResult.result)) {
							CommonUtil.showToast(UpdatephoneActivity.this, phoneResult.error);
						}
					} else {
						CommonUtil.showToast(UpdatephoneActivity.this, "手机号注册失败");
					}
				} else {
					CommonUtil.showToast(UpdatephoneActivity.this, "获取验证码失败");
					System.out.println("解析的数据为空");
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Closes without calling setResult, so the caller receives the default canceled result.
	 */
	public void back(View v) {
		finish();
	}
}
