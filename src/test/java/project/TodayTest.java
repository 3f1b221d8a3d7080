/*
 * Checks the today-tasks screen against four reminder notes of one customer: yesterday, today,
 * tomorrow and a picked day in the current month. The test walks the day buttons, the all view,
 * the type and done filters and the date picker, checking the note texts after each step. It then
 * uses a row's done box, call icon and share icon. note() writes rows straight into the local Note
 * table, and shown() reads the list after a short idle.
 */
package project;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import calendar.ActivityDatePicker;
import calendar.ModuleSHCalendar;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;
import ir.fenmetra.ghasedak.StartTest;

import java.util.List;

import modules.ModuleDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TodayTest extends AppTest {

    /** A Note row of the card's customer with a reminder, as ActivityNoteSubmit writes it. */
    static void note(String title, String text, long reminder, int done) {
        ContentValues row = new ContentValues();
        row.put("user", G.USER_NAME);
        row.put("marketer", "");
        // G.selectedCustomer must be set before this call; the test runs NotesTest.addCustomer()
        // before its first note.
        row.put("customer", G.selectedCustomer.date_ms);
        row.put("title", title);
        row.put("note", text);
        row.put("done", done);
        row.put("dateSubmit", "");
        // dateSubmitMS is one minute before the reminder, so notes with different reminders get
        // different values. The test later passes this value on to check the done update.
        row.put("dateSubmitMS", "" + (reminder - 60000));
        row.put("dateReminder", new ModuleSHCalendar().getSolarDateFromMiliseconds(reminder, "DateFullFormat", "Time"));
        row.put("dateReminderMS", "" + reminder);
        row.put("hasReminder", 1);
        row.put("status", 1);
        ModuleDatabase.insertRow(G.databaseCustomer, "Note", row);
    }

    /** The note texts the list shows. */
    static List<String> shown(RecyclerView list) {
        // Idles first so the list has rebound after the last click or selection.
        idleFor(100);
        return texts(list, R.id.txtNote);
    }

    @Test
    public void todaysTasksByDayTypeDoneAndPickedDayWithDoneBoxAndCall() throws Exception {
        Intent home = StartTest.launch();
        NotesTest.addCustomer();
        // One day in milliseconds; it places the other notes 24 hours after and before 10:00
        // today.
        long day = 86400000L;
        long start = ModuleSHCalendar.getMilisecondsFromSolarDate(G.Today.year, G.Today.month, G.Today.day, 10, 0, "Time");
        // Keeps the picked day at least ten days from today and inside the month, so it never
        // equals yesterday, today or tomorrow. Day 3 gives 25, and day 20 gives 5.
        int picked = G.Today.day <= 15 ? 25 : 5;
        note("تماس", "امروز", start, 0);
        // This is the only done note, which the done filter below relies on.
        note("یادداشت", "فردا", start + day, 1);
        note("قرار ملاقات", "دیروز", start - day, 0);
        note("سایر", "روز انتخابی", ModuleSHCalendar.getMilisecondsFromSolarDate(G.Today.year, G.Today.month, picked, 10, 0, "Time"), 0);

        ActivityRoot root = open(home);
        root.findViewById(R.id.layoutToday).performClick();
        ActivityController<ActivityToday> screen = Robolectric.buildActivity(ActivityToday.class, shadowOf(root).getNextStartedActivity()).setup();
        ActivityToday today = screen.get();
        RecyclerView list = today.findViewById(R.id.rvList);
        assertEquals(asList("امروز"), shown(list));
        today.findViewById(R.id.btnYesterday).performClick();
        assertEquals(asList("دیروز"), shown(list));
        today.findViewById(R.id.btnTomorrow).performClick();
        assertEquals(asList("فردا"), shown(list));
        today.findViewById(R.id.btnAll).performClick();
        // All four notes show; shown() is called here only for its idle.
        shown(list);
        assertEquals(4, list.getAdapter().getItemCount());
        Spinner type = today.findViewById(R.id.spinNoteType);
        Spinner done = today.findViewById(R.id.spinNoteStatus);
        // Type position 2 matches only the first note's title.
        type.setSelection(2);
        assertEquals(asList("امروز"), shown(list));
        // Each filter is reset before the next one is set, so the two do not combine.
        type.setSelection(0);
        // Done position 1 keeps only done notes, which leaves the tomorrow note.
        done.setSelection(1);
        assertEquals(asList("فردا"), shown(list));
        done.setSelection(0);

        today.findViewById(R.id.btnPickDate).performClick();
        // The screen is paused while the picker is open and resumed after submit, the same
        // lifecycle as a real return.
        screen.pause();
        ActivityDatePicker picker = open(shadowOf(today).getNextStartedActivity());
        idleFor(100);
        NotesTest.tapDay(picker, picked);
        picker.findViewById(R.id.btnSubmit).performClick();
        screen.resume();
        assertEquals(asList("روز انتخابی"), shown(list));

        // Ticking the picked-day note's box writes done = 1 to its local row, and its dateSubmitMS
        // then identifies the update that was sent.
        list.getChildAt(0).findViewById(R.id.chkNoteDone).performClick();
        Cursor row = G.databaseCustomer.rawQuery("SELECT * FROM Note WHERE note = ?", new String[]{"روز انتخابی"});
        row.moveToNext();
        assertEquals(1, row.getInt(row.getColumnIndex("done")));
        String submitted = row.getString(row.getColumnIndex("dateSubmitMS"));
        assertNoteDoneSent(submitted);

        idleFor(100);
        list.getChildAt(0).findViewById(R.id.txtIconCall).performClick();
        // The call and share intents are started from the application context, so they are read
        // from its shadow.
        Intent call = shadowOf((Application) G.context).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:09121111111", call.getDataString());
        list.getChildAt(0).findViewById(R.id.txtIconShare).performClick();
        idle();
        // Share goes through a chooser, and the chooser's EXTRA_INTENT holds the intent that
        // carries the text.
        Intent share = shadowOf((Application) G.context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("مشتری : علی رضایی\nروز انتخابی"));
    }
}
