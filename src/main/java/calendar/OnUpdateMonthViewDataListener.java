/*
 * Callback interface that receives a whole list of StructCalendar entries in one call.
 */
package calendar;

import java.util.ArrayList;

public interface OnUpdateMonthViewDataListener {
    void onUpdateMonthViewData(ArrayList<StructCalendar> list);
}
