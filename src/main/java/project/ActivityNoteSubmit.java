/*
 * Lets the user write a note about the currently selected customer, optionally with a reminder,
 * and store it. The note being edited lives in the shared G.customerNote. defaultPageCondition
 * resets it, the spinner and check box write into it, the check box opens the date-time picker for
 * the reminder, and onResume reads the reminder back. On submit, getCheckNote validates the input,
 * and addToDataBase stores a row and schedules the reminder alarm. Only after the row is stored is
 * the note sent to the web service and copied into the device contacts, either as a new contact or
 * as an update of an existing one.
 */
package project;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import calendar.ActivityDateTimePicker;
import calendar.ModuleSHCalendar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDatabase;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import services.NotificationReceiver;

public class ActivityNoteSubmit extends ActivityEnhanced {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_submit);
        // Applies the app font to every view under the window's decor view, so it has to follow
        // setContentView.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

        // Order matters: defaultPageCondition uses txtError, txtReminderDate, spinTitle and
        // chkReminder, which definePageComponents binds.
        definePageComponents();
        defaultPageCondition();

        setSupportActionBar(findViewById(R.id.appToolbar));
        TextView txtToolbar = findViewById(R.id.txtToolbarTitle);
        txtToolbar.setText(G.context.getResources().getString(R.string.ActivityNoteSubmit));

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Handles the two footer buttons by view id; any other id falls through and does nothing.
     * Submitting runs all validation and saving in getCheckNote.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnSubmit:
                getCheckNote();
                break;
        }
    }

    //VIEW TAGS
    private TextView txtReminderDate, txtError;
    private EditText edtNote;
    private Spinner spinTitle;
    private CheckBox chkReminder;
    private Button btnCancel, btnSubmit;

    private void definePageComponents() {
        txtReminderDate = findViewById(R.id.txtReminderDate);
        spinTitle = findViewById(R.id.spinTitle);
        edtNote = findViewById(R.id.edtNote);
        chkReminder = findViewById(R.id.chkReminder);
        txtError = findViewById(R.id.txtError);
        btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);
    }

    /**
     * Starts a fresh note in the shared G.customerNote, so nothing from an earlier note carries
     * over. The customer key is the selected customer's date_ms value. The string "0" in both
     * reminder fields is the no-reminder marker that onResume checks and that the check box
     * listener restores.
     */
    private void defaultPageCondition() {
        G.customerNote.user = G.USER_NAME;
        G.customerNote.marketer = G.marketerName;
        G.customerNote.customer = G.selectedCustomer.date_ms;
        G.customerNote.done = 0;
        G.customerNote.hasReminder = 0;
        G.customerNote.dateReminderMS = "0";
        G.customerNote.dateReminder = "0";
        G.customerNote.status = 1;

        txtError.setVisibility(View.GONE);
        txtReminderDate.setText("");
        setSpinner();
        setCheckBox();
    }

    /**
     * Spinner entries. Position 0 is a placeholder that getCheckNote rejects. Positions 1 to 5
     * each get their own notification title, while 0, 6 and any other position fall to the default
     * title in getNotificationTitle.
     */
    private String titles[] = {"انتخاب نمایید",
            "یادداشت",
            "تماس",
            "قرار ملاقات",
            "وظیفه مهم",
            "درخواست مشتری",
            "سایر"
    };

    private ArrayAdapter<String> adapterTitle;
    /**
     * Last position chosen in the spinner; getNotificationTitle reads it when the alarm is
     * scheduled.
     */
    private int posTitle;

    /**
     * Each selection stores both the index, used for the notification title, and the entry text,
     * which becomes the note's title field.
     */
    private void setSpinner() {
        adapterTitle = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, titles);

        adapterTitle
                .setDropDownViewResource(android.R.layout.select_dialog_item);
        spinTitle.setAdapter(adapterTitle);

        spinTitle
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        posTitle = position;
                        G.customerNote.title = titles[position];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
    }

    /**
     * Checking the box marks the note as having a reminder and opens the date-time picker from
     * G.currentActivity. Unchecking clears both reminder fields back to the "0" marker and empties
     * the shown date. The listener also fires when onResume unchecks a checked box.
     */
    private void setCheckBox() {
        chkReminder
                .setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked == true) {
                            G.customerNote.hasReminder = 1;
                            Intent intent = new Intent(G.currentActivity, ActivityDateTimePicker.class);
                            G.currentActivity.startActivity(intent);
                        } else {
                            G.customerNote.hasReminder = 0;
                            G.customerNote.dateReminderMS = "0";
                            G.customerNote.dateReminder = "0";
                            txtReminderDate.setText("");
                        }
                    }
                });
    }

    /**
     * Validation state, reset at the start of every getCheckNote call; only getCheckNote reads or
     * writes it.
     */
    private boolean Error;
    private String ErrorText;

    /**
     * Collects every problem before reporting, one per line through newLine. With the placeholder
     * title still selected and the note "ab", both messages show together. Only input with no
     * error reaches the saving branch.
     */
    private void getCheckNote() {
        txtError.setVisibility(View.GONE);
        Error = false;
        ErrorText = "";

        if (spinTitle.getSelectedItemPosition() == 0) {
            ErrorText = newLine(ErrorText) + "لطفا موضوع مناسب انتخاب نمایید.";
            Error = true;
        }

        try {
            G.customerNote.note = edtNote.getText().toString();
            // Notes shorter than 3 characters are rejected, and an empty note fails the same test.
            if (G.customerNote.note.equals("") ||
                    G.customerNote.note.length() < 3) {
                Error = true;
                ErrorText = newLine(ErrorText) + "متن مناسب وارد نمایید.";
            }
        } catch (Exception e) {
            Error = true;
            ErrorText = newLine(ErrorText) + "متن مناسب وارد نمایید.";
        }

        if (Error == true) {
            txtError.setText(ErrorText);
            txtError.setVisibility(View.VISIBLE);
        } else {

            // The submit time is kept twice: as milliseconds in text form, and as the date string
            // that ModuleSHCalendar's getSolarDateFromMiliseconds returns for the given format
            // names.
            G.customerNote.dateSubmitMS = System.currentTimeMillis() + "";
            ModuleSHCalendar shamsi = new ModuleSHCalendar();
            G.customerNote.dateSubmit = shamsi.getSolarDateFromMiliseconds(
                    System.currentTimeMillis(), "DateFullFormat", "Time");

            // Only on success addToDataBase calls finish; a note that was not stored is neither
            // sent nor copied. The steps below still run, because finish only schedules the close.
            addToDataBase(G.databaseCustomer, "Note");
            if (!isFinishing())
                return;

            // The local row is already stored at this point, so a failed or skipped upload leaves
            // the note on the device only.
            if (G.isOnline == true)
                NetAddNote();

            // isPerShowContactNote takes precedence over isPerAddContact. As in the form's
            // addToContact, a mobile shorter than 9 adds no contact; the leading digit is dropped:
            // "09120000000" becomes "+989120000000".
            if (G.selectedCustomer.mobile.length() < 9)
                return;
            if (G.isPerShowContactNote == true)
                addOrUpdateContact("+98" + G.selectedCustomer.mobile.substring(1));
            else if (G.isPerAddContact == true)
                addContact();
        }
    }

    /**
     * Copies every field of G.customerNote into one row. The insertRow result becomes the note id.
     * A result of -1 keeps the screen open with a retry toast. Any exception is swallowed; one
     * before the insert also keeps the screen open.
     */
    private void addToDataBase(SQLiteDatabase db, String table) {
        try {
            // Column names match the G.customerNote fields one to one, and NetAddNote sends the
            // same twelve keys to the server.
            ContentValues initialValues = new ContentValues();
            initialValues.put("user", G.customerNote.user);
            initialValues.put("marketer", G.customerNote.marketer);
            initialValues.put("customer", G.customerNote.customer);
            initialValues.put("title", G.customerNote.title);
            initialValues.put("note", G.customerNote.note);
            initialValues.put("done", G.customerNote.done);
            initialValues.put("dateSubmit", G.customerNote.dateSubmit);
            initialValues.put("dateSubmitMS", G.customerNote.dateSubmitMS);
            initialValues.put("dateReminder", G.customerNote.dateReminder);
            initialValues.put("dateReminderMS", G.customerNote.dateReminderMS);
            initialValues.put("hasReminder", G.customerNote.hasReminder);
            initialValues.put("status", G.customerNote.status);

            G.customerNote.id = ModuleDatabase.insertRow(db, table, initialValues);
            if (G.customerNote.id == -1) {
                Toast.makeText(G.context,
                        "لطفا مجددا تلاش فرمایید.",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(G.context,
                        "یادداشت با موفقیت ثبت شد.",
                        Toast.LENGTH_LONG).show();
                // The alarm is scheduled after finish but inside the same try. If Long.parseLong
                // rejects the reminder time, the exception is swallowed after the success toast
                // has already been shown.
                finish();
                if (G.customerNote.hasReminder == 1) {
                    setNotify();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the stored note to the web service. If readNetworkStatus returns a value below 2, it
     * only shows the disconnect toast and sends nothing. A failed send is reported to the user
     * only: nothing is retried and the local row stays.
     */
    private void NetAddNote() {

        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context,
                    G.context.getResources().getString(R.string.Persian_Disconnect),
                    Toast.LENGTH_LONG).show();
        } else {
            // The failure toast is posted through G.HANDLER from the listener callbacks, so it
            // runs on that handler's thread whichever thread calls back.
            final Runnable notSent = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(G.context, "یادداشت در سرور ثبت نشد.", Toast.LENGTH_LONG).show();
                }
            };
            ModuleWebService.Listener Listener = new ModuleWebService.Listener() {
                @Override
                public void onFail(int failCode) {
                    G.HANDLER.post(notSent);
                }

                @Override
                public void onDataReceive(String recevedData) {

                    // The server's JSON must carry a Status that parses to 1. Any other value, a
                    // missing key or unparsable text counts as not sent. A null response shows
                    // nothing at all.
                    if (recevedData != null) {
                        try {
                            JSONObject json = new JSONObject(recevedData);
                            if (Integer.parseInt(json.getString("Status")) != 1)
                                G.HANDLER.post(notSent);
                        } catch (Exception e) {
                            G.HANDLER.post(notSent);
                        }
                    }
                }

                @Override
                public void onDataSend(boolean sending) {

                }
            };


            // Each value is turned into text with + "", so a null field is sent as the text
            // "null".
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("user", G.customerNote.user + ""));
                    add(new BasicNameValuePair("marketer", G.customerNote.marketer + ""));
                    add(new BasicNameValuePair("customer", G.customerNote.customer + ""));
                    add(new BasicNameValuePair("title", G.customerNote.title + ""));
                    add(new BasicNameValuePair("note", G.customerNote.note + ""));
                    add(new BasicNameValuePair("done", G.customerNote.done + ""));
                    add(new BasicNameValuePair("dateSubmit", G.customerNote.dateSubmit + ""));
                    add(new BasicNameValuePair("dateSubmitMS", G.customerNote.dateSubmitMS + ""));
                    add(new BasicNameValuePair("dateReminder", G.customerNote.dateReminder + ""));
                    add(new BasicNameValuePair("dateReminderMS", G.customerNote.dateReminderMS + ""));
                    add(new BasicNameValuePair("hasReminder", G.customerNote.hasReminder + ""));
                    add(new BasicNameValuePair("status", G.customerNote.status + ""));
                }
            };


            // Both the connection and socket timeouts are 10 seconds (10 * 1000 ms).
            ModuleWebService service = new ModuleWebService();
            service.url("https://api.notes-backend.example/service-ghasedak-v2.php?action=insertNote")
                    .inputArguments(params)
                    .listener(Listener)
                    .connectionTimeout(10 * 1000)
                    .socketTimeout(10 * 1000)
                    .read();
        }
    }

    /**
     * Schedules a one-off broadcast to NotificationReceiver at the reminder time. The note id is
     * the PendingIntent request code, so each stored note gets its own alarm. FLAG_UPDATE_CURRENT
     * replaces the extras when a matching intent with the same id already exists.
     */
    private void setNotify() {
        Intent intent = new Intent(G.context, NotificationReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("TYPE", 1);//Note == 1
        intent.putExtra("ID", G.customerNote.id);
        intent.putExtra("TITLE", getNotificationTitle());
        intent.putExtra("MESSAGE", getNotificationMessage());
        intent.putExtra("TICKER", G.context.getResources().getString(R.string.AppFullName));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                G.context, G.customerNote.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP treats dateReminderMS as wall-clock epoch milliseconds and can wake the
        // device; the string must parse as a long.
        G.alarmManager.set(AlarmManager.RTC_WAKEUP,
                Long.parseLong(G.customerNote.dateReminderMS),
                pendingIntent);
    }

    /**
     * Picks the alarm title by spinner position. Positions 1 to 5 each have their own text, and 0,
     * 6 and anything else use the default. For example, posTitle 3 selects case 3.
     */
    private String getNotificationTitle() {
        String result;
        switch (posTitle) {
            default:
                result = "یادآوری !!!";
                break;
            case 1:
                result = "یادآوری یادداشت";
                break;

            case 2:
                result = "یادآوری تماس";
                break;

            case 3:
                result = "قرار ملاقاتت یادت نره !";
                break;

            case 4:
                result = "یه وظیفه مهم داری !";
                break;

            case 5:
                result = "درخواست مشتری یادت نره !";
                break;
        }

        return result;
    }

    /**
     * The message is a sentence naming the selected customer, then a newline, then the note text.
     */
    private String getNotificationMessage() {
        String result = "شما یک یادآوری برای " + G.selectedCustomer.name + " ثبت کرده اید. ";
        result = result + "\n" + G.customerNote.note;
        return result;
    }

    /**
     * Adds a line break only when text is already present, so the first message gets no leading
     * blank line: "" stays "", and "a" becomes "a\n".
     */
    private String newLine(String str) {
        if (!str.equals("")) {
            str = str + "\n";
        }
        return str;
    }

    /**
     * An id of 0 is getContactId's not-found result and leads to a new contact; otherwise the
     * existing contact's organization fields are overwritten.
     */
    private void addOrUpdateContact(String phoneNumber) {
        int contactId = getContactId(phoneNumber);

        if (contactId == 0) {
            addContact();
        } else {
            updateContact(contactId);
        }
    }

    /**
     * Looks the number up through the PhoneLookup filter URI and returns the first match's _ID
     * parsed as an int. A null cursor or no rows gives 0. The finally block closes the cursor even
     * when returning from inside the try.
     */
    private int getContactId(String phoneNumber) {
        ContentResolver contentResolver = G.context.getContentResolver();

        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(phoneNumber));
        String[] projection = new String[]{
                ContactsContract.PhoneLookup.DISPLAY_NAME,
                ContactsContract.PhoneLookup._ID};
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    return Integer.parseInt(
                            cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID)));
                }
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Builds one batch. The first operation inserts a raw contact with no account, and every later
     * data row points back to it with withValueBackReference index 0, so all rows attach to the
     * contact being created. The mobile number is put into the same +98 form as in getCheckNote.
     */
    private void addContact() {

        String displayName = G.selectedCustomer.name;
        String phone = "+98" + G.selectedCustomer.mobile.substring(1);
        String homePhone = "";
        // The + "" turns a null email into the text "null".
        String email = G.selectedCustomer.email + "";

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        if (displayName != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                    .build());
        }

        if (phone != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phone)
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }

        // A work-number row holding the empty homePhone is added to every new contact.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, homePhone)
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());

        if (email != null) {
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, email)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }

        // The organization row holds fixed texts in company and department. For an existing
        // contact, updateContact writes these same two fields instead, putting the note text into
        // company.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, "یادداشت ندارد.")
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, "قاصدک")
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .build());

        // Failures are only printed. By this point the note is already saved and the screen is
        // already finishing.
        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Changes the organization data of a found contact: department gets the fixed text and company
     * gets the note text, with a null note written as "null". Both updates select rows by contact
     * id and the organization MIME type, so a contact with no organization row is left unchanged.
     */
    private void updateContact(int contactId) {
        String noteText = G.customerNote.note + "";
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Organization.CONTACT_ID + "=?" + " AND "
                        + ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ?", new String[]{
                        contactId + "", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.Organization.DEPARTMENT, "قاصدک")
                .build());

        ops.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
                .withSelection(ContactsContract.CommonDataKinds.Organization.CONTACT_ID + "=?" + " AND "
                        + ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ?", new String[]{
                        contactId + "", ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE})
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, noteText)
                .build());

        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on first start and on return from the date-time picker. If dateReminderMS is still "0",
     * the box is unchecked. That fires the check box listener only when the box was checked, which
     * resets hasReminder and the shown date. Otherwise the chosen reminder date is displayed. Any
     * exception here is swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (G.customerNote.dateReminderMS.equals("0") == true) {
                chkReminder.setChecked(false);
                G.customerNote.dateReminderMS = "0";
                G.customerNote.dateReminder = "0";
            } else {
                txtReminderDate.setText(G.customerNote.dateReminder);
            }
        } catch (Exception e) {
        }
    }


}
