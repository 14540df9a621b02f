package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Faults;
import backend.HistoryStore;

import com.dorlevel.chatuidemo.activity.JianKangBaoGaoActivity;
import com.dorlevel.chatuidemo.activity.LiShiShuJu;
import com.dorlevel.chatuidemo.activity.XinQingFragment;
import com.example.flingpage.DefinedScrollView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

/** Glucose history (log, table, curve, comparison), mood chart and pie, health report, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends TestSupport {

	@Test
	public void logListsTheWeekAndADaysReadingsOwnAndFriend() {
		String friend = loginNewUser();
		saveReading("12.5", day(0) + " 22:10:00", 6);
		loginNewUser();
		saveReading("9.1", day(0) + " 09:30:00", 1);
		saveReading("5.6", day(0) + " 07:30:00", 0);
		saveReading("6.0", day(2) + " 21:00:00", 7);

		LiShiShuJu own = open();
		ListView left = (ListView) own.findViewById(R.id.rizhi_lv_left);
		assertEquals(7, left.getAdapter().getCount());
		assertEquals(Arrays.asList("早餐前 07:30 5.6mmol/L", "早餐后 09:30 9.1mmol/L"), rows(own));
		left.performItemClick(left.getAdapter().getView(2, null, left), 2, 2);
		idle();
		assertEquals(Arrays.asList("睡前 21:00 6.0mmol/L"), rows(own));

		assertEquals(Arrays.asList("随机 22:10 12.5mmol/L"), rows(open("userName", friend, "flag", "1")));
	}

	@Test
	public void tableShowsOneRowADayHighInRedAndKeepsTheChosenRange() {
		String friend = loginNewUser();
		saveReading("7.0", day(0) + " 07:00:00", 0);
		saveReading("5.0", day(1) + " 07:00:00", 0);
		saveReading("8.5", day(10) + " 13:00:00", 3);
		loginNewUser();
		LiShiShuJu a = open("userName", friend, "flag", "1");
		click(a, R.id.btntable);
		assertEquals(7, table(a).getAdapter().getCount());
		TextView high = cell(a, 0, R.id.txt_zaocanqian), normal = cell(a, 1, R.id.txt_zaocanqian);
		assertEquals(day(0).substring(5), ((TextView) row(a, 0).findViewById(R.id.txt_riqi)).getText().toString());
		assertEquals("7.0", high.getText().toString());
		assertEquals(Color.RED, high.getCurrentTextColor());
		assertEquals("5.0", normal.getText().toString());
		assertEquals(Color.BLACK, normal.getCurrentTextColor());

		a.findViewById(R.id.tablecontent).findViewById(R.id.txt_14).performClick();
		idle();
		assertEquals(14, table(a).getAdapter().getCount());
		assertEquals("8.5", cell(a, 10, R.id.txt_wucanhou).getText().toString());

		click(a, R.id.btnrizhi);
		click(a, R.id.btntable);
		assertEquals(14, table(a).getAdapter().getCount());

		// with the network down, 近30天 leaves the table as it was
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.tablecontent).findViewById(R.id.txt_30).performClick();
		assertEquals("无法访问网络", lastToast());
		assertEquals(14, table(a).getAdapter().getCount());
	}

	@Test
	public void dayCurveGoesToThePreviousAndNextDayAndAPickedDate() {
		loginNewUser();
		saveReading("6.2", day(0) + " 08:00:00", 0);
		saveReading("7.7", day(1) + " 12:00:00", 2);
		saveReading("4.4", "2024-03-05 06:00:00", 8);
		LiShiShuJu a = open();
		click(a, R.id.btnchart);
		assertCurve(a, "08:00", 6.2f);
		assertEquals(Arrays.asList(6.2f, 6.2f), values(chart(a, R.id.quantian_chartforscoreanalyseqst), 0));
		assertEquals("血糖mmol/L-时间段", chart(a, R.id.quantian_chartforscoreanalyseqst).getDataSets().get(0).getLabel());

		click(a, R.id.txt_shangyitian);
		assertCurve(a, "12:00", 7.7f);
		assertEquals(day(1), ((TextView) a.findViewById(R.id.txt_dangqianriqi)).getText().toString());
		click(a, R.id.txt_xiayitian);
		assertCurve(a, "08:00", 6.2f);

		click(a, R.id.txt_xuanzeriqi);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) shadowOf(picker).getView()).updateDate(2024, 2, 5);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertCurve(a, "06:00", 4.4f);
	}

	@Test
	public void comparisonHasSixPagesForSevenFourteenAndThirtyDays() {
		loginNewUser();
		saveReading("5.5", day(0) + " 03:00:00", 8);
		saveReading("6.6", day(12) + " 21:00:00", 7);
		LiShiShuJu a = open();
		click(a, R.id.btnchart);
		click(a, R.id.rbn_duibi);
		DefinedScrollView pages = (DefinedScrollView) a.findViewById(R.id.definedview);
		assertEquals(View.VISIBLE, pages.getVisibility());
		assertEquals(6, pages.getChildCount());
		LineData lingChen = chart(a, R.id.lingchen_chartforscoreanalyseqst);
		assertEquals(7 + 2, lingChen.getXVals().size());
		assertEquals(5.5f, value(lingChen, 0, day(0)), 0.01);
		assertEquals("血糖mmol/L-日期", lingChen.getDataSets().get(0).getLabel());

		click(a, R.id.txt_14);
		assertEquals(6, pages.getChildCount());
		LineData shuiQian = chart(a.findViewById(R.id.controlshuiqian_ll), R.id.shuiqian_chartforscoreanalyseqst);
		assertEquals(14 + 2, shuiQian.getXVals().size());
		assertEquals(6.6f, value(shuiQian, 0, day(12)), 0.01);
		assertEquals("血糖mmol/L-日期", shuiQian.getDataSets().get(0).getLabel());
		click(a, R.id.txt_30);
		assertEquals(6, pages.getChildCount());
		assertTrue(((LineChart) a.findViewById(R.id.lingchen_chartforscoreanalyseqst)).hasOnClickListeners());
	}

	/** Each day shows its earliest reading of the slot, whatever the order or count of the readings. */
	@Test
	public void comparisonChartsMatchEachDayToItsEarliestReading() {
		loginNewUser();
		saveReading("9.0", day(2) + " 04:00:00", 8);
		saveReading("5.0", day(2) + " 03:00:00", 8);
		saveReading("6.0", day(0) + " 03:00:00", 8);
		saveReading("5.5", day(1) + " 07:00:00", 0);
		saveReading("4.5", day(1) + " 06:00:00", 0);
		saveReading("8.8", day(0) + " 09:00:00", 1);
		saveReading("9.9", day(2) + " 09:00:00", 1);
		LiShiShuJu a = open();
		click(a, R.id.btnchart);
		click(a, R.id.rbn_duibi);
		LineData lingChen = chart(a, R.id.lingchen_chartforscoreanalyseqst);
		assertEquals(5.0f, value(lingChen, 0, day(2)), 0.01);
		assertEquals(0f, value(lingChen, 0, day(1)), 0.01);
		assertEquals(6.0f, value(lingChen, 0, day(0)), 0.01);
		LineData zaoCan = chart(a.findViewById(R.id.controlzaocanqian_ll), R.id.zaocan_chartforscoreanalyseqst);
		assertEquals(4.5f, value(zaoCan, 0, day(1)), 0.01);
		assertEquals(9.9f, value(zaoCan, 1, day(2)), 0.01);
		assertEquals(8.8f, value(zaoCan, 1, day(0)), 0.01);
		assertEquals(0f, value(zaoCan, 1, day(1)), 0.01);
	}

	/** Made anew (the phone turned), the screen shows the tab it showed, with its data. */
	@Test
	public void theTableAndTheComparisonComeBackWhenTheScreenIsMadeAnew() {
		loginNewUser();
		saveReading("5.5", day(0) + " 03:00:00", 8);
		ActivityController<LiShiShuJu> c = Robolectric.buildActivity(LiShiShuJu.class).setup();
		click(c.get(), R.id.btntable);
		c.get().findViewById(R.id.tablecontent).findViewById(R.id.txt_14).performClick();
		idle();
		c.recreate();
		idle();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.tablecontent).getVisibility());
		assertEquals(14, table(c.get()).getAdapter().getCount());

		click(c.get(), R.id.btnchart);
		click(c.get(), R.id.rbn_duibi);
		c.recreate();
		idle();
		assertEquals(View.VISIBLE, c.get().findViewById(R.id.definedview).getVisibility());
		assertEquals(5.5f, value(chart(c.get(), R.id.lingchen_chartforscoreanalyseqst), 0, day(0)), 0.01);
	}

	@Test
	public void moodModeChartsTheMoodsOwnAndFriend() {
		String friend = loginNewUser();
		HistoryStore.mood(friend, "3", day(1) + " 20:00:00");
		HistoryStore.mood(friend, "1", day(0) + " 19:00:00");
		HistoryStore.mood(friend, "1", day(0) + " 19:00:00");
		String me = loginNewUser();
		HistoryStore.mood(me, "2", day(0) + " 18:00:00");

		LiShiShuJu own = open("name", "xinqing");
		assertEquals(View.VISIBLE, own.findViewById(R.id.xinqingcontent).getVisibility());
		assertEquals(Arrays.asList(2f), values(chart(own, R.id.xinqing_chartforscoreanalyseqst), 0));
		LiShiShuJu friends = open("name", "xinqing", "userName", friend, "flag", "1");
		assertEquals(Arrays.asList(3f, 1f), values(chart(friends, R.id.xinqing_chartforscoreanalyseqst), 0));
	}

	@Test
	public void moodModeShowsTheLogEachTimeItsTabIsTapped() {
		loginNewUser();
		saveReading("5.6", day(0) + " 07:30:00", 0);
		LiShiShuJu a = open("name", "xinqing");
		for (int i = 0; i < 2; i++) {
			click(a, R.id.btnrizhi);
			assertEquals(7, ((ListView) a.findViewById(R.id.rizhi_lv_left)).getAdapter().getCount());
			assertEquals(Arrays.asList("早餐前 07:30 5.6mmol/L"), rows(a));
			click(a, R.id.btntable);
		}
	}

	@Test
	public void moodPieShowsTheSharesOfTheMoodsAndReloadsOnResume() {
		String me = loginNewUser();
		ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
		host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new XinQingFragment()).commit();
		idle();
		TextView advice = (TextView) host.get().findViewById(R.id.txt_xinqing);
		assertEquals("您还没有选取心情值哦，赶紧选择一下此时的心情吧", advice.getText().toString());

		HistoryStore.mood(me, "3", day(1) + " 20:00:00");
		HistoryStore.mood(me, "3", day(0) + " 20:00:00");
		HistoryStore.mood(me, "2", day(0) + " 20:30:00");
		HistoryStore.mood(me, "1", day(0) + " 21:00:00");
		host.pause().resume();
		idle();
		assertTrue(advice.getText().toString(), advice.getText().toString().startsWith("目前您的心情指数为25%生气，50%开心，25%一般，要经常保持"));
		View green = host.get().findViewById(R.id.ral_green);
		assertEquals(0.5f, ((LinearLayout.LayoutParams) green.getLayoutParams()).weight, 0.01);
	}

	@Test
	public void healthReportDrawsItsDayCurve() {
		ActivityController<JianKangBaoGaoActivity> c = Robolectric.buildActivity(JianKangBaoGaoActivity.class).setup();
		JianKangBaoGaoActivity a = c.get();
		idle();
		LineData d = chart(a, R.id.yitian_chartforscoreanalyseqst);
		assertEquals(Arrays.asList("空腹", "早餐前", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "凌晨"), d.getXVals());
		assertEquals(Arrays.asList(2f, 3f, 4f, 5f, 6f, 7f, 8f, 9f), values(d, 0));
		// made anew, it draws the one curve again
		a = c.recreate().get();
		idle();
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.jiakangbaogao_flt)).getChildCount());
		assertEquals(values(d, 0), values(chart(a, R.id.yitian_chartforscoreanalyseqst), 0));
		a.back(null);
		assertTrue(a.isFinishing());
	}

	@Test
	public void aStaleLoginIsToldAndLeavesNoDialog() {
		loginNewUser();
		context().getSharedPreferences("User", Context.MODE_PRIVATE).edit().putString("token", "stale").commit();
		open();
		assertEquals("用户未登录", lastToast());
		assertFalse(ShadowToast.showedToast("访问服务器失败"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** A reply the app can't read, or with a result it doesn't know, leaves no progress dialog on any tab. */
	@Test
	public void aMalformedOrUnknownReplyLeavesNoDialog() {
		loginNewUser();
		for (String body : new String[] { "not json", "{\"result\":\"9\",\"data\":[]}" }) {
			for (String command : new String[] { "getonedayvalue", "getmanydayvalue", "feelchart" }) {
				Faults.answer(command, body);
			}
			LiShiShuJu a = open();
			assertNoProgress();
			ListView left = (ListView) a.findViewById(R.id.rizhi_lv_left);
			left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
			idle();
			assertNoProgress();
			click(a, R.id.btntable);
			a.findViewById(R.id.tablecontent).findViewById(R.id.txt_14).performClick();
			idle();
			assertNoProgress();
			for (int id : new int[] { R.id.btnchart, R.id.txt_shangyitian, R.id.rbn_duibi }) {
				click(a, id);
				assertNoProgress();
			}
			open("name", "xinqing");
			assertNoProgress();
		}
		assertTrue(ShadowToast.showedToast("获取数据失败"));
	}

	private static void assertNoProgress() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
	}

	private static String day(int daysBack) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -daysBack);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	private static LiShiShuJu open(String... extras) {
		Intent intent = new Intent(context(), LiShiShuJu.class);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		LiShiShuJu a = Robolectric.buildActivity(LiShiShuJu.class, intent).setup().get();
		idle();
		return a;
	}

	/** The log's rows for the chosen day: slot, time, value. */
	private static List<String> rows(Activity a) {
		ListView right = (ListView) a.findViewById(R.id.rizhi_lv_right);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; right.getAdapter() != null && i < right.getAdapter().getCount(); i++) {
			View v = right.getAdapter().getView(i, null, right);
			rows.add(text(v, R.id.txt_shijianduan) + " " + text(v, R.id.txt_shijian) + " " + text(v, R.id.txt_xuetangzhi));
		}
		return rows;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static ListView table(Activity a) {
		return (ListView) a.findViewById(R.id.lv_biaoge);
	}

	private static View row(Activity a, int position) {
		return table(a).getAdapter().getView(position, null, table(a));
	}

	private static TextView cell(Activity a, int position, int id) {
		return (TextView) row(a, position).findViewById(id);
	}

	private static LineData chart(Activity a, int id) {
		return chart(a.getWindow().getDecorView(), id);
	}

	private static LineData chart(View parent, int id) {
		return ((LineChart) parent.findViewById(id)).getData();
	}

	private static List<Float> values(LineData data, int set) {
		List<Float> values = new ArrayList<Float>();
		for (Entry e : data.getDataSets().get(set).getYVals()) {
			values.add(e.getVal());
		}
		return values;
	}

	/** The value a line shows at a day's label ("MM-dd"). */
	private static float value(LineData data, int set, String day) {
		int x = data.getXVals().indexOf(day.substring(5));
		for (Entry e : data.getDataSets().get(set).getYVals()) {
			if (e.getXIndex() == x) {
				return e.getVal();
			}
		}
		throw new AssertionError("no value at " + day);
	}

	/** The day curve: a leading point, then the one reading, then the blank last label. */
	private static void assertCurve(Activity a, String time, float value) {
		LineData d = chart(a, R.id.quantian_chartforscoreanalyseqst);
		assertEquals(Arrays.asList(time, ""), d.getXVals().subList(1, 3));
		assertEquals(Arrays.asList(value, value), values(d, 0));
	}
}
