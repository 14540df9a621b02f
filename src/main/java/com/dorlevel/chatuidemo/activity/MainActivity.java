/*
 * Hosts the main tabs. Every page fragment is added once, hidden, into main_content, with a
 * matching button in main_tabs, and showPage switches which one is visible. Before any of this it
 * sends the user to LoginActivity when the "User" preferences lack uid or token, the keys
 * LoginActivity saves. The handler given to TiWenFragment lets that page show its unanswered count
 * on its tab.
 */
package com.dorlevel.chatuidemo.activity;

import java.util.ArrayList;
import java.util.List;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorlevel.tangxun.R;
import com.easemob.chatuidemo.DemoHXSDKHelper;

/**
 * 主页面：底部的标签切换各个页面；没有登录时先去登录
 */
public class MainActivity extends FragmentActivity {

	/** 账号在别处登录 */
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;
	private final List<Fragment> pages = new ArrayList<Fragment>();
	private final List<Button> tabs = new ArrayList<Button>();
	private LinearLayout tabBar;
	private TiWenFragment tiWenFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// the pages take constructor arguments, so they are made anew rather than restored
		super.onCreate(null);
		SharedPreferences preferences = getSharedPreferences("User", Context.MODE_PRIVATE);
		// Both keys are required; a missing one means the user must log in, and finishing here
		// keeps this screen off the back stack.
		if (!preferences.contains("uid") || !preferences.contains("token")) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		DemoHXSDKHelper.getInstance().loginChat(this);
		setContentView(R.layout.activity_main);
		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		addPage("首页", new ShouYFragment(alarmManager, this));
		addPage("血糖记录", new ShouYeFragment(alarmManager));
		tiWenFragment = new TiWenFragment(handler);
		addPage("提问", tiWenFragment);
		addPage("通讯录", new TongXunLuFragment());
		addPage("发现", new FindFragment());
		addPage("我", new WoFragment());
		// All pages start hidden, so without this call nothing would be visible.
		showPage(0);
	}

	/** 未回答问题数（what 2, arg1）显示在提问标签上 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 2 && tiWenFragment != null) {
				// addPage fills pages and tabs in the same order, so a page's index is also its
				// tab's index; e.g. arg1 3 gives "提问(3)", and 0 or less restores the plain title.
				tabs.get(pages.indexOf(tiWenFragment)).setText(msg.arg1 > 0 ? "提问(" + msg.arg1 + ")" : "提问");
			}
		}
	};

	private void addPage(String title, Fragment page) {
		// The index is captured for each tab before the page is appended, so the first page gets 0
		// and its button calls showPage(0).
		final int index = pages.size();
		pages.add(page);
		Button tab = new Button(this);
		tab.setText(title);
		tab.setBackgroundResource(R.drawable.main_tab);
		// Width 0 with weight 1 shares the bar evenly among all tabs.
		tab.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPage(index);
			}
		});
		tabs.add(tab);
		tabBar.addView(tab);
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, page).hide(page).commit();
	}

	public void showPage(int index) {
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		// Shows only the chosen page and hides every other one in a single transaction, marking
		// just its tab as selected; an index out of range hides them all.
		for (int i = 0; i < pages.size(); i++) {
			if (i == index) {
				t.show(pages.get(i));
			} else {
				t.hide(pages.get(i));
			}
			tabs.get(i).setSelected(i == index);
		}
		t.commit();
	}

	/** 右上角的添加按钮：添加好友、扫一扫 */
	public void addFriends(View view) {
		startActivity(new Intent(this, AddFriendsActivity.class));
	}

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}
}
