/*
 * Drives the first-launch, registration and login screens under Robolectric, the way a new user
 * moves through them. Each screen is built on its own from the intent the previous one started,
 * read with nextStarted, and outcomes are checked through lastToast, the User preferences and
 * DemoApplication. The registration test reads the SMS code for the same number from
 * AccountCommands, so both the wrong-code path and the right-code path run.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.AccountCommands;

import com.dorlevel.chatuidemo.activity.LoginActivity;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.Register2Activity;
import com.dorlevel.chatuidemo.activity.RegisterActivity;
import com.dorlevel.chatuidemo.activity.XieYiActivity;
import com.easemob.chatuidemo.DemoApplication;

/** Launch, registration and log in, as a new user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends TestSupport {

	/**
	 * The first guide forwards to WelcomeActivity and finishes; after WelcomeActivity.start has
	 * run, a second guide goes straight to MainActivity, so the order of these steps matters.
	 */
	@Test
	public void firstLaunchShowsWelcomeThenMainSendsAStrangerToLogin() {
		Activity guide = Robolectric.buildActivity(WelcomeGuideActivity.class).create().get();
		assertEquals(WelcomeActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().get();
		welcome.start(null);
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());

		Activity again = Robolectric.buildActivity(WelcomeGuideActivity.class).create().get();
		assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());

		// With no token stored, MainActivity hands the visitor to LoginActivity and closes itself,
		// unlike the end of the registration test, where a stored token keeps it open.
		Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		String tel = "13912345678";
		LoginActivity start = Robolectric.buildActivity(LoginActivity.class).create().get();
		start.register(null);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(start)).create().visible().get();
		type(register, R.id.register_phone, tel);
		click(register, R.id.register_btn_code);
		assertEquals("验证码已发送", lastToast());

		// Prefixing x gives a code that cannot equal the one sent to this number, so the
		// wrong-code toast must appear.
		type(register, R.id.register_code, "x" + AccountCommands.smsCode(tel));
		click(register, R.id.register_zhuce_btn);
		assertEquals("验证码错误", lastToast());

		type(register, R.id.register_code, AccountCommands.smsCode(tel));
		click(register, R.id.register_zhuce_btn);
		Intent step2 = nextStarted(register);
		assertEquals(tel, step2.getStringExtra("number"));

		Register2Activity register2 = Robolectric.buildActivity(Register2Activity.class, step2).create().visible().get();
		click(register2, R.id.txt_xie_yi);
		assertEquals(XieYiActivity.class.getName(), nextStarted(register2).getComponent().getClassName());
		// Both passwords already match when the name with a space and a capital is refused, so the
		// name is the only thing that changes before the second click.
		type(register2, R.id.register_username, "Bad name");
		type(register2, R.id.register_password, "secret1");
		type(register2, R.id.register_confirm_password, "secret1");
		click(register2, R.id.register_zhuce_btn);
		assertEquals("输入的用户名不合法", lastToast());
		type(register2, R.id.register_username, "lin_mei");
		click(register2, R.id.register_zhuce_btn);
		assertEquals("注册成功", lastToast());
		// On success the screen returns toExit as the string true, not as a boolean extra.
		assertEquals("true", shadowOf(register2).getResultIntent().getStringExtra("toExit"));

		// A fresh LoginActivity shows the name just registered, so registration stores it where
		// the login screen reads it back.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).create().visible().get();
		assertEquals("lin_mei", ((android.widget.TextView) login.findViewById(R.id.login_username)).getText().toString());
		type(login, R.id.login_password, "wrong-pass");
		login.login(null);
		// The login outcome is only visible after idle() has run the work queued on the main
		// looper.
		idle();
		assertEquals("用户名或密码错误", lastToast());
		SharedPreferences user = context().getSharedPreferences("User", Context.MODE_PRIVATE);
		// A failed login must not write a token into the User preferences.
		assertFalse(user.contains("token"));

		type(login, R.id.login_password, "secret1");
		login.login(null);
		idle();
		assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
		assertTrue(user.getString("token", "").length() > 0);
		assertEquals("lin_mei", DemoApplication.getInstance().getUserName());

		// Now that a token is stored, MainActivity stays open and does not send the user back to
		// login.
		Activity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertFalse(main.isFinishing());
	}
}
