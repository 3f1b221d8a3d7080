/*
 * Holds one grid cell or the picked day: solar date, weekday, time, milliseconds and holiday flag.
 */
package calendar;

public class StructCalendar {
    public int yearSH;
    public int monthSH;
    public int daySH;
    public int dayOfWeek;
    public int hour;
    public int minute;
    public long miliseconds;
    public boolean holiday;
}
