package com.dorlevel.tangxun;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import backend.Faults;

import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.demo.net.ClientParams;
import com.dorlevel.demo.net.HttpUrlConnectionLoader;
import com.dorlevel.demo.util.CommonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Shared set-up of the app's tests: the backend stand-in on this machine, network calls run in place. */
public abstract class TestSupport {

	private static int users;

	@Before
	public void startBackend() throws IOException {
		BackendServer.start();
		Faults.clear();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs what the main thread has queued: network replies, handlers. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Posts one command to the stand-in as the app does, and gives back its reply. */
	protected static JsonObject post(String jsondata) {
		ClientParams p = new ClientParams();
		p.params = "jsondata=" + jsondata;
		JsonObject[] reply = new JsonObject[1];
		new HttpUrlConnectionLoader().postDataFromSelf(p, new com.dorlevel.demo.net.OnEntityLoadCompleteListener<com.dorlevel.demo.net.Base>() {
			public void onEntityLoadComplete(com.dorlevel.demo.net.Base b) {
				reply[0] = JsonParser.parseString(b.content).getAsJsonObject();
			}

			public void onError(com.dorlevel.demo.net.Base b) {
			}

			public void onError() {
			}
		});
		return reply[0];
	}

	/** Makes a new account on the stand-in and logs it in, as the login screen leaves the prefs. */
	protected static String loginNewUser() {
		String name = "user" + (++users) + "x" + System.nanoTime() % 100000;
		String pws = CommonUtil.md5("secret1");
		post("{\"command\":\"userphonereg\",\"data\":{\"tel\":\"13800000000\"}}");
		post("{\"command\":\"userregister\",\"data\":{\"tel\":\"13800000000\",\"usertype\":\"1\",\"uname\":\"" + name
				+ "\",\"pws\":\"" + pws + "\",\"repws\":\"" + pws + "\"}}");
		JsonObject data = post("{\"command\":\"userlogin\",\"data\":{\"uname\":\"" + name + "\",\"pws\":\"" + pws + "\"}}")
				.getAsJsonObject("data");
		context().getSharedPreferences("User", Context.MODE_PRIVATE).edit()
				.putString("uid", data.get("uid").getAsString()).putString("token", data.get("token").getAsString())
				.putString("headpath", data.get("headpath").getAsString()).putString("currentUsername", name).commit();
		return name;
	}

	/** Saves a reading of the logged-in user as the measuring screen does (upsiglevalue); time "yyyy-MM-dd HH:mm:ss". */
	protected static void saveReading(String value, String time, int slot) {
		SharedPreferences user = context().getSharedPreferences("User", Context.MODE_PRIVATE);
		JsonObject reply = post("{'command':'upsiglevalue','data':{\"id\":\"" + user.getString("uid", "") + "\",\"token\":\""
				+ user.getString("token", "") + "\",\"bsvalue\":\"" + value + "\",\"datevalue\":\"" + time
				+ "\",\"timestampvalue\":\"" + slot + "\",\"note\":\"\"}}");
		org.junit.Assert.assertEquals("1", reply.get("result").getAsString());
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The main screen's tab whose title starts with the given text. */
	protected static TextView tab(Activity main, String title) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i);
			if (tab.getText().toString().startsWith(title)) {
				return tab;
			}
		}
		throw new AssertionError("no tab " + title);
	}

	/** Opens the main screen on the tab with the given title, as a user taps it. */
	protected static MainActivity openTab(String title) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tab(main, title).performClick();
		idle();
		return main;
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		idle();
	}
}
