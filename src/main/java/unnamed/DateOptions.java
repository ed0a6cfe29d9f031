/*
 * Supplies the text lists for a year/month/day picker: year labels around the current calendar
 * year, twelve month labels, and zero-padded day numbers whose count depends on the month and on
 * leap years.
 */
package unnamed;

import java.util.Calendar;

/**
 * 日期选择器的data
 * 
 */
public class DateOptions {

	public static String[] MONTHS = { "01月", "02月", "03月", "04月", "05月", "06月",
			"07月", "08月", "09月", "10月", "11月", "12月" };

	public static String[] getYears() {
		// Always 141 entries: with current year Y the list runs from Y-70 through Y+70.
		String[] years = new String[141];
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < 141; i++) {
			years[i] = String.valueOf(currentYear + i - 70) + "年";
		}
		return years;
	}

	/**
	 * 年份范围
	 * 
	 * @param before
	 *            当前年份前
	 * @param after
	 *            当前年份后
	 */
	public static String[] getYearRange(int before, int after) {
		// before=2 and after=1 give four labels, Y-2 through Y+1; a negative total size throws
		// NegativeArraySizeException.
		String[] years = new String[before + after + 1];
		int currentYear = Calendar.getInstance().get(Calendar.YEAR);
		for (int i = 0; i < before + after + 1; i++) {
			years[i] = String.valueOf(currentYear + i - before) + "年";
		}
		return years;
	}

	public static String[] getDayOptions(int year, int month) {
		String[] days;
		// month is 1-based; any value outside 1 to 12 falls into the 30-day branch.
		if (month == 2) {
			if (isLeapYear(year)) {
				days = new String[29];
			} else {
				days = new String[28];
			}
		} else if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			days = new String[31];
		} else {
			days = new String[30];
		}
		for (int i = 0; i < days.length; i++) {
			if (i + 1 < 10) {
				days[i] = "0" + (i + 1);
			} else {
				days[i] = String.valueOf(i + 1);
			}
		}
		return days;
	}

	public static boolean isLeapYear(int year) {
		if (year % 100 == 0) {
			return year % 400 == 0;
		} else {
			return year % 4 == 0;
		}
	}

}
