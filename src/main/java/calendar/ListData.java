package calendar;

/**
 * Fixed Persian names for the date pickers. Only row 1 of each table is read; index 0 of each row
 * is unused so the solar month (1..12) and Calendar.DAY_OF_WEEK (1 = Sunday .. 7 = Saturday) index
 * it directly.
 */
public class ListData {

    public static String[][] nameOfMonths = {
            {},
            {"", "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
                    "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"}
    };

    public static String[][] weekdays = {
            {},
            {"", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه", "شنبه"}
    };
}
