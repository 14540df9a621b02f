/*
 * Eager singleton that reports login by whether a token exists in the User preferences. It signs
 * the current user into the chat SDK, first wiring incoming friend requests to the local invite
 * store and to the unread count of the new-friends contact row.
 */
package com.easemob.chatuidemo;

import java.util.Map;

import android.content.Context;

import com.dorlevel.chatuidemo.db.InviteMessgeDao;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.tangxun.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;

/** 聊天 SDK 的登录状态 */
public class DemoHXSDKHelper {

	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return DemoApplication.getInstance().getSharedPreferences("User", Context.MODE_PRIVATE).contains("token");
	}

	/**
	 * 以当前用户登录聊天 SDK：收到的好友请求存入 InviteMessgeDao，通讯录顶上"新的朋友"一行记下未读数
	 */
	public void loginChat(Context context) {
		// The application context keeps the listener from holding an Activity.
		final Context app = context.getApplicationContext();
		Map<String, User> contacts = DemoApplication.getInstance().getContactList();
		// Checked first so a repeated login doesn't replace the placeholder and reset its unread
		// count.
		if (!contacts.containsKey("item_new_friends")) {
			User newFriends = new User();
			newFriends.setUsername("item_new_friends");
			newFriends.setNoteName(app.getString(R.string.Application_and_notify));
			contacts.put("item_new_friends", newFriends);
		}
		EMContactManager.getInstance().setContactListener(new EMContactListener() {
			@Override
			public void onContactInvited(String username, String reason) {
				// A new DAO per request picks up the current user name. The sender's earlier
				// request is replaced, but the unread count still goes up.
				new InviteMessgeDao(app).saveMessage(username, reason);
				User newFriends = DemoApplication.getInstance().getContactList().get("item_new_friends");
				if (newFriends != null) {
					newFriends.setUnreadMsgCount(newFriends.getUnreadMsgCount() + 1);
				}
			}
		});
		EMChatManager.getInstance().login(DemoApplication.getInstance().getUserName());
	}
}
