// Stand-in for the ir.hamsaa.persiandatepicker library, which no registry serves: only the
// callbacks this app implements.
package ir.hamsaa.persiandatepicker;

import ir.hamsaa.persiandatepicker.util.PersianCalendar;

public interface Listener {
    /** The positive button was pressed; the calendar holds the picked solar date. */
    void onDateSelected(PersianCalendar persianCalendar);

    /** The dialog closed without a date being picked. */
    void onDismissed();
}
