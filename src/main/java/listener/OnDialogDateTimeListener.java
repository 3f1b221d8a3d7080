/*
 * Callback receiving date and time fields, a Unix time value and formatted text.
 */
package listener;

public interface OnDialogDateTimeListener {
    void OnDialogDateTime(int year, int month, int day, int hour, int minute, double unixTime, String textDateTime);
}
