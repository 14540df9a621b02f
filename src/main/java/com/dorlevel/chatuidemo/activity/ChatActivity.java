/*
 * One-to-one chat screen built on the Easemob SDK. onCreate resolves the conversation for userId
 * once; onResume, send and the ask result all go through showMessages, which rebuilds the list
 * adapter from the conversation's stored messages. Outgoing text is added to the conversation
 * before it is sent, so it shows at once, and only a failure produces a toast. Question and reply
 * notices are plain text messages that end with the question id, and tapping one opens
 * QuestionAnswerActivity.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.QuestionAnswerActivity;
import com.dorlevel.tangxun.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 和一位好友单聊：extra userId（对方糖讯号）、noteName、nick；显示消息记录，发送文字，向对方提问；
 * 点问题和回复的通知打开该问题
 */
public class ChatActivity extends BaseActivity {

	private static final int ASK = 1;
	/** 提问和回复的通知，后面接着问题 id */
	private static final String[] NOTICES = { "您有一个新的问题，请点击查看！", "您有一个回复，请点击查看！" };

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
		// The title below prefers the note name, then the nickname, then the raw userId.
		String nick = getIntent().getStringExtra("nick");
		((TextView) findViewById(R.id.chat_title)).setText(!TextUtils.isEmpty(noteName) ? noteName
				: !TextUtils.isEmpty(nick) ? nick : toChatUsername);
		listView = (ListView) findViewById(R.id.chat_list);
		editText = (EditText) findViewById(R.id.chat_content);
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row is cast to a text message, so the conversation is assumed to hold only
				// TextMessageBody messages.
				String text = ((TextMessageBody) ((EMMessage) parent.getItemAtPosition(position)).getBody()).getMessage();
				for (String notice : NOTICES) {
					// The rest of the text after a matched notice becomes questionid; text that
					// matches neither notice does nothing.
					if (text.startsWith(notice)) {
						startActivity(new Intent(ChatActivity.this, QuestionAnswerActivity.class).putExtra("questionid",
								text.substring(notice.length())));
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding here refreshes the list each time the screen comes back to the front,
		// including after the question screen.
		showMessages();
	}

	private void showMessages() {
		final String me = EMChatManager.getInstance().getCurrentUser();
		// Builds a new adapter over getAllMessages each time; getView casts the row to a TextView,
		// so the root of row_chat_message must be one.
		listView.setAdapter(new ArrayAdapter<EMMessage>(this, R.layout.row_chat_message, conversation.getAllMessages()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView text = (TextView) super.getView(position, convertView, parent);
				EMMessage message = getItem(position);
				text.setText(((TextMessageBody) message.getBody()).getMessage());
				// The user's own messages align right and the other side's align left, by
				// comparing the sender with the logged-in user.
				text.setGravity(me.equals(message.getFrom()) ? Gravity.RIGHT : Gravity.LEFT);
				return text;
			}
		});
		// Jumps to the last row so the newest message is visible.
		listView.setSelection(listView.getCount() - 1);
	}

	/** 发送按钮 */
	public void send(View view) {
		String content = editText.getText().toString().trim();
		if (content.length() == 0) {
			return;
		}
		sendText(content);
		editText.setText("");
		// Redraws after clearing the input so the message just added appears.
		showMessages();
	}

	/** 提问按钮：向对方提问，可以带图片 */
	public void ask(View view) {
		// The chat partner's id and names go to tiwen, and its result comes back under request
		// code ASK.
		startActivityForResult(new Intent(this, tiwen.class).putExtra("userName", toChatUsername)
				.putExtra("noteName", getIntent().getStringExtra("noteName")).putExtra("nick", getIntent().getStringExtra("nick")), ASK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ASK && resultCode == RESULT_OK && data != null) {
			// onResume, which follows, shows the notice
			sendText(NOTICES[0] + data.getStringExtra("questionid"));
			// A toExit value of exactly the string "true" also closes the chat once the notice has
			// been queued.
			if ("true".equals(data.getStringExtra("toExit"))) {
				finish();
			}
		}
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// setReceipt addresses the message to the chat partner.
		message.setReceipt(toChatUsername);
		// Added locally first, so showMessages lists it before the server answers, and it stays in
		// the list if sending fails.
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
				// The SDK callback may run off the main thread, so the toast is posted to it.
				runOnUiThread(new Runnable() {
					public void run() {
						CommonUtil.showToast(ChatActivity.this, "发送失败");
					}
				});
			}
		});
	}
}
