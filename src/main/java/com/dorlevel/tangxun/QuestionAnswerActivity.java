/*
 * Shows one question with its answers and lets the user post a reply made of text and emoticons.
 * onCreate reads uid and token from the "User" preferences and questionid from the intent, builds
 * the widgets in init, and sends a getquestion request. Its reply reaches the handler as message
 * 1, which fills the header and the answer list. The reply button sends a setanswer request that
 * comes back as message 2. On success that branch clears the input, sends a chat message to the
 * questioner and requests getquestion again so the list refreshes. Two emoticon grid pages feed
 * the input box, and the emoticon panel and soft keyboard are swapped as the user taps.
 */
package com.dorlevel.tangxun;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.ExpressionAdapter;
import com.dorlevel.chatuidemo.adapter.ExpressionPagerAdapter;
import com.dorlevel.chatuidemo.adapter.QuestionAnswerAdapter;
import com.dorlevel.chatuidemo.entity.QuestionAnswerData;
import com.dorlevel.chatuidemo.entity.QuestionAnswerResult;
import com.dorlevel.chatuidemo.utils.SmileUtils;
import com.dorlevel.chatuidemo.widget.ExpandGridView;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CircleImageView;
import com.dorlevel.demo.util.CommonUtil;
import com.lidroid.xutils.BitmapUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class QuestionAnswerActivity extends Activity implements OnClickListener {

	/**
	 * These three values go into every getquestion and setanswer request body.
	 */
	private String uid, token, questionid;
	/**
	 * The click and back handlers keep one of these two toggles visible: the first while the panel
	 * is hidden, the second while it is shown.
	 */
	private ImageView biaoqing_hui, biaoqing_bai;
	private LinearLayout ll_biaoqing;
	private RelativeLayout rel_content;
	private EditText pinglun_edittext;
	private TextView userName, title, type, time, content, send;
	private CircleImageView avatar;
	private MyListView pinglun_listview;
	private ViewPager expressionViewpager;
	/**
	 * Emoticon resource names ee_1 to ee_35, split across two grid pages.
	 */
	private List<String> reslist;
	private QuestionAnswerAdapter adapter;
	private List<QuestionAnswerData> list;
	/**
	 * User name of the question's asker, taken from the getquestion reply. The reply notice sent
	 * in message 2 is addressed to it, so it is null until a message 1 reply has been handled.
	 */
	private String beiTiWenRen;
	/**
	 * Static, so every instance of this activity shares it; each call to sendText overwrites it.
	 */
	private static EMConversation conversation;

	/**
	 * Receives NetTask replies. what 1 carries a getquestion reply and what 2 a setanswer reply;
	 * msg.obj is the Base holding the HTTP response code and the body.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Base result = (Base) msg.obj;
			Return resultReturn = null;
			switch (msg.what) {
			case 1:
				if (result.responseCode == 200) {
					if (TextUtils.isEmpty(result.content)) {
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"获取提问详情失败");
						System.out.println("服务器返回数据为空");
						return;
					}
					// A body that does not start with {" is treated as a non-JSON page: it is
					// reported as an unavailable network and is not parsed.
					if ((!result.content.substring(0, 2)
							.equals("{\""))) {
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"该网络不可用");
						System.out.println("该网络不可用");
						return;
					}
					resultReturn = CommonUtil.gson.fromJson(result.content,
							Return.class);
					if (resultReturn != null
							&& !JsonNull.INSTANCE.equals(resultReturn.data)) {
						// result is a string code. "1" means success, "0" and "2" show the
						// server's resultMessage, and any other code does nothing.
						if ("1".equals(resultReturn.result)) {
							QuestionAnswerResult questionAnswer = CommonUtil.gson
									.fromJson(resultReturn.data,
											QuestionAnswerResult.class);
							if (questionAnswer != null) {
								// answerdata is itself a JSON string parsed into a list. The
								// adapter is replaced only when the list is non-empty, so an empty
								// answer list leaves the previous rows on screen.
								list = CommonUtil.gson.fromJson(
										questionAnswer.answerdata,
										new TypeToken<List<QuestionAnswerData>>() {
										}.getType());
								if (list != null && !list.isEmpty()) {
									adapter = new QuestionAnswerAdapter(
											QuestionAnswerActivity.this, list);
									pinglun_listview.setAdapter(adapter);
								}
								BitmapUtils bitmapUtils = new BitmapUtils(
										QuestionAnswerActivity.this);
								bitmapUtils.display(avatar,
										questionAnswer.headpath);
								userName.setText(questionAnswer.nick);
								title.setText(questionAnswer.title);
								time.setText(questionAnswer.date);
								content.setText(questionAnswer.content);
								beiTiWenRen = questionAnswer.questioner;

								// type is a numeric string from 0 to 5 mapped to a diabetes
								// category label; any other number leaves the text as it was.
								switch (Integer.parseInt(questionAnswer.type)) {
								case 0:
									type.setText("糖尿病类型：1型糖尿病");
									break;
								case 1:
									type.setText("糖尿病类型：2型糖尿病");
									break;
								case 2:
									type.setText("糖尿病类型：妊娠糖尿病");
									break;
								case 3:
									type.setText("糖尿病类型：特殊类型糖尿病");
									break;
								case 4:
									type.setText("糖尿病类型：运动饮食");
									break;
								case 5:
									type.setText("糖尿病类型：其他");
									break;
								default:
									break;
								}
							} else {
								CommonUtil.showToast(
										QuestionAnswerActivity.this,
										resultReturn.resultMessage);
							}
						} else if ("0".equals(resultReturn.result)) {
							CommonUtil.showToast(QuestionAnswerActivity.this,
									resultReturn.resultMessage);
						} else if ("2".equals(resultReturn.result)) {
							CommonUtil.showToast(QuestionAnswerActivity.this,
									resultReturn.resultMessage);
						}
					} else {
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"获取提问详情失败");
						System.out.println("解析的数据为空");
					}
				} else {
					CommonUtil.showToast(QuestionAnswerActivity.this,
							"获取提问详情失败");
					System.out.println("网络返回码错误");
				}
				break;
			case 2:
				if (result.responseCode == 200) {
					if (TextUtils.isEmpty(result.content)) {
						System.out.println("服务器返回内容-- " + result.content);
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"获取提问详情失败");
						System.out.println("服务器返回数据为空");
						return;
					}
					if ((!result.content.substring(0, 2)
							.equals("{\""))) {
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"该网络不可用");
						System.out.println("该网络不可用");
						return;
					}
					resultReturn = CommonUtil.gson.fromJson(result.content,
							Return.class);
					if (resultReturn != null
							&& !JsonNull.INSTANCE.equals(resultReturn.data)) {
						// On a successful post the input, keyboard and emoticon panel are reset,
						// the questioner is notified by chat, and the question is fetched again
						// through message 1 so the new answer appears.
						if ("1".equals(resultReturn.result)) {
							pinglun_edittext.setText("");
							((InputMethodManager) getSystemService(
							             Context.INPUT_METHOD_SERVICE))
							        .hideSoftInputFromWindow(
							                getCurrentFocus().getWindowToken(), 
							                InputMethodManager.HIDE_NOT_ALWAYS);
							ll_biaoqing.setVisibility(LinearLayout.GONE);
							biaoqing_hui.setVisibility(View.VISIBLE);
							biaoqing_bai.setVisibility(View.GONE);
							// The question id is appended directly after the notice text; for
							// questionid 42 the message ends with "查看！42".
							sendText("您有一个回复，请点击查看！"+questionid, beiTiWenRen);
							ClientParams params = new ClientParams();
							params.params = "jsondata={\"command\":\"getquestion\",\"data\":{\"uid\":\""
									+ uid
									+ "\",\"token\":\""
									+ token
									+ "\",\"questionid\":\"" + questionid + "\"}}";
							System.out.println("提问详情参数--" + params);
							// obtainMessage(1) sends the refreshed data through the same branch as
							// the first load.
							new NetTask(handler
									.obtainMessage(1), params)
									.execute();
						} else if ("0".equals(resultReturn.result)) {
							CommonUtil.showToast(QuestionAnswerActivity.this,
									resultReturn.resultMessage);
						} else if ("2".equals(resultReturn.result)) {
							CommonUtil.showToast(QuestionAnswerActivity.this,
									resultReturn.resultMessage);
						}
					} else {
						CommonUtil.showToast(QuestionAnswerActivity.this,
								"获取提问详情失败");
						System.out.println("解析的数据为空");
					}
				} else {
					CommonUtil.showToast(QuestionAnswerActivity.this,
							"获取提问详情失败");
					System.out.println("网络返回码错误");
				}
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_answer);
		SharedPreferences sp = getSharedPreferences("User",
				Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		token = sp.getString("token", "");
		questionid = getIntent().getStringExtra("questionid");
		init();
		// 获取提问详情
		ClientParams params = new ClientParams();
		// The body is a jsondata form field holding JSON built by concatenation. For example, uid
		// u1, token t and questionid 9 give
		// jsondata={"command":"getquestion","data":{"uid":"u1","token":"t","questionid":"9"}}.
		params.params = "jsondata={\"command\":\"getquestion\",\"data\":{\"uid\":\""
				+ uid
				+ "\",\"token\":\""
				+ token
				+ "\",\"questionid\":\""
				+ questionid + "\"}}";
		System.out.println("提问详情参数--" + params);
		// obtainMessage(1) routes the reply to the getquestion branch of the handler.
		new NetTask(handler.obtainMessage(1), params).execute();
	}

	private void init() {
		biaoqing_hui = (ImageView) findViewById(R.id.iv_emoticons_checked);
		biaoqing_hui.setOnClickListener(this);
		biaoqing_bai = (ImageView) findViewById(R.id.iv_emoticons_nochecked);
		biaoqing_bai.setOnClickListener(this);
		ll_biaoqing = (LinearLayout) findViewById(R.id.ll_face_container);
		pinglun_edittext = (EditText) findViewById(R.id.pinglun_edittext);
		pinglun_edittext.setOnClickListener(this);
		rel_content = (RelativeLayout) findViewById(R.id.wenti_content);
		rel_content.setOnClickListener(this);
		avatar = (CircleImageView) findViewById(R.id.avatar);
		userName = (TextView) findViewById(R.id.username);
		title = (TextView) findViewById(R.id.question);
		type = (TextView) findViewById(R.id.type);
		time = (TextView) findViewById(R.id.time);
		content = (TextView) findViewById(R.id.content);
		pinglun_listview = (MyListView) findViewById(R.id.pinglun_listview);
		send = (TextView) findViewById(R.id.huifu);
		send.setOnClickListener(this);
		expressionViewpager = (ViewPager) findViewById(R.id.vPager);
		// 表情list
		reslist = getExpressionRes(35);
		// 初始化表情viewpager
		List<View> views = new ArrayList<View>();
		// reslist must already be filled at this point, since getGridChildView slices it: the
		// first 20 names go to page 1 and the other 15 to page 2.
		View gv1 = getGridChildView(1);
		View gv2 = getGridChildView(2);
		views.add(gv1);
		views.add(gv2);
		expressionViewpager.setAdapter(new ExpressionPagerAdapter(views));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opening the emoticon panel hides the soft keyboard and swaps the toggle icons.
		case R.id.iv_emoticons_checked:
			ll_biaoqing.setVisibility(LinearLayout.VISIBLE);
			biaoqing_bai.setVisibility(View.VISIBLE);
			biaoqing_hui.setVisibility(View.INVISIBLE);
			((InputMethodManager) getSystemService(
             Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(
                getCurrentFocus().getWindowToken(), 
                InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.iv_emoticons_nochecked:
			ll_biaoqing.setVisibility(LinearLayout.GONE);
			biaoqing_hui.setVisibility(View.VISIBLE);
			biaoqing_bai.setVisibility(View.GONE);
			break;
		// Tapping the input only hides the panel; the toggle icons are left unchanged.
		case R.id.pinglun_edittext:
			ll_biaoqing.setVisibility(LinearLayout.GONE);
			break;
		case R.id.wenti_content:
			ll_biaoqing.setVisibility(LinearLayout.GONE);
			((InputMethodManager) getSystemService(
                 Context.INPUT_METHOD_SERVICE))
            .hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 
                    InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.huifu:
			// Blank or whitespace-only input is rejected with a toast, and nothing is sent.
			if ("".equals(pinglun_edittext.getText().toString().trim())
					|| pinglun_edittext.getText().toString().trim() == null) {
				Toast.makeText(QuestionAnswerActivity.this, "输入的内容不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				ClientParams params = new ClientParams();
				// 转义反斜杠和引号，保证 JSON 字符串合法
				params.params = "jsondata={\"command\":\"setanswer\",\"data\":{\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"questionid\":\""
						+ questionid
						+ "\",\"content\":\""
						+ pinglun_edittext.getText().toString().trim()
								.replace("\\", "\\\\").replace("\"", "\\\"")
						+ "\",\"type\":\"0\"}}";
				System.out.println("提问详情参数--" + params);
				// obtainMessage(2) routes the reply to the setanswer branch of the handler.
				new NetTask(handler.obtainMessage(2), params)
						.execute();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取表情的gridview的子view（第1页20个表情，第2页为其余表情）
	 * 
	 * @param i
	 * @return
	 */
	private View getGridChildView(int i) {
		// A delete_expression item is added at the end of each page, so page 1 has 21 cells and
		// page 2 has 16. Any i other than 1 or 2 yields only the delete key.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> list = new ArrayList<String>();
		if (i == 1) {
			list.addAll(reslist.subList(0, 20));
		} else if (i == 2) {
			list.addAll(reslist.subList(20, reslist.size()));
		}
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this,
				1, list);
		gv.setAdapter(expressionAdapter);
		gv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// Each item name is the name of a public static String field of SmileUtils. That
				// field's value goes through getSmiledText and is appended at the end of the text,
				// not at the cursor.
				String filename = expressionAdapter.getItem(positon);
				try {
					if (filename != "delete_expression") { // 不是删除键，显示表情
						// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
						Class clz = Class
								.forName("com.dorlevel.chatuidemo.utils.SmileUtils");
						Field field = clz.getField(filename);
						pinglun_edittext.append(SmileUtils.getSmiledText(
								QuestionAnswerActivity.this,
								(String) field.get(null)));
					} else { // 删除文字或者表情
						if (!TextUtils.isEmpty(pinglun_edittext.getText())) {
							int selectionStart = pinglun_edittext
									.getSelectionStart();// 获取光标的位置
							// With the cursor at 0 nothing lies before it, so nothing is deleted.
							if (selectionStart > 0) {
								String body = pinglun_edittext.getText()
										.toString();
								String tempStr = body.substring(0,
										selectionStart);
								// Deletion works backward from the cursor. If the text before it
								// contains '[' and the span from the last '[' to the cursor is a
								// SmileUtils key, the whole span is removed; otherwise only one
								// character goes. For example, with text ab[x] and the cursor at
								// 5, [x] is removed if it is a key, and otherwise only ']' is
								// removed.
								int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
								if (i != -1) {
									CharSequence cs = tempStr.substring(i,
											selectionStart);
									if (SmileUtils.containsKey(cs.toString()))
										pinglun_edittext.getEditableText()
												.delete(i, selectionStart);
									else
										pinglun_edittext
												.getEditableText()
												.delete(selectionStart - 1,
														selectionStart);
								} else {
									pinglun_edittext
											.getEditableText()
											.delete(selectionStart - 1,
													selectionStart);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		return view;
	}

	/**
	 * 获取表情资源名称列表（ee_1 到 ee_getSum）
	 * 
	 * @param getSum
	 * @return
	 */
	public List<String> getExpressionRes(int getSum) {
		// Produces the names ee_1 to ee_getSum in order; a getSum of 0 or less gives an empty
		// list.
		List<String> reslist = new ArrayList<String>();
		for (int x = 1; x <= getSum; x++) {
			reslist.add("ee_" + x);
		}
		return reslist;
	}

	/**
	 * 发送消息
	 * 
	 * @param content
	 *            消息内容
	 * @param userName
	 *            对方用户的id
	 */
	private void sendText(String content,String userName) {
		// Empty content sends nothing and leaves the activity result unset.
		if (content.length() > 0) {
			// The message is built, added to the local conversation with the receiver, and then
			// sent; the callback only logs success.
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			TextMessageBody txtBody = new TextMessageBody(content);
			// 设置消息body
			message.addBody(txtBody);
			// 设置收件人userName
			message.setReceipt(userName);
			conversation = EMChatManager.getInstance().getConversation(
					userName);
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
			// RESULT_OK is set whenever a message is handed to sendMessage, whatever the callback
			// later reports.
			setResult(RESULT_OK);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoticon panel and restores the toggles; only a back press
		// with the panel hidden leaves the activity.
		if (ll_biaoqing.getVisibility() == LinearLayout.VISIBLE) {
			ll_biaoqing.setVisibility(LinearLayout.GONE);
			biaoqing_hui.setVisibility(View.VISIBLE);
			biaoqing_bai.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
