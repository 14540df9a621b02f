/*
 * Runs the contact tab, friend requests, profiles, blacklist, QR cards, chat, groups and the call
 * receiver with several users registered on BackendServer. Users come from loginNewUser, and
 * whoever is in the User preferences at a given moment is the one every command() call and every
 * opened screen acts as, so the order of loginNewUser, userWithFriends and loginAs decides who is
 * looking. Helpers build screens from the intents earlier screens started, lay views out at a
 * fixed size where touches or child views are needed, and poll with waitFor where results come
 * from worker threads. Faults forces a command's answer for the failure cases.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import android.app.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import backend.Faults;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.NewFriendsMsgActivity;
import com.dorlevel.chatuidemo.activity.TongXunLuFragment;
import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.activity.AddContactActivity;
import com.dorlevel.chatuidemo.activity.AddFriendsActivity;
import com.dorlevel.chatuidemo.activity.ChatActivity;
import com.dorlevel.chatuidemo.activity.DetailsActivity;
import com.dorlevel.chatuidemo.activity.GroupPickContactsActivity;
import com.dorlevel.chatuidemo.activity.GroupsActivity;
import com.dorlevel.chatuidemo.activity.VerifyActivity;
import com.dorlevel.chatuidemo.activity.LiShiShuJu;
import com.dorlevel.chatuidemo.activity.UpdateNoteNameActivity;
import com.dorlevel.chatuidemo.activity.UpdatePassword;
import com.dorlevel.chatuidemo.dao.DbOpenHelper;
import com.dorlevel.chatuidemo.dao.UserInfoHelper;
import com.dorlevel.chatuidemo.domain.User;
import com.dorlevel.demo.util.CommonUtil;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;

/** The contact list, friend requests, profiles and chat, as two or more users on the stand-in run them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends TestSupport {

	/** The logged-in user's uid and token, as the prefs hold them. */
	private static String session() {
		// The fragment has no braces of its own, so command() can put it first inside data; with
		// uid 7 and token abc it yields "uid":"7","token":"abc", and a missing key gives an empty
		// value.
		SharedPreferences user = context().getSharedPreferences("User", Context.MODE_PRIVATE);
		return "\"uid\":\"" + user.getString("uid", "") + "\",\"token\":\"" + user.getString("token", "") + "\"";
	}

	private static JsonObject command(String command, String data) {
		// The data argument must be empty or start with a comma; command("findfriend", "") as uid
		// 7 with token abc posts {"command":"findfriend","data":{"uid":"7","token":"abc"}}. The
		// session is read at each call, so it always follows the latest login.
		return post("{\"command\":\"" + command + "\",\"data\":{" + session() + data + "}}");
	}

	/** Logs in a new user who has the given friends, each with its note name ("" for none). */
	private static String userWithFriends(String... friendsAndNoteNames) {
		// Logging in the new user here makes it the session the addfriend calls run as, so every
		// friend passed in must be a user created before this call.
		String me = loginNewUser();
		// Arguments come in name and note-name pairs, so an odd count reads past the end of the
		// array; each addfriend must answer result 1, while the note-name answer is not checked.
		for (int i = 0; i < friendsAndNoteNames.length; i += 2) {
			String friend = friendsAndNoteNames[i];
			assertEquals("1", command("addfriend", ",\"fname\":\"" + friend + "\",\"validinfo\":\"\"").get("result").getAsString());
			command("updatenotename", ",\"fname\":\"" + friend + "\",\"notename\":\"" + friendsAndNoteNames[i + 1] + "\"");
		}
		return me;
	}

	private static List<String> rows() {
		List<String> names = new ArrayList<String>();
		// The adapter is a static of TongXunLuFragment, so this reads whatever contacts tab was
		// opened last; the expected lists show a fixed first entry, and a friend with an empty
		// note name showing its user name.
		for (int i = 0; i < TongXunLuFragment.adapter.getCount(); i++) {
			names.add(TongXunLuFragment.adapter.getItem(i).getNoteName());
		}
		return names;
	}

	private static void loginAs(String name) {
		// Every account from loginNewUser is expected to accept secret1, sent as its MD5 in pws.
		String pws = CommonUtil.md5("secret1");
		JsonObject data = post("{\"command\":\"userlogin\",\"data\":{\"uname\":\"" + name + "\",\"pws\":\"" + pws + "\"}}")
				.getAsJsonObject("data");
		// commit() writes at once, so the next screen opened already sees the new uid, token and
		// name; DemoApplication's user is not changed here.
		context().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("uid", data.get("uid").getAsString())
				.putString("token", data.get("token").getAsString()).putString("currentUsername", name).commit();
	}

	/** Waits for a worker thread's result to reach the main thread. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 250 rounds of 20 ms, about five seconds; each round runs idle() so that results
		// a worker posts to the main thread are handled before the next check.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle();
		}
		// A condition still false after the last round fails the test here.
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// The intent must name the expected screen, so a click that started a different activity
		// fails at once.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, and idle() then runs what
		// those steps posted.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the main screen and its contacts tab. */
	private static MainActivity openContacts() {
		return openTab("通讯录");
	}

	@Test
	public void listSortedByPinyinWithSidebarSearchAndOfflineCache() throws Exception {
		// Three friends are created first; userWithFriends then logs in a fourth user who holds
		// them, two with note names and one with none.
		String zhang = loginNewUser(), li = loginNewUser(), bob = loginNewUser();
		userWithFriends(zhang, "张三", li, "李四", bob, "");
		MainActivity main = openContacts();
		// by pinyin: li, user…, zhang
		assertEquals("[新的朋友, 李四, " + bob + ", 张三]", rows().toString());

		ListView list = (ListView) main.findViewById(R.id.address_list);
		View sidebar = main.findViewById(R.id.sidebar);
		// Layout gives the sidebar a real height; without it the touch below would land at y 0.
		layout(main);
		long t = SystemClock.uptimeMillis();
		// y is the middle of band 25 when the sidebar's height is split into 27 equal bands; the
		// test expects that band to select row 3, the last contact.
		sidebar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, sidebar.getHeight() * 25.5f / 27, 0));
		idle();
		assertEquals(3, list.getSelectedItemPosition());

		type(main, R.id.query, "李");
		// The search filters off the main thread, so the test polls until one row is left.
		waitFor(() -> TongXunLuFragment.adapter.getCount() == 1);
		assertEquals("[李四]", rows().toString());
		// Clearing the query brings back the full list before the offline check, which expects all
		// four rows again.
		type(main, R.id.query, "");

		// With no active network the reopened tab shows the no-network toast yet still lists the
		// same rows, so the list comes from what the earlier online load kept.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openContacts();
		assertEquals("当前网络不可用", lastToast());
		assertEquals("[新的朋友, 李四, " + bob + ", 张三]", rows().toString());
	}

	@Test
	public void findAUserByNameSendARequestAndTheOtherAcceptsIt() throws Exception {
		// b is made first so that a, made second, is the session that searches and sends the
		// request.
		String b = loginNewUser();
		String a = loginNewUser();
		MainActivity main = openContacts();
		main.findViewById(R.id.main_add_friends).performClick();
		AddFriendsActivity menu = open(AddFriendsActivity.class, nextStarted(main));
		click(menu, R.id.addfriends);
		AddContactActivity search = open(AddContactActivity.class, nextStarted(menu));
		assertEquals("我的糖讯号:" + a, text(search, R.id.tangxunhao));
		// A prefix on a's own name gives a name no user was registered under.
		type(search, R.id.edit_note, "nobody" + a);
		click(search, R.id.search);
		assertEquals("该用户不存在", lastToast());
		type(search, R.id.edit_note, a);
		click(search, R.id.search);
		// Opening the result for one's own name starts a screen whose msg extra carries the
		// refusal, not the details screen.
		click(search, R.id.indicator);
		assertEquals("不能添加自己", nextStarted(search).getStringExtra("msg"));

		type(search, R.id.edit_note, b);
		click(search, R.id.search);
		// The found user's row must be visible before it can be opened.
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_user).getVisibility());
		click(search, R.id.indicator);
		DetailsActivity details = open(DetailsActivity.class, nextStarted(search));
		assertEquals(b, text(details, R.id.nicheng));
		assertEquals("未填写", text(details, R.id.value_province));
		click(details, R.id.addFriend);
		VerifyActivity verify = open(VerifyActivity.class, nextStarted(details));
		type(verify, R.id.verify_content, "我是" + a);
		click(verify, R.id.verify_send);
		// The request goes out from a worker thread, so the test waits for the verify screen to
		// close before checking the toast.
		waitFor(verify::isFinishing);
		assertEquals("发送请求成功，等待对方验证", lastToast());

		// Switching the session to b makes the contact tab load b's list, which already holds the
		// requester a.
		loginAs(b);
		main = openContacts();
		assertTrue(rows().contains(a));
		// Row 0's view carries the count of unread requests, one after a's request.
		TextView unread = (TextView) TongXunLuFragment.adapter.getView(0, null, null).findViewById(R.id.unread_msg_number);
		assertEquals("1", unread.getText().toString());
		shadowOf((ListView) main.findViewById(R.id.address_list)).performItemClick(0);
		NewFriendsMsgActivity requests = open(NewFriendsMsgActivity.class, nextStarted(main));
		ListView list = (ListView) requests.findViewById(R.id.list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(a, ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("我是" + a, ((TextView) row.findViewById(R.id.message)).getText().toString());
		row.findViewById(R.id.agree).performClick();
		// Fetching the row view again after the click shows the state the adapter now holds: agree
		// is relabelled and disabled.
		row = list.getAdapter().getView(0, null, list);
		assertEquals("已同意", ((TextView) row.findViewById(R.id.agree)).getText().toString());
		assertTrue(!row.findViewById(R.id.agree).isEnabled());
	}

	private static ActivityController<UserdetailsActivity> profileFromList(MainActivity main, int row) {
		shadowOf((ListView) main.findViewById(R.id.address_list)).performItemClick(row);
		Intent intent = nextStarted(main);
		// Opening from the contact list passes flag 1, unlike the flag 2 a scanned code gives.
		assertEquals("1", intent.getStringExtra("flag"));
		// The controller is returned, not the activity, so a test can pause and resume the profile
		// to make it reload.
		ActivityController<UserdetailsActivity> controller = Robolectric.buildActivity(UserdetailsActivity.class, intent).setup();
		idle();
		return controller;
	}

	private static void confirm() {
		// Presses the positive button of the newest alert dialog, then runs what that click
		// posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void friendProfileNoteNameCareAndTheGlucoseHistoryItOpens() throws Exception {
		String b = loginNewUser();
		String a = userWithFriends(b, "");
		// Row 0 is the fixed first entry, so row 1 is b, the only friend.
		ActivityController<UserdetailsActivity> controller = profileFromList(openContacts(), 1);
		UserdetailsActivity profile = controller.get();
		assertEquals("糖讯号：" + b, text(profile, R.id.tangxunhao));
		assertEquals(b, text(profile, R.id.patients_details_nick));
		assertEquals("未填写", text(profile, R.id.my_friend_info_area));
		// The closed-switch icon shows at first; confirming the dialog must turn care on and swap
		// in the open icon.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_switch_close_notification).getVisibility());
		click(profile, R.id.rl_switch_notification);
		confirm();
		assertEquals("已开启关爱关系", lastToast());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_switch_open_notification).getVisibility());

		click(profile, R.id.noteName);
		UpdateNoteNameActivity edit = open(UpdateNoteNameActivity.class, nextStarted(profile));
		type(edit, R.id.noteName_edit, "老王");
		click(edit, R.id.save);
		assertTrue(edit.isFinishing());
		// Pausing and resuming the profile is what the test relies on to show the note name saved
		// on the other screen.
		controller.pause().resume();
		idle();
		assertEquals("老王", text(profile, R.id.my_friend_noteName));
		click(profile, R.id.patients_details_img);
		ImageShowerActivity avatar = open(ImageShowerActivity.class, nextStarted(profile));
		// A tap on the full-size picture closes it.
		click(avatar, R.id.image_shower);
		assertTrue(avatar.isFinishing());

		// the friend who was offered care sees a's glucose, height and weight instead of the switch
		loginAs(b);
		profile = profileFromList(openContacts(), 1).get();
		assertEquals(View.GONE, profile.findViewById(R.id.rl_switch_notification).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.see_glucose_information).getVisibility());
		click(profile, R.id.chakanxuetangxinxi);
		Intent history = nextStarted(profile);
		assertEquals(LiShiShuJu.class.getName(), history.getComponent().getClassName());
		// The history screen gets the friend's user name and flag 1; FindPagesTest opens the same
		// screen for one's own data with no extras at all.
		assertEquals(a, history.getStringExtra("userName"));
		assertEquals("1", history.getStringExtra("flag"));
	}

	@Test
	public void aNoteNameWithQuotesIsSavedAsTyped() throws Exception {
		String b = loginNewUser();
		userWithFriends(b, "");
		ActivityController<UserdetailsActivity> controller = profileFromList(openContacts(), 1);
		click(controller.get(), R.id.noteName);
		UpdateNoteNameActivity edit = open(UpdateNoteNameActivity.class, nextStarted(controller.get()));
		// The note name holds double quotes, the character that delimits JSON strings, and the
		// profile must show it unchanged after reloading.
		type(edit, R.id.noteName_edit, "\"老\"王");
		click(edit, R.id.save);
		assertTrue(edit.isFinishing());
		controller.pause().resume();
		idle();
		assertEquals("\"老\"王", text(controller.get(), R.id.my_friend_noteName));
	}

	@Test
	public void aFriendListWithoutDataAfterAPasswordChangeLeavesTheListEmpty() {
		// The friend exists on BackendServer, so only the forced answer below can empty the list.
		userWithFriends(loginNewUser(), "");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		tab(main.get(), "通讯录").performClick();
		idle();
		// Main is paused before the password change so that its later resume reloads the friend
		// list.
		main.pause();
		Activity change = Robolectric.buildActivity(UpdatePassword.class).setup().get();
		type(change, R.id.old_password, "secret1");
		type(change, R.id.new_password, "secret2");
		type(change, R.id.new_password_confirm, "secret2");
		click(change, R.id.ok);
		assertTrue(change.isFinishing());
		// From here findfriend answers result 1 with no data field.
		Faults.answer("findfriend", "{\"result\":\"1\"}");
		main.resume();
		idle();
		// Not even the fixed first entry remains, so an answer without data clears the whole
		// adapter.
		assertEquals("[]", rows().toString());
	}

	@Test
	public void deleteAFriendEverywhere() throws Exception {
		String b = loginNewUser();
		userWithFriends(b, "");
		UserdetailsActivity profile = profileFromList(openContacts(), 1).get();
		// The delete after the confirm ends off the main thread, so the test waits for b to leave
		// the list.
		click(profile, R.id.deletefriends);
		confirm();
		waitFor(() -> !rows().contains(b));
		assertTrue(profile.isFinishing());
		// The delete must reach BackendServer, whose friend list for this user is now an empty
		// array, and the local UserInfo.db, which keeps no userinfo row for b.
		assertEquals("[]", command("findfriend", "").get("data").toString());
		SQLiteDatabase db = new DbOpenHelper(context(), "UserInfo.db").getReadableDatabase();
		assertEquals(0, db.query("userinfo", null, "fidName=?", new String[] { b }, null, null, null).getCount());
		db.close();
	}

	private static void layout(Activity activity) {
		// Measures and lays out the whole window at exactly 480 by 800, so list children exist and
		// views have the sizes that touches and getChildAt rely on.
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	@Test
	public void blacklistAContactFromItsMenu() throws Exception {
		String b = loginNewUser();
		userWithFriends(b, "");
		MainActivity main = openContacts();
		layout(main);
		ListView list = (ListView) main.findViewById(R.id.address_list);
		// Child 1 is the first friend, since child 0 is the fixed first entry; getChildAt needs
		// the layout above.
		list.getChildAt(1).performLongClick();
		idle();
		// The long click opens a list dialog whose first item is the blacklist action.
		ListView menu = ShadowAlertDialog.getLatestAlertDialog().getListView();
		assertEquals("移入黑名单", menu.getAdapter().getItem(0).toString());
		shadowOf(menu).performItemClick(0);
		// Blacklisting ends off the main thread; afterwards the chat library's blacklist holds b
		// alone.
		waitFor(() -> "移入黑名单成功".equals(lastToast()));
		assertEquals("[" + b + "]", EMContactManager.getInstance().getBlackListUsernames().toString());
	}

	/** The card of a user whose avatar the profile screen cached as avatar. */
	private static CodeActivity card(String user, String avatar) {
		// Each call inserts a new personalinfo row for the user, so repeated calls for one user
		// leave several rows with different avatars.
		SQLiteDatabase db = new UserInfoHelper(context(), "Personalinfo.db").getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put("userName", user);
		row.put("avatar", avatar);
		row.put("nick", user);
		db.insert("personalinfo", null, row);
		db.close();
		// CodeActivity takes the user from the str_tangXunHao extra.
		return open(CodeActivity.class, new Intent(context(), CodeActivity.class).putExtra("str_tangXunHao", user));
	}

	/** Takes the camera's picture for the scanner: the picture is handed back as the camera app would. */
	private static Intent scan(Activity from, Bitmap picture) throws Exception {
		// The caller's click must have started CaptureActivity, whose first request for a result
		// is the camera.
		CaptureActivity scanner = open(CaptureActivity.class, nextStarted(from));
		Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
		// The picture is written as PNG to the file the camera intent names in EXTRA_OUTPUT.
		FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Drains the plain starts still queued on the scanner, so the intent returned at the end
		// is only what the scanner starts after the result.
		while (nextStarted(scanner) != null) {
			// the camera, already taken
		}
		// The camera's answer carries no data intent; the scanner must finish after handling it.
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(scanner.isFinishing());
		// Null when the scanner started nothing, as with a picture holding no code.
		return nextStarted(scanner);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void myQrCardScannedByAFriendOpensMyProfile() throws Exception {
		String b = loginNewUser();
		ImageView qr = (ImageView) card(b, "").findViewById(R.id.iv_qr_image);
		waitFor(() -> qr.getDrawable() != null);
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// The code is pasted onto a white picture 40 pixels larger each way, leaving a 20-pixel
		// white margin all round: a 300 by 300 code gives a 340 by 340 photo.
		Bitmap photo = Bitmap.createBitmap(code.getWidth() + 40, code.getHeight() + 40, Bitmap.Config.ARGB_8888);
		Canvas screen = new Canvas(photo);
		screen.drawColor(Color.WHITE);
		screen.drawBitmap(code, 20, 20, null);
		// Both avatar addresses are built on the tangxun.web_domain property; this one is expected
		// to end in the failure toast, while the next one still shows a code.
		card(b, System.getProperty("tangxun.web_domain") + "uploadfiles/none.jpg");
		waitFor(() -> "获取二维码失败，请稍后再试".equals(lastToast()));
		ImageView page = (ImageView) card(b, System.getProperty("tangxun.web_domain") + "manager/json/requestData.htm")
				.findViewById(R.id.iv_qr_image);
		waitFor(() -> page.getDrawable() != null);

		// Only now is a user made who has b as a friend, so scanning b's code leads to a friend's
		// profile.
		userWithFriends(b, "");
		MainActivity main = openContacts();
		main.findViewById(R.id.main_add_friends).performClick();
		AddFriendsActivity menu = open(AddFriendsActivity.class, nextStarted(main));
		click(menu, R.id.saoyisao);
		Intent route = scan(menu, photo);
		assertEquals(b, route.getStringExtra("result"));
		// SaoYiSaoActivity routes a scanned friend to the profile with flag 2, and a name that is
		// not a friend to DetailsActivity, passing it in fname.
		Intent profile = nextStarted(open(SaoYiSaoActivity.class, route));
		assertEquals(UserdetailsActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(b, profile.getStringExtra("userName"));
		assertEquals("2", profile.getStringExtra("flag"));
		Intent stranger = nextStarted(open(SaoYiSaoActivity.class, new Intent(route).putExtra("result", "someone")));
		assertEquals(DetailsActivity.class.getName(), stranger.getComponent().getClassName());
		assertEquals("someone", stranger.getStringExtra("fname"));

		// An all-white picture holds no code to find.
		Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		blank.eraseColor(Color.WHITE);
		main.findViewById(R.id.main_add_friends).performClick();
		menu = open(AddFriendsActivity.class, nextStarted(main));
		click(menu, R.id.saoyisao);
		assertEquals(null, scan(menu, blank));
		assertEquals("未识别到二维码", lastToast());
	}

	@Test
	public void chatWithAFriendFromTheProfile() {
		String b = loginNewUser();
		String a = userWithFriends(b, "老李");
		// Row 1 is b, whose note name becomes the chat title.
		UserdetailsActivity profile = profileFromList(openContacts(), 1).get();
		click(profile, R.id.sendmessage2);
		// Opening the chat closes the profile.
		assertTrue(profile.isFinishing());
		ChatActivity chat = open(ChatActivity.class, nextStarted(profile));
		assertEquals("老李", text(chat, R.id.chat_title));
		type(chat, R.id.chat_content, "晚饭后血糖7.8");
		chat.send(null);
		// Sending clears the input; the message is the first row, right-aligned as one's own.
		assertEquals("", text(chat, R.id.chat_content));
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		TextView sent = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("晚饭后血糖7.8", sent.getText().toString());
		assertEquals(Gravity.RIGHT, sent.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

		loginAs(b);
		// The contacts tab is opened as b before the chat, which is then built directly with a as
		// userId and nick.
		openContacts();
		chat = open(ChatActivity.class, new Intent(context(), ChatActivity.class).putExtra("userId", a).putExtra("nick", a));
		list = (ListView) chat.findViewById(R.id.chat_list);
		// b's chat with a holds the one message, left-aligned as received.
		assertEquals(1, list.getAdapter().getCount());
		TextView received = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals("晚饭后血糖7.8", received.getText().toString());
		assertEquals(Gravity.LEFT, received.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	/** Picks the named friends in the picker the intent opens and gives back its result. */
	private static Intent pick(Intent intent, String... names) {
		GroupPickContactsActivity picker = open(GroupPickContactsActivity.class, intent);
		layout(picker);
		ListView list = (ListView) picker.findViewById(R.id.list);
		// Names are matched by user name against every row; a name not in the list is skipped
		// without failing.
		for (String name : names) {
			for (int i = 0; i < list.getCount(); i++) {
				if (name.equals(((User) list.getItemAtPosition(i)).getUsername())) {
					shadowOf(list).performItemClick(i);
				}
			}
		}
		// save() ends the picker; its result intent carries the picked members in newmembers.
		picker.save(null);
		return shadowOf(picker).getResultIntent();
	}

	@Test
	public void makeAGroupThenAddMembersWhileTheExistingOnesStayPicked() {
		String b = loginNewUser(), c = loginNewUser();
		userWithFriends(b, "", c, "");
		openContacts();
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		groups.newGroup(null);
		// newGroup starts the picker for a result, which the test hands back itself with
		// receiveResult.
		Intent intent = shadowOf(groups).getNextStartedActivityForResult().intent;
		Intent picked = pick(intent, b);
		assertEquals("[" + b + "]", Arrays.toString(picked.getStringArrayExtra("newmembers")));
		shadowOf(groups).receiveResult(intent, Activity.RESULT_OK, picked);
		ListView list = (ListView) groups.findViewById(R.id.list);
		// The group counts the creator and b, so two members.
		assertEquals("群聊（2人）", list.getItemAtPosition(0));

		layout(groups);
		// Clicking the group opens the picker again for that group's id, with existing members
		// already picked.
		shadowOf(list).performItemClick(0);
		intent = shadowOf(groups).getNextStartedActivityForResult().intent;
		assertEquals(EMGroupManager.getInstance().getAllGroups().get(0).getGroupId(), intent.getStringExtra("groupId"));
		picked = pick(intent, b, c);
		// Clicking b and c yields only c as new, since b is already a member; the count becomes
		// three.
		assertEquals("[" + c + "]", Arrays.toString(picked.getStringArrayExtra("newmembers")));
		shadowOf(groups).receiveResult(intent, Activity.RESULT_OK, picked);
		assertEquals("群聊（3人）", list.getItemAtPosition(0));
	}

	@Test
	public void aGroupPickedWhenTheFriendListFailedHasNoNewMembers() {
		loginNewUser();
		GroupsActivity groups = Robolectric.buildActivity(GroupsActivity.class).setup().get();
		groups.newGroup(null);
		// The empty answer is set after newGroup built the picker intent but before the picker
		// opens, so it hits the picker's own friend-list load.
		Faults.answer("findfriend", "");
		Intent picked = pick(shadowOf(groups).getNextStartedActivityForResult().intent);
		assertEquals("获取好友列表失败", lastToast());
		// The failed load still returns an array, of length zero, not a missing extra.
		assertEquals(0, picked.getStringArrayExtra("newmembers").length);
	}

	@Test
	public void anIncomingCallIsLoggedOnlyWhileLoggedIn() {
		// setPackage limits the broadcast to this app, so its own receiver is the one that logs
		// under CallReceiver.
		Intent call = new Intent("com.dorlevel.tangxun.INCOMING_CALL").setPackage(context().getPackageName())
				.putExtra("from", "someone").putExtra("type", "voice");
		context().sendBroadcast(call);
		idle();
		// Before any login the receiver logs nothing; after loginNewUser the same broadcast gives
		// exactly one entry.
		assertTrue(ShadowLog.getLogsForTag("CallReceiver").isEmpty());
		loginNewUser();
		context().sendBroadcast(call);
		idle();
		assertEquals(1, ShadowLog.getLogsForTag("CallReceiver").size());
	}
}
