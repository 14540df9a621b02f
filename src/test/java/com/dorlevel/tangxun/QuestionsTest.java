package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorlevel.chatuidemo.activity.SelectPicActivity;
import com.dorlevel.chatuidemo.activity.UploadUtil;
import com.dorlevel.chatuidemo.activity.tiwen;
import com.dorlevel.chatuidemo.utils.SmileUtils;
import com.google.gson.JsonObject;

/** Questions: asking, the history page, a question's page with answers and replies. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTest extends TestSupport {

	@Test
	public void askWithAPictureUploadsItAndSendsItsName() throws Exception {
		String asked = loginNewUser();
		loginNewUser();
		Intent start = new Intent(context(), tiwen.class).putExtra("userName", asked).putExtra("nick", "林医生");
		tiwen screen = Robolectric.buildActivity(tiwen.class, start).setup().get();
		assertEquals("林医生", ((TextView) screen.findViewById(R.id.beitiwenren)).getText().toString());

		click(screen, R.id.tianjia);
		Intent pick = nextStarted(screen);
		assertEquals(SelectPicActivity.class.getName(), pick.getComponent().getClassName());
		File photo = new File(context().getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		UploadUtil.result = null;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		for (int i = 0; i < 100 && UploadUtil.result == null; i++) {
			Thread.sleep(50);
		}
		Thread.sleep(100);
		idle();
		LinearLayout pictures = (LinearLayout) screen.findViewById(R.id.lay_tianjia);
		assertEquals(2, pictures.getChildCount());
		pictures.getChildAt(1).performClick();
		Intent full = nextStarted(screen);
		assertEquals(TiWen_PicActivity.class.getName(), full.getComponent().getClassName());
		assertTrue(full.getStringExtra("Picpath").endsWith(".jpg"));

		((Spinner) screen.findViewById(R.id.wenti_spinner)).setSelection(4);
		idle();
		type(screen, R.id.tiwenbiaoti, "饭后血糖高");
		click(screen, R.id.submit);
		assertEquals("内容不能为空", lastToast());
		type(screen, R.id.et, "晚饭后两小时 11.2，要紧吗？");
		click(screen, R.id.submit);
		Intent result = shadowOf(screen).getResultIntent();
		assertEquals("true", result.getStringExtra("toExit"));
		assertTrue(screen.isFinishing());

		JsonObject question = getQuestion(result.getStringExtra("questionid"));
		assertEquals("4", question.get("type").getAsString());
		assertEquals(asked, question.get("questioner").getAsString());
		assertEquals(1, question.getAsJsonArray("imgs").size());
		assertTrue(question.getAsJsonArray("imgs").get(0).getAsString().endsWith("uploadfiles/" + UploadUtil.result));
	}

	@Test
	public void emoticonCodesShowAsTheirImagesAndOnlyKnownCodesCount() {
		Spannable text = SmileUtils.getSmiledText(context(), "好" + SmileUtils.ee_1 + "[不是]" + SmileUtils.ee_35);
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(SmileUtils.ee_1, text.subSequence(1, text.getSpanEnd(spans[0])).toString());
		assertEquals(text.length(), text.getSpanEnd(spans[1]));
		assertTrue(SmileUtils.containsKey(SmileUtils.ee_35));
		assertFalse(SmileUtils.containsKey("[不是]"));
		assertEquals(0, SmileUtils.getSmiledText(context(), null).length());
	}

	private static JsonObject getQuestion(String id) {
		String uid = context().getSharedPreferences("User", 0).getString("uid", "");
		String token = context().getSharedPreferences("User", 0).getString("token", "");
		return post("{\"command\":\"getquestion\",\"data\":{\"uid\":\"" + uid + "\",\"token\":\"" + token
				+ "\",\"questionid\":\"" + id + "\"}}").getAsJsonObject("data");
	}
}
