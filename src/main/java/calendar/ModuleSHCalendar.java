/*
 * Converts between epoch milliseconds and dates in a solar calendar. Months 1 to 6 have 31 days,
 * months 7 to 11 have 30, and month 12 has 29, or 30 in a leap year. Epoch millisecond 0 falls on
 * 1348/10/11 at 03:30 because a fixed +3h30m offset is applied. Time values from 1/02 to the end
 * of month 6 get one extra hour. The instance methods turn a millisecond value into year, month,
 * day, hour, minute and weekday fields or into formatted text, while the static methods turn dates
 * back into milliseconds and derive weekdays and leap years. Callers set type, milliSeconds,
 * calendarView and shift, then call execute; it may first move the date by a month through
 * nextMonthView, and every path ends in a conversion that fills the getters.
 */
package calendar;

import ir.fenmetra.ghasedak.G;

import java.util.Locale;

public class ModuleSHCalendar {

    /**
     * Unit lengths in milliseconds; DAY_MS works out to 1000 × 60 × 60 × 24 = 86,400,000 and is
     * the divisor behind every day count in this class.
     */
    public static final long SECOND_MS = 1000;
    public static final long MINUTE_MS = SECOND_MS * 60;
    public static final long HOUR_MS = MINUTE_MS * 60;
    public static final long DAY_MS = HOUR_MS * 24;
    public static final long SOLAR_TO_GREGORIAN_MS = 19603296000000L;

    /**
     * Instant converted by execute; nextMonthView overwrites it with the moved date before the
     * conversion reads it.
     */
    private long milliSeconds;

    private static int plus1Hour;

    /************************************ Fields ***********************************/
    private int calendarView;

    /**
     * Filled by the conversions: the two-argument getSolarDateFromMiliseconds sets year, month,
     * dayOfMonth, hourOfDay, minute, dayOfWeek and isLeapYear, while the one-argument overload
     * sets only year, month and dayOfMonth.
     */
    private int year;
    private int month;
    private int weekOfYear;
    private int weekOfMonth;
    private int dayOfMonth;
    private int hourOfDay;
    private int minute;
    /**
     * Weekday code from 1 to 7; startDay treats it as the weekday of dayOfMonth.
     */
    private int dayOfWeek;
    private int shift;

    private boolean isLeapYear;

    /**
     * Index 0 is padding so months are 1-based. Month 12 holds 29 and the code adds the leap day
     * itself.
     */
    private int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
    /**
     * Index 0 is padding so indexes 1 to 7 line up with the dayOfWeek codes; the day 1348/10/11
     * gets code 5.
     */
    private String[] nameOfDays = {"", "یک شنبه", "دو شنبه", "سه شنبه", "چهار شنبه", "پنج شنبه", "جمعه", "شنبه"};
    private String[] nameOfMonths = {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * Written by nextMonthView and passed straight to getMilisecondsFromSolarDate; as instance
     * fields they keep their values between calls.
     */
    private int nextYear = 0, nextMonth = 0, nextWeek = 0, nextDay = 0;
    /**
     * If this value or the strType argument equals "Time", the two-argument conversion adds its
     * extra hour; execute passes this same value as strType.
     */
    private String Type = "Date";

    // getters
    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getWeekOfYear() {
        return weekOfYear;
    }

    public int getWeekOfMonth() {
        return weekOfMonth;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public int getMinute() {
        return minute;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public long getMiliSeconds() {
        return milliSeconds;
    }

    /**
     * Each setter returns this so calls can be chained before execute.
     */
    public ModuleSHCalendar type(String type) {
        Type = type;
        return this;
    }

    public ModuleSHCalendar milliSeconds(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        return this;
    }

    public ModuleSHCalendar calendarView(int calView) {
        this.calendarView = calView;
        return this;
    }

    public ModuleSHCalendar shift(int shift) {
        this.shift = shift;
        return this;
    }

    /**
     * Only calendarView 1 with a non-zero shift moves the date: nextMonthView takes yearSH,
     * monthSH and daySH from G.nowDate, moves them by shift months and replaces milliSeconds with
     * local midnight of the result, so a value given to milliSeconds() is not used on that path.
     */
    public ModuleSHCalendar execute() {
        if (calendarView == 1) {
            if (shift == 0)
                getSolarDateFromMiliseconds(milliSeconds, Type);
            else {
                nextMonthView(G.nowDate.yearSH,
                        G.nowDate.monthSH,
                        G.nowDate.daySH,
                        shift);
                getSolarDateFromMiliseconds(milliSeconds, Type);
            }
        } else {
            doCalendar(milliSeconds);
        }
        return this;
    }

    /**
     * Same conversion as the shift-0 path of execute.
     */
    private void doCalendar(long milliSeconds) {
        getSolarDateFromMiliseconds(milliSeconds, Type);
    }

    /**
     * All fields start at their defaults, so execute with no setters converts millisecond 0 as a
     * Date, giving 1348/10/11 03:30.
     */
    public ModuleSHCalendar() {
    }

    /*
     * Converts epoch milliseconds to a solar date and stores year, month, day,
     * hour, minute and day of week in this instance.
     */
    public void getSolarDateFromMiliseconds(long miliSeconds, String strType) {
        // Results go into the instance fields. Negative input is counted backward from 1348/10/11;
        // non-negative input is counted forward from the start of 1348.
        // strType must be non-null because it is compared first.
        long H_remained = 0;
        long M_remained = 0;
        long yearSH = 0;
        long daySH = 0;
        long monthSH = 0;
        long weekDay = 0;

        long mili = miliSeconds;
        // The split is at millisecond 0, while 1348/10/11 starts at -3h30m; inputs in those first
        // 3h30m take this branch and still come out as 1348/10/11 because their day count rounds
        // to 0.
        if (mili < 0) {
            int Year = 1348;
            boolean check = false;
            // 10800000 + 1800000 is 3h30m, so mili becomes how far the local time lies before the
            // start of 1348/10/11; it is zero or negative for the first 3h30m of that day.
            mili = (mili + 10800000 + 1800000) * -1;

            // Days_Count is the number of days before 1348/10/11, rounded up: 0 gives 1348/10/11
            // itself, 1 gives 1348/10/10, 10 gives 1348/10/01, 11 gives 1348/09/31. The time of
            // day is what is left up to the next midnight, counted forward.
            int Days_Count = (int) ((mili + DAY_MS - 1) / DAY_MS);
            // Java's % keeps the dividend's sign, and the outer % DAY_MS brings both a zero and a
            // negative remainder into 0 to DAY_MS - 1. Example: input -DAY_MS gives mili
            // 73,800,000, Days_Count 1 and 86,400,000 - 73,800,000 = 12,600,000 ms into the day,
            // which is 03:30.
            int hours = (int) (((DAY_MS - mili % DAY_MS) % DAY_MS) / HOUR_MS);
            int minutes = (int) (((DAY_MS - mili % DAY_MS) % HOUR_MS) / MINUTE_MS);
            // Counting back from code 5 on day 0: one day back is 4, four days back is 1, five is
            // 7 and six is 6, so codes run downward and wrap from 1 to 7.
            int periodWeekDay = Days_Count % 7;
            switch (periodWeekDay) {
                case 0:
                    weekDay = 5;
                    break;
                case 1:
                    weekDay = 4;
                    break;
                case 2:
                    weekDay = 3;
                    break;
                case 3:
                    weekDay = 2;
                    break;
                case 4:
                    weekDay = 1;
                    break;
                case 6:
                    weekDay = 6;
                    break;
                case 5:
                    weekDay = 7;
                    break;
                default:
                    weekDay = 1;
            }
            int P_Month;
            // Fewer than 11 days back stays in month 10 of 1348; otherwise subtracting the 10 days
            // 10/01 to 10/10 leaves a count of days back from the last day of month 9.
            if (Days_Count < 11) {
                Days_Count = 11 - Days_Count;
                P_Month = 9;
                P_Month += 1;
                check = false;
            } else {
                Days_Count = Days_Count - 10;
                P_Month = 9;
                check = true;
            }
            // Each pass either finds the month holding the day and turns the count into a day
            // number measured from that month's end, or removes the whole month and steps one
            // month back. Month 12 counts 30 days in a leap year. Example: Days_Count 41 leaves
            // 31, more than month 9's 30, so 1 remains for month 8 and the day is 30 - 1 + 1 = 30,
            // giving 1348/08/30.
            while (check) {
                if (!isLeapYear(Year) || P_Month != 12) {
                    if (Days_Count <= daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = daysOfMonth[P_Month] - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - daysOfMonth[P_Month];
                        check = true;
                    }
                } else {
                    if (Days_Count <= 1 + daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = (1 + daysOfMonth[P_Month]) - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - (1 + daysOfMonth[P_Month]);
                        check = true;
                    }
                }
                P_Month -= 1;
                // Wrapping to month 12 lowers Year first, so the leap test on the next pass is for
                // that earlier year.
                if (P_Month == 0) {
                    P_Month = 12;
                    Year -= 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        } else {
            boolean check = false;
            int P_Month;
            int Year = 1348;
            int Days_Count;
            int minutes;
            int hours;
            // 6739200000 ms is 78 days, matching the +78 in getMilisecondsFromSolarDate; the 365
            // days of 1348 (not leap) are added back so the count starts at 1348/01/01 and the 78
            // days from 1348/10/11 are counted too. Example: local midnight of 1349/01/01 comes in
            // as 79 days minus 3h30m and is exactly 366 days after these three lines, so
            // Days_Count is 366.
            mili = miliSeconds - 6739200000L;
            mili += 3 * HOUR_MS + 30 * MINUTE_MS;
            mili += 365 * DAY_MS;

            // Days_Count is a 1-based day of year counted on from 1348/01/01, so epoch millisecond
            // 0 lands on 287 with 3h30m left over, i.e. 1348/10/11 03:30.
            Days_Count = (int) (mili / DAY_MS);
            hours = (int) ((mili % DAY_MS) / HOUR_MS);
            minutes = (int) ((mili % HOUR_MS) / MINUTE_MS);
            // Maps the remainder 0 to 6 to a nameOfDays index; +6 takes out the 365 days of 1348
            // (52 weeks and a day). The table differs from the negative branch because that branch
            // counts backward.
            int periodWeekDay = (Days_Count + 6) % 7;
            // Example: Days_Count 287 gives 293 % 7 = 6 and code 5, the same code the backward
            // branch gives its day 0.
            switch (periodWeekDay) {
                case 0:
                    weekDay = 6;
                    break;
                case 1:
                    weekDay = 7;
                    break;
                case 2:
                    weekDay = 1;
                    break;
                case 3:
                    weekDay = 2;
                    break;
                case 4:
                    weekDay = 3;
                    break;
                case 5:
                    weekDay = 4;
                    break;
                case 6:
                    weekDay = 5;
                    break;
                default:
                    weekDay = periodWeekDay - 1;
            }
            // Months are walked forward from 1, each full month subtracted in turn. Example:
            // Days_Count 300 leaves 114 after months 1 to 6, then 24 after months 7 to 9, so the
            // date is 1348/10/24. A count of 1 to 29 stops inside month 12; day 30 is reached only
            // through the leap path.
            P_Month = 0;
            while (!check) {
                P_Month += 1;
                if (Days_Count <= daysOfMonth[P_Month]) {
                    check = true;
                    break;
                } else {
                    Days_Count = Days_Count - daysOfMonth[P_Month];
                    check = false;
                }
                // Year advances only after month 12 is fully used up, so the leap test here is for
                // the year just finished.
                if (P_Month == 12) {
                    if (isLeapYear(Year)) {
                        Days_Count -= 1;
                        if (Days_Count == 0) {
                            P_Month = 12;
                            Days_Count = 30;
                            break;
                        }
                    }
                    P_Month = 0;
                    Year += 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        }
        // Months 7 to 12 and 1/01 keep the plain 3h30m offset. The date limits match
        // getMilisecondsFromSolarDate, which subtracts 4h30m instead of 3h30m for Time dates in
        // the same range, so a round trip lands on the same clock time.
        if ((strType.equals("Time") || Type.equals("Time")) && (monthSH == 1 && daySH != 1 || monthSH >= 2 && monthSH <= 6)) {
            // At hour 23 the day and the weekday advance, day 32 of these 31-day months is the 1st
            // of the next, and the weekday wraps from 7 to 1.
            if (H_remained >= 23) {
                H_remained = 0;
                daySH += 1;
                weekDay += 1;
                if (daySH > 31) {
                    daySH = 1;
                    monthSH += 1;
                }

                if (weekDay == 8) {
                    weekDay = 1;
                }
            } else H_remained += 1;

        }

        // All fields are written only here, so an exception earlier, such as a null strType,
        // leaves the previous results in place.
        this.year = (int) yearSH;
        this.month = (int) monthSH;
        this.dayOfMonth = (int) daySH;
        this.hourOfDay = (int) H_remained;
        this.minute = (int) M_remained;
        this.dayOfWeek = (int) weekDay;
        this.isLeapYear = isLeapYear((int) yearSH);
    }

    /**
     * Same conversion as the two-argument overload, but nothing is stored on the instance and the
     * result comes back as text formatted with Locale.getDefault().
     */
    public String getSolarDateFromMiliseconds(long miliSeconds, String strFormat, String strType) {
        long H_remained = 0;
        long M_remained = 0;
        long yearSH = 0;
        long daySH = 0;
        long monthSH = 0;
        long weekDay = 0;

        long mili = miliSeconds;
        if (mili < 0) {
            int Year = 1348;
            boolean check = false;
            mili = (mili + 10800000 + 1800000) * -1;
            int Days_Count = (int) ((mili + DAY_MS - 1) / DAY_MS);
            int hours = (int) (((DAY_MS - mili % DAY_MS) % DAY_MS) / HOUR_MS);
            int minutes = (int) (((DAY_MS - mili % DAY_MS) % HOUR_MS) / MINUTE_MS);
            switch (Days_Count % 7) {
                case 0:
                    weekDay = 5;
                    break;
                case 1:
                    weekDay = 4;
                    break;
                case 2:
                    weekDay = 3;
                    break;
                case 3:
                    weekDay = 2;
                    break;
                case 4:
                    weekDay = 1;
                    break;
                case 6:
                    weekDay = 6;
                    break;
                case 5:
                    weekDay = 7;
                    break;
                default:
                    weekDay = 1;
            }
            int P_Month;
            if (Days_Count < 11) {
                Days_Count = 11 - Days_Count;
                P_Month = 9;
                P_Month += 1;
                check = false;
            } else {
                Days_Count = Days_Count - 10;
                P_Month = 9;
                check = true;
            }
            while (check) {
                if (!isLeapYear(Year) || P_Month != 12) {
                    if (Days_Count <= daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = daysOfMonth[P_Month] - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - daysOfMonth[P_Month];
                        check = true;
                    }
                } else {
                    if (Days_Count <= 1 + daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = (1 + daysOfMonth[P_Month]) - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - (1 + daysOfMonth[P_Month]);
                        check = true;
                    }
                }
                P_Month -= 1;
                if (P_Month == 0) {
                    P_Month = 12;
                    Year -= 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        } else {
            boolean check = false;
            int P_Month;
            int Year = 1348;
            int Days_Count;
            int minutes;
            int hours;
            mili = miliSeconds - 6739200000L;
            mili += 3 * HOUR_MS + 30 * MINUTE_MS;
            mili += 365 * DAY_MS;

            Days_Count = (int) (mili / DAY_MS);
            hours = (int) ((mili % DAY_MS) / HOUR_MS);
            minutes = (int) ((mili % HOUR_MS) / MINUTE_MS);
            switch ((Days_Count + 6) % 7) {
                case 0:
                    weekDay = 6;
                    break;
                case 1:
                    weekDay = 7;
                    break;
                case 2:
                    weekDay = 1;
                    break;
                case 3:
                    weekDay = 2;
                    break;
                case 4:
                    weekDay = 3;
                    break;
                case 5:
                    weekDay = 4;
                    break;
                case 6:
                    weekDay = 5;
                    break;
                default:
                    weekDay = (Days_Count + 6) % 7 - 1;
            }
            P_Month = 0;
            while (!check) {
                P_Month += 1;
                if (Days_Count <= daysOfMonth[P_Month]) {
                    check = true;
                    break;
                } else {
                    Days_Count = Days_Count - daysOfMonth[P_Month];
                    check = false;
                }
                if (P_Month == 12) {
                    if (isLeapYear(Year)) {
                        Days_Count -= 1;
                        if (Days_Count == 0) {
                            P_Month = 12;
                            Days_Count = 30;
                            break;
                        }
                    }
                    P_Month = 0;
                    Year += 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        }
        // Only strType is tested here; the instance Type is not consulted.
        if (strType.equals("Time") && (monthSH == 1 && daySH != 1 || monthSH >= 2 && monthSH <= 6)) {
            if (H_remained >= 23) {
                H_remained = 0;
                daySH += 1;
                weekDay += 1;
                if (daySH > 31) {
                    daySH = 1;
                    monthSH += 1;
                }

                if (weekDay == 8) {
                    weekDay = 1;
                }
            } else H_remained += 1;

        }

        // "DateFormat" passes year, month and day to G.DateFormat, "TimeFormat" passes hour and
        // minute to G.TimeFormat, and any other non-null strFormat passes all five to
        // G.DateFullFormat. Year and month are cast to int, while day, hour and minute are passed
        // as long.
        if (strFormat.equals("DateFormat")) {
            return String.format(Locale.getDefault(), G.DateFormat, (int) yearSH, (int) monthSH, daySH);
        } else if (strFormat.equals("TimeFormat")) {
            return String.format(Locale.getDefault(), G.TimeFormat, H_remained, M_remained);
        } else {
            return String.format(Locale.getDefault(),
                    G.DateFullFormat,
                    (int) yearSH, (int) monthSH, daySH,
                    H_remained, M_remained);
        }
    }

    /**
     * Date-only conversion that returns the date as text padded to 4, 2 and 2 digits, e.g.
     * millisecond 0 gives "1348/10/11"; no Time hour is applied.
     */
    public String getSolarDateFromMiliseconds(long miliSeconds) {
        long H_remained = 0;
        long M_remained = 0;
        long yearSH = 0;
        long daySH = 0;
        long monthSH = 0;
        long weekDay = 0;

        long mili = miliSeconds;
        if (mili < 0) {
            int Year = 1348;
            boolean check = false;
            mili = (mili + 10800000 + 1800000) * -1;
            int Days_Count = (int) ((mili + DAY_MS - 1) / DAY_MS);
            int hours = (int) ((mili % DAY_MS) / HOUR_MS);
            int minutes = (int) ((mili % HOUR_MS) / MINUTE_MS);

            int P_Month;
            if (Days_Count < 11) {
                Days_Count = 11 - Days_Count;
                P_Month = 9;
                P_Month += 1;
                check = false;
            } else {
                Days_Count = Days_Count - 10;
                P_Month = 9;
                check = true;
            }
            while (check) {
                if (!isLeapYear(Year) || P_Month != 12) {
                    if (Days_Count <= daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = daysOfMonth[P_Month] - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - daysOfMonth[P_Month];
                        check = true;
                    }
                } else {
                    if (Days_Count <= 1 + daysOfMonth[P_Month]) {
                        check = false;
                        Days_Count = (1 + daysOfMonth[P_Month]) - Days_Count + 1;
                        break;
                    } else {
                        Days_Count = Days_Count - (1 + daysOfMonth[P_Month]);
                        check = true;
                    }
                }
                P_Month -= 1;
                if (P_Month == 0) {
                    P_Month = 12;
                    Year -= 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        } else {
            boolean check = false;
            int P_Month;
            int Year = 1348;
            long Days_Count;
            long minutes;
            long hours;
            mili = miliSeconds - 6739200000L;
            mili += 3 * HOUR_MS + 30 * MINUTE_MS;
            mili += 365 * DAY_MS;

            Days_Count = mili / DAY_MS;
            hours = (mili % DAY_MS) / HOUR_MS;
            minutes = (mili % HOUR_MS) / MINUTE_MS;

            // Same remainder-to-code mapping as the switch in the other overloads, written as an
            // if-else chain.
            long periodWeekDay = (Days_Count + 6) % 7;
            if (periodWeekDay == 0) {
                weekDay = 6;
            } else if (periodWeekDay < 1) { // if period is negative!
                weekDay = periodWeekDay - 1;

            } else if (periodWeekDay == 1) {
                weekDay = 7;
            } else if (periodWeekDay > 1) {
                weekDay = periodWeekDay - 1;
            }
            P_Month = 0;
            while (!check) {
                P_Month += 1;
                if (Days_Count <= daysOfMonth[P_Month]) {
                    check = true;
                    break;
                } else {
                    Days_Count = Days_Count - daysOfMonth[P_Month];
                    check = false;
                }
                if (P_Month == 12) {
                    if (isLeapYear(Year)) {
                        Days_Count -= 1;
                        if (Days_Count == 0) {
                            P_Month = 12;
                            Days_Count = 30;
                            break;
                        }
                    }
                    P_Month = 0;
                    Year += 1;
                }
            }
            yearSH = Year;
            monthSH = P_Month;
            daySH = Days_Count;
            M_remained = minutes;
            H_remained = hours;
        }

        // Only the date parts are stored; hourOfDay, minute and dayOfWeek keep whatever an earlier
        // conversion left.
        this.year = (int) yearSH;
        this.month = (int) monthSH;
        this.dayOfMonth = (int) daySH;

        return String.format(Locale.getDefault(), "%04d/%02d/%02d",
                this.year,
                this.month,
                this.dayOfMonth);
    }

    /*Converts a solar date to epoch milliseconds*/
    public static long getMilisecondsFromSolarDate(int YY, int MM, int DD, String strType) {
        // day_solar counts whole days between the given date and 1348/10/11: forward for dates on
        // or after it, backward for earlier ones.
        int day_solar = 0;
        // A local copy of the month table because the method is static; month 12's 29 days only
        // matter in the backward branch, which adds the leap day itself.
        int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        long mili = 0;
        try {
            // True for dates on or after 1348/10/11: any year after 1348, a month after 10 in
            // 1348, or month 10 with day 11 or later.
            if (YY >= 1348 && (YY != 1348 || MM >= 10) && (YY != 1348 || MM != 10 || DD >= 11)) {
                // Full years from 1349 to YY - 1, then months 1 to MM - 1, then DD + 78, since
                // 1349/01/01 lies 20 + 30 + 29 = 79 days after 1348/10/11. Example: 1349/02/05
                // gives 31 + 5 + 78 = 114 days.
                if (YY >= 1349) {
                    for (int i = YY - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) {
                            day_solar += 366;
                        } else {
                            day_solar += 365;
                        }
                    }
                    for (int i = MM - 1; i >= 1; i--) {
                        day_solar += daysOfMonth[i];
                    }
                    day_solar += DD + 78;

                } else {
                    // Within 1348 the count runs from 10/11: day DD of month 10 is DD - 11, 11/01
                    // is 20 and 12/01 is 50.
                    switch (MM) {
                        case 12:
                            day_solar = 49 + DD;
                            break;
                        case 11:
                            day_solar = 19 + DD;
                            break;
                        case 10:
                            day_solar = 0 + (DD) - 11;
                            break;
                    }
                }
                // The long DAY_MS widens the product to long; subtracting the offset turns local
                // midnight into the instant, so 1348/10/11 gives -12,600,000.
                mili = day_solar * DAY_MS;
                // Example: Time 1349/02/01 gives 31 + 1 + 78 = 110 days minus 4h30m; converting
                // back yields 1349/01/31 23:00, and the extra hour moves it to 1349/02/01 00:00.
                if (strType.equals("Time") && (MM == 1 && DD != 1 || MM >= 2 && MM <= 6))
                    mili -= (4 * HOUR_MS + 30 * MINUTE_MS);
                else mili -= (3 * HOUR_MS + 30 * MINUTE_MS);
            } else {
                // Backward count: full years from YY + 1 to 1347, then the 286 days of 1348 before
                // 10/11 (6 × 31 + 3 × 30 + 10), then the rest of YY from DD to its end, plus the
                // leap day. Example: 1347/12/29, 1347 not being leap, gives 286 + (29 - 29) + 1 =
                // 287.
                for (int i = YY + 1; i < 1348; i++) {
                    if (isLeapYear(i)) {
                        day_solar += 366;
                    } else {
                        day_solar += 365;
                    }
                }
                if (YY < 1348)
                    day_solar += 286;
                // Inside 1348 before 10/11, the count adds the 10 days 10/01 to 10/10, the months
                // between MM and 10, and DD to the end of MM. Example: 1348/09/30 gives 10 + 0 + 1
                // = 11.
                if (YY == 1348) {
                    if (MM == 10) {
                        day_solar += (11 - (DD));
                    } else {
                        for (int i = MM + 1; i < 10; i++) {
                            day_solar += daysOfMonth[i];
                        }
                        day_solar += 10 + (daysOfMonth[MM] - (DD)) + 1;
                    }
                } else {
                    for (int i = MM + 1; i <= 12; i++) {
                        day_solar += daysOfMonth[i];
                    }
                    day_solar += (daysOfMonth[MM] - (DD)) + 1;
                    if (isLeapYear(YY)) {
                        day_solar += 1;
                    }
                }
                // Backward dates get no Time hour; 3h30m is added before negating, so 1348/10/10
                // comes out as -(86,400,000 + 12,600,000) = -99,000,000.
                mili = day_solar * DAY_MS;
                mili += (3 * HOUR_MS + 30 * MINUTE_MS);
                mili *= -1;
            }
        } catch (Exception ex) {
            // Any exception is printed and turned into 0, for example a null strType on the
            // forward path or a month that indexes past the table. 0 is also the real instant of
            // 1348/10/11 03:30.
            ex.printStackTrace();
            return 0;
        }
        return mili;
    }

    /*Converts a solar date and time of day to epoch milliseconds*/
    public static long getMilisecondsFromSolarDate(int YY, int MM, int DD, int HH, int MIN, String strType) {
        // Same as the date-only overload, with HH added as hours and MIN as minutes.
        int day_solar = 0;
        int[] daysOfMonth = {0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};
        long mili = 0;
        try {
            if (YY >= 1348 && (YY != 1348 || MM >= 10) && (YY != 1348 || MM != 10 || DD >= 11)) {
                if (YY >= 1349) {
                    for (int i = YY - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) {
                            day_solar += 366;
                        } else {
                            day_solar += 365;
                        }
                    }
                    for (int i = MM - 1; i >= 1; i--) {
                        day_solar += daysOfMonth[i];
                    }
                    day_solar += DD + 78;

                } else {
                    switch (MM) {
                        case 12:
                            day_solar = 49 + DD;
                            break;
                        case 11:
                            day_solar = 19 + DD;
                            break;
                        case 10:
                            day_solar = 0 + (DD) - 11;
                            break;
                    }
                }
                // HH and MIN are added to local midnight before the offset, so 1348/10/11 at 03:30
                // gives 0.
                mili = day_solar * DAY_MS + HH * HOUR_MS + MIN * MINUTE_MS;
                // The extra hour depends only on the date, not on HH.
                if (strType.equals("Time") && (MM == 1 && DD != 1 || MM >= 2 && MM <= 6))
                    mili -= (4 * HOUR_MS + 30 * MINUTE_MS);
                else mili -= (3 * HOUR_MS + 30 * MINUTE_MS);
            } else {
                for (int i = YY + 1; i < 1348; i++) {
                    if (isLeapYear(i)) {
                        day_solar += 366;
                    } else {
                        day_solar += 365;
                    }
                }
                if (YY < 1348)
                    day_solar += 286;
                if (YY == 1348) {
                    if (MM == 10) {
                        day_solar += (11 - (DD));
                    } else {
                        for (int i = MM + 1; i < 10; i++) {
                            day_solar += daysOfMonth[i];
                        }
                        day_solar += 10 + (daysOfMonth[MM] - (DD)) + 1;
                    }
                } else {
                    for (int i = MM + 1; i <= 12; i++) {
                        day_solar += daysOfMonth[i];
                    }
                    day_solar += (daysOfMonth[MM] - (DD)) + 1;
                    if (isLeapYear(YY)) {
                        day_solar += 1;
                    }
                }
                mili = day_solar * DAY_MS;
                mili += (3 * HOUR_MS + 30 * MINUTE_MS);
                // For earlier dates the time of day shortens the distance before 1348/10/11 before
                // negating: 1348/10/10 12:00 gives -(86,400,000 + 12,600,000 - 43,200,000) =
                // -55,800,000.
                mili -= HH * HOUR_MS + MIN * MINUTE_MS;
                mili *= -1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
        return mili;
    }

    /*
     * For month view
     */
    public void nextMonthView(int _dd_YearOfMonth, int _dd_Month, int _dd_DayOfMonth, int shift) {

        // Only shift -1 and 1 are handled. A day above 29 that moves into month 12 becomes 29, or
        // 30 in a leap year. Moving back from month 1 tests the previous year for leap. Day 31
        // moving from month 6 into month 7 becomes 30.
        if (_dd_Month == 11 && shift == 1 && _dd_DayOfMonth > 29) {
            if (isLeapYear(_dd_YearOfMonth)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (_dd_Month == 1 && shift == -1 && _dd_DayOfMonth > 29) {

            if (isLeapYear(_dd_YearOfMonth - 1)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (_dd_Month == 6 && shift == 1 && _dd_DayOfMonth > 30) {
            nextDay = 30;
        } else {
            nextDay = _dd_DayOfMonth;
        }

        //  For move
        if (shift == -1 && _dd_Month == 1) {
            nextMonth = 12;
            nextYear = _dd_YearOfMonth + shift;
        } else if (_dd_Month == 12) {
            if (shift == -1) {

                nextMonth = _dd_Month + shift;
                nextYear = _dd_YearOfMonth;

            } else if (shift == 1) {
                nextMonth = 1;
                nextYear = _dd_YearOfMonth + shift;
            }
        } else if (_dd_Month < 12) {
            nextMonth = _dd_Month + shift;
            nextYear = _dd_YearOfMonth;
        }

        // The Date type makes milliSeconds local midnight of the new day, with no Time hour;
        // execute then converts it.
        this.milliSeconds = getMilisecondsFromSolarDate(nextYear, nextMonth, nextDay, "Date");
    }

    /**
     * Month 12 of a leap year has 30 days; the instance table is left as it is.
     */
    public int daysOfMonth(int YY, int MM) {
        // MM 0 hits the padding entry and returns 0; MM outside 0 to 12 throws
        // ArrayIndexOutOfBoundsException.
        if (isLeapYear(YY) && MM == 12) {
            return daysOfMonth[MM] + 1;
        }
        return daysOfMonth[MM];
    }

    /**
     * Walks dayOfWeek back once per day before _dd_dayOfMonth, wrapping 1 to 7, to reach the
     * weekday of day 1, then maps code 7 to 0 so the result is 0 to 6. dayOfWeek must belong to
     * _dd_dayOfMonth, so a conversion of that day has to run first. Example: code 3 on day 10
     * steps back 9 times to code 1 and returns 1.
     */
    public int startDay(int _dd_dayOfMonth) {

        int _dd_dayOfWeekTemp = dayOfWeek;
        int firstWeekDay = 0;
        for (int i = _dd_dayOfMonth - 1; i >= 1; i--) {

            if (_dd_dayOfWeekTemp == 1) {
                _dd_dayOfWeekTemp = 7;
            } else {
                _dd_dayOfWeekTemp = _dd_dayOfWeekTemp - 1;
            }
        }

        if (_dd_dayOfWeekTemp == 7) {
            firstWeekDay = 0;

        } else {
            firstWeekDay = _dd_dayOfWeekTemp;
        }

        return firstWeekDay;
    }

    /**
     * Takes the weekday code of day 1 of the month from its local-midnight milliseconds and
     * returns the code minus 1, so codes 1 to 6 give 0 to 5 and code 7 gives -1, unlike startDay,
     * which maps 7 to 0.
     */
    public static int getSpace(int year_, int month_) {

        int _dd_dayOfMonth = 1;
        int _dd_dayOfWeekTemp = 7;
        long mili = 0;

        // 1348/10/11 itself gives -12,600,000, so it takes the else branch along with every
        // earlier date.
        if ((mili = getMilisecondsFromSolarDate(year_, month_, _dd_dayOfMonth, "Date")) >= 0) {

            // Dividing by MINUTE_MS and then by 1440 divides by one day. The conversion's
            // Days_Count + 6 equals this count plus 365 + 6 = 371, which is exactly 53 weeks, so
            // the bare remainder here picks the same code. Example: 1349/01/01 gives 1 day, code 7
            // and a result of -1.
            mili -= 6739200000L;
            mili += 3 * HOUR_MS + 30 * MINUTE_MS;
            mili /= MINUTE_MS;
            mili /= (long) 1440;
            mili %= 7L;
            switch ((int) mili) {

                case 0:
                    _dd_dayOfWeekTemp = 6;
                    break;
                case 1:
                    _dd_dayOfWeekTemp = 7;
                    break;
                case 2:
                    _dd_dayOfWeekTemp = 1;
                    break;
                case 3:
                    _dd_dayOfWeekTemp = 2;
                    break;
                case 4:
                    _dd_dayOfWeekTemp = 3;
                    break;
                case 5:
                    _dd_dayOfWeekTemp = 4;
                    break;
                case 6:
                    _dd_dayOfWeekTemp = 5;
                    break;
                default:
                    _dd_dayOfWeekTemp = (int) mili - 1;

            }
        } else {
            // This undoes the offset and negates, leaving whole days back from 1348/10/11. For
            // these exact midnight values the division leaves no remainder, so the count equals
            // the rounded-up Days_Count of the backward conversion and the same downward table
            // applies. Remainder 4 falls to the default of 1.
            mili += 3 * HOUR_MS + 30 * MINUTE_MS;
            mili *= -1L;
            mili /= MINUTE_MS;
            mili /= (long) 1440;
            mili %= 7L;
            switch ((int) mili) {

                case 0:
                    _dd_dayOfWeekTemp = 5;
                    break;
                case 1:
                    _dd_dayOfWeekTemp = 4;
                    break;
                case 2:
                    _dd_dayOfWeekTemp = 3;
                    break;
                case 3:
                    _dd_dayOfWeekTemp = 2;
                    break;
                case 5:
                    _dd_dayOfWeekTemp = 7;
                    break;
                case 6:
                    _dd_dayOfWeekTemp = 6;
                    break;
                default:
                    _dd_dayOfWeekTemp = 1;
            }
        }

        return _dd_dayOfWeekTemp <= 6 ? _dd_dayOfWeekTemp - 1 : -1;
    }

    /**
     * Same forward table as getSpace, applied to any instant with no sign check; division
     * truncates toward zero and % keeps the sign, so a negative adjusted value gives a remainder
     * of 0 or below, and a negative one reaches the default as remainder minus 1.
     */
    public static int getDayOfWeek(long miliSeconds) {
        int _dd_dayOfWeekTemp = 1;
        long mili = miliSeconds;
        mili -= 6739200000L;
        mili += 3 * HOUR_MS + 30 * MINUTE_MS;
        mili /= MINUTE_MS;
        mili /= (long) 1440;
        mili %= 7L;
        switch ((int) mili) {

            case 0:
                _dd_dayOfWeekTemp = 6;
                break;
            case 1:
                _dd_dayOfWeekTemp = 7;
                break;
            case 2:
                _dd_dayOfWeekTemp = 1;
                break;
            case 3:
                _dd_dayOfWeekTemp = 2;
                break;
            case 4:
                _dd_dayOfWeekTemp = 3;
                break;
            case 5:
                _dd_dayOfWeekTemp = 4;
                break;
            case 6:
                _dd_dayOfWeekTemp = 5;
                break;
            default:
                _dd_dayOfWeekTemp = (int) mili - 1;
        }

        return _dd_dayOfWeekTemp;
    }

    /**
     * Expects fixed positions, e.g. "1403/05/12 14:30:00": year, month and day, then HH hours, MIN
     * minutes and SEC seconds. Separators are not checked. Only years from 1349 on are counted, and
     * the 3h30m offset is subtracted as in the int overloads. A short or non-numeric string
     * returns 0.
     */
    public long getMilisecondsFromSolarDate(String _dd_solarDateTime) {
        int day_solar = 0;

        try {
            int YY = Integer.parseInt(_dd_solarDateTime.substring(0, 4));
            int MM = Integer.parseInt(_dd_solarDateTime.substring(5, 7));
            int DD = Integer.parseInt(_dd_solarDateTime.substring(8, 10));
            int HH = Integer.parseInt(_dd_solarDateTime.substring(11, 13));
            int MIN = Integer.parseInt(_dd_solarDateTime.substring(14, 16));
            int SEC = Integer.parseInt(_dd_solarDateTime.substring(17, 19));

            for (int i = YY - 1; i >= 1349; i--) {
                if (isLeapYear(i)) {
                    day_solar += 366;
                } else {
                    day_solar += 365;
                }
            }
            for (int i = MM - 1; i >= 1; i--) {
                // Uses the instance month table; only months before MM are summed, so month 12's
                // length is not needed.
                day_solar += daysOfMonth[i];
            }
            day_solar += DD + 78;

            // The long constants widen each int product. Example: "1349/01/01 00:00:00" gives
            // 6,825,600,000 - 12,600,000 = 6,813,000,000.
            return day_solar * DAY_MS + HH * HOUR_MS + MIN * MINUTE_MS + SEC * SECOND_MS - (3 * HOUR_MS + 30 * MINUTE_MS);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Each year adds 0.24219 to a running value taken over a 2820-year cycle, and the fractional
     * part is scaled to thousandths and truncated. A year is leap when that figure is at most 261
     * for the year and above 261 for the next one. Example: 1399 gives 348.052, so 52, and 1400
     * gives 348.294, so 294, making 1399 leap; 1348 gives 335.700, so 700, and is not leap. Year 0
     * returns false, and negative years use offsets one higher.
     */
    public static boolean isLeapYear(int sYear) {
        double fraction = 0, nextFraction = 0;
        if (sYear > 0) {
            fraction = 0.025 + (((sYear + 38) % 2820) * 0.24219);
            nextFraction = 0.025 + (((sYear + 39) % 2820) * 0.24219);
        } else if (sYear < 0) {
            fraction = 0.025 + ((((sYear + 39)) % 2820) * 0.24219);
            nextFraction = 0.025 + ((((sYear + 40)) % 2820) * 0.24219);

        } else {
            return false;
        }
        fraction = (fraction - (int) fraction) * 1000;
        nextFraction = (nextFraction - (int) nextFraction) * 1000;

        if (((int) fraction) <= 261 && ((int) nextFraction) > 261)
            return true;

        return false;
    }

    /**
     * Moves the given date by one month in the direction of shift and updates its milliseconds.
     */
    public static StructCalendar getNextMonthSelectedDay(StructCalendar nowDate, int shift) {
        // calendar is the same object as nowDate, so the argument itself is changed and returned.
        StructCalendar calendar = nowDate;

        int nextYear = 0;
        int nextMonth = 0;
        int nextDay = 0;

        // Limits the day as nextMonthView does; only shift -1 and 1 are handled.
        if (nowDate.monthSH == 11 && nowDate.daySH > 29 && shift == 1) {
            if (isLeapYear(nowDate.yearSH)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (nowDate.monthSH == 1 && nowDate.daySH > 29 && shift == -1) {
            if (isLeapYear(nowDate.yearSH - 1)) {
                nextDay = 30;
            } else {
                nextDay = 29;
            }
        } else if (nowDate.monthSH == 6 && nowDate.daySH > 30 && shift == 1) {
            nextDay = 30;
        } else {
            nextDay = nowDate.daySH;
        }

        // Same month moves as nextMonthView. Example: 1402/01/31 with shift -1 becomes 1401/12/29,
        // as 1401 is not leap.
        if (shift == -1 && nowDate.monthSH == 1) {
            nextYear = nowDate.yearSH + shift;
            nextMonth = 12;
        } else if (nowDate.monthSH == 12) {
            if (shift == -1) {
                nextYear = nowDate.yearSH;
                nextMonth = nowDate.monthSH + shift;
            } else if (shift == 1) {
                nextYear = nowDate.yearSH + shift;
                nextMonth = 1;
            }
        } else if (nowDate.monthSH < 12) {
            nextYear = nowDate.yearSH;
            nextMonth = nowDate.monthSH + shift;
        }

        calendar.yearSH = nextYear;
        calendar.monthSH = nextMonth;
        calendar.daySH = nextDay;
        // hour and minute are set to 12:00, but miliseconds is computed from the date alone with
        // the Date type, so it holds local midnight of the new day.
        calendar.hour = 12;
        calendar.minute = 0;
        calendar.miliseconds = getMilisecondsFromSolarDate(calendar.yearSH, calendar.monthSH, calendar.daySH, "Date");
        return calendar;

    }
}
