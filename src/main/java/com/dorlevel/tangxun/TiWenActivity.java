/*
 * Lets the user put a question to a friend: the title, body, chosen category and chosen friend are
 * posted to the server as a "question" command. On success, a chat text carrying the new question
 * id is sent to that friend. onCreate fills two spinners whose listeners keep the current picks in
 * tiwen and userName. onClick validates the input and starts NetTask, whose reply reaches handler,
 * which calls sendText and then finishes.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.adapter.AskAdapter;
import com.dorlevel.chatuidemo.adapter.TiWenAdapter;
import com.dorlevel.chatuidemo.entity.LovingsResult;
import com.dorlevel.chatuidemo.entity.TiWenResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * 提问界面
 * 
 */
public class TiWenActivity extends Activity implements View.OnClickListener {

	private TextView submit;
	// SharedPreferences
	SharedPreferences preferences;
	// 问题标题；内容
	private String biaoti_content, content;
	private Spinner spinner_wentiren, spinner_wentifenlei;
	private TiWenAdapter tiWenAdapter;
	private AskAdapter askAdapter;
	// uid token
	private String uid, token;
	// 问题的单选的值
	private int tiwen;
	private EditText tiwenbiaoti, edt_content;
	// 提问的人
	private String userName, questionid;
	private static EMConversation conversation;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ti_wen);
		submit = (TextView) findViewById(R.id.submit);
		tiwenbiaoti = (EditText) findViewById(R.id.tiwenbiaoti);
		edt_content = (EditText) findViewById(R.id.et);
		spinner_wentiren = (Spinner) findViewById(R.id.wentiren_spinner);
		spinner_wentifenlei = (Spinner) findViewById(R.id.wenti_spinner);
		submit.setOnClickListener(this);

		// 选择问题
		String[] wentifenlei = getResources().getStringArray(R.array.tiwen_array);
		tiWenAdapter = new TiWenAdapter(this, wentifenlei);
		spinner_wentifenlei.setAdapter(tiWenAdapter);
		spinner_wentifenlei.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position is stored as the category index itself, e.g. picking the third
				// entry stores 2, which is later sent as questionType "2".
				tiwen = position;
				System.out.println("问题分类====" + tiwen);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		//获取好友对象
		Intent intent=getIntent();
		// The launching Intent must carry a serializable List<LovingsResult> under "list";
		// getExtras() is dereferenced directly, so starting this screen without extras fails here.
		@SuppressWarnings("unchecked")
		List<LovingsResult> list=(List<LovingsResult>) intent.getExtras().getSerializable("list");
		
		
		// 提问人
		askAdapter = new AskAdapter(this, list);
		spinner_wentiren.setAdapter(askAdapter);
		spinner_wentiren.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The cast requires AskAdapter to return a String for each position; this name is
				// both the fname sent to the server and the chat recipient in sendText.
				userName = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// 获取标题,和内容
			biaoti_content = tiwenbiaoti.getText().toString().trim();
			content = edt_content.getText().toString().trim();
			// Both fields were trimmed first, so whitespace-only input counts as empty and nothing
			// is sent.
			if ("".equals(biaoti_content)) {
				CommonUtil.showToast(TiWenActivity.this, "标题不能为空");
				return;
			} else if ("".equals(content)) {
				CommonUtil.showToast(TiWenActivity.this, "内容不能为空");
				return;
			} else {
				// 封装数据，标题和内容按 JSON 字符串转义
				preferences = getSharedPreferences("User", MODE_PRIVATE);
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				ClientParams params = new ClientParams();
				// Only title and content pass through JSONObject.quote, which adds the surrounding
				// quotes and escapes them, e.g. He said "hi" becomes "He said \"hi\""; uid, token
				// and userName are placed between literal quotes as they are.
				params.params = "jsondata={\"command\":\"question\",\"data\":" + "{\"uid\":\"" + uid 
						+ "\",\"token\":\"" + token + "\",\"fname\":\"" + userName + "\","
						+ "\"pointtoType\":\"0\",\"title\":" + JSONObject.quote(biaoti_content) 
						+ ",\"content\":" + JSONObject.quote(content) 
						+ ",\"questionType\":\"" + tiwen + "\"}}";

				System.out.println("提问的参数---" + params);
				// The reply arrives later in handler as a Message with what 0 and a Base in obj.
				new NetTask(handler.obtainMessage(0), params).execute();

			}
			break;
		default:
			break;
		}

	}

	// 接收问题结果
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				if (base.responseCode != 200) {
					CommonUtil.showToast(TiWenActivity.this, "问题提问失败");
					System.out.println("网络返回码错误");
					return;
				} else if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(TiWenActivity.this, "问题提问失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				Return r = CommonUtil.gson.fromJson(base.content, Return.class);
				// The null-data check runs before the result code is read, so a "0" or "2" reply
				// whose data is JSON null shows the generic toast instead of resultMessage.
				if (r == null || JsonNull.INSTANCE.equals(r.data)) {
					CommonUtil.showToast(TiWenActivity.this, "问题提问失败");
					System.out.println("解析的数据为空");
					return;
				} else if ("1".equals(r.result)) {
					TiWenResult tiWenResult = CommonUtil.gson.fromJson(r.data, TiWenResult.class);
					if (tiWenResult != null) {
						questionid=tiWenResult.questionid;
						// The question id is appended straight after the fixed notice, so the
						// friend's chat message carries it.
						sendText("您有一个新的问题，请点击查看！"+questionid, userName);
					}else {
						CommonUtil.showToast(TiWenActivity.this, "获取数据失败");
					}
					// Runs whether or not TiWenResult parsed, so a "1" reply always closes the
					// screen; when parsing succeeded, sendText has already called setResult.
					finish();
					return;
				} else if ("0".equals(r.result)) {
					CommonUtil.showToast(TiWenActivity.this, r.resultMessage);
					return;
				} else if ("2".equals(r.result)) {
					CommonUtil.showToast(TiWenActivity.this, r.resultMessage);
					return;
				}
				break;
			}

		};
	};

	
	/**
	 * 文本消息
	 * 
	 * @param content
	 *            消息内容
	 * @param toChatUsername
	 *            对方用户的id
	 */
	private void sendText(String content,String toChatUsername) {
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置要发给谁
			message.setReceipt(toChatUsername);
			// The message is added to the local conversation with that user as well as being sent.
			conversation = EMChatManager.getInstance().getConversation(toChatUsername);
			// 把messgage加到conversation中
			conversation.addMessage(message);
			EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
				
				@Override
				public void onSuccess() {
					Log.e("成功", "成功");
					
					
				}

				@Override
				public void onProgress(int arg0, String arg1) {
				}

				@Override
				public void onError(int arg0, String arg1) {
				}
			});
			// This is set as soon as the send starts, not in onSuccess, so the caller sees
			// RESULT_OK whatever the delivery outcome; it must run before the finish() in handler
			// to reach the caller.
			setResult(RESULT_OK);
		}
	}
	
	
	// 返回按钮
		public void back(View v) {
			finish();
		}

}
