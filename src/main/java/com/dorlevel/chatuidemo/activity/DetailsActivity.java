/*
 * Loads and shows one friend's profile and lets the user go on to add that friend. onCreate picks
 * the friend name, reads uid and token from the "User" preferences, builds an "anyoneinfo" request
 * and starts a NetTask holding a message from handler. The handler's case 0 checks the reply in
 * stages (status code, empty body, parsed result) and fills the avatar, nickname, gender and place
 * views. The add button passes the same friendName on to VerifyActivity.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.entity.FriendAllContentResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

public class DetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView nicheng;// 昵称
	private TextView sex;// 性别

	SharedPreferences preferences;
	private String uid, token;
	private String friendName;
	private TextView province;
	private Button bt_addFriend;
	private ImageView img_head;// 好友头像
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		Intent intent = getIntent();
		String flag = intent.getStringExtra("flag");
		// Flag "1" takes the name held by the application instance; any other flag, including a
		// missing one, takes the "fname" extra. Comparing from the literal side keeps a null flag
		// from throwing.
		if ("1".equals(flag)) {
			
			friendName =DemoApplication.getInstance().getFriendName();
			
		} else {
			friendName = intent.getStringExtra("fname");
		}
		 bt_addFriend = (Button) findViewById(R.id.addFriend);
		img_head = (ImageView)findViewById(R.id.head);
		nicheng = (TextView) findViewById(R.id.nicheng);
		sex = (TextView) findViewById(R.id.my_friend_info_gender);
		province = (TextView) findViewById(R.id.value_province);

		preferences = getSharedPreferences("User", MODE_PRIVATE);
		uid = preferences.getString("uid", "");
		token = preferences.getString("token", "");
		ClientParams params = new ClientParams();
		// The request is a single form field whose value is hand-built JSON. Only the friend name
		// goes through jsonEscape, so quotes or backslashes in it cannot break the string.
		params.params = "jsondata={\"command\":\"anyoneinfo\",\"data\":{\"uid\":\""
				+ uid + "\",\"name\":\"" + jsonEscape(friendName) + "\",\"token\":\""
				+ token + "\"}}";
		// 不输出token
		System.out.println("查看好友详情参数---" + friendName);
		// The message is obtained with what 0, and handler's case 0 reads its obj as a Base reply.
		new NetTask(handler.obtainMessage(0),
				params).execute();
	  bt_addFriend.setOnClickListener(this);
	}

	// 转义JSON字符串中的反斜杠和引号
	private static String jsonEscape(String value) {
		// Null is returned as is, and the concatenation above then writes the text null between
		// the quotes.
		if (value == null) {
			return null;
		}
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again: a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			Return ret;
			
			switch (msg.what) {
			case 0:// 好友详情界面
				// Each failure path shows a toast and returns, and the screen stays open with
				// empty views.
				if (base.responseCode != 200) {
					CommonUtil.showToast(DetailsActivity.this,"添加失败");
					System.out.println("网络返回码错误");
					return;
				}
				if(TextUtils.isEmpty(base.content)){
					CommonUtil.showToast(DetailsActivity.this,"添加失败");
					System.out.println("服务器返回数据为空");
					return;
				}
				ret = CommonUtil.gson.fromJson(base.content, Return.class);
				// A JSON null in data counts as no data, the same as a reply that failed to parse.
				if (ret == null||JsonNull.INSTANCE.equals(ret.data)){
					CommonUtil.showToast(DetailsActivity.this,"添加失败");
					System.out.println("解析的数据为空");
					return;
				}
				// "1" means success. For "0" and "2" the server's message is shown, and any other
				// result shows nothing.
				if("1".equals(ret.result)){
					FriendAllContentResult friContentResult=CommonUtil.gson.fromJson(ret.data,FriendAllContentResult.class);
					if(friContentResult!=null){
						//好友头像
						BitmapUtils bitmapUtils=new BitmapUtils(DetailsActivity.this);
						bitmapUtils.display(img_head, friContentResult.headPath);
						nicheng.setText(friContentResult.nick);// 设置昵称
						if("".equals(friContentResult.gender)){
							 sex.setText("未填写");
						}else{
							sex.setText(friContentResult.gender);// 设置性别
						}
						// 地点
						if("".equals(friContentResult.province +friContentResult.city + friContentResult.county )){
							province.setText("未填写");
						}else{
							province.setText(friContentResult.province +
									friContentResult.city
									+ friContentResult.county);// 设置省市县
						}
					}else{
						// The activity is finished first, and the toast still uses it as its
						// context.
						finish();
						CommonUtil.showToast(DetailsActivity.this,ret.resultMessage);
					}
				}else{
					if("0".equals(ret.result)){
						CommonUtil.showToast(DetailsActivity.this,ret.resultMessage);
					}else if("2".equals(ret.result)){
						CommonUtil.showToast(DetailsActivity.this,ret.resultMessage);
					}
				}
              break;
			default:
				break;
			}
		}
	};

	@Override
	public void back(View view) {
		super.back(view);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addFriend:
			//传好友的用户名
			startActivity(new Intent(DetailsActivity.this,VerifyActivity.class).putExtra("fname", friendName));
			break;

		}
	}

}
