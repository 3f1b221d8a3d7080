/*
 * Exercises customer notes from the customer card. A note is written with or without a reminder
 * through ActivityNoteSubmit and the date-time picker. It is stored in the Note table, scheduled
 * as an alarm, sent to the server and written to the phone contact. It is then marked done, shared
 * and deleted from the card's notes tab. addCustomer seeds the signed-in customer,
 * openNoteFromCard walks the floating menu, and tapDay and writeNote drive the picker. Server and
 * alarm results are read after waitFor or idleFor, since submission finishes asynchronously.
 */
package project;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import calendar.ActivityDatePicker;
import calendar.ActivityDateTimePicker;
import calendar.ModuleSHCalendar;

import com.google.android.material.tabs.TabLayout;
import com.shawnlin.numberpicker.NumberPicker;

import custom.FloatingActionMenu.FloatingActionMenu;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;
import ir.fenmetra.ghasedak.StartTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import services.NotificationReceiver;

import struct.StructCustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotesTest extends AppTest {

    /**
     * Text typed by writeNote, then searched for in the stored row, the server copy, the contact
     * operations, the notes list and the notification.
     */
    static final String TEXT = "پیگیری سفارش";

    /** Signs in as the stand-in's account and adds a CRM row as ActivityForm inserts it; the card's customer. */
    static StructCustomer addCustomer() {
        Preferences.setUserName("testshop");
        // The fields mirror the inserted row, so screens reading G.selectedCustomer see the same
        // user, mobile and date_ms. date_ms is also what the stored note row carries in its
        // customer column.
        StructCustomer c = new StructCustomer();
        c.user = G.USER_NAME;
        c.name = "علی رضایی";
        c.mobile = "09121111111";
        c.date_ms = "1662795000000";
        c.status = 1;
        // addCustomerRow returns the new row's id, which becomes the struct's id so the card and
        // the database refer to the same customer.
        c.id = addCustomerRow("user=" + c.user, "name=" + c.name, "mobile=" + c.mobile, "date_ms=" + c.date_ms);
        G.selectedCustomer = c;
        return c;
    }

    /** Whether the stand-in holds the account's note submitted at this time. */
    boolean stored(String submitted) {
        // Matches on dateSubmitMS because it is the value the local row and the server copy share.
        // Tests poll this with waitFor both to see a note arrive and to see it removed.
        for (Map<String, String> note : server.notes("testshop")) {
            if (submitted.equals(note.get("dateSubmitMS"))) return true;
        }
        return false;
    }

    /** The note screen as the customer card's menu item 0 opens it. */
    static ActivityController<ActivityNoteSubmit> openNoteFromCard() throws Exception {
        ActivityCustomer card = open(new Intent(G.context, ActivityCustomer.class));
        FloatingActionMenu menu = card.findViewById(R.id.floatingMenu);
        // Child 4 of the floating menu is clicked first and then child 0, which starts the note
        // screen. The started intent is built into a set-up controller so tests can pause and
        // resume the note screen around the picker.
        menu.getChildAt(4).performClick();
        menu.getChildAt(0).performClick();
        return Robolectric.buildActivity(ActivityNoteSubmit.class, shadowOf(card).getNextStartedActivity()).setup();
    }

    /** Taps the cell showing this day on the picker's current month page; waits for the picked-date label. */
    static void tapDay(AppCompatActivity picker, int day) throws Exception {
        ViewPager pager = picker.findViewById(R.id.vpMonthView);
        GridView grid = null;
        // Each month page is a fragment carrying its position as the frId argument; only the one
        // matching the pager's current item supplies the grid, and if none matches grid stays
        // null.
        for (Fragment page : picker.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("frId") == pager.getCurrentItem()) grid = page.getView().findViewById(R.id.gridViewMonth);
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // The label text is captured before the click so waitFor can tell when the picker has
            // applied the chosen day.
            if (cell.getVisibility() == View.VISIBLE && text(cell, R.id.txtC1Day).equals("" + day)) {
                final TextView label = picker.findViewById(R.id.txtPickDate);
                final String before = label.getText().toString();
                // performItemClick takes an adapter position, so the child index is offset by the
                // first visible position.
                grid.performItemClick(cell, grid.getFirstVisiblePosition() + i, 0);
                waitFor(() -> !label.getText().toString().equals(before));
            }
        }
    }

    /**
     * Writes a "call" note from the card; with a reminder, the picker goes to next month, day 10, and the
     * hour wheel is turned. Returns the reminder as "yyyy/MM/dd HH:mm" (or null).
     */
    static String writeNote(boolean reminder) throws Exception {
        ActivityController<ActivityNoteSubmit> screen = openNoteFromCard();
        ActivityNoteSubmit note = screen.get();
        ((Spinner) note.findViewById(R.id.spinTitle)).setSelection(2);
        type(note, R.id.edtNote, TEXT);
        idleFor(100);
        String when = null;
        if (reminder) {
            note.findViewById(R.id.chkReminder).performClick();
            // The note screen is paused before the picker opens and resumed after Submit,
            // reproducing the lifecycle around a started activity; the reminder label is only
            // checked after resume.
            screen.pause();
            ActivityDateTimePicker picker = open(shadowOf(note).getNextStartedActivity());
            idleFor(100);
            // The left arrow moves the picker one month forward, which is why the expected month
            // below is the month after G.Today.
            picker.findViewById(R.id.txtIconArrowLeft).performClick();
            tapDay(picker, 10);
            NumberPicker hour = picker.findViewById(R.id.npHour);
            // The scroll turns the hour wheel by an amount the test does not fix; the expected
            // hour is read back from the wheel afterwards instead.
            hour.scrollBy(0, 300);
            picker.findViewById(R.id.btnSubmit).performClick();
            assertTrue(picker.isFinishing());
            screen.resume();
            // The month wraps into the next year: with Today at month 12 of year Y, month % 12 + 1
            // gives 1 and the year becomes Y+1; at month 5 it gives month 6 of Y.
            int year = G.Today.month == 12 ? G.Today.year + 1 : G.Today.year;
            int month = G.Today.month % 12 + 1;
            // The expected hour is the wheel value minus one, with minutes of 30. A wheel showing
            // 15 gives "…/10 14:30", and a wheel at 1 gives 00:30, as the midnight test relies on.
            when = String.format("%04d/%02d/10 %02d:30", year, month, hour.getValue() - 1);
            assertEquals(when, text(note, R.id.txtReminderDate));
        }
        note.findViewById(R.id.btnSubmit).performClick();
        idleFor(100);
        assertTrue(note.isFinishing());
        return when;
    }

    /**
     * Unfiltered cursor over every Note row, status 0 rows included; callers read whichever row
     * comes first.
     */
    static Cursor noteRows() {
        return G.databaseCustomer.rawQuery("SELECT * FROM Note", null);
    }

    /** The phone's contacts answer a lookup of the customer's number with this contact id. */
    static class ContactLookup extends BaseCursor {
        boolean read;

        @Override public boolean moveToNext() { return !read && (read = true); }
        @Override public int getColumnIndexOrThrow(String column) { return 0; }
        @Override public String getString(int column) { return "7"; }
        @Override public void close() { }
    }

    @Test
    public void noteFromCardWithReminderIsStoredAlarmedSentAndOnTheContact() throws Exception {
        StartTest.launch();
        addCustomer();
        Preferences.setIsShowName(false);
        Preferences.setIsPerShowContactNote(true);
        // The fake cursor on the resolver shadow makes the contact lookup succeed. With contact
        // notes enabled, the note then reaches the contact as ContentProviderOperations under the
        // contacts authority.
        shadowOf(G.context.getContentResolver()).setCursor(new ContactLookup());

        String when = writeNote(true);

        Cursor row = noteRows();
        assertTrue(row.moveToNext());
        assertEquals("تماس", row.getString(row.getColumnIndex("title")));
        assertEquals(TEXT, row.getString(row.getColumnIndex("note")));
        assertEquals("1662795000000", row.getString(row.getColumnIndex("customer")));
        assertEquals(when, row.getString(row.getColumnIndex("dateReminder")));
        // Splitting "yyyy/MM/dd HH:mm" on slash, space and colon puts year, month, day and hour at
        // indexes 0 to 3. The expected milliseconds are rebuilt from the Solar calendar with day
        // 10 and minute 30. They must equal the stored value, the alarm's trigger time and what
        // the server received.
        String[] parts = when.split("[/ :]");
        long ms = ModuleSHCalendar.getMilisecondsFromSolarDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                10, Integer.parseInt(parts[3]), 30, "Time");
        assertEquals("" + ms, row.getString(row.getColumnIndex("dateReminderMS")));
        assertEquals(ms, shadowOf(G.alarmManager).peekNextScheduledAlarm().triggerAtTime);
        String submitted = row.getString(row.getColumnIndex("dateSubmitMS"));
        waitFor(() -> stored(submitted));
        assertEquals("" + ms, server.lastRequest("insertNote").get("dateReminderMS"));
        List<ContentProviderOperation> ops = shadowOf(G.context.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        // The contact operations are only checked for containing the note text, not field by
        // field.
        assertTrue(ops.toString().contains(TEXT));
        // The reminder box leaves the form designer's Name setting alone.
        assertFalse(G.isShowName);
    }

    @Test
    public void noteForACustomerWithoutMobileIsStoredWithContactNotesOn() throws Exception {
        StartTest.launch();
        // Only the in-memory G.selectedCustomer loses its mobile, not the database row; the note
        // must still be saved with contact notes enabled and an empty number.
        addCustomer().mobile = "";
        Preferences.setIsPerShowContactNote(true);
        writeNote(false);
        assertTrue(noteRows().moveToNext());
    }

    @Test
    public void reminderAlarmPostsTheNotificationAndType2CancelsIt() throws Exception {
        StartTest.launch();
        addCustomer();
        writeNote(true);
        ShadowAlarmManager alarms = shadowOf(G.alarmManager);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        // The reminder's time comes: the alarm sends its broadcast.
        alarm.operation.send();
        idleFor(100);
        List<Notification> posted = shadowOf(G.context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("یادآوری تماس", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().contains(TEXT));

        Cursor row = noteRows();
        row.moveToNext();
        // A broadcast to the receiver with TYPE 2 and the note's row id cancels that note's alarm,
        // which the empty schedule confirms.
        G.context.sendBroadcast(new Intent(G.context, NotificationReceiver.class)
                .putExtra("TYPE", 2).putExtra("ID", row.getInt(row.getColumnIndex("id"))));
        idleFor(100);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void noteWithoutTitleShortTextOrReminderDateIsRefused() throws Exception {
        StartTest.launch();
        addCustomer();
        ActivityController<ActivityNoteSubmit> screen = openNoteFromCard();
        ActivityNoteSubmit note = screen.get();
        TextView error = note.findViewById(R.id.txtError);
        EditText text = note.findViewById(R.id.edtNote);

        // Two characters are too short. With no title chosen, both errors appear joined by a
        // newline; once a title is picked only the text error remains. Three characters are
        // accepted further down.
        text.setText("ab");
        note.findViewById(R.id.btnSubmit).performClick();
        assertEquals("لطفا موضوع مناسب انتخاب نمایید.\nمتن مناسب وارد نمایید.", error.getText().toString());
        ((Spinner) note.findViewById(R.id.spinTitle)).setSelection(1);
        idleFor(100);
        note.findViewById(R.id.btnSubmit).performClick();
        assertEquals("متن مناسب وارد نمایید.", error.getText().toString());
        assertFalse(noteRows().moveToNext());

        // A reminder needs a date, turning the hour is none: the picker refuses Submit, and Cancel
        // unticks the box.
        CheckBox reminder = note.findViewById(R.id.chkReminder);
        reminder.performClick();
        screen.pause();
        ActivityDateTimePicker picker = open(shadowOf(note).getNextStartedActivity());
        ((NumberPicker) picker.findViewById(R.id.npHour)).scrollBy(0, 300);
        picker.findViewById(R.id.btnSubmit).performClick();
        assertFalse(picker.isFinishing());
        assertEquals("تاریخ مورد نظر را انتخاب نمایید", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.btnCancel).performClick();
        screen.resume();
        assertFalse(reminder.isChecked());
        // The reminder box leaves the form designer's Name setting alone.
        assertTrue(G.isShowName);

        text.setText("abc");
        note.findViewById(R.id.btnSubmit).performClick();
        Cursor row = noteRows();
        assertTrue(row.moveToNext());
        // The picker was cancelled, so the saved note has hasReminder 0 and no alarm is scheduled.
        assertEquals(0, row.getInt(row.getColumnIndex("hasReminder")));
        assertTrue(shadowOf(G.alarmManager).getScheduledAlarms().isEmpty());
    }

    @Test
    public void cardNotesListMarkDoneShareAndDeleteAfterConfirming() throws Exception {
        StartTest.launch();
        addCustomer();
        writeNote(true);
        Cursor row = noteRows();
        row.moveToNext();
        String submitted = row.getString(row.getColumnIndex("dateSubmitMS"));
        // The card is opened only after the server holds the note, so the done and delete steps
        // find it there.
        waitFor(() -> stored(submitted));
        ActivityCustomer card = open(new Intent(G.context, ActivityCustomer.class));
        ((TabLayout) card.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleFor(100);
        RecyclerView list = page(card, FragmentNotes.class).findViewById(R.id.rvList);
        assertEquals(1, list.getChildCount());
        View item = list.getChildAt(0);
        assertEquals(TEXT, text(item, R.id.txtNote));

        // Ticking done updates the row's done column at once; assertNoteDoneSent checks the change
        // reached the server for this submission time.
        item.findViewById(R.id.chkNoteDone).performClick();
        row = noteRows();
        row.moveToNext();
        assertEquals(1, row.getInt(row.getColumnIndex("done")));
        assertNoteDoneSent(submitted);

        item.findViewById(R.id.txtIconShare).performClick();
        idle();
        Intent share = shadowOf((Application) G.context).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the title, a blank line and the note text, in that order.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("تماس\n\n" + TEXT));

        // Deleting asks for confirmation first. After Yes, the row is gone, the alarm is cancelled
        // and the server copy is removed. The list is empty after a short idle.
        item.findViewById(R.id.txtIconDelete).performClick();
        assertEquals("آیا از پاک کردن یادداشت اطمینان دارید", dialogMessage());
        tapDialog(R.id.btnDialogYes);
        assertFalse(noteRows().moveToNext());
        idle();
        assertTrue(shadowOf(G.alarmManager).getScheduledAlarms().isEmpty());
        waitFor(() -> !stored(submitted));
        idleFor(100);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void cardNotesListLeavesRemovedNotesOutAndKeepsANoteDeletedOffline() throws Exception {
        StartTest.launch();
        addCustomer();
        long now = System.currentTimeMillis();
        // Both notes are inserted directly; status 0 marks the second as removed, and the tab must
        // list only the note whose status stays 1.
        TodayTest.note("تماس", TEXT, now, 0);
        TodayTest.note("سایر", "پاک شده", now + 60000, 0);
        G.databaseCustomer.execSQL("UPDATE Note SET status=0 WHERE note=?", new Object[]{"پاک شده"});
        ActivityCustomer card = open(new Intent(G.context, ActivityCustomer.class));
        ((TabLayout) card.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idleFor(100);
        RecyclerView list = page(card, FragmentNotes.class).findViewById(R.id.rvList);
        assertEquals(Arrays.asList(TEXT), texts(list, R.id.txtNote));

        // Offline, the delete ends with the disconnect toast, and the note keeps status 1, so
        // nothing is removed locally.
        offline();
        list.getChildAt(0).findViewById(R.id.txtIconDelete).performClick();
        tapDialog(R.id.btnDialogYes);
        assertEquals(G.context.getString(R.string.Persian_Disconnect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count("SELECT * FROM Note WHERE status=1"));
    }

    @Test
    public void reminderAtHalfPastMidnightOnTheFirstOfOrdibeheshtKeepsItsDate() throws Exception {
        StartTest.launch();
        addCustomer();
        ActivityController<ActivityNoteSubmit> screen = openNoteFromCard();
        ActivityNoteSubmit note = screen.get();
        note.findViewById(R.id.chkReminder).performClick();
        screen.pause();
        ActivityDateTimePicker picker = open(shadowOf(note).getNextStartedActivity());
        idleFor(100);
        // Arrow clicks move forward until G.nowDate shows Solar month 2. The hour wheel at 1 gives
        // hour 00, so day 1 must read 02/01 00:30 in the selected year, keeping its day.
        while (G.nowDate.monthSH != 2) {
            picker.findViewById(R.id.txtIconArrowLeft).performClick();
            idleFor(100);
        }
        ((NumberPicker) picker.findViewById(R.id.npHour)).setValue(1);
        tapDay(picker, 1);
        picker.findViewById(R.id.btnSubmit).performClick();
        screen.resume();
        assertEquals(String.format("%04d/02/01 00:30", G.SelectedDay.yearSH), text(note, R.id.txtReminderDate));
    }

    @Test
    public void reminderPickerGetsItsDayAfterTodaysDayPickerWasCancelled() throws Exception {
        StartTest.launch();
        addCustomer();
        // Today's day picker is opened and cancelled first. The later reminder picker must still
        // take its day, so the saved note must have hasReminder 1.
        ActivityToday today = open(new Intent(G.context, ActivityToday.class));
        today.findViewById(R.id.btnPickDate).performClick();
        ActivityDatePicker dayPicker = open(shadowOf(today).getNextStartedActivity());
        dayPicker.findViewById(R.id.btnCancel).performClick();
        assertTrue(dayPicker.isFinishing());

        writeNote(true);
        Cursor row = noteRows();
        assertTrue(row.moveToNext());
        assertEquals(1, row.getInt(row.getColumnIndex("hasReminder")));
    }
}
