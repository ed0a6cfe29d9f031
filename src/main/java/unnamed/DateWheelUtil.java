package unnamed;

import java.util.Calendar;

/**
 * Year, month and day wheels of the date picker: the options of DateOptions under the picker's
 * names, plus the wheel positions of a given date. A null part stands for today's.
 */
public class DateWheelUtil extends DateOptions {

    public static String[] months = MONTHS;

    public static String[] getDays(int year, int month) {
        return getDayOptions(year, month);
    }

    /**
     * Position of year (e.g. "2015") in getYears(), which starts 70 years before this year.
     */
    public static int getYearIndex(String year) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int value = year == null ? currentYear : Integer.parseInt(year.trim());
        return value - currentYear + 70;
    }

    /**
     * Position of a 1-based month (e.g. "03") in months.
     */
    public static int getMonthIndex(String month) {
        return month == null ? Calendar.getInstance().get(Calendar.MONTH) : Integer.parseInt(month.trim()) - 1;
    }

    /**
     * Position of a 1-based day of month (e.g. "09") in getDays.
     */
    public static int getDayIndex(String day) {
        return day == null ? Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1 : Integer.parseInt(day.trim()) - 1;
    }
}
