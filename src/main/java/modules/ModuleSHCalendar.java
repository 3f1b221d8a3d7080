/*
 * Converts between epoch milliseconds and Solar calendar dates using a fixed +3:30 offset, with
 * one extra hour in "Time" mode from 2 Farvardin through Shahrivar. Epoch-to-date runs through the
 * two getSolarDateFromMiliseconds overloads: the void one stores year, month, day, hour, minute
 * and weekday in the fields read by the getters, and the String one formats the same values with
 * the format strings held in G. The static getMilisecondsFromSolarDate overloads go the other way.
 * Both directions count days from 11 Dey 1348, the epoch day, walk the month-length table and use
 * isLeapYear to give Esfand a 30th day. The getters only hold values after the void conversion has
 * run.
 */
package modules;

import ir.fenmetra.ghasedak.G;

import java.util.Locale;

public class ModuleSHCalendar {

    /**
     * Time units in milliseconds; DAY_MS (86,400,000) scales every day count in the conversions
     * below.
     */
    public static final long SECOND_MS = 1000;
    public static final long MINUTE_MS = SECOND_MS * 60;
    public static final long HOUR_MS = MINUTE_MS * 60;
    public static final long DAY_MS = HOUR_MS * 24;
    public static final long SOLAR_TO_GREGORIAN_MS = 19603296000000L;

    /**
     * Defaults to "Date"; type() sets it, and only the void getSolarDateFromMiliseconds reads it,
     * where "Time" here or in its argument turns on the summer hour.
     */
    private String Type = "Date";
    private int year;
    private int month;
    private int weekOfYear;
    private int weekOfMonth;
    private int dayOfMonth;
    private int dayOfWeek;//1 is sunday and 7 is saturday
    private int hourOfDay;
    private int minute;
    private long milliSeconds;
    @SuppressWarnings("unused")
    private boolean isLeapYear;

    private int calendarView;
    private int shift;

    private int nextYear = 0;
    private int nextMonth = 0;
    @SuppressWarnings("unused")
    private int nextWeek = 0;
    @SuppressWarnings("unused")
    private int nextDay = 0;

    private static int plus1Hour;

    /**
     * Index 0 is padding so a month number indexes its length directly; Esfand is listed with 29
     * days and the code adds the leap day wherever isLeapYear is checked.
     */
    private int[] daysOfMonth = new int[]{0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

    @SuppressWarnings("unused")
    private String[] nameOfDays = {"", "یک شنبه", "دو شنبه", "سه شنبه", "چهار شنبه", "پنج شنبه", "جمعه", "شنبه"};
    @SuppressWarnings("unused")
    private String[] nameOfMonths = {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    /**
     * Getters return what the last void getSolarDateFromMiliseconds call stored; before any such
     * call they hold 0.
     */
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
     * Setters return this so calls can be chained.
     */
    public ModuleSHCalendar type(String type) {
        Type = type;
        return this;
    }

    public ModuleSHCalendar milliSeconds(long milliSeconds) {
        this.milliSeconds = milliSeconds;
        return this;
    }

    public ModuleSHCalendar calendarView(int calendarView) {
        this.calendarView = calendarView;
        return this;
    }

    public ModuleSHCalendar shift(int shift) {
        this.shift = shift;
        return this;
    }

    public ModuleSHCalendar execute() {
        return this;
    }

    /**
     * Converts an epoch time and stores year, month, day, hour, minute and weekday in the fields.
     * The extra hour applies when either the type argument or the Type field is "Time".
     */
    public void getSolarDateFromMiliseconds(long _milliSeconds, String type) {
        // Locals shadow the fields so the fields change only at the end, in one block.
        int year;
        int month;
        long dayOfMonth;
        long hourOfDay;
        long minute;
        int dayOfWeek = 7;

        if (_milliSeconds < 0)//milliseconds before 1970-01-01
        {
            // Adding 3h30 gives local clock time, where 0 is the local midnight that starts 11 Dey
            // 1348; negating gives the distance back from it. For example, -DAY_MS becomes 20h30,
            // which rounds up to day 1 (10 Dey).
            _milliSeconds = (_milliSeconds + 3 * HOUR_MS + 30 * MINUTE_MS) * -1;
            // Days before the epoch day, rounded up: day 0 is 11 Dey 1348 itself (its first
            // 3h30m), day 1 is the day just before it, which is 10 Dey 1348.
            long day = (_milliSeconds + DAY_MS - 1) / DAY_MS;

            // Day 0 is the Thursday of 1 January 1970 and each step back is one weekday earlier;
            // remainder 4 falls to the default (Sunday). Day 1 gives 4, Wednesday.
            switch ((int) (day % 7)) {
                case 0:
                    dayOfWeek = 5;
                    break; // Thursday
                case 1:
                    dayOfWeek = 4;
                    break; // Wednesday
                case 2:
                    dayOfWeek = 3;
                    break; // Tuesday
                case 3:
                    dayOfWeek = 2;
                    break; // Monday
                case 5:
                    dayOfWeek = 7;
                    break; // Saturday
                case 6:
                    dayOfWeek = 6;
                    break; // Friday
                default:
                    dayOfWeek = 1;
                    break; // Sunday
            }

            // The time of day is what is left up to the next midnight.
            _milliSeconds = (DAY_MS - _milliSeconds % DAY_MS) % DAY_MS;
            // Continuing the example, 20h30 back leaves 3h30 of the day elapsed, so 03:30.
            hourOfDay = _milliSeconds / HOUR_MS;
            minute = (_milliSeconds % HOUR_MS) / MINUTE_MS;

            year = 1348;

            // Days 0 to 10 stay in Dey 1348: day 1 gives 10 Dey, day 10 gives 1 Dey.
            if (day < 11) {
                month = 10;
                dayOfMonth = 11 - day;
            } else {
                // count back month by month, starting at azar 1348
                dayOfMonth = day - 10;
                // dayOfMonth now counts days back into Azar, 1 being its last day. The loop
                // subtracts whole month lengths going backwards, and when the rest fits it turns
                // it into a forward day with length - k + 1. Day 11 gives 1, so 30 Azar.
                month = 9;

                do {
                    // A leap Esfand has 30 days, hence the +1 both in the fit test and in the
                    // conversion.
                    if ((isLeapYear(year)) && (month == 12) && (dayOfMonth <= daysOfMonth[month] + 1)) {
                        dayOfMonth = daysOfMonth[month] + 1 - dayOfMonth + 1;
                        break;
                    } else if (!((isLeapYear(year)) && (month == 12)) && (dayOfMonth <= daysOfMonth[month])) {
                        dayOfMonth = daysOfMonth[month] - dayOfMonth + 1;
                        break;
                    } else if ((isLeapYear(year)) && (month == 12)) {
                        dayOfMonth -= (daysOfMonth[month] + 1);
                    } else {
                        dayOfMonth -= (daysOfMonth[month]);
                    }

                    month--;

                    // Stepping back past Farvardin lands in Esfand of the previous year.
                    if (month == 0) {
                        month = 12;
                        year--;
                    }
                } while (true);
            }
        } else //milliseconds equal or after 1970-01-01
        {
            // days are counted from 1 farvardin 1348 (a year of 365 days)
            _milliSeconds = _milliSeconds - 78 * DAY_MS + 3 * HOUR_MS + 30 * MINUTE_MS;
            // After these two lines, 1 Farvardin 1348 is day 1 and the remainder carries the +3:30
            // offset. Epoch 0 gives 287 days and 3h30, so 11 Dey 1348 at 03:30.
            _milliSeconds += 365 * DAY_MS;
            // For example, 79 days after the epoch (21 March 1970, 00:00 UTC) becomes 366 days +
            // 3h30m: day 366, 03:30, which is 1 Farvardin 1349.
            long day = _milliSeconds / DAY_MS;
            hourOfDay = (_milliSeconds % DAY_MS) / HOUR_MS;
            minute = (_milliSeconds % HOUR_MS) / MINUTE_MS;

            // 1 Farvardin 1349 (day 366) was a Saturday, so (day + 6) % 7 == 1 maps to 7 and the
            // rest follow from it.
            dayOfWeek = (int) ((day + 6) % 7);

            // Epoch day 287: (287 + 6) % 7 = 6, decremented to 5, Thursday.
            if (dayOfWeek == 0) {
                dayOfWeek = 6; // Friday
            } else if (dayOfWeek == 1) {
                dayOfWeek = 7; // Saturday
            } else {
                dayOfWeek--; // 2 ==> 1 :: Sunday, 3 ==> 2 :: Monday, 4 ==> 3 :: Tuesday, 5 ==> 4 :: Wednesday, 6 ==> 5 :: Thursday
            }

            month = 1;
            year = 1348;

            // While day is larger than the current month, subtract that month and move on. Day 287
            // loses Farvardin to Mehr-Azar (276) and stops at 11 in Dey.
            do {
                if (day <= daysOfMonth[month]) {
                    break;
                }

                day -= daysOfMonth[month];
                month++;

                if ((month == 13)) {
                    // Wrapping past a leap Esfand takes one more day; if that uses the count up,
                    // the date is 30 Esfand.
                    if (isLeapYear(year)) {
                        day--;
                        if (day == 0) {
                            day = 30;
                            month = 12;
                            break;
                        }
                    }
                    month = 1;
                    year++;
                }
            } while (true);

            // day is now the 1-based day within month.
            dayOfMonth = day;
        }

        // one hour ahead from 2 farvardin to the end of shahrivar
        if ((type.equals("Time") || Type.equals("Time")) && ((month == 1 && dayOfMonth != 1) || (month >= 2 && month <= 6))) {
            // At 23:00 the extra hour moves the date to hour 0 of the next day; day 32 of these
            // 31-day months is the 1st of the next. dayOfWeek wraps from 8 back to 1.
            if (hourOfDay >= 23) {
                dayOfMonth++;
                if (dayOfMonth > 31) {
                    dayOfMonth = 1;
                    month++;
                }
                dayOfWeek++;
                if (dayOfWeek == 8) {
                    dayOfWeek = 1;
                }
                hourOfDay = 0;
            } else {
                hourOfDay++;
            }
        }

        // Every field is assigned here together; the getters read only these values.
        this.year = year;
        this.month = month;
        this.dayOfMonth = (int) dayOfMonth;
        this.hourOfDay = (int) hourOfDay;
        this.minute = (int) minute;
        this.dayOfWeek = dayOfWeek;
        this.isLeapYear = isLeapYear(year);
    }

    /**
     * Runs the same conversion as the void overload but leaves the fields untouched and returns a
     * string. The Type parameter shadows the field, so the field plays no part here.
     */
    public String getSolarDateFromMiliseconds(long _milliSeconds, String OUT_STRING, String Type) {
        String date = "";
        int year;
        int month;
        long dayOfMonth;
        long hourOfDay;
        long minute;
        int dayOfWeek = 7;

        if (_milliSeconds < 0)//milliseconds before 1970-01-01
        {
            _milliSeconds = (_milliSeconds + 3 * HOUR_MS + 30 * MINUTE_MS) * -1;
            long day = (_milliSeconds + DAY_MS - 1) / DAY_MS;

            switch ((int) (day % 7)) {
                case 0:
                    dayOfWeek = 5;
                    break; // Thursday
                case 1:
                    dayOfWeek = 4;
                    break; // Wednesday
                case 2:
                    dayOfWeek = 3;
                    break; // Tuesday
                case 3:
                    dayOfWeek = 2;
                    break; // Monday
                case 5:
                    dayOfWeek = 7;
                    break; // Saturday
                case 6:
                    dayOfWeek = 6;
                    break; // Friday
                default:
                    dayOfWeek = 1;
                    break; // Sunday
            }

            // The time of day is what is left up to the next midnight.
            _milliSeconds = (DAY_MS - _milliSeconds % DAY_MS) % DAY_MS;
            hourOfDay = _milliSeconds / HOUR_MS;
            minute = (_milliSeconds % HOUR_MS) / MINUTE_MS;
            year = 1348;

            if (day < 11) {
                month = 10;
                dayOfMonth = 11 - day;
            } else {
                // count back month by month, starting at azar 1348
                dayOfMonth = day - 10;
                month = 9;

                do {
                    if ((isLeapYear(year)) && (month == 12) && (dayOfMonth <= daysOfMonth[month] + 1)) {
                        dayOfMonth = daysOfMonth[month] + 1 - dayOfMonth + 1;
                        break;
                    } else if (!((isLeapYear(year)) && (month == 12)) && (dayOfMonth <= daysOfMonth[month])) {
                        dayOfMonth = daysOfMonth[month] - dayOfMonth + 1;
                        break;
                    } else if ((isLeapYear(year)) && (month == 12)) {
                        dayOfMonth -= (daysOfMonth[month] + 1);
                    } else {
                        dayOfMonth -= (daysOfMonth[month]);
                    }

                    month--;
                    if (month == 0) {
                        month = 12;
                        year--;
                    }
                } while (true);
            }
        } else//milliseconds equal or after 1970-01-01
        {
            // days are counted from 1 farvardin 1348 (a year of 365 days)
            _milliSeconds = _milliSeconds - 78 * DAY_MS + 3 * HOUR_MS + 30 * MINUTE_MS;
            _milliSeconds += 365 * DAY_MS;
            long day = _milliSeconds / DAY_MS;
            hourOfDay = (_milliSeconds % DAY_MS) / HOUR_MS;
            minute = (_milliSeconds % HOUR_MS) / MINUTE_MS;
            dayOfWeek = (int) ((day + 6) % 7);

            if (dayOfWeek == 0) {
                dayOfWeek = 6; //0 : Friday
            } else if (dayOfWeek == 1) {
                dayOfWeek = 7; //1 : Saturday
            } else {
                dayOfWeek--; //2 : Sunday, 3 : Monday, 4 : Tuesday, 5 : Wednesday, 6 : Thursday
            }

            month = 1;
            year = 1348;

            do {
                if (day <= daysOfMonth[month]) {
                    break;
                }

                day -= daysOfMonth[month];
                month++;

                if ((month == 13)) {
                    if (isLeapYear(year)) {
                        day--;
                        if (day == 0) {
                            day = 30;
                            month = 12;
                            break;
                        }
                    }
                    month = 1;
                    year++;
                }
            } while (true);

            dayOfMonth = day;
        }

        // one hour ahead from 2 farvardin to the end of shahrivar
        if (Type.equals("Time") && ((month == 1 && dayOfMonth != 1) || (month >= 2 && month <= 6))) {
            if (hourOfDay >= 23) {
                dayOfMonth++;
                if (dayOfMonth > 31) {
                    dayOfMonth = 1;
                    month++;
                }
                dayOfWeek++;
                hourOfDay = 0;
            } else {
                hourOfDay++;
            }
        }

        // "DateFormat" gives year, month and day, "TimeFormat" gives hour and minute, and any
        // other value gives all five with G.DateFullFormat. The default locale decides the digits.
        if (OUT_STRING.equals("DateFormat")) {
            date = String.format(Locale.getDefault(), G.DateFormat, year, month, dayOfMonth);
        } else if (OUT_STRING.equals("TimeFormat")) {
            date = String.format(Locale.getDefault(), G.TimeFormat, hourOfDay, minute);
        } else {
            date = String.format(Locale.getDefault(), G.DateFullFormat, year, month, dayOfMonth, hourOfDay, minute);
        }

        return date;
    }

    /**
     * Returns epoch milliseconds for local midnight of the given Solar date. A type of "Time"
     * uses a 4:30 offset in the summer range instead of 3:30.
     */
    public static long getMilisecondsFromSolarDate(int year, int month, int day, String type) {
        // Returns local midnight of the date as epoch milliseconds. Dates from 11 Dey 1348 on give
        // a positive day count and earlier dates a negative one.
        long milliseconds = 0;

        int[] daysOfMonth = new int[]{0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        try {
            int result = 0;

            // True for 11 Dey 1348 and later, the dates that fall on or after the epoch day.
            if (year >= 1348 && (year != 1348 || month >= 10) && (year != 1348 || month != 10 || day >= 11)) {
                if (year >= 1349) {
                    // Adds the whole years 1349 to year - 1, each 365 or 366 days.
                    for (int i = year - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) {
                            result = result + 366;
                        } else {
                            result = result + 365;
                        }
                    }

                    for (int i = month - 1; i >= 1; i--) {
                        result += daysOfMonth[i];
                    }
                    // 78 is the rest of 1348 after 11 Dey (20 + 30 + 29 - 1), so 1 Farvardin 1349
                    // gives 79.
                    result = result + day + 78;
                } else//year = 1348
                {
                    // Within 1348: Dey counts from 11 Dey, Bahman is offset by 20 days and Esfand
                    // by 50. 1 Bahman gives 20.
                    if (month == 12) {
                        result = 49 + day;
                    } else if (month == 11) {
                        result = 19 + day;
                    } else if (month == 10) {
                        result = 0 + day - 11;
                    }
                }

                // Subtracting the zone offset moves to local midnight: 1 Farvardin 1349 gives 79
                // days minus 3h30. "Time" dates in the summer range use 4h30.
                milliseconds = (long) (result) * DAY_MS;

                if (type.equals("Time") && ((month == 1 && day != 1) || (month >= 2 && month <= 6)))
                    milliseconds -= 4 * HOUR_MS + (30 * MINUTE_MS);
                else
                    milliseconds -= 3 * HOUR_MS + (30 * MINUTE_MS);
            } else {
                // Earlier dates count days back from 11 Dey 1348. Whole years year + 1 to 1347 are
                // added first.
                for (int i = year + 1; i < 1348; i++) {
                    if (isLeapYear(i)) {
                        result = result + 366;
                    } else {
                        result = result + 365;
                    }
                }

                if (year < 1348) {
                    // 286 is the part of 1348 before 11 Dey: 186 + 90 + 10 days.
                    result += 286;
                }

                if (year == 1348) {
                    // 10 Dey gives 1 and 1 Dey gives 10.
                    if (month == 10) {
                        result = result + (11 - day);
                    } else {
                        for (int i = month + 1; i < 10; i++) {
                            result += daysOfMonth[i];
                        }
                        // Adds the months up to Azar, Dey's 10 days, and the rest of the given
                        // month including its day. 30 Azar gives 10 + 0 + 1 = 11.
                        result = result + 10 + (daysOfMonth[month] - day) + 1;
                    }
                } else {
                    // Adds the later months of that year and the rest of this month including the
                    // day itself; a leap year adds Esfand's 30th.
                    for (int i = month + 1; i <= 12; i++) {
                        result += daysOfMonth[i];
                    }
                    result = result + (daysOfMonth[month] - day) + 1;

                    if (isLeapYear(year))
                        result = result + 1;
                }

                // Negated, with 3h30 moving it to local midnight: 10 Dey gives -(DAY_MS + 3h30).
                // The summer hour is never applied in this branch.
                milliseconds = -((long) (result) * DAY_MS + (3 * HOUR_MS + (30 * MINUTE_MS)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            milliseconds = 0;
        }

        return milliseconds;
    }

    /**
     * Same day count as the date-only overload, with hour and minute added to the local time of
     * day.
     */
    public static long getMilisecondsFromSolarDate(int year, int month, int day, int hourOfDay, int minute, String type) {
        long milliseconds = 0;

        int[] daysOfMonth = new int[]{0, 31, 31, 31, 31, 31, 31, 30, 30, 30, 30, 30, 29};

        try {
            int result = 0;

            if (year >= 1348 && (year != 1348 || month >= 10) && (year != 1348 || month != 10 || day >= 11)) {
                if (year >= 1349) {
                    for (int i = year - 1; i >= 1349; i--) {
                        if (isLeapYear(i)) {
                            result = result + 366;
                        } else {
                            result = result + 365;
                        }
                    }

                    for (int i = month - 1; i >= 1; i--) {
                        result += daysOfMonth[i];
                    }
                    result = result + day + 78;
                } else//year = 1348
                {
                    if (month == 12) {
                        result = 49 + day;
                    } else if (month == 11) {
                        result = 19 + day;
                    } else if (month == 10) {
                        result = 0 + day - 11;
                    }
                }

                // The offset is subtracted after adding the clock time, so 1 Farvardin 1349 at
                // 03:30 gives exactly 79 days.
                milliseconds = (long) (result) * DAY_MS + hourOfDay * HOUR_MS + minute * MINUTE_MS;
                if (type.equals("Time") && ((month == 1 && day != 1) || (month >= 2 && month <= 6)))
                    milliseconds -= 4 * HOUR_MS + (30 * MINUTE_MS);
                else
                    milliseconds -= 3 * HOUR_MS + (30 * MINUTE_MS);
            } else {
                for (int i = year + 1; i < 1348; i++) {
                    if (isLeapYear(i)) {
                        result = result + 366;
                    } else {
                        result = result + 365;
                    }
                }

                if (year < 1348) {
                    result += 286;
                }

                if (year == 1348) {
                    if (month == 10) {
                        result = result + (11 - day);
                    } else {
                        for (int i = month + 1; i < 10; i++) {
                            result += daysOfMonth[i];
                        }
                        result = result + 10 + (daysOfMonth[month] - day) + 1;
                    }
                } else {
                    for (int i = month + 1; i <= 12; i++) {
                        result += daysOfMonth[i];
                    }
                    result = result + (daysOfMonth[month] - day) + 1;

                    if (isLeapYear(year))
                        result = result + 1;
                }

                // Here the clock time shortens the distance back: 10 Dey at 12:00 gives -(DAY_MS -
                // 12h + 3h30) = -15h30, which is 08:30 UTC on 31 December 1969.
                milliseconds = -((long) (result) * DAY_MS - (hourOfDay * HOUR_MS + minute * MINUTE_MS) + (3 * HOUR_MS + (30 * MINUTE_MS)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            milliseconds = 0;
        }

        return milliseconds;
    }

    /**
     * Places the year in a 2820-year cycle: the fractional part of 0.24219 * position + 0.025 is
     * read in thousandths, and a year is leap when its value is at most 261 and the next year's is
     * above 261. Year 0 is never leap, and negative years shift the offsets by one.
     */
    public static boolean isLeapYear(int year) {
        if (year > 0) {
            double r2820 = 0.24219 * ((year + 38) % 2820) + 0.025;
            double r2821 = 0.24219 * ((year + 39) % 2820) + 0.025;

            // For 1350 these come to 184 and 426, so it is leap. For 1348 the first is 700, so it
            // is not.
            int r2820Int = (int) ((r2820 - (int) r2820) * 1000);
            int r2821Int = (int) ((r2821 - (int) r2821) * 1000);

            return r2820Int <= 261 && r2821Int > 261;
        } else if (year < 0) {
            double r2820 = 0.24219 * ((year + 39) % 2820) + 0.025;
            double r2821 = 0.24219 * ((year + 40) % 2820) + 0.025;

            int r2820Int = (int) ((r2820 - (int) r2820) * 1000);
            int r2821Int = (int) ((r2821 - (int) r2821) * 1000);

            return r2820Int <= 261 && r2821Int > 261;
        }

        return false;
    }
}
