/*
 * Opens the find tab and a range of information, record, doctor, wallet and entry screens one at a
 * time under Robolectric, clicking their rows and buttons and checking what each starts, shows or
 * returns. Screens that hand a result back are built separately, so the test passes each result to
 * its caller with receiveResult itself. Only the find tab test logs a user in; the other screens
 * are opened without one.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.dorlevel.chatuidemo.activity.AddBingli;
import com.dorlevel.chatuidemo.activity.BiaoDaXinYi;
import com.dorlevel.chatuidemo.activity.BingLingXiangQingActivity;
import com.dorlevel.chatuidemo.activity.Bingli;
import com.dorlevel.chatuidemo.activity.DoctorInfo;
import com.dorlevel.chatuidemo.activity.DoctorYanZheng;
import com.dorlevel.chatuidemo.activity.GlucoseData;
import com.dorlevel.chatuidemo.activity.InputGlucose;
import com.dorlevel.chatuidemo.activity.LiShiShuJu;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.QianBaoActivity;
import com.dorlevel.chatuidemo.activity.RiQiYuShiJianActivity;
import com.dorlevel.chatuidemo.activity.SeeGlucose;
import com.dorlevel.chatuidemo.activity.ShiPuXiaoZhuShouActivity;
import com.dorlevel.chatuidemo.activity.TangNiaoBing;
import com.dorlevel.chatuidemo.activity.TianJiaXueTangActivity;
import com.dorlevel.chatuidemo.activity.TianJiaXueYaActivity;
import com.dorlevel.chatuidemo.activity.TuiKuanActivity;
import com.dorlevel.chatuidemo.activity.YiJianSongZhiBiaoDanActivity;
import com.dorlevel.chatuidemo.activity.YiYuanActivity;
import com.dorlevel.chatuidemo.activity.ZhiLiaoYaoPin;
import com.dorlevel.chatuidemo.activity.ZuiXinZhiLiaoFangAn;

/** The find tab's information pages and the remaining screens, as a user opens and taps them. */
@RunWith(RobolectricTestRunner.class)
public class FindPagesTest extends TestSupport {

	private static <T extends Activity> T open(Class<T> type) {
		// setup() runs create, start and resume, so the screen is showing when returned.
		return Robolectric.buildActivity(type).setup().get();
	}

	private static String started(Activity activity) {
		// Takes the next started intent off the queue, so each call reads a newer start; with none
		// queued, getComponent is called on null and throws.
		return nextStarted(activity).getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void clickRow(Activity activity, int listId, int position) {
		ListView lv = (ListView) activity.findViewById(listId);
		// Calls performItemClick with a row view from the adapter, so it works without a layout
		// pass.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		idle();
	}

	/** A finger's tap, which a focusable text field takes as focus rather than as a click. */
	private static void tap(Activity activity, int id) {
		View v = activity.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Down then up at the same time and point make one tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 2, 2, 0));
		idle();
	}

	@Test
	public void findTabRowsDialTheHotlineAndHistoryOpensOnesOwnData() {
		loginNewUser();
		MainActivity main = open(MainActivity.class);
		idle();
		tab(main, "发现").performClick();
		idle();
		ListView lv = (ListView) main.findViewById(R.id.find_lv);
		// The find list has three rows, and each one dials the same number.
		assertEquals(3, lv.getAdapter().getCount());
		for (int row = 0; row < 3; row++) {
			clickRow(main, R.id.find_lv, row);
			Intent dial = nextStarted(main);
			assertEquals(Intent.ACTION_DIAL, dial.getAction());
			assertEquals("tel:4000123456", dial.getDataString());
		}
		// Row 2 is the third row, whose label is checked by its text.
		View row = lv.getAdapter().getView(2, null, lv);
		assertEquals("购买试纸", ((TextView) row.findViewById(R.id.find_item_name)).getText().toString());
		click(main, R.id.history_data);
		Intent history = nextStarted(main);
		assertEquals(LiShiShuJu.class.getName(), history.getComponent().getClassName());
		// One's own history opens with no extras at all, unlike a friend's history opened from a
		// profile, which passes userName and flag 1.
		assertNull(history.getExtras());
	}

	@Test
	public void dietTipsListTheTipsWithTheirDates() {
		ShiPuXiaoZhuShouActivity tips = open(ShiPuXiaoZhuShouActivity.class);
		ListView lv = (ListView) tips.findViewById(R.id.shipuhelperlist);
		// The tips list holds seven entries, the first with the date and opening text checked
		// here.
		assertEquals(7, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("2015年2月4日", ((TextView) row.findViewById(R.id.shipuxiaozhushoudate)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.shipuxiaozhushouitemtv)).getText().toString().startsWith("多吃些粗杂粮"));
	}

	@Test
	public void aMedicalRecordTakesItsHospitalAndDateFromThePickers() {
		Bingli bingli = open(Bingli.class);
		// Row 3 of the records list opens the record detail screen.
		clickRow(bingli, R.id.lv, 3);
		assertEquals(BingLingXiangQingActivity.class.getName(), started(bingli));
		click(bingli, R.id.addBl);
		AddBingli add = Robolectric.buildActivity(AddBingli.class, nextStarted(bingli)).setup().get();

		click(add, R.id.add_bingli_yiyuan);
		Intent pickHospital = nextStarted(add);
		// The hospital page is built from the intent AddBingli started, and its result is passed
		// back by hand because separately built activities do not deliver results to each other.
		YiYuanActivity yiYuan = Robolectric.buildActivity(YiYuanActivity.class, pickHospital).setup().get();
		clickRow(yiYuan, R.id.yiyuan_list_yiyuan, 1);
		assertTrue(yiYuan.isFinishing());
		shadowOf(add).receiveResult(pickHospital, shadowOf(yiYuan).getResultCode(), shadowOf(yiYuan).getResultIntent());
		// Row 1's hospital name lands in the record's hospital field.
		assertEquals("石家庄市二院", text(add, R.id.add_bingli_yiyuan));

		click(add, R.id.add_bingli_riqi);
		Intent pickDate = nextStarted(add);
		RiQiYuShiJianActivity riQi = Robolectric.buildActivity(RiQiYuShiJianActivity.class, pickDate).setup().get();
		// Focusing the date field opens the date dialog where a click would not, which is why tap
		// is used.
		tap(riQi, R.id.edt_riqi);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from 0, so month 2 shows as 3月 below; hour 8 and minute 5 show
		// as 08:05.
		date.updateDate(2015, 2, 9);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		tap(riQi, R.id.edt_shijian);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 5);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming hands date and time back joined in one string.
		click(riQi, R.id.btn_sure);
		shadowOf(add).receiveResult(pickDate, shadowOf(riQi).getResultCode(), shadowOf(riQi).getResultIntent());
		assertEquals("2015年3月9日 08:05", text(add, R.id.add_bingli_riqi));

		// the date page closed with neither picked gives nothing back, and the record keeps its date
		RiQiYuShiJianActivity empty = Robolectric.buildActivity(RiQiYuShiJianActivity.class, pickDate).setup().get();
		// The same pick intent is reused for a page where nothing was picked; its null result
		// passed back leaves the field as it was.
		click(empty, R.id.btn_sure);
		assertNull(shadowOf(empty).getResultIntent());
		shadowOf(add).receiveResult(pickDate, shadowOf(empty).getResultCode(), shadowOf(empty).getResultIntent());
		assertEquals("2015年3月9日 08:05", text(add, R.id.add_bingli_riqi));
	}

	@Test
	public void knowledgePagesOpenTheDiabetesPage() {
		Activity yaoPin = open(ZhiLiaoYaoPin.class);
		// Both knowledge pages open TangNiaoBing from the same row id.
		click(yaoPin, R.id.lv1);
		assertEquals(TangNiaoBing.class.getName(), started(yaoPin));
		Activity fangAn = open(ZuiXinZhiLiaoFangAn.class);
		click(fangAn, R.id.lv1);
		assertEquals(TangNiaoBing.class.getName(), started(fangAn));
		// back(null) is called only to check the handler runs without a view.
		open(TangNiaoBing.class).back(null);
	}

	@Test
	public void doctorRowOpensAtOnceAndTheCareSwitchAsksBeforeClosing() {
		DoctorInfo doctor = open(DoctorInfo.class);
		// The row opens BiaoDaXinYi at once, without a dialog.
		click(doctor, R.id.rlt_biao_da_xin_yi);
		assertEquals(BiaoDaXinYi.class.getName(), started(doctor));

		// Cancelling the dialog leaves the row visible; confirming hides it as INVISIBLE and shows
		// the second switch, whose click brings the row back without asking.
		click(doctor, R.id.img_guan_ai_guan_xi_kaiguan1);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.txt_qu_xiao).performClick();
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.rlt_biao_da_xin_yi).getVisibility());
		click(doctor, R.id.img_guan_ai_guan_xi_kaiguan1);
		((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.txt_que_ding_guan_bi).performClick();
		assertEquals(View.INVISIBLE, doctor.findViewById(R.id.rlt_biao_da_xin_yi).getVisibility());
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.img_guan_ai_guan_xi_kaiguan2).getVisibility());
		click(doctor, R.id.img_guan_ai_guan_xi_kaiguan2);
		assertEquals(View.VISIBLE, doctor.findViewById(R.id.rlt_biao_da_xin_yi).getVisibility());

		BiaoDaXinYi xinYi = open(BiaoDaXinYi.class);
		// Choosing the other amount shows its input; choosing r2 hides it again.
		click(xinYi, R.id.btn_other_money);
		assertEquals(View.VISIBLE, xinYi.findViewById(R.id.rlt_input_other_money).getVisibility());
		click(xinYi, R.id.r2);
		assertEquals(View.INVISIBLE, xinYi.findViewById(R.id.rlt_input_other_money).getVisibility());
		DoctorYanZheng yanZheng = open(DoctorYanZheng.class);
		// Sending from DoctorYanZheng closes the page.
		click(yanZheng, R.id.fasong);
		assertTrue(yanZheng.isFinishing());
	}

	@Test
	public void walletRefundAndFormPagesOpen() {
		// These pages are only checked to open, and back(null) on the refund page to run without a
		// view.
		open(QianBaoActivity.class);
		open(TuiKuanActivity.class).back(null);
		Activity form = open(YiJianSongZhiBiaoDanActivity.class);
		// Saving the form closes it.
		click(form, R.id.img_yi_jian_song_zhi_save);
		assertTrue(form.isFinishing());
	}

	@Test
	public void entryScreensOpenAndHandBackWhatWasEntered() {
		// The two glucose entry screens are only checked to open.
		open(InputGlucose.class);
		open(TianJiaXueTangActivity.class);

		TianJiaXueYaActivity xueYa = open(TianJiaXueYaActivity.class);
		type(xueYa, R.id.edt_gaoxueya, "130");
		type(xueYa, R.id.edt_dixueya, "85");
		// The result carries both readings as the strings typed, under gaoya and diya.
		click(xueYa, R.id.btn_sure);
		assertEquals("130", shadowOf(xueYa).getResultIntent().getStringExtra("gaoya"));
		assertEquals("85", shadowOf(xueYa).getResultIntent().getStringExtra("diya"));

		GlucoseData whose = open(GlucoseData.class);
		// Row 2 answers with result code 1 and the chosen name as a CharSequence extra, not a
		// String.
		clickRow(whose, R.id.lv, 2);
		assertEquals(1, shadowOf(whose).getResultCode());
		assertEquals("李四", shadowOf(whose).getResultIntent().getCharSequenceExtra("glucoseData").toString());

		SeeGlucose see = open(SeeGlucose.class);
		click(see, R.id.btnchart);
		// The chart button shows the chart and removes the table from layout.
		assertEquals(View.VISIBLE, see.findViewById(R.id.chartcontent).getVisibility());
		assertEquals(View.GONE, see.findViewById(R.id.tablecontent).getVisibility());
		click(see, R.id.startdate);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so 2015, 1, 4 shows as 2015-02-04 in the start date field.
		date.updateDate(2015, 1, 4);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("2015-02-04", text(see, R.id.startdate));
	}
}
