/*
 * Application singleton that holds the logged-in user's name in the User preferences and an
 * in-memory map of contacts keyed by user name. getInstance returns null until onCreate runs.
 */
package com.easemob.chatuidemo;

import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.content.Context;

import com.dorlevel.chatuidemo.domain.User;
import com.easemob.EMCallBack;

/** 应用程序：登录用户和好友列表 */
public class DemoApplication extends Application {

	public static boolean isContinueConnect = false;
	public static boolean isAddGlucoseDestroy = false;
	public static int testTimes = 0;

	private static DemoApplication instance;
	/**
	 * The live map is returned, not a copy. DemoHXSDKHelper adds to it and logout clears it, and
	 * its contents are lost when the process ends.
	 */
	private Map<String, User> contactList = new HashMap<String, User>();
	private String friendName;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	/** 当前登录的用户名 */
	public String getUserName() {
		return getSharedPreferences("User", Context.MODE_PRIVATE).getString("currentUsername", "");
	}

	public void setUserName(String userName) {
		getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("currentUsername", userName).commit();
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	/** 退出登录：清掉登录状态和好友列表 */
	public void logout(EMCallBack callback) {
		// Removing token is what makes DemoHXSDKHelper.isLogined report false; currentUsername is
		// kept.
		getSharedPreferences("User", Context.MODE_PRIVATE).edit().remove("uid").remove("token").commit();
		contactList.clear();
		callback.onSuccess();
	}
}
