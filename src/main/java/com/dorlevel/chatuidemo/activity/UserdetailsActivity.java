/*
 * Shows the profile of either the signed-in account or one friend, and runs the friend actions
 * offered on it. onCreate reads the session from the "User" preferences and the target from the
 * intent. It fills the avatar and display name from a local SQLite database, sets which rows and
 * buttons are visible from flag, userType and the stored care state, then requests the full
 * profile from the server; onResume repeats that request. Every server reply comes back through
 * handler, where msg.what picks the branch: 0 profile, 1 friend deletion, 2 opening and 3 closing
 * the care relationship. The dialog listeners start requests 1 to 3, and a successful deletion
 * removes the friend from the chat SDK, local tables and TongXunLuFragment.adapter before the
 * screen closes.
 */
package com.dorlevel.chatuidemo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoApplication;
import com.google.gson.JsonNull;
import com.dorlevel.chatuidemo.adapter.ContactAdapter;
import com.dorlevel.chatuidemo.dao.DbOpenHelper;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.db.InviteMessgeDao;
import com.dorlevel.chatuidemo.db.UserDao;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.chatuidemo.entity.FriendAllContentResult;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.tangxun.ImageShowerActivity;
import com.dorlevel.tangxun.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * handler and the dialog listeners are instance fields, so they exist before onCreate runs and
 * read uid, token and userName only at the moment they fire.
 */
public class UserdetailsActivity extends Activity implements View.OnClickListener{
private LinearLayout see_glucose_information,see_case_information;
private RelativeLayout rel_noteName,tizhong,shengao,rl_switch_notification;
/**
 * userName is the profile being shown and activeuser is the signed-in account; when the two are
 * equal, onCreate and onResume take the own-profile path. uid and token go into every request.
 */
private String userName,activeuser,uid,token,noteName,nick;//接收传递的userName参数
/**
 * flag comes from the intent and decides which buttons appear. userType starts from the local
 * userinfo row and is replaced by the server reply. state is the care value read from the
 * preferences file named after the friend.
 */
private String url,userType,flag,state;
private ImageView img_touXiang,iv_switch_open_notification,iv_switch_close_notification;
private TextView txt_name,chakanxuetangxinxi,tangxunhao;//昵称
private TextView txt_gender,txt_height,txt_weight,txt_area,txt_birth,txt_noteName;
private Button deletefriends,sendMessage;
SharedPreferences preferences;
/**
 * Assigned only on the own-account path; the friend path and handler open their own local handles.
 */
private SQLiteDatabase db;
private ContactAdapter adapter;
/**
 * Row index into TongXunLuFragment.adapter, read from the preferences file named after the friend;
 * it defaults to 1 when nothing was saved.
 */
int userPosition;
/**
 * The adapter's User for this friend, filled only when flag is "1". Deletion uses it for the SDK,
 * the invite messages and the adapter removal.
 */
private User toBeProcessUser;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_userdetails);
	
	// Missing keys read as empty strings rather than null, so the activeuser.equals calls below do
	// not throw on a missing value.
	preferences = getSharedPreferences("User", MODE_PRIVATE);
	uid = preferences.getString("uid", "");
	token = preferences.getString("token", "");
	activeuser=preferences.getString("currentUsername", "");//当前账号
	
	Intent intent = getIntent();
	//好友userName
	userName = intent.getStringExtra("userName");
	flag = intent.getStringExtra("flag");
	/**
	 * 获得所选好友在联系人列表中的位置，通过userName标记位获取item
	 */
	SharedPreferences spf = getSharedPreferences(userName,MODE_PRIVATE);
	userPosition = spf.getInt("item", 1);
	// The default "" matches neither "0" nor "5", so a friend with userType "0" and no saved state
	// shows the switch as on.
	state = spf.getString("state", "");
	System.out.println("与该好友的关爱值是====="+state);
    // Index the contact list stored under this friend's name; it must still match
    // TongXunLuFragment.adapter, since the user picked here is the one deleted later. Only the
    // contact list (flag "1") opens a row of it.
    if ("1".equals(flag))
        toBeProcessUser = TongXunLuFragment.adapter.getItem(userPosition);
	
	init();
	
	// On the own-account path, nick and userType are never assigned. The name can therefore come
	// only from noteName, and the null userType hides the care switch.
	if(activeuser.equals(userName)){//相同说明是自己
		//获取账户头像,昵称
		UserInfoHelper helper = new UserInfoHelper(UserdetailsActivity.this,"Personalinfo.db");
		db = helper.getWritableDatabase();
		Cursor c = db.query("personalinfo",null, "userName=?",new String[]{activeuser},null,null,null);
		if (c != null) {
		        // If several rows match, the values from the last row are kept; if none match, url
		        // and noteName stay null.
		        while(c.moveToNext()){
		               url = c.getString(c.getColumnIndex("avatar"));
		               noteName = c.getString(c.getColumnIndex("nick"));
		          }
		}
		c.close();
		db.close();
	}else{
		// This local db shadows the field. The friend's row, keyed by fidName, supplies note name,
		// nick, type and avatar.
		DbOpenHelper helper = new DbOpenHelper(UserdetailsActivity.this,"UserInfo.db");
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.query("userinfo",new String[]{"fidtype","avatar","noteName","nick"}, "fidName=?",new String[]{userName},null,null,null);
		if (c != null) {
		        while(c.moveToNext()){
		               noteName = c.getString(c.getColumnIndex("noteName"));
		               nick = c.getString(c.getColumnIndex("nick"));
		               userType = c.getString(c.getColumnIndex("fidtype"));
		               url = c.getString(c.getColumnIndex("avatar"));
		               
		          }
		}
		c.close();
		db.close();
	}
	BitmapUtils bitmapUtils = new BitmapUtils(this);
	bitmapUtils.display(img_touXiang, url);
	
	// The note name takes priority over nick. For example, noteName "" with nick "nk1" displays
	// "nk1".
	if(!("".equals(noteName))&&(noteName != null)){
		txt_name.setText(noteName);
	}else{
		txt_name.setText(nick);
	}
	
	tangxunhao.setText("糖讯号："+userName);
	// Only userType "0" shows care controls. State "0" shows the switch off, and state "5" hides
	// the switch but reveals the glucose link, height and weight. Any other state, including "",
	// shows the switch on.
	if("0".equals(userType)){
		rl_switch_notification.setVisibility(View.VISIBLE);
		if("0".equals(state)){
			iv_switch_open_notification.setVisibility(View.INVISIBLE);
			iv_switch_close_notification.setVisibility(View.VISIBLE);
		}else if("5".equals(state)){
			see_glucose_information.setVisibility(View.VISIBLE);
			shengao.setVisibility(View.VISIBLE);
			tizhong.setVisibility(View.VISIBLE);
			rl_switch_notification.setVisibility(View.GONE);
			
		}else{
			iv_switch_open_notification.setVisibility(View.VISIBLE);
			iv_switch_close_notification.setVisibility(View.INVISIBLE);
		}
	}else{
		rl_switch_notification.setVisibility(View.GONE);
	}
	// flag "1" wires both buttons; "2" hides delete; "3" also hides the note-name row and send.
	// Any other value, including a missing extra, hides send and delete, and those buttons get
	// listeners only under "1" or "2".
	if("1".equals(flag)){
		sendMessage.setOnClickListener(this);
		deletefriends.setOnClickListener(this);
	}else if("2".equals(flag)){
		deletefriends.setVisibility(View.GONE);
		sendMessage.setOnClickListener(this);
	}else if("3".equals(flag)){
		rel_noteName.setVisibility(View.GONE);
		sendMessage.setVisibility(View.GONE);
		deletefriends.setVisibility(View.GONE);
	}else{
		sendMessage.setVisibility(View.GONE);
		deletefriends.setVisibility(View.GONE);
	}
	//请求数据
	ClientParams params = new ClientParams();
	//自己账户/好友账户
	if(activeuser.equals(userName)){
		// The myinfo command carries only uid and token; myfriendinfo adds the friend's name as
		// fname.
		params.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\"" + uid + "\","+              			// 用户ID
						"\"token\":\"" + token + "\"}}";
	}else{
		params.params = "jsondata={\"command\":\"myfriendinfo\",\"data\":{\"uid\":\"" + uid + "\","+              			// 用户ID
				"\"token\":\"" + token + "\",\"fname\":\""+ userName+"\"}}";
	}
	System.out.println("好友基本信息参数--"+params);
	// obtainMessage(0) tags the reply so that handler routes it to case 0.
	NetTask netTask = new NetTask(handler.obtainMessage(0), params);
	netTask.execute();
}
@Override
protected void onResume() {
	// onResume also runs right after onCreate, so on first display the profile request goes out
	// twice. Each later return, such as from the note-name editor, requests it again, and the
	// reply rewrites the note name and details.
	super.onResume();
	ClientParams params = new ClientParams();
	//自己账户/好友账户
	if(activeuser.equals(userName)){
		params.params = "jsondata={\"command\":\"myinfo\",\"data\":{\"uid\":\"" + uid + "\","+              			// 用户ID
						"\"token\":\"" + token + "\"}}";
	}else{
		params.params = "jsondata={\"command\":\"myfriendinfo\",\"data\":{\"uid\":\"" + uid + "\","+              			// 用户ID
				"\"token\":\"" + token + "\",\"fname\":\""+ userName+"\"}}";
	}
	System.out.println("好友基本信息参数--"+params);
	NetTask netTask = new NetTask(handler.obtainMessage(0), params);
	netTask.execute();
}
/**
 * Only the avatar, glucose link, note-name row and switch row get listeners here; the send and
 * delete buttons are wired in onCreate according to flag.
 */
private void init() {
	img_touXiang = (ImageView) findViewById(R.id.patients_details_img);
	img_touXiang.setOnClickListener(this);
	txt_name = (TextView) findViewById(R.id.patients_details_nick);
	txt_gender = (TextView) findViewById(R.id.my_friend_info_gender);
	tangxunhao = (TextView) findViewById(R.id.tangxunhao);
	shengao = (RelativeLayout) findViewById(R.id.shengao);
	tizhong = (RelativeLayout) findViewById(R.id.tizhong);
	txt_height = (TextView) findViewById(R.id.my_friend_info_height);
	txt_weight = (TextView) findViewById(R.id.my_friend_info_weight);
	txt_area = (TextView) findViewById(R.id.my_friend_info_area);
	sendMessage = (Button) findViewById(R.id.sendmessage2);
	see_glucose_information = (LinearLayout) findViewById(R.id.see_glucose_information);
	chakanxuetangxinxi = (TextView) findViewById(R.id.chakanxuetangxinxi);
	chakanxuetangxinxi.setOnClickListener(this);
	deletefriends = (Button) findViewById(R.id.deletefriends);
	rel_noteName = (RelativeLayout) findViewById(R.id.noteName);
	txt_noteName = (TextView) findViewById(R.id.my_friend_noteName);
	rel_noteName.setOnClickListener(this);
	
	rl_switch_notification = (RelativeLayout) findViewById(R.id.rl_switch_notification);
	rl_switch_notification.setOnClickListener(this);
	iv_switch_open_notification = (ImageView) findViewById(R.id.iv_switch_open_notification);
	iv_switch_close_notification = (ImageView) findViewById(R.id.iv_switch_close_notification);
}

@Override
public void onClick(View v) {
	// A builder is made on every click but shown only by the switch and delete cases.
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setTitle("提示");
	switch(v.getId()){
	case R.id.patients_details_img:
		startActivity(new Intent(UserdetailsActivity.this, ImageShowerActivity.class).putExtra("name", userName));
		break;
	case R.id.noteName:
		Intent intent1 = new Intent(UserdetailsActivity.this,UpdateNoteNameActivity.class);
		intent1.putExtra("noteName", txt_noteName.getText().toString().trim());
		intent1.putExtra("userName", userName);
		startActivity(intent1);
		break;
	case R.id.rl_switch_notification:
		// A visible "open" icon means the relationship is on, so the dialog offers to end it. Both
		// buttons go to the same listener, which checks which button was pressed.
		if(iv_switch_open_notification.getVisibility() == View.VISIBLE){
			
			builder.setMessage("是否解除关爱关系？");
			builder.setPositiveButton("确认", closeLoveListener);
			builder.setNegativeButton("取消", closeLoveListener);
			builder.show();
			
		}else{
			builder.setMessage("是否开启关爱关系？");
			builder.setPositiveButton("确认", openLoveListener);
			builder.setNegativeButton("取消", openLoveListener);
			builder.show();
		}
		
		break;
	case R.id.chakanxuetangxinxi:
		Intent intent = new Intent(UserdetailsActivity.this,LiShiShuJu.class);
		intent.putExtra("userName", userName);
		intent.putExtra("flag", "1");//添加标记位
		startActivity(intent);
		
		break;
	case R.id.sendmessage2:
		// The note name is taken from the text the server reply filled in, and this screen closes
		// once the chat opens.
		startActivity(new Intent(UserdetailsActivity.this, ChatActivity.class).putExtra("userId",userName).putExtra("userType", userType).putExtra("noteName", txt_noteName.getText().toString().trim()).putExtra("nick", nick));
		finish();
		break;
	case R.id.deletefriends:
		builder.setMessage("是否确认删除好友？");
		builder.setPositiveButton("确认", deleteFriendListener);
		builder.setNegativeButton("取消", deleteFriendListener);
		builder.show();
		
		break;
	}
	
}

/**
 * 处理网络请求的返回结果
 */
private Handler handler = new Handler() {
	// Each case casts msg.obj to Base and checks in order: HTTP 200, non-empty content, content
	// starting with {", and a non-null Return whose data is not JSON null. In cases 0 and 1,
	// result "1" means success and "0" or "2" shows resultMessage; cases 2 and 3 react only to "1"
	// or "0". Any other result does nothing.
	@Override
	public void handleMessage(Message msg) {
		Base base = (Base) msg.obj;
		
		switch (msg.what) {
		case 0:
			if ((base.responseCode != 200)) {
				CommonUtil.showToast(UserdetailsActivity.this, "获取好友详情失败");
				System.out.println("网络返回码错误");
			} else if (TextUtils.isEmpty(base.content)) {
				CommonUtil.showToast(UserdetailsActivity.this, "获取好友详情失败");
				System.out.println("服务器返回数据为空");
			} else {
				
				// A body whose first two characters are not {" is reported as network unavailable
				// rather than parsed.
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(UserdetailsActivity.this, "该网络不可用");
					System.out.println("该网络不可用");
				} else {
					Return r = CommonUtil.gson.fromJson(base.content,Return.class);
					if ((r == null) || (JsonNull.INSTANCE.equals(r.data))) {
						CommonUtil.showToast(UserdetailsActivity.this, "获取好友详情失败");
						System.out.println("解析的数据为空");
					} else {
						if (("1").equals(r.result)) { 
							// r.data is parsed a second time, into the profile type.
							FriendAllContentResult fidAllContent = CommonUtil.gson.fromJson(r.data,FriendAllContentResult.class);
								if (fidAllContent != null) {
									// The large name title set in onCreate from the local table is
									// not changed here; only this note-name field is.
									txt_noteName.setText(fidAllContent.noteName);
									if("".equals(fidAllContent.gender)){
										txt_gender.setText("未填写");
									}else{
										txt_gender.setText(fidAllContent.gender);
									}
									// The area shows "未填写" only when province, city and county
									// concatenate to an empty string.
									if("".equals(fidAllContent.province+fidAllContent.city+fidAllContent.county)){
										txt_area.setText("未填写");
									}else{
										txt_area.setText(fidAllContent.province+fidAllContent.city+fidAllContent.county);
									}
									// Height and weight are written even when their rows are
									// hidden, which happens unless state is "5".
									txt_height.setText(fidAllContent.height);
									txt_weight.setText(fidAllContent.weight);
									// Replacing userType means the chat screen later receives the
									// server's type rather than the one from the local table.
									userType = fidAllContent.userType;
								}else{
									CommonUtil.showToast(UserdetailsActivity.this, "获取好友详情失败");
								}
						}else if (("0").equals(r.result)) { // 获取服务器返回的信息
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}else if(("2").equals(r.result)){
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}	
					}
				}
			}
			break;
		case 1 :
			if ((base.responseCode != 200)) {
				CommonUtil.showToast(UserdetailsActivity.this, "删除好友失败");
				System.out.println("网络返回码错误");
			} else if (TextUtils.isEmpty(base.content)) {
				CommonUtil.showToast(UserdetailsActivity.this, "删除好友失败");
				System.out.println("服务器返回数据为空");
			} else {
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(UserdetailsActivity.this, "该网络不可用");
					System.out.println("该网络不可用");
				} else {
					Return r = CommonUtil.gson.fromJson(base.content,Return.class);
					if ((r == null) || (JsonNull.INSTANCE.equals(r.data))) {
						CommonUtil.showToast(UserdetailsActivity.this, "删除好友失败");
						System.out.println("解析的数据为空");
					} else {
						if (("1").equals(r.result)) { 
							// deleteContact only starts a background thread, so the rest of this
							// branch and finish() run before the SDK removal completes.
							deleteContact(toBeProcessUser);
						    /**
						     * 删除sqlite中该好友的邀请消息
						     */
							InviteMessgeDao dao = new InviteMessgeDao(UserdetailsActivity.this);
							// This relies on toBeProcessUser being set, which happens only when
							// flag is "1", the only flag that wires the delete button.
							dao.deleteMessage(toBeProcessUser.getUsername());
							/**
							 * 删除sqlite中该好友的信息
							 */
							DbOpenHelper helper = new DbOpenHelper(UserdetailsActivity.this,"UserInfo.db");
							SQLiteDatabase db = helper.getWritableDatabase();
							// The row is removed by userName, the same key onCreate used to read
							// it.
							db.delete("userinfo", "fidName=?", new String[]{userName});
							db.close();
							finish();
						}else if (("0").equals(r.result)) { // 获取服务器返回的信息
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}else if(("2").equals(r.result)){
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}	
					}
				}
			}
			break;
		case 2:
			if ((base.responseCode != 200)) {
				CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
				System.out.println("网络返回码错误");
			} else if (TextUtils.isEmpty(base.content)) {
				CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
				System.out.println("服务器返回数据为空");
			} else {
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(UserdetailsActivity.this, "该网络不可用");
					System.out.println("该网络不可用");
				} else {
					Return r = CommonUtil.gson.fromJson(base.content,Return.class);
					if ((r == null) || (JsonNull.INSTANCE.equals(r.data))) {
						CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
						System.out.println("解析的数据为空");
					} else {
						if (("1").equals(r.result)) { 
							
						    /**
						     * 更新sqlite中的关爱状态
						     */
							DbOpenHelper hepler = new DbOpenHelper(UserdetailsActivity.this,"UserInfo.db");
							SQLiteDatabase db = hepler.getWritableDatabase();
							ContentValues values = new ContentValues();
							// The icons were already switched when the request was sent; this step
							// only records state "1" in UserInfo.db. The initial switch position
							// in onCreate comes from the friend's preferences file, not from this
							// column.
							values.put("state", "1");
							db.update("userinfo", values, "fidName=?", new String[]{userName});
							db.close();
							
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}else if (("0").equals(r.result)) { // 获取服务器返回的信息
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}
					}
				}
			}
			break;
		case 3:
			if ((base.responseCode != 200)) {
				CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
				System.out.println("网络返回码错误");
			} else if (TextUtils.isEmpty(base.content)) {
				CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
				System.out.println("服务器返回数据为空");
			} else {
				if (!base.content.substring(0, 2).equals("{\"")) {
					CommonUtil.showToast(UserdetailsActivity.this, "该网络不可用");
					System.out.println("该网络不可用");
				} else {
					Return r = CommonUtil.gson.fromJson(base.content,Return.class);
					if ((r == null) || (JsonNull.INSTANCE.equals(r.data))) {
						CommonUtil.showToast(UserdetailsActivity.this, "操作失败");
						System.out.println("解析的数据为空");
					} else {
						if (("1").equals(r.result)) { 
							
						    /**
						     * 更新sqlite中的关爱状态
						     */
							DbOpenHelper hepler = new DbOpenHelper(UserdetailsActivity.this,"UserInfo.db");
							SQLiteDatabase db = hepler.getWritableDatabase();
							ContentValues values = new ContentValues();
							// This is the mirror of case 2 and stores state "0".
							values.put("state", "0");
							db.update("userinfo", values, "fidName=?", new String[]{userName});
							db.close();
							
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}else if (("0").equals(r.result)) { // 获取服务器返回的信息
							CommonUtil.showToast(UserdetailsActivity.this, r.resultMessage);
						}
					}
				}
			}
			break;
		}
	}
};
DialogInterface.OnClickListener deleteFriendListener = new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the confirm button sends a request; cancel just closes the dialog.
		switch(which){
		case DialogInterface.BUTTON_POSITIVE ://确认
			ClientParams params = new ClientParams();
			// userdelfriend is sent with agree set to "1"; its reply is handled in handler case 1.
			params.params = "jsondata={\"command\":\"userdelfriend\",\"data\":{\"uid\":\"" + uid + "\"," + 
																			"\"token\":\"" + token + "\"," + 
																			"\"fname\":\"" + userName + "\"," + 
																			"\"agree\":\"1\"" + 
																			"}}";
			NetTask netTask = new NetTask(handler.obtainMessage(1),params);
			netTask.execute();
			break;
		}
	}
};
/**
 * 删除联系人
 * 
 * @param tobeDeleteUser
 */
public void deleteContact(final User tobeDeleteUser) {
	String st1 = getResources().getString(R.string.deleting);
	final String st2 = getResources().getString(R.string.Delete_failed);
	final ProgressDialog pd = new ProgressDialog(this);
	pd.setMessage(st1);
	pd.setCanceledOnTouchOutside(false);
	// The SDK call and the database work run off the main thread, and only the adapter change is
	// posted back to it.
	new Thread(new Runnable() {
		public void run() {
			try {
				// If the SDK removal throws, the local table, contact-list and adapter removals
				// are skipped and only the failure toast appears.
				EMContactManager.getInstance().deleteContact(tobeDeleteUser.getUsername());
				// 删除db和内存中此好友的数据
				UserDao dao = new UserDao(UserdetailsActivity.this);
				dao.deleteContact(tobeDeleteUser.getUsername());
				// The application's in-memory contact list is keyed by username, so removal by
				// name clears the entry.
				DemoApplication.getInstance().getContactList().remove(tobeDeleteUser.getUsername());
				// The adapter backs a list on screen, so it is changed and refreshed on the UI
				// thread.
				runOnUiThread(new Runnable() {
					public void run() {

						TongXunLuFragment.adapter.remove(tobeDeleteUser);
						TongXunLuFragment.adapter.notifyDataSetChanged();

					}
				});

			} catch (final Exception e) {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						// The toast shows the Delete_failed text followed by the exception
						// message.
						Toast.makeText(UserdetailsActivity.this, st2 + e.getMessage(), Toast.LENGTH_LONG).show();
					}
				});

			}

		}
	}).start();
}
/**
 * 开启关爱关系对话框的点击事件
 */
DialogInterface.OnClickListener openLoveListener = new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		
		// Confirming sends state "1" tagged for case 2, and shows the switch as on before any
		// reply arrives.
		case DialogInterface.BUTTON_POSITIVE ://确认
			//发送开启关爱关系请求
			ClientParams params = new ClientParams();
			params.params = "jsondata={\"command\":\"userlovingrelation\",\"data\":{\"uid\":\"" + uid + "\"," +
																			"\"token\":\"" + token + "\"," + 
																			"\"fname\":\"" + userName + "\"," + 
																			"\"state\":\"1\"" + 
																			"}}";
			NetTask netTask = new NetTask(handler.obtainMessage(2),params);
			netTask.execute();
			iv_switch_open_notification.setVisibility(View.VISIBLE);
			iv_switch_close_notification.setVisibility(View.INVISIBLE);
			break;
		case DialogInterface.BUTTON_NEGATIVE ://取消
			// This dialog opens only while the open icon is hidden, so cancelling restores the off
			// state.
			iv_switch_open_notification.setVisibility(View.INVISIBLE);
			iv_switch_close_notification.setVisibility(View.VISIBLE);
			break;
		}
	}
};
/**
 * 解除关爱关系对话框的点击事件
 */
DialogInterface.OnClickListener closeLoveListener = new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch(which){
		
		case DialogInterface.BUTTON_POSITIVE ://确认
			//发送解除关爱关系请求
			ClientParams params = new ClientParams();
			// The same command as opening, but with state "0" and tagged for case 3; the switch is
			// shown as off at once.
			params.params = "jsondata={\"command\":\"userlovingrelation\",\"data\":{\"uid\":\"" + uid + "\"," +
																			"\"token\":\"" + token + "\"," + 
																			"\"fname\":\"" + userName + "\"," + 
																			"\"state\":\"0\"" + 
																			"}}";
			NetTask netTask = new NetTask(handler.obtainMessage(3),params);
			netTask.execute();
			iv_switch_open_notification.setVisibility(View.INVISIBLE);
			iv_switch_close_notification.setVisibility(View.VISIBLE);
			break;
		case DialogInterface.BUTTON_NEGATIVE ://取消
			// Cancelling puts the switch back to on, the state it had when this dialog was opened.
			iv_switch_open_notification.setVisibility(View.VISIBLE);
			iv_switch_close_notification.setVisibility(View.INVISIBLE);
			break;
		}
	}
};
/**
 * 返回键事件
 * @param v
 */
public void back(View v){
	finish();
}
/**
 * 长按创建菜单的点击事件
 */
public boolean onContextItemSelected(MenuItem item) {
	boolean isDeleteContact = false;
	// This menu path deletes only locally, through the SDK, tables and adapter. No userdelfriend
	// request is sent, and the UserInfo.db row is kept.
	if (item.getItemId() == R.id.delete_contact) {
		try {
			deleteContact(toBeProcessUser);
		    InviteMessgeDao dao = new InviteMessgeDao(UserdetailsActivity.this);
			dao.deleteMessage(toBeProcessUser.getUsername());
		} catch (Exception e) {
			e.printStackTrace();
		}
		isDeleteContact = true;
	} 
	// The item counts as handled even if the invite-message deletion threw, because that exception
	// is caught and printed above.
	return isDeleteContact ? true : super.onContextItemSelected(item);
}
}
