/*
 * Shows one month of the pager as a 42-cell grid and reports day taps to the hosting picker
 * activity. onCreateView maps the page id to a year and month and builds the cells on a worker
 * thread. It posts them through G.HANDLER to onUpdateMonthViewData, which refills calendarMonth,
 * the list the grid's adapter reads. fetchData stores each new adapter in the global
 * G.AdapterDayDatePick, so that global refers to the page whose view was created last. A tap works
 * out the day number on a worker thread, then repaints the cell backgrounds and calls the host's
 * listener on the UI thread.
 */
package calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

public class FragmentCalendarMonthViewDatePick extends Fragment implements OnUpdateMonthViewDataListener {

    private boolean isViewShown = false;
    private int FragmentId;
    private ViewGroup layout;
    private GridView gridViewMonth;
    private ArrayList<StructCalendar> calendarMonth = new ArrayList<StructCalendar>();
    /**
     * Static, so all pages share the last values written by getNowDateFromPos.
     */
    private static int month;
    private static int year;
    TextView txtFragment;
    private static long DAY_MS = 86400000;

    public static FragmentCalendarMonthViewDatePick newInstance(int frId) {
        FragmentCalendarMonthViewDatePick fragment = new FragmentCalendarMonthViewDatePick();
        Bundle args = new Bundle();
        args.putInt("frId", frId);
        fragment.setArguments(args);
        return fragment;
    }

    public FragmentCalendarMonthViewDatePick() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Pager position passed to newInstance; it stays 0 if arguments are missing, and
            // getNowDateFromPos maps 0 to the current month.
            this.FragmentId = getArguments().getInt("frId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_calendar_month_view, container, false);
        txtFragment = layout.findViewById(R.id.txtFragment);
        gridViewMonth = layout.findViewById(R.id.gridViewMonth);
        gridViewMonth.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                // The day number is the tap position minus the leading blank count that getSpace
                // reports for G.SelectedDay's year and month; for example, getSpace 3 and a tap at
                // position 5 give daySH 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int firstDay = ModuleSHCalendar.getSpace(G.SelectedDay.yearSH, G.SelectedDay.monthSH);
                        G.SelectedDay.daySH = (position - firstDay);
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                // Clears all 42 cells, marks the tapped cell (daySH plus firstDay
                                // equals the tap position), then marks today's cell. Today is
                                // checked last, so it keeps the today background even when it is
                                // also the tapped cell.
                                for (int i=0; i<42; i++) {
                                    ViewGroup viewGroup = (ViewGroup) gridViewMonth.getChildAt(i);
                                    viewGroup.getChildAt(0).setBackgroundResource(R.color.Transparent);
                                    if (i == (G.SelectedDay.daySH + firstDay))
                                        viewGroup.getChildAt(0).setBackgroundResource(R.drawable.selector_day);
                                    if (G.SelectedDay.yearSH == G.Today.year && G.SelectedDay.monthSH == G.Today.month && i == G.Today.day + firstDay) {
                                        viewGroup.getChildAt(0).setBackgroundResource(R.drawable.selector_today);
                                    }
                                }
                                // The picker activity hosting this page receives the day.
                                if (getActivity() instanceof ActivityDatePicker) {
                                    // Both branches refresh the shared day adapter before passing
                                    // G.SelectedDay to the host's static listener.
                                    G.AdapterDayDatePick.notifyDataSetChanged();
                                    ActivityDatePicker.daySelectedListener.OnDaySelected(G.SelectedDay);
                                } else {
                                    G.AdapterDayDatePick.notifyDataSetChanged();
                                    ActivityDateTimePicker.daySelectedListener.OnDaySelected(G.SelectedDay);
                                }
                            }
                        });
                    }
                }).start();
            }
        });

        // load data in first time
        getNowDateFromPos(FragmentId);
        // Cells are built on a worker thread. The adapter is attached at once and gets them on the
        // UI thread through onUpdateMonthViewData.
        calendarMonth.clear();
        // Called right after getNowDateFromPos on the same thread, and the worker captures the
        // values as final parameters, so another page later rewriting the shared year and month
        // cannot change this page's cells.
        CalendarMonthViewData(year, month);
        if (!isViewShown) {
            // The posted cells are queued on the UI thread behind this call, so the adapter set
            // here exists when onUpdateMonthViewData casts it.
            fetchData();
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes whichever page's adapter the global holds, which is not necessarily this
        // page's.
        if (G.AdapterDayDatePick != null)
            G.AdapterDayDatePick.notifyDataSetChanged();
    }

    @Override
    public void onUpdateMonthViewData(ArrayList<StructCalendar> list) {
        // Replaces the contents of the list the adapter was built on rather than the list object
        // itself, so the adapter sees the new cells.
        calendarMonth.clear();
        calendarMonth.addAll(list);
        ((AdapterDayDatePick) gridViewMonth.getAdapter()).notifyDataSetChanged();
    }

    private void fetchData() {
        // Each page replaces the global, so it points to the adapter of the page whose view was
        // created last.
        G.AdapterDayDatePick = new AdapterDayDatePick(calendarMonth);
        gridViewMonth.setAdapter(G.AdapterDayDatePick);
        if (G.AdapterDayDatePick != null)
            G.AdapterDayDatePick.notifyDataSetChanged();
    }

    /**
     * Same position-to-month mapping as ActivityDateTimePicker.getNowDateFromPos, but it writes
     * the shared static year and month.
     */
    private void getNowDateFromPos(int pos) {
        int year = G.Today.year;
        int month = G.Today.month;
        if (pos == 500 || pos == 0) {
            this.year = year;
            this.month = month;
        } else if (pos < 500) {
            int mth = 500 - pos + month;
            if (mth <= 12) {
                this.year = year;
                this.month = mth;
            } else {
                int years = (mth - 1) / 12;
                this.year = year + years;
                this.month = mth - (years * 12);
            }
        } else if (pos > 500) {
            int monthsBack = pos - 500;
            int mth = month - monthsBack;
            if (mth >= 1) {
                this.year = year;
                this.month = mth;
            } else {
                int years = ((monthsBack - month) / 12) + 1;
                this.year = year - years;
                this.month = mth + (years * 12);
            }
        }
    }

    public void CalendarMonthViewData(final int YEAR, final int MONTH) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<StructCalendar> days = new ArrayList<StructCalendar>();
                ModuleSHCalendar calendar = new ModuleSHCalendar();
                // Starts from day 1 of the month: startDay(1) gives the number of blank cells
                // before it, and daysOfMonth gives the month's length.
                calendar.milliSeconds(ModuleSHCalendar.getMilisecondsFromSolarDate(YEAR, MONTH, 1, "Date"))
                        .calendarView(1).execute();
                int _space = calendar.startDay(1);
                int _countDayOfMonth = calendar.daysOfMonth(YEAR, MONTH);
                int _count = 0;
                int endIndex = (_space + _countDayOfMonth);
                // Always builds 42 cells, six rows of seven. For example, 3 blanks and 31 days put
                // days 1 to 31 at indexes 3 to 33 and leave 34 to 41 blank; blank cells keep
                // yearSH and monthSH at 0.
                for (int i = 0; i <= 41; i++) {
                    StructCalendar day = new StructCalendar();
                    if (i < _space)
                        day.daySH = 0;
                    else if (i >= _space && i < endIndex) {
                        _count++;
                        day.daySH = _count;
                        day.yearSH = YEAR;
                        day.monthSH = MONTH;
                        day.holiday = isHoliday(day.monthSH, day.daySH);
                    } else
                        day.daySH = 0;
                    days.add(day);
                }
                // The adapter reads calendarMonth on the UI thread, so the cells are handed over there.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        onUpdateMonthViewData(days);
                    }
                });
            }
        }).start();
    }

    /**
     * Only these fixed month and day pairs count, with no year, so the same days are marked red
     * every year.
     */
    private boolean isHoliday(int month, int day) {
        if (month == 1 && day == 1)
            return true;
        if (month == 1 && day == 2)
            return true;
        if (month == 1 && day == 3)
            return true;
        if (month == 1 && day == 4)
            return true;
        if (month == 1 && day == 12)
            return true;
        if (month == 1 && day == 13)
            return true;
        if (month == 3 && day == 14)
            return true;
        if (month == 3 && day == 15)
            return true;
        if (month == 11 && day == 22)
            return true;
        if (month == 12 && day == 29)
            return true;
        if (month == 12 && day == 30)
            return true;
        return false;
    }

}
