/*
 * Drives the profile, settings, about and feedback screens with Robolectric for a user who has
 * just logged in, and checks each edit both on screen and on the server. A typical step is
 * openFrom, which clicks a row on the profile, checks which screen it started and builds that
 * screen. The test then types and saves, and returnResult hands the finished screen's result back
 * to the profile. Server state is read through myInfo, which signs a raw command with the uid and
 * token the login left in the "User" preferences. Each test therefore logs in first, and every
 * returnResult needs its screen to have already finished.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.AccountCommands;
import backend.Faults;
import backend.ProfileCommands;

import com.dorlevel.chatuidemo.activity.Address;
import com.dorlevel.chatuidemo.activity.Guanyu;
import com.dorlevel.chatuidemo.activity.LoginActivity;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.PersonalInformation;
import com.dorlevel.chatuidemo.activity.SelectPicActivity;
import com.dorlevel.chatuidemo.activity.ShengActivity;
import com.dorlevel.chatuidemo.activity.ShiActivity;
import com.dorlevel.chatuidemo.activity.Suggection;
import com.dorlevel.chatuidemo.activity.UpdateHeightActivity;
import com.dorlevel.chatuidemo.activity.UpdateNick;
import com.dorlevel.chatuidemo.activity.UpdatePassword;
import com.dorlevel.chatuidemo.activity.UpdateSexActivity;
import com.dorlevel.chatuidemo.activity.UpdateWeightActivity;
import com.dorlevel.chatuidemo.activity.UpdatephoneActivity;
import com.dorlevel.chatuidemo.activity.VerifyActivity;
import com.easemob.chat.EMContactManager;
import com.google.gson.JsonObject;

/** The me tab's profile, settings, about and feedback, as a logged-in user runs them against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends TestSupport {

	/**
	 * The same preferences the login writes; uid, token and headpath are read here, so they
	 * describe whichever user logged in last.
	 */
	private static SharedPreferences user() {
		return context().getSharedPreferences("User", Context.MODE_PRIVATE);
	}

	/** The profile as the server now holds it. */
	private static JsonObject myInfo() {
		// Builds the request by plain concatenation, so uid and token are spliced in unescaped,
		// and returns only the reply's "data" object.
		return post("{\"command\":\"myinfo\",\"data\":{\"uid\":\"" + user().getString("uid", "") + "\",\"token\":\""
				+ user().getString("token", "") + "\"}}").getAsJsonObject("data");
	}

	/**
	 * Class.forName yields Class<?>, and the unchecked cast only lets buildActivity accept it; a
	 * started class that is not an activity fails later, at setup.
	 */
	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) {
		// The class comes from the started intent itself rather than a literal, so the screen
		// built is exactly the one the app asked for, with that intent's extras.
		try {
			return Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			// Rethrown unchecked so that callers and tests need no throws clause for it.
			throw new IllegalStateException(e);
		}
	}

	/** Clicks a view and opens the screen it starts. */
	private static Activity openFrom(Activity from, int id, Class<?> expected) {
		// The click must come first: nextStarted reads the activity the click just started, and
		// the assertion stops the test before any typing lands on a wrong screen.
		click(from, id);
		Intent started = nextStarted(from);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		return open(started);
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	private static void returnResult(Activity caller, Activity finished) {
		// Only a screen that called finish has a settled result code and intent. receiveResult
		// matches the request by the finished screen's own intent, and idle lets the caller's
		// onActivityResult work run before later assertions read its views.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		idle();
	}

	private static String text(Activity activity, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static PersonalInformation openProfile(String name) {
		// The screen is keyed by the "userName" extra; idle lets its queued profile load finish
		// before any text is read.
		PersonalInformation profile = (PersonalInformation) open(
				new Intent(context(), PersonalInformation.class).putExtra("userName", name));
		idle();
		return profile;
	}

	@Test
	public void editNickSexHeightAndWeightReachServerAndProfile() {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		assertEquals(name, text(profile, R.id.personal_information_txt_name));
		// An eleven-digit number is shown with its middle four digits masked, as the later checks
		// on 13712345678 shown as 137****5678 also show.
		assertEquals("138****0000", text(profile, R.id.personal_information_txt_phone));

		Activity nick = openFrom(profile, R.id.personal_information_rlt_name, UpdateNick.class);
		assertEquals(name, text(nick, R.id.et));
		// The spaces around the name are typed on purpose: the profile later shows it without
		// them, so saving trims the input.
		type(nick, R.id.et, " 小林 ");
		click(nick, R.id.save);
		returnResult(profile, nick);

		Activity sex = openFrom(profile, R.id.personal_information_rlt_xingbie, UpdateSexActivity.class);
		click(sex, R.id.women);
		returnResult(profile, sex);

		Activity height = openFrom(profile, R.id.personal_information_rlt_shengao, UpdateHeightActivity.class);
		// A lone "." and then "300" both get the invalid-height toast and leave the screen open,
		// so the same activity takes the next input; only "172" is saved.
		type(height, R.id.height_edit, ".");
		click(height, R.id.save);
		assertEquals("请输入有效的身高", lastToast());
		type(height, R.id.height_edit, "300");
		click(height, R.id.save);
		assertEquals("请输入有效的身高", lastToast());
		type(height, R.id.height_edit, "172");
		click(height, R.id.save);
		returnResult(profile, height);

		Activity weight = openFrom(profile, R.id.personal_information_rlt_tizhong, UpdateWeightActivity.class);
		type(weight, R.id.weight_edit, "65.5");
		click(weight, R.id.save);
		returnResult(profile, weight);

		// All four results came back one after another, and each row shows its own edit, so no
		// later result overwrote an earlier field.
		assertEquals("小林", text(profile, R.id.personal_information_txt_name));
		assertEquals("女", text(profile, R.id.personal_information_txt_xingbie));
		assertEquals("172", text(profile, R.id.personal_information_txt_shengao));
		assertEquals("65.5", text(profile, R.id.personal_information_txt_tizhong));
		// each edit sent only its own field: the others stayed as they were
		JsonObject info = myInfo();
		assertEquals("小林", info.get("nick").getAsString());
		assertEquals("女", info.get("gender").getAsString());
		assertEquals("172", info.get("height").getAsString());
		assertEquals("65.5", info.get("weight").getAsString());

		// the profile opened again reads the local copy the edits updated
		post("{\"command\":\"alterinfo\",\"data\":{\"uid\":\"" + user().getString("uid", "") + "\",\"token\":\""
				+ user().getString("token", "") + "\",\"nick\":\"elsewhere\"}}");
		// The server now holds "elsewhere" as the nick, so a profile that fetched it anew would
		// show that instead of the edited name.
		PersonalInformation again = openProfile(name);
		assertEquals("小林", text(again, R.id.personal_information_txt_name));
		assertEquals("172", text(again, R.id.personal_information_txt_shengao));
	}

	@Test
	public void nickWithQuotesIsSavedAsTyped() {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		Activity nick = openFrom(profile, R.id.personal_information_rlt_name, UpdateNick.class);
		// The embedded quotes check that the nick reaches the server as a JSON string value, not
		// broken by being spliced into the request text.
		type(nick, R.id.et, "小林\"Lin\"");
		click(nick, R.id.save);
		returnResult(profile, nick);
		assertEquals("小林\"Lin\"", text(profile, R.id.personal_information_txt_name));
		assertEquals("小林\"Lin\"", myInfo().get("nick").getAsString());
	}

	@Test
	public void phoneNumberShorterThanElevenDigitsIsShownAsItIs() {
		String name = loginNewUser();
		JsonObject info = myInfo();
		info.addProperty("tel", "10086");
		// Replies to myinfo now return the real profile with a five-digit tel, which is too short
		// to mask and so is shown unchanged.
		Faults.answer("myinfo", "{\"result\":\"1\",\"data\":" + info + "}");
		assertEquals("10086", text(openProfile(name), R.id.personal_information_txt_phone));
		// opened again, the profile reads the local copy
		assertEquals("10086", text(openProfile(name), R.id.personal_information_txt_phone));
	}

	@Test
	public void avatarFromTheGalleryIsUploadedAndShown() throws Exception {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		Activity picker = openFrom(profile, R.id.personal_information_rlt_touxiang, SelectPicActivity.class);
		File picture = new File(context().getCacheDir(), "gallery.png");
		// A 600 by 400 picture; the stored file is checked to be 300 by 200, so each side is
		// halved and the 3:2 shape is kept.
		Bitmap made = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		made.eraseColor(Color.rgb(200, 40, 40));
		try (FileOutputStream out = new FileOutputStream(picture)) {
			made.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		((SelectPicActivity) picker).pickPhoto(null);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The gallery answers with a file Uri to the PNG just written to the cache directory.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		returnResult(profile, picker);

		// The upload runs on another thread, so the success toast is polled for instead of being
		// read after one idle.
		waitForToast("修改成功");
		String headPath = myInfo().get("headPath").getAsString();
		// The server's headPath and the local "headpath" entry must agree, so the profile keeps
		// its local copy in step with the upload.
		assertEquals(headPath, user().getString("headpath", ""));
		byte[] stored;
		// Fetches the bytes the server actually stored, so the size check applies to the uploaded
		// file, not the one picked.
		try (InputStream in = new URL(headPath).openStream()) {
			stored = in.readAllBytes();
		}
		Bitmap thumb = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
		assertEquals(300, thumb.getWidth());
		assertEquals(200, thumb.getHeight());
		assertNotNull(((android.widget.ImageView) profile.findViewById(R.id.personal_information_img_touxiang)).getDrawable());

		// a file that is no picture uploads nothing: the server refuses it, the avatar stays
		File notes = new File(context().getCacheDir(), "notes.txt");
		Files.write(notes.toPath(), "no picture".getBytes("UTF-8"));
		picker = openFrom(profile, R.id.personal_information_rlt_touxiang, SelectPicActivity.class);
		((SelectPicActivity) picker).pickPhoto(null);
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(notes)));
		returnResult(profile, picker);
		// After the refusal toast the server's headPath is still the earlier one, so a failed
		// upload leaves the stored avatar as it was.
		waitForToast("图片不存在，请重新上传");
		assertEquals(headPath, myInfo().get("headPath").getAsString());
	}

	/** Waits for the toast of a reply to work done on another thread. */
	private static void waitForToast(String text) throws InterruptedException {
		// Polls at most 100 times, 50 ms apart, for about 5 s in all. Each round runs idle so
		// callbacks posted to the main looper can show their toast, and the final assert reports
		// the last toast seen.
		for (int i = 0; i < 100 && !text.equals(lastToast()); i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(text, lastToast());
	}

	@Test
	public void regionChosenByProvinceAndCityReachesProfileAndServer() {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		Activity address = openFrom(profile, R.id.personal_information_rlt_diqu, Address.class);
		// Address starts the province screen as soon as it opens, with no click, so its first
		// started intent is read straight away.
		Intent toSheng = nextStarted(address);
		assertEquals(ShengActivity.class.getName(), toSheng.getComponent().getClassName());
		Activity sheng = open(toSheng);
		ListView provinces = (ListView) sheng.findViewById(R.id.sheng_list_sheng);
		assertEquals("北京", ((TextView) provinces.getAdapter().getView(0, null, provinces).findViewById(R.id.provincename))
				.getText().toString());

		// a municipality returns its own name alone
		shadowOf(provinces).performItemClick(0);
		Activity beijing = open(nextStarted(sheng));
		shadowOf((ListView) beijing.findViewById(R.id.shi_list_shi)).performItemClick(0);
		// A municipality ends the city screen with result code 2 and a "shengshi" extra of the
		// city's name alone, with no province prefix. This result is only inspected and never
		// handed back.
		assertEquals(2, shadowOf(beijing).getResultCode());
		assertEquals("北京", shadowOf(beijing).getResultIntent().getStringExtra("shengshi"));

		// Row 4 is the province the rest of the test expects as 河北, and city row 1 is 石家庄.
		shadowOf(provinces).performItemClick(4);
		Activity shi = open(nextStarted(sheng));
		ListView cities = (ListView) shi.findViewById(R.id.shi_list_shi);
		assertEquals("石家庄", cities.getAdapter().getItem(1));
		shadowOf(cities).performItemClick(1);
		// The results climb back in order from the city screen to provinces, then Address, then
		// the profile. Each screen finishes only after its child's result reaches it, which
		// returnResult asserts.
		returnResult(sheng, shi);
		returnResult(address, sheng);
		returnResult(profile, address);

		// The profile joins province and city with a hyphen, while the server keeps them as
		// separate province and city fields.
		assertEquals("河北-石家庄", text(profile, R.id.personal_information_txt_diqu));
		JsonObject info = myInfo();
		assertEquals("河北", info.get("province").getAsString());
		assertEquals("石家庄", info.get("city").getAsString());
	}

	@Test
	public void phoneChangedWithTheSmsCode() {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		Activity phone = openFrom(profile, R.id.personal_information_rlt_phone, UpdatephoneActivity.class);
		// "12345" is refused by the number-format check before any code is asked for.
		type(phone, R.id.phone, "12345");
		click(phone, R.id.ok);
		assertEquals("手机格式不正确", lastToast());
		type(phone, R.id.phone, "13712345678");
		click(phone, R.id.getcode);
		// smsCode reads the code issued for this number; the "x" prefix makes the code wrong, and
		// the screen must stay open after the error toast.
		type(phone, R.id.code, "x" + AccountCommands.smsCode("13712345678"));
		click(phone, R.id.ok);
		assertEquals("验证码错误", lastToast());
		assertFalse(phone.isFinishing());
		type(phone, R.id.code, AccountCommands.smsCode("13712345678"));
		click(phone, R.id.ok);
		returnResult(profile, phone);
		// Straight after the change the profile shows the number unmasked as returned, yet a
		// freshly opened profile masks the stored copy as 137****5678.
		assertEquals("13712345678", text(profile, R.id.personal_information_txt_phone));
		assertEquals("137****5678", text(openProfile(name), R.id.personal_information_txt_phone));
	}

	@Test
	public void passwordChangeLogsOutThenTheNewPasswordLogsIn() {
		String name = loginNewUser();
		PersonalInformation profile = openProfile(name);
		Activity change = openFrom(profile, R.id.personal_information_rlt_password, UpdatePassword.class);
		// The new password is typed twice to match, so the only refusal is the wrong old password;
		// "secret1" is the password the new user logged in with.
		type(change, R.id.old_password, "wrong-old");
		type(change, R.id.new_password, "newpass1");
		type(change, R.id.new_password_confirm, "newpass1");
		click(change, R.id.ok);
		assertEquals("原密码错误", lastToast());
		type(change, R.id.old_password, "secret1");
		click(change, R.id.ok);
		assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
		assertTrue(change.isFinishing());
		// A successful change finishes the screen, starts the login screen and removes the token,
		// so the user is logged out.
		assertFalse(user().contains("token"));

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, "secret1");
		// Called directly with a null view, as the login button's handler would be; idle lets the
		// reply reach the screen.
		login.login(null);
		idle();
		assertEquals("用户名或密码错误", lastToast());
		type(login, R.id.login_password, "newpass1");
		login.login(null);
		idle();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
	}

	@Test
	public void friendRequestLeavesNoProgressWindowWhenTheScreenIsRecreated() throws Exception {
		// Two users are logged in so that the second is current and the first becomes the friend
		// the request goes to.
		String friend = loginNewUser();
		loginNewUser();
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityController<VerifyActivity> verify = Robolectric.buildActivity(VerifyActivity.class,
				new Intent(context(), VerifyActivity.class).putExtra("fname", friend)).setup();
		Dialog sending;
		// The manager's monitor is held across the click and the recreation, so the progress
		// dialog is still showing when recreate runs and must be gone afterwards. The success
		// toast can only be waited for once the block ends.
		synchronized (EMContactManager.getInstance()) { // the request is still on its way
			click(verify.get(), R.id.verify_send);
			sending = ShadowDialog.getLatestDialog();
			assertTrue(sending.isShowing());
			verify.recreate();
			assertFalse(sending.isShowing());
		}
		waitForToast("发送请求成功，等待对方验证");
	}

	@Test
	public void aboutChecksForUpdatesAndDownloadsTheNewerPackageForTheInstaller() throws Exception {
		loginNewUser();
		Activity about = Robolectric.buildActivity(Guanyu.class).setup().get();
		assertEquals("糖讯 1.0", text(about, R.id.banbenhao));
		// Publishing version "1.0", the one the screen shows, is answered with the already-latest
		// toast.
		ProfileCommands.publish(1, "1.0", new byte[] { 1 });
		click(about, R.id.banben);
		assertEquals("已经是最新版本", lastToast());

		byte[] apk = "PK newer package".getBytes("UTF-8");
		// A newer release makes the screen ask first; its message names "1.1", and only the
		// positive button starts the download.
		ProfileCommands.publish(2, "1.1", apk);
		click(about, R.id.banben);
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("1.1"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent install = nextStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at a local file whose bytes must equal the published package
		// exactly.
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void feedbackIsSentFromAbout() {
		String name = loginNewUser();
		Activity about = Robolectric.buildActivity(Guanyu.class).setup().get();
		Activity feedback = openFrom(about, R.id.fankui, Suggection.class);
		// Whitespace alone is refused as empty, so the text is trimmed before it is checked.
		type(feedback, R.id.et, "   ");
		click(feedback, R.id.submit);
		assertEquals("意见反馈不能为空", lastToast());
		type(feedback, R.id.et, "希望能导出\"周报\"");
		click(feedback, R.id.submit);
		assertEquals("意见反馈成功", lastToast());
		assertTrue(feedback.isFinishing());
		// The server files each idea as the user's name, a colon and a space, then the text with
		// its quotes kept.
		assertTrue(ProfileCommands.ideas().contains(name + ": 希望能导出\"周报\""));
	}
}
