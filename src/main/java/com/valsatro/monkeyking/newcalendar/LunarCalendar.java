/*
 * Converts a Gregorian date to its lunar day by counting whole days from a fixed base day. It then
 * subtracts whole lunar years, then whole lunar months with the leap month in its place, all read
 * from LUNAR_INFO. What is left is the offset within the month. The helpers only read LUNAR_INFO
 * by year index and keep no state.
 */
package com.valsatro.monkeyking.newcalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar dates of the calendar grids (1900-02-01 to 2100). LUNAR_INFO holds one lunar year a
 * number: bits 15..4 say which of months 1..12 have 30 days (else 29), bits 3..0 the leap month (0
 * none) and bit 16 whether that leap month has 30 days.
 */
public class LunarCalendar {

	/**
	 * Index 0 is the lunar year starting at the base day; a year's entry is LUNAR_INFO[year -
	 * 1900].
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520
	};
	private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
	/**
	 * Indexed by lunarDay / 10, so 0..3 for days 1..30.
	 */
	private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
	private static final String[] DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

	/**
	 * The lunar day of a Gregorian date (month 1..12) as it is written ("初五", "廿三"); on the first
	 * day of a lunar month the month's name instead ("正月", "闰四月"), unless isday asks for the day.
	 */
	public String getLunarDate(int year, int month, int day, boolean isday) {
		// Both calendars use UTC, so no daylight-saving hour can make the millisecond difference
		// fall short of a whole day.
		Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		base.clear();
		base.set(1900, Calendar.JANUARY, 31);
		Calendar date = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		date.clear();
		date.set(year, month - 1, day);
		// Whole days since the base day; day 0 is the first day of lunar year 1900.
		int offset = (int) ((date.getTimeInMillis() - base.getTimeInMillis()) / 86400000L);
		int lunarYear = 1900;
		// The year bound keeps year - 1900 inside the table: dates past its end stay in the last
		// year and run on through its months.
		while (lunarYear < 1900 + LUNAR_INFO.length - 1 && offset >= yearDays(lunarYear)) {
			offset -= yearDays(lunarYear);
			lunarYear++;
		}
		int leapMonth = leapMonth(lunarYear);
		int lunarMonth = 1;
		boolean leap = false;
		while (true) {
			// A leap month comes right after the regular month of the same number, so its length
			// is taken when the leap flag is set.
			int days = leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth);
			if (offset < days) {
				break;
			}
			offset -= days;
			// After the regular leap month is used up, the next step is its leap copy with the
			// same number. After the leap copy, the count moves on to the next number.
			if (!leap && lunarMonth == leapMonth) {
				leap = true;
			} else {
				leap = false;
				lunarMonth++;
			}
		}
		// The offset left is 0-based inside the month found, so 0 becomes day 1.
		int lunarDay = offset + 1;
		if (lunarDay == 1 && !isday) {
			return (leap ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月";
		}
		// The general rule would give "十十" for 10 (DAY_TENS[1] + DAY_UNITS[0]), so 10 is written
		// here.
		if (lunarDay == 10) {
			return "初十";
		}
		// Likewise 20 would read "廿十" from the tables.
		if (lunarDay == 20) {
			return "二十";
		}
		if (lunarDay == 30) {
			return "三十";
		}
		// Example: 15 gives DAY_TENS[1] "十" + DAY_UNITS[5] "五" = "十五"; 23 gives "廿" + "三".
		return DAY_TENS[lunarDay / 10] + DAY_UNITS[lunarDay % 10];
	}

	private static int yearDays(int year) {
		// Starts from 12 months of 29 days (348). The loop adds one day for each set bit from
		// 0x8000 down to 0x10, which is 12 bits, one per month. If 7 of them are set and there is
		// no leap month, the year has 355 days.
		int days = 348;
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[year - 1900] & bit) != 0) {
				days++;
			}
		}
		return days + leapDays(year);
	}

	private static int leapMonth(int year) {
		return LUNAR_INFO[year - 1900] & 0xf;
	}

	private static int leapDays(int year) {
		if (leapMonth(year) == 0) {
			return 0;
		}
		return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int year, int month) {
		// Month 1 tests 0x10000 >> 1 = 0x8000 and month 12 tests 0x10, matching the bits yearDays
		// counts.
		return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
	}
}
