// Stand-in for the ir.hamsaa.persiandatepicker library's util.PersianCalendar, which no registry
// serves: only the members this app and the stand-in dialog call. The date is held as a
// GregorianCalendar; solar (Jalali) fields are converted with the standard arithmetic algorithm
// (33-year cycle), so both sides always agree.
package ir.hamsaa.persiandatepicker.util;

import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    private static final String[] MONTH_NAMES = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };

    /** Today. */
    public PersianCalendar() {
        super();
    }

    /** Moves to the given solar date (month 1..12), keeping the time of day. */
    public void setPersianDate(int persianYear, int persianMonth, int persianDay) {
        int[] g = toGregorian(persianYear, persianMonth, persianDay);
        set(YEAR, g[0]);
        set(MONTH, g[1] - 1);
        set(DAY_OF_MONTH, g[2]);
    }

    public int getPersianYear() {
        return solar()[0];
    }

    /** Solar month, 1 (Farvardin) to 12 (Esfand). */
    public int getPersianMonth() {
        return solar()[1];
    }

    public int getPersianDay() {
        return solar()[2];
    }

    public String getPersianMonthName() {
        return MONTH_NAMES[getPersianMonth() - 1];
    }

    /** Name of a solar month, 1 to 12. */
    public static String getPersianMonthName(int persianMonth) {
        return MONTH_NAMES[persianMonth - 1];
    }

    /** Number of days in a solar month: 31 in the first six, 30 in the next five, 29 or 30 in Esfand. */
    public static int getDaysInPersianMonth(int persianYear, int persianMonth) {
        if (persianMonth <= 6) return 31;
        if (persianMonth <= 11) return 30;
        return isPersianLeapYear(persianYear) ? 30 : 29;
    }

    /** A solar year is leap when its Esfand 30 exists, i.e. survives a round trip. */
    public static boolean isPersianLeapYear(int persianYear) {
        int[] g = toGregorian(persianYear, 12, 30);
        int[] back = toSolar(g[0], g[1], g[2]);
        return back[0] == persianYear && back[1] == 12 && back[2] == 30;
    }

    private int[] solar() {
        return toSolar(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH));
    }

    /** Gregorian (month 1..12) to solar {year, month, day}. */
    static int[] toSolar(int gy, int gm, int gd) {
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // Leap days are counted up to the end of February of gy, hence gy + 1 after February.
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666L + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400
                + gd + daysBeforeMonth[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int jm;
        int jd;
        if (days < 186) {
            jm = 1 + (int) (days / 31);
            jd = 1 + (int) (days % 31);
        } else {
            jm = 7 + (int) ((days - 186) / 30);
            jd = 1 + (int) ((days - 186) % 30);
        }
        return new int[]{(int) jy, jm, jd};
    }

    /** Solar to Gregorian {year, month 1..12, day}. */
    static int[] toGregorian(int jy, int jm, int jd) {
        long y = jy + 1595;
        long days = -355668L + 365L * y + (y / 33) * 8 + ((y % 33) + 3) / 4 + jd
                + (jm < 7 ? (jm - 1) * 31 : (jm - 7) * 30 + 186);
        long gy = 400 * (days / 146097);
        days %= 146097;
        if (days > 36524) {
            days--;
            gy += 100 * (days / 36524);
            days %= 36524;
            if (days >= 365) days++;
        }
        gy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            gy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        int gd = (int) days + 1;
        boolean leap = (gy % 4 == 0 && gy % 100 != 0) || gy % 400 == 0;
        int[] monthDays = {31, leap ? 29 : 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        int gm = 0;
        while (gm < 12 && gd > monthDays[gm]) {
            gd -= monthDays[gm];
            gm++;
        }
        return new int[]{(int) gy, gm + 1, gd};
    }
}
