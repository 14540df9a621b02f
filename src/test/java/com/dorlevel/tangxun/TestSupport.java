package com.dorlevel.tangxun;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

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

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		idle();
	}
}
