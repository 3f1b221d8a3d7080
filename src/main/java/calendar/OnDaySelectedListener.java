/*
 * Callback interface whose one method receives a single StructCalendar day.
 */
package calendar;

public interface OnDaySelectedListener {
    void OnDaySelected(StructCalendar day);
}
