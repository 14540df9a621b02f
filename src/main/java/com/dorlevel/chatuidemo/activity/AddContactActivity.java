/*
 * Searches a user by name through the server and shows the match, then decides where adding that
 * user leads. searchContact builds a "searchfriend" JSON command with the uid and token from the
 * "User" preferences and runs it through a NetTask. The handler receives the result and fills the
 * avatar and name. addContact looks in the local UserInfo.db for an existing relation and opens
 * either the details screen for a new contact or the user details screen. uid and toAddUsername
 * are set only by searchContact, so addContact relies on a search having run first.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.dorlevel.chatuidemo.dao.DbOpenHelper;
import com.dorlevel.chatuidemo.entity.SearchFriendReturn;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

public class AddContactActivity extends BaseActivity {

	private EditText editText;
	private LinearLayout searchedUserLayout;
	private TextView mTextView;
	private TextView nameText, tangxunhao;
	private Button searchBtn;
	private ImageView avatar;
	private Button indicator;
	private InputMethodManager inputMethodManager;
	/**
	 * Name typed at the last search; shown in nameText and passed on when the contact already
	 * exists.
	 */
	private String toAddUsername;
	private ProgressDialog progressDialog;
	// 专门用于保存登录用户数据的SharedPreferences
	SharedPreferences preferences;
	/**
	 * Filled from preferences in searchContact and reused as the owner key in addContact's query.
	 */
	private String uid;// 登录用户uid
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		preferences = getSharedPreferences("User", MODE_PRIVATE);
		mTextView = (TextView) findViewById(R.id.add_list_friends);
		editText = (EditText) findViewById(R.id.edit_note);
		String strAdd = getResources().getString(R.string.add_friend);
		mTextView.setText(strAdd);
		String strUserName = getResources().getString(R.string.user_name);
		editText.setHint(strUserName);
		searchedUserLayout = (LinearLayout) findViewById(R.id.ll_user);
		// 用于显示登录用户的糖讯号

		tangxunhao = (TextView) findViewById(R.id.tangxunhao);
		tangxunhao.setText("我的糖讯号:" + preferences.getString("currentUsername", ""));

		nameText = (TextView) findViewById(R.id.name);
		searchBtn = (Button) findViewById(R.id.search);
		avatar = (ImageView) findViewById(R.id.avatar);
		indicator = (Button) findViewById(R.id.indicator);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	public void back(View v) {
		finish();
	}

	/** 点击搜索按钮后触发 */
	public void searchContact(View v) {

		final String name = editText.getText().toString();
		String saveText = searchBtn.getText().toString();

		// Acts only while the button label matches the search string; any other label makes the
		// click do nothing.
		if (getString(R.string.button_search).equals(saveText)) {
			toAddUsername = name;
			// 如果输入的是空
			if (TextUtils.isEmpty(name)) {
				String st = getResources().getString(
						R.string.Please_enter_a_username);
				startActivity(new Intent(this, AlertDialog.class).putExtra(
						"msg", st));
				return;
			} else {
				// 保存搜索好友的昵称
				DemoApplication.getInstance().setFriendName(toAddUsername);
				// 搜索用户好友请求
				uid = preferences.getString("uid", "");
				token = preferences.getString("token", "");
				System.out.println("登录用户的uid---" + uid);
				ClientParams params = new ClientParams();
				// The name goes through JsonPrimitive, so it is quoted and escaped: a"b becomes
				// "a\"b". uid and token are placed raw between quotes.
				params.params = "jsondata={\"command\":\"searchfriend\",\"data\":{"
						+ "\"uid\":\""
						+ uid
						+ "\",\"token\":\""
						+ token
						+ "\",\"fname\":" + new JsonPrimitive(name).toString() + "}}";
				System.out.println("搜索好友请求参数---" + name);
				// Message what 0 routes the result to the handler's case 0, which reads msg.obj as
				// a Base.
				new NetTask(this.handler.obtainMessage(0), params).execute();
			}
		}
	}

	/**
	 * Created on the UI thread with the default constructor, so handleMessage runs there and may
	 * touch the views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Base base;
			switch (msg.what) {

			case 0:// 搜索好友查询

				base = (Base) msg.obj;
				if (base.responseCode == 200) {
					if (base.content != null && base.content.length() > 0) {
						// Only a body starting with {" is parsed as JSON; anything else is
						// reported as network unavailable.
						if (base.content.substring(0, 2)
								.equals("{\"")) {
							Return r = CommonUtil.gson.fromJson(base.content,
									Return.class);
							// A null Return or a JSON-null data field counts as a failed query.
							if (r != null && !JsonNull.INSTANCE.equals(r.data)) {
								// "1" shows the found user. "0" shows the server message and
								// clears the input. Any other result leaves the screen as it is.
								if ("1".equals(r.result)) {
									// 用于接收数据的对象
									SearchFriendReturn searchFriendReturn = new SearchFriendReturn();
									searchFriendReturn = CommonUtil.gson.fromJson(r.data,
											SearchFriendReturn.class);
									if (searchFriendReturn != null) {
										searchedUserLayout
												.setVisibility(View.VISIBLE);
										BitmapUtils bitmapUtils = new BitmapUtils(
												AddContactActivity.this);
										bitmapUtils.display(avatar,
												searchFriendReturn.headPath);
										// Shows the text that was searched, not a name from the
										// response; addContact later compares and queries with
										// this text.
										nameText.setText(toAddUsername);
									} else {
										CommonUtil.showToast(AddContactActivity.this, r.resultMessage);
										editText.setText("");
									}
								} else if ("0".equals(r.result)) {
									CommonUtil.showToast(AddContactActivity.this, r.resultMessage);
									editText.setText("");
								}
							} else {
								CommonUtil.showToast(AddContactActivity.this, "查询失败");
								System.out.println("解析的数据为空");
							}
						} else {
							CommonUtil.showToast(AddContactActivity.this, "该网络不可用");
							System.out.println("该网络不可用");
						}
					} else {
						CommonUtil.showToast(AddContactActivity.this, "查询失败");
						System.out.println("服务器返回数据为空");
					}
				} else {
					CommonUtil.showToast(AddContactActivity.this, "查询失败");
					System.out.println("网络返回码错误");
				}
				break;

			default:
				break;
			}
		};
	};

	/** 添加contact */
	public void addContact(View view) {
		// Blocks adding oneself by comparing the displayed name with the logged-in user name.
		if (DemoApplication.getInstance().getUserName()
				.equals(nameText.getText().toString())) {
			String str = getString(R.string.not_add_myself);
			startActivity(new Intent(this, AlertDialog.class).putExtra("msg",
					str));
			return;
		}
		//查询本地数据库中是否已经存在了该用户的关系
		DbOpenHelper dbOpenHelper =new DbOpenHelper(this, "UserInfo.db");
		SQLiteDatabase db=dbOpenHelper.getWritableDatabase();
		// Looks for a userinfo row that pairs the displayed name (fidName) with the logged-in uid.
		Cursor c = db.query("userinfo", null, "fidName=? and uid=?",
				new String[]{nameText.getText().toString(),uid},null,null,null);
		
		// No row means no relation yet: DetailsActivity opens with flag "1". Otherwise
		// UserdetailsActivity opens with flag "2" and this screen closes.
		if (c.getCount() == 0) {
			startActivity(new Intent(this, DetailsActivity.class).putExtra(
					"flag", "1"));
		} else {
			startActivity(new Intent(this, UserdetailsActivity.class)
			.putExtra("userName", toAddUsername).putExtra("flag", "2"));
			finish();
		}
		// startActivity does not block, so the cursor and database are closed after either branch.
		c.close();
		db.close();
	}

}
