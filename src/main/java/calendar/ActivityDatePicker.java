/*
 * Runs a month-by-month date picker: a ViewPager of month pages starts at position 500, and each
 * position is turned into a solar year and month by getNowDateFromPos. Swipes, the arrow buttons
 * and the first settled scroll all follow the same steps: compute year and month, refresh
 * G.AdapterDayDatePick, copy the result into the shared G.nowDate, then redraw the header. A day
 * picked on a month page arrives through the static daySelectedListener, is stored in
 * G.SelectedDay and shown with its weekday. Submit copies that day's milliseconds into G.NoteDate
 * and closes the screen.
 */
package calendar;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.shawnlin.numberpicker.NumberPicker;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.GregorianCalendar;

import modules.HelperUiFont;

public class ActivityDatePicker extends AppCompatActivity {
    private Button btnSubmit;
    private TextView txtDate, txtPickDate;
    private NumberPicker npHour, npMinute;
    private ViewGroup layoutTimePick;
    private AdapterPagerMonthViewDatePick adapterMonthView;
    private ViewPager vpMonthView;
    /**
     * year and month hold the result of the last getNowDateFromPos call and are only meaningful
     * after it has run.
     */
    private int hour = 0, minute = 0, year, month;
    /**
     * Public and static so other code can reach it; each onCreate replaces it with a listener
     * bound to the new activity instance.
     */
    public static OnDaySelectedListener daySelectedListener;
    /**
     * Swipe direction flags, set by drag detection or the arrow methods and cleared again by
     * setSelectedDay.
     */
    private boolean goingRight, goingLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_time_picker);

        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // define components
        definePageComponents();

        // default status of page
        defaultPageCondition();

        // region :: setting month views

        vpMonthView = findViewById(R.id.vpMonthView);
        adapterMonthView = new AdapterPagerMonthViewDatePick(getSupportFragmentManager(), this);
        vpMonthView.setAdapter(adapterMonthView);
        vpMonthView.setOffscreenPageLimit(1);
        // Position 500 is today's month; lower positions reach later months and higher positions
        // earlier ones, as computed in getNowDateFromPos.
        vpMonthView.setCurrentItem(500, false);
        vpMonthView.getAdapter().notifyDataSetChanged();
        vpMonthView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            private boolean scrollStarted, checkDirection;
            private static final float thresholdOffset = 0.5f;
            private static final int thresholdOffsetPixels = 1;

            Boolean first = true;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // The listener is added after setCurrentItem, so no page-selected event arrives
                // for page 500; the first callback at rest calls onPageSelected once with position
                // 0, which getNowDateFromPos treats like 500, to fill the header with today's
                // month.
                if (first && positionOffset == 0.0f && positionOffsetPixels == 0) {
                    onPageSelected(0);
                    first = false;
                }

                // Direction is read only on the first scroll callback after a drag starts: an
                // offset under 0.5 counts as going right, otherwise as going left.
                if (checkDirection) {
                    if ((thresholdOffset > positionOffset)) {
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

                // The order matters: changeMonthInfo reads G.nowDate.yearSH, so G.nowDate must be
                // updated before the header is redrawn.
                getNowDateFromPos(position);
                setSelectedDay();
                G.nowDate.yearSH = year;
                G.nowDate.monthSH = month;
                changeMonthInfo(G.nowDate.monthSH);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag arms direction detection once; any other state change resets
                // scrollStarted so that the next drag arms it again.
                if (!scrollStarted && (state == ViewPager.SCROLL_STATE_DRAGGING)) {
                    scrollStarted = true;
                    checkDirection = true;
                } else {
                    scrollStarted = false;
                }
            }
        });
        // endregion

        // region :: get date from adapter
        daySelectedListener = new OnDaySelectedListener() {

            @Override
            public void OnDaySelected(StructCalendar calendar) {

                // The picked day is shown at once, with its hour and minute reset to zero.
                G.SelectedDay = calendar;
                setSelectedDayInfo(G.SelectedDay);
            }
        };
        // endregion
    }

    /**
     * Dispatches on the clicked view's id; any id not listed is ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnSubmit:
                setDateTime();
                break;

            case R.id.txtIconArrowRight:
                goRight();
                break;

            case R.id.txtIconArrowLeft:
                goLeft();
                break;
        }
    }

    private void goRight() {
        goingRight = true;
        goingLeft = false;

        // The header is updated for the neighbouring page before the scroll starts; if the pager
        // moves, the page change runs onPageSelected with the same position and recomputes the
        // same year and month.
        getNowDateFromPos(vpMonthView.getCurrentItem() + 1);
        setSelectedDay();
        G.nowDate.yearSH = year;
        G.nowDate.monthSH = month;
        changeMonthInfo(G.nowDate.monthSH);

        vpMonthView.arrowScroll(View.FOCUS_RIGHT);
    }

    private void goLeft() {
        goingRight = false;
        goingLeft = true;

        // Mirror of goRight, using the previous position.
        getNowDateFromPos(vpMonthView.getCurrentItem() - 1);
        setSelectedDay();
        G.nowDate.yearSH = year;
        G.nowDate.monthSH = month;
        changeMonthInfo(G.nowDate.monthSH);

        vpMonthView.arrowScroll(View.FOCUS_LEFT);
    }

    private void definePageComponents() {
        btnSubmit = findViewById(R.id.btnSubmit);
        txtDate = findViewById(R.id.txtDate);
        txtPickDate = findViewById(R.id.txtPickDate);
        layoutTimePick = findViewById(R.id.layoutTimePick);
        npHour = findViewById(R.id.npHour);
        npMinute = findViewById(R.id.npMinute);
    }

    private void defaultPageCondition() {
        // The pickers are configured here even though their layout starts hidden.
        btnSubmit.setText("\u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0627\u0631\u06cc\u062e");
        layoutTimePick.setVisibility(View.GONE);
        setNumberPicker();
    }

    private void getNowDateFromPos(int pos) {
        int defaultYear = G.Today.year;
        int defaultMonth = G.Today.month;

        // Position 0 is treated like 500 so that the first call from onPageScrolled yields today's
        // year and month.
        if (pos == 500 || pos == 0) {
            year = defaultYear;
            month = defaultMonth;
        } else if (pos < 500) {
            // With today's month 11, pos 498 gives mth = 13, so years = 1 and the result is month 1
            // of the next year.
            int mth = (500 - pos) + defaultMonth;
            if (mth <= 12) {
                year = defaultYear;
                month = mth;
            } else {
                // (mth - 1) / 12 keeps the month in 1..12: mth 24 gives years 1 and month 12
                // rather than month 0.
                int years = ((mth - 1) / 12);
                year = defaultYear + years;   // yearSH
                month = mth - (years * 12); // monthSH
            }
        } else if (pos > 500) {
            // Positions above 500 go back in time by pos - 500 months.
            int monthsBack = (pos - 500);
            if ((defaultMonth - monthsBack) >= 1) {
                year = defaultYear;
                month = defaultMonth - monthsBack;
            } else {
                // With today's month 3, pos 505 gives monthsBack = 5, so years = 1 and the result
                // is month 10 of the previous year.
                int years = ((monthsBack - defaultMonth) / 12) + 1;
                year = defaultYear - years;
                month = (defaultMonth - monthsBack) + years * 12;
            }
        }

    }

    private void setSelectedDay() {
        goingRight = false;
        goingLeft = false;
        // Clears both direction flags and redraws the day grid for the new month.
        G.AdapterDayDatePick.notifyDataSetChanged();
    }

    private void changeMonthInfo(int month) {
        // month indexes row 1 of nameOfMonths directly, so that row needs entries up to index 12;
        // the year comes from G.nowDate, not from the argument.
        txtDate.setText(ListData.nameOfMonths[1][month] + " "
                + G.context.getResources().getString(R.string.Persian_Year) + " " + (G.nowDate.yearSH));
    }

    private void setSelectedDayInfo(StructCalendar date) {
        G.SelectedDay.hour = 0;
        G.SelectedDay.minute = 0;

        // The stored day is converted to milliseconds at 00:00 through ModuleSHCalendar, the same
        // value later copied into G.NoteDate on submit.
        G.SelectedDay.miliseconds
                = ModuleSHCalendar.getMilisecondsFromSolarDate(G.SelectedDay.yearSH,
                G.SelectedDay.monthSH, G.SelectedDay.daySH, G.SelectedDay.hour,
                G.SelectedDay.minute, "Time");

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeInMillis(G.SelectedDay.miliseconds);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday in the default time zone, and
        // indexes row 1 of weekdays directly.
        G.SelectedDay.dayOfWeek = cal.get(GregorianCalendar.DAY_OF_WEEK);

        String shownDate = "";

        // The label is built as weekday, day number, month name and year, separated by spaces.
        shownDate += ListData.weekdays[1][G.SelectedDay.dayOfWeek];
        shownDate += " " + G.SelectedDay.daySH;
        shownDate += " " + ListData.nameOfMonths[1][G.SelectedDay.monthSH];
        shownDate += " " + (G.SelectedDay.yearSH);

        txtPickDate.setText(shownDate);
    }

    private void setNumberPicker() {
        String[] nps = {"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۱۰", "۱۱", "۱۲",
                "۱۳", "۱۴", "۱۵", "۱۶", "۱۷", "۱۸", "۱۹", "۲۰", "۲۱", "۲۲", "۲۳"};

        // Value v shows the label at index v - 1, so the range 1..24 covers the 24 labels and
        // value 13 shows the thirteenth one.
        npHour.setMinValue(1);
        npHour.setMaxValue(24);
        npHour.setDisplayedValues(nps);
        npHour.setValue(13);
        npHour.setFadingEdgeEnabled(true);
        npHour.setScrollerEnabled(true);
        npHour.setWrapSelectorWheel(true);
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // A wheel change rebuilds the picked-date label from G.SelectedDay.
                setSelectedDayInfo(G.SelectedDay);
            }
        });

        nps = new String[]{"۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹", "۱۰", "۱۱", "۱۲", "۱۳",
                "۱۴", "۱۵", "۱۶", "۱۷", "۱۸", "۱۹", "۲۰", "۲۱", "۲۲", "۲۳", "۲۴", "۲۵",
                "۲۶", "۲۷", "۲۸", "۲۹", "۳۰", "۳۱", "۳۲", "۳۳", "۳۴", "۳۵", "۳۶", "۳۷",
                "۳۸", "۳۹", "۴۰", "۴۱", "۴۲", "۴۳", "۴۴", "۴۵", "۴۶", "۴۷", "۴۸", "۴۹",
                "۵۰", "۵۱", "۵۲", "۵۳", "۵۴", "۵۵", "۵۶", "۵۷", "۵۸", "۵۹"};
        // Same mapping with 60 labels: value 31 shows the label at index 30.
        npMinute.setMinValue(1);
        npMinute.setMaxValue(60);
        npMinute.setDisplayedValues(nps);
        npMinute.setValue(31);
        npMinute.setFadingEdgeEnabled(true);
        npMinute.setScrollerEnabled(true);
        npMinute.setWrapSelectorWheel(true);
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                setSelectedDayInfo(G.SelectedDay);
            }
        });
    }

    private void setDateTime() {
        // If the picked-date label still equals this fixed text, the same text is shown as a toast
        // and the screen stays open.
        if (txtPickDate.getText().equals("\u062a\u0627\u0631\u06cc\u062e \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f")) {
            Toast.makeText(G.context, "\u062a\u0627\u0631\u06cc\u062e \u0645\u0648\u0631\u062f \u0646\u0638\u0631 \u0631\u0627 \u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f", Toast.LENGTH_LONG).show();
        } else {
            G.SelectedDay.hour = 0;
            G.SelectedDay.minute = 0;

            // Only the milliseconds are copied; they were computed at 00:00 in setSelectedDayInfo,
            // so zeroing hour and minute just before does not change them.
            G.NoteDate.miliseconds = G.SelectedDay.miliseconds;

            Log.i("LOG-NOTE", "G.NoteDate.miliseconds = " + G.NoteDate.miliseconds);
            Log.i("LOG-NOTE", "G.NoteDate  = " + (new ModuleSHCalendar())
                    .getSolarDateFromMiliseconds(G.SelectedDay.miliseconds, "DateFullFormat", "Time"));

            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {


        // The back key is consumed, so the screen closes only through the cancel or submit
        // buttons.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }
}
