/*
 * Plain holder for the current date and time; its year, month and day are compared with cells'
 * solar fields.
 */
package calendar;

public class StructToday {
    public int year;
    public int month;
    public int day;
    public int week;
    public int dayOfWeek;
    public int hour;
    public int minute;
    public long miliseconds;

    public int yearSH;
    public int monthSH;
    public int daySH;
}
