package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.NewFriendsMsgActivity;
import com.dorlevel.chatuidemo.activity.TongXunLuFragment;
import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.activity.AddContactActivity;
import com.dorlevel.chatuidemo.activity.AddFriendsActivity;
import com.dorlevel.chatuidemo.activity.DetailsActivity;
import com.dorlevel.chatuidemo.activity.VerifyActivity;
import com.dorlevel.demo.util.CommonUtil;
import com.google.gson.JsonObject;

/** The contact list, friend requests, profiles and chat, as two or more users on the stand-in run them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends TestSupport {

	/** The logged-in user's uid and token, as the prefs hold them. */
	private static String session() {
		SharedPreferences user = context().getSharedPreferences("User", Context.MODE_PRIVATE);
		return "\"uid\":\"" + user.getString("uid", "") + "\",\"token\":\"" + user.getString("token", "") + "\"";
	}

	private static JsonObject command(String command, String data) {
		return post("{\"command\":\"" + command + "\",\"data\":{" + session() + data + "}}");
	}

	/** Logs in a new user who has the given friends, each with its note name ("" for none). */
	private static String userWithFriends(String... friendsAndNoteNames) {
		String me = loginNewUser();
		for (int i = 0; i < friendsAndNoteNames.length; i += 2) {
			String friend = friendsAndNoteNames[i];
			assertEquals("1", command("addfriend", ",\"fname\":\"" + friend + "\",\"validinfo\":\"\"").get("result").getAsString());
			command("updatenotename", ",\"fname\":\"" + friend + "\",\"notename\":\"" + friendsAndNoteNames[i + 1] + "\"");
		}
		return me;
	}

	private static List<String> rows() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < TongXunLuFragment.adapter.getCount(); i++) {
			names.add(TongXunLuFragment.adapter.getItem(i).getNoteName());
		}
		return names;
	}

	private static void loginAs(String name) {
		String pws = CommonUtil.md5("secret1");
		JsonObject data = post("{\"command\":\"userlogin\",\"data\":{\"uname\":\"" + name + "\",\"pws\":\"" + pws + "\"}}")
				.getAsJsonObject("data");
		context().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("uid", data.get("uid").getAsString())
				.putString("token", data.get("token").getAsString()).putString("currentUsername", name).commit();
	}

	/** Waits for a worker thread's result to reach the main thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static MainActivity openContacts() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	@Test
	public void listSortedByPinyinWithSidebarSearchAndOfflineCache() throws Exception {
		String zhang = loginNewUser(), li = loginNewUser(), bob = loginNewUser();
		userWithFriends(zhang, "张三", li, "李四", bob, "");
		MainActivity main = openContacts();
		// by pinyin: li, user…, zhang
		assertEquals("[新的朋友, 李四, " + bob + ", 张三]", rows().toString());

		ListView list = (ListView) main.findViewById(R.id.address_list);
		View sidebar = main.findViewById(R.id.sidebar);
		main.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		main.getWindow().getDecorView().layout(0, 0, 480, 800);
		long t = SystemClock.uptimeMillis();
		sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sidebar.getHeight() * 25.5f / 27, 0));
		idle();
		assertEquals(3, list.getSelectedItemPosition());

		type(main, R.id.query, "李");
		waitFor(() -> TongXunLuFragment.adapter.getCount() == 1);
		assertEquals("[李四]", rows().toString());
		type(main, R.id.query, "");

		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openContacts();
		assertEquals("当前网络不可用", lastToast());
		assertEquals("[新的朋友, 李四, " + bob + ", 张三]", rows().toString());
	}

	@Test
	public void findAUserByNameSendARequestAndTheOtherAcceptsIt() throws Exception {
		String b = loginNewUser();
		String a = loginNewUser();
		MainActivity main = openContacts();
		main.findViewById(R.id.main_add_friends).performClick();
		AddFriendsActivity menu = open(AddFriendsActivity.class, nextStarted(main));
		click(menu, R.id.addfriends);
		AddContactActivity search = open(AddContactActivity.class, nextStarted(menu));
		assertEquals("我的糖讯号:" + a, text(search, R.id.tangxunhao));
		type(search, R.id.edit_note, "nobody" + a);
		click(search, R.id.search);
		assertEquals("该用户不存在", lastToast());
		type(search, R.id.edit_note, a);
		click(search, R.id.search);
		click(search, R.id.indicator);
		assertEquals("不能添加自己", nextStarted(search).getStringExtra("msg"));

		type(search, R.id.edit_note, b);
		click(search, R.id.search);
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_user).getVisibility());
		click(search, R.id.indicator);
		DetailsActivity details = open(DetailsActivity.class, nextStarted(search));
		assertEquals(b, text(details, R.id.nicheng));
		assertEquals("未填写", text(details, R.id.value_province));
		click(details, R.id.addFriend);
		VerifyActivity verify = open(VerifyActivity.class, nextStarted(details));
		type(verify, R.id.verify_content, "我是" + a);
		click(verify, R.id.verify_send);
		waitFor(verify::isFinishing);
		assertEquals("发送请求成功，等待对方验证", lastToast());

		loginAs(b);
		main = openContacts();
		assertTrue(rows().contains(a));
		TextView unread = (TextView) TongXunLuFragment.adapter.getView(0, null, null).findViewById(R.id.unread_msg_number);
		assertEquals("1", unread.getText().toString());
		shadowOf((ListView) main.findViewById(R.id.address_list)).performItemClick(0);
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, nextStarted(main));
		ListView list = (ListView) requests.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(a, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("我是" + a, ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.findViewById(R.id.agree).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已同意", ((TextView) row.findViewById(R.id.agree)).getText().toString());
		assertTrue(!row.findViewById(R.id.agree).isEnabled());
	}
}
