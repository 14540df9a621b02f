/*
 * Shows the signed-in user's friend list with a search filter, an index sidebar and a blacklist
 * context menu. refresh either reads the local userinfo table when there is no network, or sends a
 * findfriend request whose reply arrives in handler. The handler rebuilds contactList, mirrors
 * each friend into that table, sorts by the pinyin of the note name and puts the new-friends entry
 * first. contactList is shared by both paths and by the adapter, so each rebuild ends with
 * notifyDataSetChanged. onAttach must run first, because onCreateView and the later callbacks read
 * the activity field it sets.
 */
package com.dorlevel.chatuidemo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.ContactAdapter;
import com.dorlevel.chatuidemo.dao.DbOpenHelper;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.chatuidemo.entity.FriendListResult;
import com.dorlevel.chatuidemo.utils.CommonUtils;
import com.dorlevel.chatuidemo.widget.Sidebar;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.PinYinUtil;
import com.dorlevel.tangxun.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class TongXunLuFragment extends Fragment  {
	private final String mPageName="TongXunLuFragment";

	private ListView listView;
	/**
	 * Static, so one adapter serves the class. onActivityCreated replaces it each time it runs,
	 * and the search watcher, item click and context-menu handlers all read it.
	 */
	public static ContactAdapter adapter;
	private List<User> contactList;
	private InputMethodManager inputMethodManager;
	private List<String> blackList;
	private ImageButton clearSearch;
	private EditText query;
	/**
	 * Last value passed to onHiddenChanged; onResume refreshes only while it is false.
	 */
	private boolean hidden;
	private Sidebar sidebar;

	/**
	 * Read from the "User" preferences in onCreateView and again before each network request. It
	 * is also the key for the offline query and the uid column of inserted rows.
	 */
	private String uid;

	private String token;
	private Activity activity;
	SharedPreferences preferences;
	/**
	 * helper, db and c are reopened for each friend in the handler and on each offline refresh.
	 * refresh's catch block closes whatever c and db still hold.
	 */
	private DbOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * Created fresh for each friend, but puts accumulate within one cursor pass, so a later update
	 * also rewrites columns set by earlier ones.
	 */
	private ContentValues values;
	private Cursor c;
	/**
	 * Set on item click to the tapped entry's username.
	 */
	private String username;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tongxunlu, container, false);
		//获取uid
		preferences = activity.getSharedPreferences("User", Context.MODE_PRIVATE);
        uid = preferences.getString("uid", "");
        token = preferences.getString("token", "");
		return view;
	}
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// After an account conflict nothing is wired up: no adapter, no listeners and no first
		// refresh.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		listView = (ListView) activity.findViewById(R.id.address_list);
		sidebar = (Sidebar) getView().findViewById(R.id.sidebar);
		sidebar.setListView(listView);

		//黑名单列表
		blackList = EMContactManager.getInstance().getBlackListUsernames();
		contactList = new ArrayList<User>();
		//搜索框
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(R.string.search);
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each keystroke re-filters the adapter with the full text. The clear button is
				// shown only while the text is non-empty.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty string, which resets the
				// filter and hides this button.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
		// contactList is passed in here; refresh and handler mutate that list and then call
		// notifyDataSetChanged.
		adapter = new ContactAdapter(activity, R.layout.row_contact, contactList);
		listView.setAdapter(adapter);
		// 获取设置contactlist
		refresh();

		//查看好友详情
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The username decides the target: the two placeholder rows open their own
				// screens, and any other row is a friend.
				username = adapter.getItem(position).getUsername();
				// 如果有新朋友模块的提醒数字，点击条目时需将它设为0
				if ("item_new_friends".equals(username)) {
					// Clears the badge on the shared entry in the application's contact map, the
					// same object that is later put at the head of contactList.
					User user = DemoApplication.getInstance().getContactList().get("item_new_friends");
					user.setUnreadMsgCount(0);
					startActivity(new Intent(activity, NewFriendsMsgActivity.class));
				} else {
					if ("item_groups".equals(username)) {
						startActivity(new Intent(activity, GroupsActivity.class));
					} else {

						// Saves the row position and friend state in a preferences file named
						// after the username, then opens the details screen with flag "1".
						SharedPreferences spf = activity.getSharedPreferences(adapter.getItem(position).getUsername(), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = spf.edit();
						editor.putInt("item", position);
						editor.putString("state", adapter.getItem(position).getState());
						editor.commit();
						String flag = "1";
						Intent intent = new Intent(activity, UserdetailsActivity.class);
						intent.putExtra("userName", adapter.getItem(position).getUsername());
						intent.putExtra("flag", flag);
						startActivity(intent);
					}
				}
			}
		});
		//触摸列表时隐藏软键盘
		listView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				// Returning false leaves scrolling and item clicks to the list; the listener only
				// hides the keyboard.
				return false;
			}
		});
		registerForContextMenu(listView);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// No context menu for the new-friends row, so it cannot be blacklisted; any other row,
		// including the groups row, gets the blacklist item.
		if (!"item_new_friends".equals(adapter.getItem(((AdapterContextMenuInfo) menuInfo).position).getUsername())) {
			activity.getMenuInflater().inflate(R.menu.context_contact_list, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.add_to_blacklist) {
			// The menu info's position picks the row the menu was opened on.
			moveToBlacklist(adapter.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position).getUsername());
			return true;
		}
		return super.onContextItemSelected(item);
	}

	//隐藏
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Remembered for onResume; becoming visible again refetches the list.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
		// Paired with onPageEnd in onPause, so the analytics page spans resume to pause.
		MobclickAgent.onPageStart( mPageName );

	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd( mPageName );
	}

	/**
	 * 把user移入到黑名单
	 */
	private void moveToBlacklist(final String username){
		// The SDK call runs on a new thread. Touching outside cannot dismiss the dialog, and each
		// outcome dismisses it back on the UI thread.
		final ProgressDialog pd = new ProgressDialog(activity);
		String st1 = getResources().getString(R.string.Is_moved_into_blacklist);
		final String st2 = getResources().getString(R.string.Move_into_blacklist_success);
		final String st3 = getResources().getString(R.string.Move_into_blacklist_failure);
		pd.setMessage(st1);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					//加入到黑名单
					EMContactManager.getInstance().addUserToBlackList(username,false);
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(activity, st2, Toast.LENGTH_SHORT).show();
							// Refetches the list after a successful move.
							refresh();
						}
					});
				} catch (EaseMobException e) {
					e.printStackTrace();
					activity.runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(activity, st3, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler= new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			Base base=(Base) msg.obj;
			switch (msg.what) {
			case 0://成功
				Map<String, User> users = DemoApplication.getInstance().getContactList();
				// A non-200 status, an empty body and a null Return or data all reset the list to
				// just the new-friends entry, if the application map has one.
				if(base.responseCode!=200){
					CommonUtil.showToast(activity, "获取好友列表失败");
					contactList.clear();
					if (users.get("item_new_friends") != null)
						contactList.add(0, users.get("item_new_friends"));
					adapter.notifyDataSetChanged();
					Log.e("111", "item_groups");
					System.out.println("网络返回码错误");
					break;
				}
				if(TextUtils.isEmpty(base.content)){
					CommonUtil.showToast(activity, "获取好友列表失败");
					System.out.println("服务器返回数据为空");
					contactList.clear();
					if (users.get("item_new_friends") != null)
						contactList.add(0, users.get("item_new_friends"));
					adapter.notifyDataSetChanged();
					Log.e("222", "item_groups");
					break;
				}
				// Only a body starting with {" is treated as JSON; anything else shows a toast and
				// leaves the current list unchanged.
				if(base.content.substring(0, 2).equals("{\"")){}else{//判断数据是不是json数据
					CommonUtil.showToast(activity, "该网络不可用");
					System.out.println("该网络不可用");
					break;
				}
				Return r=CommonUtil.gson.fromJson(base.content, Return.class);
				// Result "1" rebuilds the list, while "0" and "2" only toast resultMessage.
				if(r!=null&&!JsonNull.INSTANCE.equals(r.data)){
					if("1".equals(r.result)){//成功
						List<FriendListResult> lsFlr=CommonUtil.gson.fromJson(r.data,new TypeToken<List<FriendListResult>>(){}.getType());
						if(lsFlr==null){
							contactList.clear();
							if (users.get("item_new_friends") != null)
								contactList.add(0, users.get("item_new_friends"));
							adapter.notifyDataSetChanged();
							Log.e("444", String.valueOf(users.get("item_new_friends")));
							break;
						}else{
							//清空好友列表
							contactList.clear();
							//遍历json返回值并将其添加到contactList中
							for(FriendListResult item:lsFlr){
								User user = new User();
								user.setFid(item.fid);
								user.setUsername(item.fname);
								user.setNick(item.nick);
								// An empty or missing note name falls back to the nick. For
								// example, noteName "" with nick "Lei" gives noteName "Lei", which
								// the sort then uses.
								if(item.noteName == null || "".equals(item.noteName)){
									user.setNoteName(item.nick);
								}else{
									user.setNoteName(item.noteName);
								}
								user.setAvatar(item.headPath);
								user.setFriendType(item.friendType);
								user.setState(item.state);
								// Unread counts are carried over by username from the
								// application's contact map.
								User temp = users.get(item.fname);
								if(temp!=null){
									user.setUnreadMsgCount(temp.getUnreadMsgCount());
								}
								user.setUserHead();
								contactList.add(user);
								//打开数据库
								helper = new DbOpenHelper(activity, "UserInfo.db");
								db = helper.getWritableDatabase();
								//查询本地数据库中该好友的记录
								c =db.query("userinfo", new String[]{"fid", "nick","noteName", "avatar","state"}, "fidName=?", new String[]{item.fname}, null, null, null);
								values = new ContentValues();
								if(c != null) {
									if (c.getCount() != 0) {
										while (c.moveToNext()) {
											String fidNoteName = c.getString(c.getColumnIndex("noteName"));
											String fidNick = c.getString(c.getColumnIndex("nick"));
											String fidAvatar = c.getString(c.getColumnIndex("avatar"));
											// Checks run in the order avatar, note name, nick. An
											// equal nick ends the pass before its update.
											if(!user.getAvatar().equals(fidAvatar)){
												values.put("avatar", user.getAvatar());
												db.update("userinfo", values, "fidName=?", new String[]{item.fname});
												System.out.println("头像更改--更改");
											}
											if(!user.getNoteName().equals(fidNoteName)){
												values.put("noteName", user.getNoteName());
												db.update("userinfo", values, "fidName=?", new String[]{item.fname});
												System.out.println("备注名----"+user.getNoteName());
												System.out.println("备注名更改--更改");
											}
											if(user.getNick().equals(fidNick)){
												break;
											}
											values.put("nick", user.getNick());
											db.update("userinfo", values, "fidName=?", new String[]{item.fname});
											System.out.println("更改--更改");
										}
									}else{
										values.put("uid", uid);
										values.put("fid", item.fid);
										values.put("fidName", item.fname);
										values.put("nick", item.nick);
										// The insert stores the raw noteName, not the nick
										// fallback.
										values.put("noteName", item.noteName);
										values.put("avatar", item.headPath);
										values.put("fidtype", item.friendType);
										values.put("state", item.state);
										db.insert("userinfo", null, values);
									}c.close();
									db.close();
								}
							}
							
							// 按备注名拼音排序
							Collections.sort(contactList, new Comparator<User>() {
								@Override
								public int compare(User lhs, User rhs) {
									return PinYinUtil.hanziToPinyin(lhs.getNoteName()).compareTo(PinYinUtil.hanziToPinyin(rhs.getNoteName()));
								}
							});
							if (users.get("item_new_friends") != null)
								contactList.add(0, users.get("item_new_friends"));
							adapter.notifyDataSetChanged();
							break;
						}
					}else if("0".equals(r.result)){//失败
						CommonUtil.showToast(activity, r.resultMessage);
					}else if("2".equals(r.result)){//服务器端异常
						
						CommonUtil.showToast(activity, r.resultMessage);
					}
					
				}else{
					CommonUtil.showToast(activity, "获取好友列表失败");
					System.out.println("解析的数据为空");
					contactList.clear();
					if (users.get("item_new_friends") != null)
						contactList.add(0, users.get("item_new_friends"));
					adapter.notifyDataSetChanged();
					Log.e("333", "item_groups");
					break;
				}
				
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 刷新界面
	 */
	public void refresh() {
		//获取自己好友列表
		try{
			//无网络时从本地数据库读取
			if(!CommonUtils.isNetWorkConnected(activity)){
				// Offline, the list comes only from rows stored for this uid, followed by a toast
				// that the network is unavailable.
				helper = new DbOpenHelper(activity, "UserInfo.db");
				db = helper.getWritableDatabase();
				c =db.query("userinfo", new String[]{"fid", "fidName", "nick","noteName", "avatar"}, "uid=?", new String[]{uid}, null, null, null);
				if(c!= null){
					Map<String, User> users = DemoApplication.getInstance().getContactList();
					contactList.clear();
					while (c.moveToNext()){
						User user = new User();
						String fid = c.getString(c.getColumnIndex("fid"));
						String fidNoteName = c.getString(c.getColumnIndex("noteName"));
						String fidNick = c.getString(c.getColumnIndex("nick"));
						String finName = c.getString(c.getColumnIndex("fidName"));
						String avatar = c.getString(c.getColumnIndex("avatar"));
						user.setFid(fid);
						user.setUsername(finName);
						user.setNick(fidNick);
						user.setNoteName(fidNoteName);
						user.setAvatar(avatar);
						// Replaces the note name set just above with the same nick fallback used
						// for network results.
						if(fidNoteName == null || "".equals(fidNoteName)){
							user.setNoteName(fidNick);
						}else{
							user.setNoteName(fidNoteName);
						}
						user.setUserHead();
						contactList.add(user);
						// Sorting inside the loop re-sorts after every added row. After the last
						// row, the order is the same pinyin order as on the network path.
						Collections.sort(contactList, new Comparator<User>() {
							@Override
							public int compare(User lhs, User rhs) {
								return PinYinUtil.hanziToPinyin(lhs.getNoteName()).compareTo(PinYinUtil.hanziToPinyin(rhs.getNoteName()));
							}
						});
					}
					// Prepended after sorting so the new-friends entry heads the list here too.
					if (users.get("item_new_friends") != null)
						contactList.add(0, users.get("item_new_friends"));
					adapter.notifyDataSetChanged();
					c.close();
					db.close();
				}
				Toast.makeText(activity, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			}else{
				// Preferences are reread so that a uid or token saved since onCreateView is used.
				uid = preferences.getString("uid", "");
		        token = preferences.getString("token", "");
				ClientParams params=new ClientParams();
				// With uid "12" and token "ab" this gives
				// jsondata={"command":"findfriend","data":{"uid":"12","token":"ab"}}.
				params.params="jsondata={\"command\":\"findfriend\",\"data\":{\"uid\":\""+uid+"\",\"token\":\""+token+"\"}}";
				System.out.println("params----"+params);
				// The reply is processed by handler.handleMessage as message 0.
				new NetTask(handler.obtainMessage(0), params).execute();
			}
		}catch (Exception e) {
			e.printStackTrace();
			// 读本地库中途出错时，打开的游标和数据库也要关掉
			if (c != null) c.close();
			if (db != null) db.close();
		}
		
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast requires the host to be MainActivity. isConflict takes precedence, and at most
		// one of the two flags is saved.
		if(((MainActivity)activity).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)activity).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}
	/**
	 * 隐藏软键盘
	 */
	void hideSoftKeyboard() {
		// The keyboard is hidden only when a view has focus and the window's soft input mode is
		// not already the hidden state.
		if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null)
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for every later callback, since they all run after attach.
		this.activity = activity;
	}
}
