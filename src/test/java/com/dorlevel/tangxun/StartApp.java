package com.dorlevel.tangxun;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.dorlevel.chatuidemo.activity.MainActivity;

/**
 * Starts the app in its host (Robolectric) with the backend stand-in on this machine, as a user opening it:
 * prints the visible text of each screen it reaches and writes a PNG of it under target/screens/.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends TestSupport {

	private int screens;

	@Test
	public void start() throws IOException {
		Activity screen = Robolectric.buildActivity(WelcomeGuideActivity.class).setup().get();
		show(screen);
		while (screen.isFinishing() || screen instanceof WelcomeActivity) {
			Intent next = nextStarted(screen);
			if (next == null && screen instanceof WelcomeActivity) {
				((WelcomeActivity) screen).start(null);
				next = nextStarted(screen);
			}
			if (next == null) {
				break;
			}
			screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
			show(screen);
		}
		System.out.println("Logging in as a user made on the stand-in: " + loginNewUser());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.main_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).performClick();
			idle();
			show(main);
		}
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private void show(Activity activity) throws IOException {
		View root = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		String name = String.format("%02d-%s", ++screens, activity.getClass().getSimpleName());
		System.out.println("=== " + name + ":" + text);
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
