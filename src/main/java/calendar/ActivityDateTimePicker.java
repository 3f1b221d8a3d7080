/*
 * Lets the user pick a solar date and a time of day, and writes the choice into G.customerNote. A
 * ViewPager of month pages starts at position 500, which is the current month. Each page selection
 * maps its position through getNowDateFromPos to a year and month, copies them to G.nowDate and
 * rewrites the header. Day taps arrive from the month pages through the static
 * daySelectedListener, which stores the day in G.SelectedDay and recomputes its time from the hour
 * and minute pickers. Submit copies that day's milliseconds and formatted date into G.customerNote
 * and closes the screen, while the back key is swallowed.
 */
package calendar;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.shawnlin.numberpicker.NumberPicker;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import modules.HelperUiFont;

public class ActivityDateTimePicker extends AppCompatActivity {

    private TextView txtDate;
    private TextView txtPickDate;
    private ViewPager vpMonthView;
    private AdapterPagerMonthViewDatePick adapterMonthView;
    /**
     * Year and month of the last position mapped by getNowDateFromPos; every caller copies them
     * into G.nowDate right after.
     */
    private int year;
    private int month;
    /**
     * Swipe direction, set by the page listener or the arrow buttons and cleared again by
     * setSelectedDay.
     */
    private boolean goingRight;
    private boolean goingLeft;

    private NumberPicker npHour;
    private NumberPicker npMinute;

    private int hour = 0;
    private int minute = 0;
    /**
     * Becomes true on the first day tap; until then, moving a picker does not touch G.SelectedDay.
     */
    private boolean isDayPicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_picker);
        // Set Font for all text view
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        // Load page components
        definePageComponents();
        // set Default condition for page
        defaultPageCondition();
        // Adapter month
        vpMonthView = findViewById(R.id.vpMonthView);
        adapterMonthView = new AdapterPagerMonthViewDatePick(getSupportFragmentManager(), this);
        vpMonthView.setAdapter(adapterMonthView);
        // Keeps one built month page on each side of the visible one.
        vpMonthView.setOffscreenPageLimit(1);
        // Middle of the 1000 pages. A page's month offset is 500 minus its position, so higher
        // positions are earlier months.
        vpMonthView.setCurrentItem(500, false);
        vpMonthView.getAdapter().notifyDataSetChanged();
        vpMonthView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            Boolean first = true;
            private boolean checkDirection;
            private static final  float thresholdOffset = 0.5f;
            private static final int thresholdOffsetPixels = 1;
            private boolean scrollStarted;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The listener is added after setCurrentItem(500), so no selection event reports
                // the first page. The first settled scroll callback reports it as position 0
                // instead, which getNowDateFromPos treats like 500.
                if (first && positionOffset == 0 && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }
                // Armed once per drag by onPageScrollStateChanged. The first offset after the drag
                // starts decides the direction: 0.2 counts as going right and 0.7 as going left.
                if (checkDirection) {
                    // Check for direction, once.
                    if (thresholdOffset > positionOffset) {
                        goingRight = true;
                        goingLeft = false;
                    } else {
                        goingLeft = true;
                        goingRight = false;
                    }
                    checkDirection = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                getNowDateFromPos(position);
                setSelectedDay();
                G.nowDate.yearSH = year;
                G.nowDate.monthSH = month;
                changeMonthInfo(G.nowDate.monthSH);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Only the first DRAGGING state of a gesture arms the direction check; any other
                // state resets scrollStarted for the next drag.
                if (!scrollStarted && state == ViewPager.SCROLL_STATE_DRAGGING) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });

        // Each onCreate replaces the static listener, so day taps reach the most recently created
        // instance of this activity.
        daySelectedListener = new OnDaySelectedListener() {
            @Override
            public void OnDaySelected(StructCalendar day) {
                // Set Selected Day information into struct
                isDayPicked = true;
                G.SelectedDay = day;
                setSelectedDayInfo(G.SelectedDay);
            }
        };

    }



    /**
     * Dispatches the two buttons and the two month arrows by view id; ids not listed do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnSubmit:
                setDateTime();
                break;
            case R.id.txtIconArrowLeft:
                goLeft();
                break;
            case R.id.txtIconArrowRight:
                goRight();
                break;
        }
    }

    /**
     * Shows the page one position higher, which maps to the month before the shown one (position 0
     * excepted). The header is updated before scrolling, and the pager's own selection callback
     * then maps the new position again.
     */
    private void goRight() {
        goingRight = true;
        goingLeft = false;
        getNowDateFromPos(vpMonthView.getCurrentItem() + 1);
        setSelectedDay();
        G.nowDate.yearSH = year;
        G.nowDate.monthSH = month;
        changeMonthInfo(G.nowDate.monthSH);
        vpMonthView.arrowScroll(View.FOCUS_RIGHT);
    }

    /**
     * Mirror of goRight: one position lower maps to the month after the shown one, and the pager
     * moves with setCurrentItem.
     */
    private void goLeft() {
        goingRight = false;
        goingLeft = true;
        getNowDateFromPos(vpMonthView.getCurrentItem() - 1);
        setSelectedDay();
        G.nowDate.yearSH = year;
        G.nowDate.monthSH = month;
        changeMonthInfo(G.nowDate.monthSH);
        vpMonthView.setCurrentItem(vpMonthView.getCurrentItem() - 1);
    }

    private void definePageComponents() {
        txtDate = findViewById(R.id.txtDate);
        txtPickDate = findViewById(R.id.txtPickDate);
        npHour = findViewById(R.id.npHour);
        npMinute = findViewById(R.id.npMinute);
    }

    private void defaultPageCondition() {
        setNumberPicker();
    }

    // Set Now Date
    private void getNowDateFromPos(int pos) {
        // Maps a pager position to a solar year and month relative to G.Today. If today is month
        // 11, pos 498 gives mth 13, which becomes year+1, month 1. If today is month 2, pos 503
        // gives mth -1 and years 1, which becomes year-1, month 11. An mth of 0 becomes month 12 of
        // the previous year.
        int year = G.Today.year;
        int month = G.Today.month;
        // Position 0 is treated like the middle page, so it shows the current month rather than
        // 500 months ahead.
        if (pos == 500 || pos == 0) {
            this.year = year;
            this.month = month;
        } else if (pos < 500) {
            int mth = 500 - pos + month;
            if (mth <= 12) {
                this.year = year;
                this.month = mth;
            } else {
                // Subtracting 1 keeps an exact multiple of 12 in the right year: mth 24 gives
                // years 1 and month 12, not years 2 and month 0.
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
                // With monthsBack 14 and month 2, mth is -12, years is 2 and the month becomes 12,
                // two years back.
                int years = ((monthsBack - month) / 12) + 1;
                this.year = year - years;
                this.month = mth + (years * 12);
            }
        }
    }

    /**
     * Clears the direction flags and redraws the grid behind G.AdapterDayDatePick, which is the
     * adapter of the month page whose view was created last.
     */
    private void setSelectedDay(){
        goingRight = false;
        goingLeft = false;
        // Set Selected Day in all view
        G.AdapterDayDatePick.notifyDataSetChanged();
    }

    /**
     * Month names come from row 1 of ListData.nameOfMonths, indexed directly by the 1-based month.
     * The name is followed by a year label resource and G.nowDate's year.
     */
    private void changeMonthInfo(int month) {
        txtDate.setText(ListData.nameOfMonths[1][month] + " " + G.context.getResources().getString(R.string.Persian_Year) + " " + G.nowDate.yearSH);
    }

    private void setSelectedDayInfo(StructCalendar _day){
        // Picker values are 1-based: value 13 gives hour 12 and value 31 gives minute 30.
        // Milliseconds are recomputed here on every day tap and every picker change after one, so
        // they track the pickers.
        G.SelectedDay.hour = npHour.getValue() - 1;
        G.SelectedDay.minute = npMinute.getValue() - 1;
        // The picked day's solar date plus the picker time become milliseconds. A
        // GregorianCalendar in the default time zone then reads the weekday back from them for the
        // label.
        G.SelectedDay.miliseconds = ModuleSHCalendar.getMilisecondsFromSolarDate(
                G.SelectedDay.yearSH, G.SelectedDay.monthSH, G.SelectedDay.daySH,
                G.SelectedDay.hour, G.SelectedDay.minute, "Time");
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(G.SelectedDay.miliseconds);
        // DAY_OF_WEEK runs 1 to 7 starting from Sunday and indexes ListData.weekdays[1] directly.
        G.SelectedDay.dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String date = "";
        date += ListData.weekdays[1][G.SelectedDay.dayOfWeek];
        date += (" " + G.SelectedDay.daySH);
        date += (" " + ListData.nameOfMonths[1][G.SelectedDay.monthSH]);
        date += (" " + G.SelectedDay.yearSH);
        // Hour and minute are appended without padding, so picker values 10 and 6 show as 9:5.
        date += ("  \u0633\u0627\u0639\u062a " + (npHour.getValue() - 1) + ":" + (npMinute.getValue() - 1));

        txtPickDate.setText(date);
    }

    private void setNumberPicker() {
        // Set Hour picker
        String hours[] = {"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8",
                "\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2", "\u06f1\u06f3", "\u06f1\u06f4",
                "\u06f1\u06f5", "\u06f1\u06f6", "\u06f1\u06f7", "\u06f1\u06f8", "\u06f1\u06f9", "\u06f2\u06f0",
                "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3"};
        // Values run 1 to 24 and each label sits at index value minus 1, so the 24 labels cover
        // hours 0 to 23; wrapping lets 24 roll over to 1.
        npHour.setMinValue(1);
        npHour.setMaxValue(24);
        npHour.setDisplayedValues(hours);
        npHour.setValue(13);
        npHour.setFadingEdgeEnabled(true);
        npHour.setScrollerEnabled(true);
        npHour.setWrapSelectorWheel(true);
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Before any day tap, moving a picker only changes the picker; its value is read
                // when a day is tapped.
                if (isDayPicked)
                    setSelectedDayInfo(G.SelectedDay);
            }
        });

        // Set Minute Picker
        String minutes[] = {"\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8",
                "\u06f9", "\u06f1\u06f0", "\u06f1\u06f1", "\u06f1\u06f2", "\u06f1\u06f3", "\u06f1\u06f4",
                "\u06f1\u06f5", "\u06f1\u06f6", "\u06f1\u06f7", "\u06f1\u06f8", "\u06f1\u06f9", "\u06f2\u06f0",
                "\u06f2\u06f1", "\u06f2\u06f2", "\u06f2\u06f3", "\u06f2\u06f4", "\u06f2\u06f5", "\u06f2\u06f6",
                "\u06f2\u06f7", "\u06f2\u06f8", "\u06f2\u06f9", "\u06f3\u06f0", "\u06f3\u06f1", "\u06f3\u06f2",
                "\u06f3\u06f3", "\u06f3\u06f4", "\u06f3\u06f5", "\u06f3\u06f6", "\u06f3\u06f7", "\u06f3\u06f8",
                "\u06f3\u06f9", "\u06f4\u06f0", "\u06f4\u06f1", "\u06f4\u06f2", "\u06f4\u06f3", "\u06f4\u06f4",
                "\u06f4\u06f5", "\u06f4\u06f6", "\u06f4\u06f7", "\u06f4\u06f8", "\u06f4\u06f9", "\u06f5\u06f0",
                "\u06f5\u06f1", "\u06f5\u06f2", "\u06f5\u06f3", "\u06f5\u06f4", "\u06f5\u06f5", "\u06f5\u06f6",
                "\u06f5\u06f7", "\u06f5\u06f8", "\u06f5\u06f9"};
        npMinute.setMinValue(1);
        // The 60 values map to minutes 0 to 59 in the same way.
        npMinute.setMaxValue(60);
        npMinute.setDisplayedValues(minutes);
        npMinute.setValue(31);
        npMinute.setFadingEdgeEnabled(true);
        npMinute.setScrollerEnabled(true);
        npMinute.setWrapSelectorWheel(true);
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (isDayPicked)
                    setSelectedDayInfo(G.SelectedDay);
            }
        });
    }

    private void setDateTime(){
        // Submit is refused while the pick-date label still holds this fixed text, which is also
        // the toast message; setSelectedDayInfo replaces the label on the first day tap.
        if (txtPickDate.getText().equals("\u062a\u0627\u0631\u06cc\u062e \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f")) {
            Toast.makeText(G.context, "\u062a\u0627\u0631\u06cc\u062e \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f", Toast.LENGTH_LONG).show();
            return;
        }
        G.SelectedDay.hour = npHour.getValue() - 1;
        G.SelectedDay.minute = npMinute.getValue() - 1;
        // miliseconds is not recomputed here. It was set by setSelectedDayInfo on the last day tap
        // or picker change, so it already matches the hour and minute just read.
        G.customerNote.dateReminderMS = "" + G.SelectedDay.miliseconds;
        // The same milliseconds are stored both as a decimal string and as a formatted solar date.
        G.customerNote.dateReminder = new ModuleSHCalendar().getSolarDateFromMiliseconds(
                G.SelectedDay.miliseconds, "DateFullFormat", "Time");
        finish();
    }

    /**
     * FragmentCalendarMonthViewDatePick calls this when its host is not ActivityDatePicker.
     */
    public static OnDaySelectedListener daySelectedListener;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so this screen is left through Cancel or Submit, both of which call
        // finish.
        if   (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
