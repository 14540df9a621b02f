/*
 * Tests asking questions, whether from a chat or from the home tab, answering them on a question's
 * page with emoticons, paging and refreshing the question history, and parsing emoticon codes.
 * Each user is kept as an array of name, uid and token taken straight after that user's login,
 * since the next login overwrites the same preferences. become writes such an array back and logs
 * the chat in, so a test can switch between asker and carer. command and ask send raw server
 * requests to set up data and to read back what the screens stored. Helpers that read the history
 * list allow for its header row.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Faults;

import com.dorlevel.chatuidemo.activity.ChatActivity;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.SelectPicActivity;
import com.dorlevel.chatuidemo.activity.UserdetailsActivity;
import com.dorlevel.chatuidemo.activity.UploadUtil;
import com.dorlevel.chatuidemo.activity.tiwen;
import com.dorlevel.chatuidemo.utils.SmileUtils;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;

/** Questions: asking, the history page, a question's page with answers and replies. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends TestSupport {

	@Test
	public void askWithAPictureFromTheChatUploadsItAndTheFriendGetsTheNotice() throws Exception {
		// Each user array must be taken at once, because the next loginNewUser replaces uid and
		// token in the shared preferences.
		String[] asked = user(loginNewUser());
		String[] patient = user(loginNewUser());
		become(patient);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(context(), ChatActivity.class).putExtra("userId", asked[0]).putExtra("nick", "林医生")).setup().get();
		ArrayList<View> button = new ArrayList<View>();
		// The button is found by its visible text, since the test has no id for it.
		chat.getWindow().getDecorView().findViewsWithText(button, "提问", View.FIND_VIEWS_WITH_TEXT);
		button.get(0).performClick();
		Intent start = nextStarted(chat);
		tiwen screen = Robolectric.buildActivity(tiwen.class, start).setup().get();
		assertEquals("林医生", ((TextView) screen.findViewById(R.id.beitiwenren)).getText().toString());

		click(screen, R.id.tianjia);
		Intent pick = nextStarted(screen);
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(context().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result is cleared so the wait below ends only when this upload sets it, for at most
		// about 5 s. The extra sleep and idle let the main thread add the picture view.
		UploadUtil.result = null;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		for (int i = 0; i < 100 && UploadUtil.result == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		idle();
		LinearLayout pictures = (LinearLayout) screen.findViewById(R.id.lay_tianjia);
		// Picking a picture adds a second child to the strip, and tapping it opens the full-size
		// view.
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).performClick();
		Intent full = nextStarted(screen);
		assertEquals(TiWen_PicActivity.class.getName(), full.getComponent().getClassName());
		// The stored path ends in ".jpg" even though a PNG was picked.
		assertTrue(full.getStringExtra("Picpath").endsWith(".jpg"));
		Activity picture = Robolectric.buildActivity(TiWen_PicActivity.class, full).setup().get();
		click(picture, R.id.image_shower);
		assertTrue(picture.isFinishing());

		((Spinner) screen.findViewById(R.id.wenti_spinner)).setSelection(4);
		idle();
		type(screen, R.id.tiwenbiaoti, "饭后血糖高");
		click(screen, R.id.submit);
		// A title alone is refused; the content must be filled too.
		assertEquals("内容不能为空", lastToast());
		type(screen, R.id.et, "晚饭后两小时 11.2，要紧吗？");
		click(screen, R.id.submit);
		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		// The result of the question screen is handed to the chat, which then finishes itself.
		shadowOf(chat).receiveResult(start, Activity.RESULT_OK, result);
		assertTrue(chat.isFinishing());

		String id = result.getStringExtra("questionid");
		JsonObject question = command("getquestion", patient, "\"questionid\":\"" + id + "\"").getAsJsonObject("data");
		assertEquals("4", question.get("type").getAsString());
		assertEquals(1, question.getAsJsonArray("imgs").size());
		assertTrue(question.getAsJsonArray("imgs").get(0).getAsString().endsWith("uploadfiles/" + UploadUtil.result));
		become(asked);
		// The asked user is made current to read the conversation, where the notice text is
		// followed directly by the question id.
		assertEquals("您有一个新的问题，请点击查看！" + id, lastMessage(patient[0]));
	}

	@Test
	public void theCarerOpensTheQuestionFromTheNoticeInHisChatAndTheAskerSeesItAnswered() {
		String[] doctor = user(loginNewUser());
		String[] patient = user(loginNewUser());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		click(home.get(), R.id.btn_tiwen);
		// With no carer yet, the ask button only shows a toast and opens nothing.
		assertEquals("暂无关爱人，请先添加关爱人", lastToast());

		command("addfriend", patient, "\"fname\":\"" + doctor[0] + "\"");
		// The friend request plus the relation with state "1" make the doctor the patient's carer,
		// so the ask screen preselects him.
		command("userlovingrelation", doctor, "\"fname\":\"" + patient[0] + "\",\"state\":\"1\"");
		click(home.get(), R.id.text_tiwen);
		Intent ask = nextStarted(home.get());
		assertEquals(TiWenActivity.class.getName(), ask.getComponent().getClassName());
		TiWenActivity screen = Robolectric.buildActivity(TiWenActivity.class, ask).setup().get();
		Spinner to = (Spinner) screen.findViewById(R.id.wentiren_spinner);
		assertEquals(doctor[0], to.getSelectedItem());
		((Spinner) screen.findViewById(R.id.wenti_spinner)).setSelection(1);
		idle();
		type(screen, R.id.tiwenbiaoti, "空腹血糖偏高");
		type(screen, R.id.et, "需要加药吗？");
		click(screen, R.id.submit);
		assertTrue(screen.isFinishing());
		// Pausing and resuming the home screen reloads the history; the tab counts one unanswered
		// question.
		home.pause().resume();
		idle();
		assertEquals("未回答", rowText(home.get(), 0, R.id.answer));
		assertEquals("提问(1)", questionsTab(home.get()).getText().toString());

		become(doctor);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(context(), ChatActivity.class).putExtra("userId", patient[0])).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.chat_list);
		// The last chat item is the question notice, and clicking it opens the question's page
		// with its id.
		messages.performItemClick(null, messages.getCount() - 1, 0);
		Intent open = nextStarted(chat);
		QuestionAnswerActivity page = Robolectric.buildActivity(QuestionAnswerActivity.class, open).setup().get();
		idle();
		assertEquals("空腹血糖偏高", ((TextView) page.findViewById(R.id.question)).getText().toString());
		assertEquals("糖尿病类型：2型糖尿病", ((TextView) page.findViewById(R.id.type)).getText().toString());
		EditText reply = (EditText) page.findViewById(R.id.pinglun_edittext);
		// The reply box gets focus and the cursor goes to its end, so emoticon taps insert after
		// the typed text.
		shadowOf(page).setCurrentFocus(reply);
		click(page, R.id.iv_emoticons_checked);
		GridView faces = (GridView) ((ViewGroup) page.findViewById(R.id.vPager)).getChildAt(0).findViewById(R.id.gridview);
		type(page, R.id.pinglun_edittext, "别担心");
		reply.setSelection(reply.length());
		// Grid position 1 inserts the second code, ee_2. Position 20 deletes: the first tap
		// removes the whole code at once, the second removes only one character.
		tap(faces, 1);
		assertEquals("别担心" + SmileUtils.ee_2, reply.getText().toString());
		tap(faces, 20);
		assertEquals("别担心", reply.getText().toString());
		tap(faces, 20);
		assertEquals("别担", reply.getText().toString());
		tap(faces, 0);
		// Sending "别担" plus the code tapped at position 0 empties the box and adds one answer
		// whose code is drawn as a single ImageSpan.
		click(page, R.id.huifu);
		assertEquals("", reply.getText().toString());
		ListView answers = (ListView) page.findViewById(R.id.pinglun_listview);
		assertEquals(1, answers.getAdapter().getCount());
		View answer = answers.getAdapter().getView(0, null, answers);
		Spanned shown = (Spanned) ((TextView) answer.findViewById(R.id.pinglun_content)).getText();
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
		answer.findViewById(R.id.pinglun_avatar).performClick();
		Intent profile = nextStarted(page);
		assertEquals(UserdetailsActivity.class.getName(), profile.getComponent().getClassName());
		// Tapping an answer's avatar opens the user details screen with flag "3".
		assertEquals("3", profile.getStringExtra("flag"));

		become(patient);
		assertEquals("您有一个回复，请点击查看！" + open.getStringExtra("questionid"), lastMessage(doctor[0]));
		home.pause().resume();
		idle();
		// Once answered, the row reads answered and the tab drops its count.
		assertEquals("已回答", rowText(home.get(), 0, R.id.answer));
		assertEquals("提问", questionsTab(home.get()).getText().toString());
	}

	@Test
	public void historyPagesByTenAndARefreshAfterAnEmptyPageShowsNewQuestions() {
		String[] doctor = user(loginNewUser());
		String[] patient = user(loginNewUser());
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		// The empty-history marker shows until a pull refresh finds the first question.
		assertEquals(View.VISIBLE, home.get().findViewById(R.id.lay_biaoshi).getVisibility());
		String first = ask(patient, doctor[0], "问题1", "0");
		ListView list = (ListView) home.get().findViewById(R.id.tiwen);
		pull(list);
		assertEquals(View.GONE, home.get().findViewById(R.id.lay_biaoshi).getVisibility());
		assertEquals(1, rows(list));

		for (int i = 2; i <= 12; i++) {
			ask(patient, doctor[0], "问题" + i, "0");
		}
		home.pause().resume();
		idle();
		// A reload shows only the ten newest of twelve, newest first; the footer then loads the
		// last two and hides itself.
		assertEquals(10, rows(list));
		assertEquals("问题12", rowText(home.get(), 0, R.id.question));
		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		idle();
		assertEquals(12, rows(list));
		assertEquals("问题1", rowText(home.get(), 11, R.id.question));
		assertEquals(View.GONE, more.getVisibility());
		// Position 1 + 11 skips the header row to reach the twelfth row, the oldest question.
		list.performItemClick(null, 1 + 11, 0);
		Intent open = nextStarted(home.get());
		assertEquals(QuestionAnswerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(first, open.getStringExtra("questionid"));
	}

	@Test
	public void aRefreshOrLoadMoreThatFailedCanBeTriedAgain() {
		String[] doctor = user(loginNewUser());
		String[] patient = user(loginNewUser());
		for (int i = 1; i <= 11; i++) {
			ask(patient, doctor[0], "问题" + i, "0");
		}
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		ListView list = (ListView) home.get().findViewById(R.id.tiwen);
		ask(patient, doctor[0], "问题12", "0");
		// An empty reply to getquestions makes the refresh fail with a toast; after clearing it,
		// the same pull must load again.
		Faults.answer("getquestions", "");
		pull(list);
		assertEquals("获取历史提问列表失败", lastToast());
		Faults.clear();
		pull(list);
		// The list was built with eleven questions, so the retried refresh must bring the twelfth
		// to the top.
		assertEquals("问题12", rowText(home.get(), 0, R.id.question));

		View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The load-more tap also fails once; the retry must still append the last two rows, ending
		// with the oldest question.
		Faults.answer("getquestions", "");
		more.performClick();
		idle();
		Faults.clear();
		more.performClick();
		idle();
		assertEquals(12, rows(list));
		assertEquals("问题1", rowText(home.get(), 11, R.id.question));
	}

	@Test
	public void emoticonCodesShowAsTheirImagesAndOnlyKnownCodesCount() {
		// Only known codes become images: "[不是]" looks like a code but gets no span. The first
		// span starts at index 1, right after "好", and the last ends at the text's end.
		Spannable text = SmileUtils.getSmiledText(context(), "好" + SmileUtils.ee_1 + "[不是]" + SmileUtils.ee_35);
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(SmileUtils.ee_1, text.subSequence(1, text.getSpanEnd(spans[0])).toString());
		assertEquals(text.length(), text.getSpanEnd(spans[1]));
		assertTrue(SmileUtils.containsKey(SmileUtils.ee_35));
		assertFalse(SmileUtils.containsKey("[不是]"));
		// A null text gives an empty result, not an exception.
		assertEquals(0, SmileUtils.getSmiledText(context(), null).length());
	}

	/** The logged-in user as the login leaves it: name, uid, token. */
	private static String[] user(String name) {
		// Read right after a login, since the next login overwrites these same entries.
		SharedPreferences p = context().getSharedPreferences("User", Context.MODE_PRIVATE);
		return new String[] { name, p.getString("uid", ""), p.getString("token", "") };
	}

	/** Logs the user in again: the app's prefs and the chat. */
	private static void become(String[] user) {
		// commit writes synchronously, so screens built next read the new user; the chat is logged
		// in as that user too.
		context().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("currentUsername", user[0])
				.putString("uid", user[1]).putString("token", user[2]).commit();
		EMChatManager.getInstance().login(user[0]);
	}

	/** Sends one command as the user, for set-up and to read what the app left on the stand-in. */
	private static JsonObject command(String name, String[] user, String fields) {
		// The fields are appended raw after the token and its comma, so they must be complete JSON
		// members with no leading comma.
		return post("{\"command\":\"" + name + "\",\"data\":{\"uid\":\"" + user[1] + "\",\"token\":\"" + user[2] + "\","
				+ fields + "}}");
	}

	private static String ask(String[] asker, String asked, String title, String type) {
		// pointtoType is always "0"; returns the new question's id from the reply's data.
		return command("question", asker, "\"fname\":\"" + asked + "\",\"pointtoType\":\"0\",\"title\":\"" + title
				+ "\",\"content\":\"内容\",\"questionType\":\"" + type + "\"").getAsJsonObject("data").get("questionid")
				.getAsString();
	}

	/** The text of the logged-in user's last chat message from another user. */
	private static String lastMessage(String from) {
		// Reads the conversation with the given user; an empty conversation throws, and a non-text
		// last message fails the cast.
		List<EMMessage> all = EMChatManager.getInstance().getConversation(from).getAllMessages();
		return ((TextMessageBody) all.get(all.size() - 1).getBody()).getMessage();
	}

	private static TextView questionsTab(MainActivity home) {
		return tab(home, "提问");
	}

	/** Rows of the history list, less its header and footer. */
	private static int rows(ListView list) {
		// The adapter also counts one header and one footer row, hence the 2.
		return list.getAdapter().getCount() - 2;
	}

	private static String rowText(MainActivity home, int row, int id) {
		ListView list = (ListView) home.findViewById(R.id.tiwen);
		// Row + 1 skips the header; a fresh view is built with no recycled view.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	private static void tap(AdapterView<?> grid, int position) {
		// Calls the grid's listener directly with a null view, as a tap on that position would.
		grid.getOnItemClickListener().onItemClick(grid, null, position, 0);
	}

	/** Pulls the list down from its top, as a user refreshes it. */
	private static void pull(View list) {
		// One gesture on a single x: down near the top at y 10, a move to y 300, then up, 290 px
		// within 100 ms; idle then runs the refresh.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
		idle();
	}
}
