/*
 * Checks LunarCalendar's month and day names around lunar new year 2024 and the 2023 leap second
 * month, then CalendarAdapter's 42-cell month page. Each cell's item is a key of year.month.day
 * followed by its lunar name. Days outside the month and days before today are drawn gray.
 */
package com.valsatro.monkeyking.newcalendar;

import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** The month pages' day keys and lunar days that the old calendars (price, not-for-rent) rest on. */
@RunWith(RobolectricTestRunner.class)
public class CalendarAdapterTest {

	@Test
	public void lunarDaysFollowLeapMonthsAndYearEnds() {
		LunarCalendar lunar = new LunarCalendar();
		// With false, a lunar month's first day shows the month's name instead of its day name, as
		// on 10 February and 20 February 2023; true gives the day name 初一.
		assertEquals("正月", lunar.getLunarDate(2024, 2, 10, false));
		assertEquals("初一", lunar.getLunarDate(2024, 2, 10, true));
		assertEquals("十五", lunar.getLunarDate(2024, 2, 24, false));
		assertEquals("三十", lunar.getLunarDate(2024, 2, 9, false));
		assertEquals("二月", lunar.getLunarDate(2023, 2, 20, false));
		// 2023 has a leap second month starting 22 March, named 闰二月 on its first day.
		assertEquals("闰二月", lunar.getLunarDate(2023, 3, 22, false));
		assertEquals("初十", lunar.getLunarDate(2023, 3, 31, false));
		assertEquals("三月", lunar.getLunarDate(2023, 4, 20, false));
	}

	@Test
	public void pageStartsOnSundayWithGrayDaysOutsideTheMonthOrBeforeToday() {
		// February 2024 starts on a Thursday: the page opens with Sunday 28 January.
		CalendarAdapter page = new CalendarAdapter(RuntimeEnvironment.getApplication(), null, 1, 0, 2024, 1, 15);
		// Six rows of seven cells: 4 days of January, 29 of February and 9 of March fill the 42
		// cells.
		assertEquals(42, page.getCount());
		assertEquals("2024.1.28.十八", page.getItem(0));
		// Position 13 is 10 February, lunar new year's day, so its key carries the month name 正月.
		assertEquals("2024.2.10.正月", page.getItem(13));
		assertEquals("2024.3.9.廿九", page.getItem(41));

		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		assertEquals(Color.GRAY, dayColor(page, 0, parent));
		// Position 4 is 1 February, inside the month and after today, 15 January, so it keeps the
		// normal color.
		assertNotEquals(Color.GRAY, dayColor(page, 4, parent));
		CalendarAdapter thisMonth = new CalendarAdapter(RuntimeEnvironment.getApplication(), null, 0, 0, 2024, 2, 10);
		// With today on 10 February, position 12 (9 February) is past and gray, while position 13
		// (today) is not.
		assertEquals(Color.GRAY, dayColor(thisMonth, 12, parent));
		assertNotEquals(Color.GRAY, dayColor(thisMonth, 13, parent));
	}

	private static int dayColor(CalendarAdapter page, int position, FrameLayout parent) {
		return ((TextView) page.getView(position, null, parent).findViewById(R.id.day)).getCurrentTextColor();
	}
}
