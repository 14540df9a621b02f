package com.easemob.chatuidemo;

import android.content.Context;

/** 聊天 SDK 的登录状态 */
public class DemoHXSDKHelper {

	private static final DemoHXSDKHelper instance = new DemoHXSDKHelper();

	public static DemoHXSDKHelper getInstance() {
		return instance;
	}

	public boolean isLogined() {
		return DemoApplication.getInstance().getSharedPreferences("User", Context.MODE_PRIVATE).contains("token");
	}
}
