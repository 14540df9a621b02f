package com.dorlevel.chatuidemo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 和一位好友单聊：extra userId（对方糖讯号）、noteName、nick；显示消息记录，发送文字
 */
public class ChatActivity extends BaseActivity {

	private String toChatUsername;
	private EMConversation conversation;
	private ListView listView;
	private EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		String noteName = getIntent().getStringExtra("noteName");
		String nick = getIntent().getStringExtra("nick");
		((TextView) findViewById(R.id.chat_title)).setText(!TextUtils.isEmpty(noteName) ? noteName
				: !TextUtils.isEmpty(nick) ? nick : toChatUsername);
		listView = (ListView) findViewById(R.id.chat_list);
		editText = (EditText) findViewById(R.id.chat_content);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showMessages();
	}

	private void showMessages() {
		final String me = EMChatManager.getInstance().getCurrentUser();
		listView.setAdapter(new ArrayAdapter<EMMessage>(this, R.layout.row_chat_message, conversation.getAllMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				text.setText(((TextMessageBody) message.getBody()).getMessage());
				text.setGravity(me.equals(message.getFrom()) ? Gravity.RIGHT : Gravity.LEFT);
				return text;
			}
		});
		listView.setSelection(listView.getCount() - 1);
	}

	/** 发送按钮 */
	public void send(View view) {
		String content = editText.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		message.setReceipt(toChatUsername);
		conversation.addMessage(message);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, final String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						CommonUtil.showToast(ChatActivity.this, "发送失败");
					}
				});
			}
		});
		editText.setText("");
		showMessages();
	}
}
