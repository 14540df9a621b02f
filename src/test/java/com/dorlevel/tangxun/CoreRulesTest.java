/*
 * Checks CommonUtils's date strings, its parsing of clock times into comparable calendars, and how
 * it fills a time field from stored hour and minute.
 */
package com.dorlevel.tangxun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.dorlevel.chatuidemo.utils.CommonUtils;

/** The date and time rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends TestSupport {

	@Test
	public void datesAndTimesOfDay() {
		assertTrue(CommonUtils.getDate(false).matches("\\d{4}-\\d{2}-\\d{2}"));
		assertTrue(CommonUtils.getDate(true).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		// The long form starts with the short one, so both read the same date.
		assertEquals(CommonUtils.getDate(true).substring(0, 10), CommonUtils.getDate(false));
		// unpadded times as the reminder screen stores them compare as times of day
		assertEquals(0, CommonUtils.getCalendar("6:5").compareTo(CommonUtils.getCalendar("06:05")));
		assertTrue(CommonUtils.getCalendar("20:50").compareTo(CommonUtils.getCalendar("6:5")) > 0);
		// a date is no time of day: it must not throw, and it stands after every time of day
		assertTrue(CommonUtils.getCalendar(CommonUtils.getDate(false)).compareTo(CommonUtils.getCalendar("23:59")) > 0);
		// getEditText pads to two digits: with no hour or minute stored it uses the defaults 2 and
		// 30 as 02:30, and stored 6 and 5 give 06:05, so stored values win over the defaults.
		SharedPreferences sp = context().getSharedPreferences("slot", Context.MODE_PRIVATE);
		assertEquals("02:30", CommonUtils.getEditText(sp, "2", "30"));
		sp.edit().putString("hour", "6").putString("minute", "5").commit();
		assertEquals("06:05", CommonUtils.getEditText(sp, "2", "30"));
	}
}
