/*
 * Lets the user pick friends to create a group or to add to an existing one, and returns the newly
 * chosen usernames to the caller. onCreate starts an asynchronous friend-list request and reads
 * the current members when a "groupId" extra is given. The handler turns the reply into Users,
 * sorts them by the pinyin of their note name, and installs a PickContactAdapter. That adapter
 * keeps a checked flag per sorted position, and save turns those flags into the "newmembers"
 * result.
 */
package com.dorlevel.chatuidemo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonNull;
import com.google.gson.reflect.TypeToken;
import com.dorlevel.chatuidemo.adapter.ContactAdapter;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.chatuidemo.entity.FriendListResult;
import com.dorlevel.chatuidemo.widget.Sidebar;
import com.dorlevel.demo.net.Base;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.NetTask;
import com.dorlevel.demo.net.Return;
import com.dorlevel.demo.util.CommonUtil;
import com.dorlevel.demo.util.PinYinUtil;
import com.dorlevel.tangxun.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupPickContactsActivity extends BaseActivity {
	private ListView listView;
	private List<User> alluserList = new ArrayList<User>();
	/**
	 * Usernames already in the group. Their rows are shown checked and locked, and they are left
	 * out of the result. After onCreate this is never null.
	 */
	private List<String> exitingMembers;
	private PickContactAdapter contactAdapter;
	protected boolean isCreatingNewGroup;
	private boolean isSignleChecked;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
		// The reply comes through handler, which runs on the main looper, so it is handled only
		// after onCreate returns and exitingMembers has been set.
		findFriend(preferences.getString("uid", ""), preferences.getString("token", ""));
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) {
			// 创建群聊
			isCreatingNewGroup = true;
		} else {
			// 增加群成员
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			exitingMembers = group.getMembers();
		}
		// Covers both the create case and a group with no member list, so the later contains()
		// calls have a list to check.
		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}

		listView = (ListView) findViewById(R.id.list);
		
		Sidebar sidebar = (Sidebar) findViewById(R.id.sidebar);
		sidebar.setListView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling the box fires its change listener, which records the new state in
				// isCheckedArray.
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				checkBox.toggle();
				
			}
			
		});
		
		
	}
	
	/**
	 * Finishes with RESULT_OK and a String[] extra "newmembers"; an empty array when nothing new
	 * was picked.
	 */
	public void save(View v) {
		setResult(RESULT_OK,
				new Intent().putExtra("newmembers", getToBeAddMembers()
						.toArray(new String[0])));
		finish();
	}

	/**
	 * Pairs each adapter position with its checked flag. For sorted users [a, b, c] with flags
	 * [true, true, false] and a already a member, the result is ["b"].
	 */
	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		// 好友列表还没到（或没取到）时没有可选的人
		int length = contactAdapter == null ? 0 : contactAdapter.isCheckedArray.length;

		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getUsername();
			if (contactAdapter.isCheckedArray[i]
					&& !exitingMembers.contains(username)) {
				members.add(username);
			}
		}
		return members;
	}

	@Override
	public void back(View view) {
		finish();
	}
	
	//获得朋友列表
	private void findFriend(String uid,String token) {
		ClientParams cp = new ClientParams();
		cp.params = "jsondata={\"command\":\"findfriend\",\"data\":{\"uid\":\"" + uid
				+ "\",\"token\":\"" + token + "\"}}";
		System.out.println("params----"+cp);
		NetTask task = new NetTask(handler.obtainMessage(0), cp);
		task.execute();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Base base = (Base) msg.obj;
			switch (msg.what) {
			case 0:
				
				if (base.responseCode != 200) {
					CommonUtil.showToast(GroupPickContactsActivity.this, "获取好友列表失败");
					System.out.println("网络返回码错误");
				} else if (TextUtils.isEmpty(base.content)) {
					CommonUtil.showToast(GroupPickContactsActivity.this, "获取好友列表失败");
					System.out.println("服务器返回数据为空");
				} else {
					// Any body that does not begin with {" is treated as an unusable network
					// rather than a server reply.
					if (!base.content.subSequence(0, 2).equals("{\"")) {
						CommonUtil.showToast(GroupPickContactsActivity.this, "该网络不可用");
						System.out.println("该网络不可用");
					} else {
						Return r = CommonUtil.gson.fromJson(
								base.content, Return.class);
						// A missing reply or a JSON null data field both count as a failed fetch.
						if (r == null || JsonNull.INSTANCE.equals(r.data)) {
							CommonUtil.showToast(GroupPickContactsActivity.this, "获取好友列表失败");
							System.out.println("解析的数据为空");
						} else {
							// "1" carries the friend array. "0" and "2" only show the server's
							// message, and any other code is ignored.
							if ("1".equals(r.result)) {
								List<FriendListResult> lsFlr = CommonUtil.gson
										.fromJson(r.data,
												new TypeToken<List<FriendListResult>>() {
												}.getType());
								User user;
								if (lsFlr!=null) {
									// Cleared first so a repeated reply does not duplicate
									// friends.
									alluserList.clear();
									for (FriendListResult item : lsFlr) {
										user = new User();
										user.setFid(item.fid);//朋友的userid
										user.setUsername(item.fname);// 设置用户名
										user.setNick(item.nick);
										// An empty or null note name falls back to the nickname,
										// so sorting and display always have a name.
										if (item.noteName != null && !"".equals(item.noteName)) {
											user.setNoteName(item.noteName);
										} else {
											user.setNoteName(item.nick);
										}
										
										
										
										
										
										user.setAvatar(item.headPath);// 设置用户头像
										user.setFriendType(item.friendType);
										user.setState(item.state);
										user.setUserHead();
										alluserList.add(user);
									}
									// Pinyin conversion lets Chinese note names sort
									// alphabetically. It is recomputed on every comparison.
									Collections.sort(alluserList, new Comparator<User>() {

										@Override
										public int compare(User lhs, User rhs) {
											return PinYinUtil.hanziToPinyin(lhs.getNoteName()).compareTo(PinYinUtil.hanziToPinyin(rhs.getNoteName()));
										}
									});
									// Built after sorting, so positions in isCheckedArray match
									// the sorted order.
									contactAdapter = new PickContactAdapter(GroupPickContactsActivity.this, R.layout.row_contact_with_checkbox,
											alluserList);
									listView.setAdapter(contactAdapter);
								}
							} else if("0".equals(r.result)){
								CommonUtil.showToast(GroupPickContactsActivity.this, r.resultMessage);
							}else if ("2".equals(r.result)) {
								CommonUtil.showToast(GroupPickContactsActivity.this, r.resultMessage);
							}
						}
					}
				}
				
				break;

			default:
				break;
			}
		}

	};
	
	
	
	private class PickContactAdapter extends ContactAdapter {
		/**
		 * Sized once from the list at construction; index i is the state of row i.
		 */
		private boolean[] isCheckedArray;

		public PickContactAdapter(Context context, int resource,
				List<User> objects) {
			super(context, resource, objects);
			isCheckedArray = new boolean[objects.size()];
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows may be recycled views, so the drawable, listener and checked state are all
			// reset for this position.
			View view = super.getView(position, convertView, parent);
			final String username = getItem(position).getUsername();
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// 选择框checkbox
			if (exitingMembers != null && exitingMembers.contains(username)) {// 如果该用户已经是群成员
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}
			if (checkBox != null) {
				// Set before the setChecked calls below, so those calls fire this row's listener
				// and not one left on the recycled view for another position.
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 群已有成员始终设为true
						if (exitingMembers.contains(username)) {
							isChecked = true;
							checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
						// 如果是单选模式
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
							// 更新
							contactAdapter.notifyDataSetChanged();
						}
					}
				});
				// 群中已经有的成员添设为已选中
				if (exitingMembers.contains(username)) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					checkBox.setChecked(isCheckedArray[position]);
				}
			}
			return view;
		}

	}
	
	}
