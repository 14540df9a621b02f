/*
 * Opens the main screen on its "我" tab after logging in a new user and saving readings, then
 * checks the profile text, the per-slot coloured dots and the percentage summary. It also checks
 * the pager's page dots and the screens each row starts. Dots are identified by the drawable
 * resource their background was built from. Screens are identified by the component of the next
 * intent the activity started.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.dorlevel.chatuidemo.activity.AddGlucose;
import com.dorlevel.chatuidemo.activity.Device;
import com.dorlevel.chatuidemo.activity.Guanyu;
import com.dorlevel.chatuidemo.activity.MainActivity;
import com.dorlevel.chatuidemo.activity.PersonalInformation;
import com.dorlevel.chatuidemo.activity.SettingsFragment;
import com.dorlevel.chatuidemo.utils.CommonUtils;

/** The me tab in the main screen: the profile header, its rows and the glucose overview of its pager. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends TestSupport {

	private static int dot(Activity main, int id) {
		// Gives the resource id the view's background drawable was created from, so tests compare
		// R.drawable values rather than pixels.
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens the main screen on its "我" tab, as a user taps it. */
	private static MainActivity openMeTab() {
		return openTab("我");
	}

	/**
	 * Taps the view and gives back the intent that the tap started.
	 */
	private static Intent clickFor(Activity activity, int id) {
		click(activity, id);
		return nextStarted(activity);
	}

	@Test
	public void meTabShowsTheProfileAndTodaysOverviewAndLeadsOn() {
		String name = loginNewUser();
		saveReading("5.0", CommonUtils.getDate(true), 0);
		saveReading("12.5", CommonUtils.getDate(true), 1);
		// Slots 0, 1 and 2 get 5.0, 12.5 and 6.5.
		saveReading("6.5", CommonUtils.getDate(true), 2);
		MainActivity main = openMeTab();
		assertEquals(name, text(main, R.id.wofragment_txt_xingming_value));
		assertEquals("糖讯号：" + name, text(main, R.id.wofragment_txt_tangxunhao));
		// Three readings saved today, so 3.
		assertEquals("今日血糖已测3次", text(main, R.id.cishu));
		assertEquals(R.drawable.zhengchang_dian, dot(main, R.id.weice_zaoqian));
		assertEquals(R.drawable.chaogao_dian, dot(main, R.id.weice_zaohou));
		assertEquals(R.drawable.piangao_dian, dot(main, R.id.weice_wuqian));
		assertEquals(R.drawable.weice_dian, dot(main, R.id.weice_wanqian));
		// Two of three readings (12.5 very high and 6.5 high) count as red: 2/3 rounds to 67%, and
		// 1/3 normal rounds to 33%.
		assertEquals("目前您的测量结果：红色为危险占比67%,绿色为正常占比33%,橘色为异常占比0%", text(main, R.id.txt_fenxi));

		// the pager's second page is the mood statistics, its dot marks the page shown
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.wofragment_ll_dots);
		assertEquals(2, pager.getAdapter().getCount());
		// The dot of the page on show is disabled; the other dot is enabled.
		assertFalse(dots.getChildAt(0).isEnabled());
		pager.setCurrentItem(1);
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// Returns to the first page so the later taps hit the views on it.
		pager.setCurrentItem(0);

		assertEquals(AddGlucose.class.getName(), clickFor(main, R.id.celiang).getComponent().getClassName());
		assertEquals(Device.class.getName(), clickFor(main, R.id.wofragment_rlt_xuetangyi).getComponent().getClassName());
		Intent profile = clickFor(main, R.id.wofragment_rlt_gerenxingxi);
		assertEquals(PersonalInformation.class.getName(), profile.getComponent().getClassName());
		assertEquals(name, profile.getStringExtra("userName"));
		Intent card = clickFor(main, R.id.rlt_erweima);
		assertEquals(CodeActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(name, card.getStringExtra("str_tangXunHao"));

		Intent settings = clickFor(main, R.id.wofragment_rlt_xitongshezhi);
		assertEquals(SettingsFragment.class.getName(), settings.getComponent().getClassName());
		// The settings screen is built from the same intent the tap started.
		Activity screen = Robolectric.buildActivity(SettingsFragment.class, settings).setup().get();
		assertEquals(Guanyu.class.getName(), clickFor(screen, R.id.settings_rlt_guanyu).getComponent().getClassName());
	}

	@Test
	public void slotDotColoursFollowTheRangesOfEachSlot() {
		loginNewUser();
		// Values sit at or near slot limits, so each dot shows which side of a boundary the value
		// falls on.
		saveReading("7.0", CommonUtils.getDate(true), 7);
		saveReading("6.1", CommonUtils.getDate(true), 8);
		saveReading("3.9", CommonUtils.getDate(true), 4);
		saveReading("3.8", CommonUtils.getDate(true), 5);
		saveReading("11.1", CommonUtils.getDate(true), 6);
		saveReading("7.8", CommonUtils.getDate(true), 3);
		saveReading("9.0", CommonUtils.getDate(true), 0);
		MainActivity main = openMeTab();
		assertEquals(R.drawable.chaogao_dian, dot(main, R.id.weice_shuiqian));
		assertEquals(R.drawable.piangao_dian, dot(main, R.id.weice_lingchen));
		assertEquals(R.drawable.zhengchang_dian, dot(main, R.id.weice_wanqian));
		// after a meal and at random, out of range is shown as very low
		assertEquals(R.drawable.chaodi_dian, dot(main, R.id.weice_wanhou));
		assertEquals(R.drawable.chaodi_dian, dot(main, R.id.weice_suiji));
		assertEquals(R.drawable.piangao_dian, dot(main, R.id.weice_wuhou));
		assertEquals(R.drawable.chaogao_dian, dot(main, R.id.weice_zaoqian));
	}

	@Test
	public void overviewWithNoReadingsShowsAllNormal() {
		loginNewUser();
		MainActivity main = openMeTab();
		assertEquals("今日血糖已测0次", text(main, R.id.cishu));
		// With no readings the summary shows 100% normal rather than dividing by zero.
		assertEquals("目前您的测量结果：红色为危险占比0%,绿色为正常占比100%,橘色为异常占比0%", text(main, R.id.txt_fenxi));
		// A positive width shows the normal bar is drawn full at 100%.
		assertTrue(main.findViewById(R.id.rel_zhengchang).getWidth() > 0);
	}
}
