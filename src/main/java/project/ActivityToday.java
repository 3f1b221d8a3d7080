/*
 * Lists notes from the Note table of G.databaseCustomer for one day or for every date, filtered by
 * the note type and done status chosen in two spinners. Spinner choices, the day buttons, a picked
 * date seen in onResume, and calls through the static onUpdateListener all work the same way: each
 * updates the shared fields startMS, endMS, isShowAll, the spinner positions and the selected
 * strings, then calls ReadNotes. ReadNotes picks one of eight queries from those fields and fills
 * each note with a customer name and mobile from CRM. It then puts a fresh AdapterToday on the
 * list.
 */
package project;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calendar.ActivityDatePicker;
import calendar.ModuleSHCalendar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnUpdateListener;

import modules.Commands;
import modules.HelperUiFont;

import struct.StructToday;

public class ActivityToday extends ActivityEnhanced {

    private RecyclerView rvList;
    private TextView txtToday, txtTodayNote;
    private Spinner spinNoteStatus, spinNoteType;
    private ArrayAdapter<String> adapterNoteStatus, adapterNoteType;
    /**
     * Spinner positions. Position 0 is the entry for which ReadNotes leaves that column out of the
     * query.
     */
    private int posNoteType, posNoteStatus;
    public AdapterToday adapterTodayNote;
    /**
     * Bounds of the shown day in epoch milliseconds. startMS is midnight of a solar-calendar day,
     * and endMS is startMS plus DAY_MS.
     */
    private Long startMS, endMS;
    /**
     * selectedNoteType is the spinner text itself, matched against Note.title. selectedNoteStatus
     * holds "1" or "0" for the done column.
     */
    private String selectedNoteStatus, selectedNoteType;
    /**
     * Backing list shared with every AdapterToday built here. ReadNotes clears and refills it in
     * place.
     */
    private ArrayList<StructToday> TodayNotes = new ArrayList<StructToday>();
    public static OnUpdateListener onUpdateListener;
    /**
     * 24 * 60 * 60 * 1000 = 86400000, so each day range is treated as a fixed 24 hours after
     * midnight.
     */
    int DAY_MS = 86400000;
    /**
     * Entries after index 0 are compared verbatim with Note.title, so they must match the stored
     * titles exactly.
     */
    private String[] noteType = {"همه", "یادداشت", "تماس", "قرار ملاقات", "وظیفه مهم",
                                  "درخواست مشتری", "سایر"};

    /**
     * Position 1 selects done='1' and position 2 selects done='0'.
     */
    private String[] noteStatus = {"همه", "انجام شده", "انجام نشده"};
    /**
     * When true, ReadNotes ignores startMS and endMS and lists notes of every date.
     */
    private boolean isShowAll=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        definePageComponents();
        defaultPageCondition();

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityToday));

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Static, so it can be reached without a reference to this activity; onDestroy clears it.
        // The status argument is ignored, and every call re-runs the query.
        onUpdateListener = new OnUpdateListener()
        {
            @Override
            public void onUpdateStatus(int status)
            {
               ReadNotes();
            }
        };

    }

    private void definePageComponents() {
        rvList = findViewById(R.id.rvList);
        txtToday = findViewById(R.id.txtToday);
        txtTodayNote = findViewById(R.id.txtTodayNote);
        spinNoteStatus = findViewById(R.id.spinNoteStatus);
        spinNoteType = findViewById(R.id.spinNoteType);
    }

    private void defaultPageCondition() {
        txtTodayNote.setVisibility(View.GONE);
        // Resets any earlier picked date, so onResume does not reopen a stale day before the
        // picker sets a new one.
        G.NoteDate.miliseconds=0;

        ModuleSHCalendar shCalendar = new ModuleSHCalendar();
        shCalendar.type("Time").milliSeconds(System.currentTimeMillis()).execute();

        // Midnight at the start of today, built from today's solar year, month and day with hour
        // and minute 0.
        startMS = ModuleSHCalendar.getMilisecondsFromSolarDate(shCalendar.getYear(), shCalendar.getMonth(), shCalendar.getDayOfMonth(), 0, 0, "Time");
        endMS = startMS + DAY_MS;
		String strDate = "لیست کارهای من : " + shCalendar.getSolarDateFromMiliseconds(System.currentTimeMillis(), "DateFormat", "Time");
        txtToday.setText(Commands.convertToPersianDigits(strDate));

        adapterNoteType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, noteType);
        adapterNoteType.setDropDownViewResource(R.layout.spinner_selector);
        spinNoteType.setAdapter(adapterNoteType);

        spinNoteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posNoteType = position;
                // The spinner text, not the position, becomes the title filter.
                selectedNoteType = spinNoteType.getSelectedItem().toString();
                ReadNotes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        adapterNoteStatus = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, noteStatus);
        adapterNoteStatus.setDropDownViewResource(R.layout.spinner_selector);
        spinNoteStatus.setAdapter(adapterNoteStatus);

        spinNoteStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posNoteStatus = position;
                // Position 0 also stores "0", but ReadNotes drops the done filter for it, so only
                // position 2 actually filters on done='0'.
                if (posNoteStatus == 1) {
                    selectedNoteStatus = "1";
                } else {
                    selectedNoteStatus = "0";
                }
                ReadNotes();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The first load runs before the lines below. ReadNotes installs its own adapter, and the
        // lines below then replace it with another adapter over the same list.
        ReadNotes();

        rvList.setHasFixedSize(true);
        adapterTodayNote = new AdapterToday(G.context, TodayNotes);
        rvList.setAdapter(adapterTodayNote);
        rvList.setLayoutManager(new LinearLayoutManager(G.context));
        adapterTodayNote.notifyDataSetChanged();

    }

    /**
     * Dispatches on the clicked view's id. btnPickDate sets G.isDatePick and opens
     * ActivityDatePicker, and onResume reads G.NoteDate.miliseconds when this activity comes back.
     */
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btnYesterday:
                showDateNote("Yesterday");
                break;

            case R.id.btnToday:
                showDateNote("Today");
                break;

            case R.id.btnTomorrow:
                showDateNote("Tomorrow");
                break;

            case R.id.btnAll:
               showDateNote("All");
                break;

            case R.id.btnPickDate:
                G.isDatePick=true;
                Intent intentDate = new Intent(G.currentActivity, ActivityDatePicker.class);
                G.currentActivity.startActivity(intentDate);

                break;
        }
    }

  /**
   * Recomputes startMS from today's midnight and shifts it by the chosen type, then sets endMS,
   * the header and the list. Example: if today's midnight is T, "Yesterday" gives [T-86400000, T)
   * and "Tomorrow" gives [T+86400000, T+172800000). Any type not listed keeps today's range.
   */
  private void showDateNote(String type)
  {
      txtTodayNote.setVisibility(View.GONE);

      ModuleSHCalendar shCalendar = new ModuleSHCalendar();
      shCalendar.type("Time").milliSeconds(System.currentTimeMillis()).execute();

      startMS = ModuleSHCalendar.getMilisecondsFromSolarDate(shCalendar.getYear(), shCalendar.getMonth(), shCalendar.getDayOfMonth(), 0, 0, "Time");
      // Cleared on every call, so every type except "All" returns to date-ranged queries.
      isShowAll=false;

      if (type.equals("Yesterday"))
      {
          startMS = startMS - DAY_MS;
      }
     else if (type.equals("Today"))
      {
          // start of today is already set
      }
      else if (type.equals("Tomorrow"))
      {
          startMS = startMS + DAY_MS;
      }
      else if(type.equals("All"))
      {
          // startMS stays at today's midnight, so the header below still shows today's date even
          // though the query ignores the range.
          isShowAll=true;
      }
      else if(type.equals("Date"))
      {
          // Reuses shCalendar, so the header built below formats the picked day.
          shCalendar.type("Time").milliSeconds(G.NoteDate.miliseconds).execute();
          startMS = ModuleSHCalendar.getMilisecondsFromSolarDate(shCalendar.getYear(), shCalendar.getMonth(), shCalendar.getDayOfMonth(), 0, 0, "Time");

      }

      // Computed after every branch, so the range is always one DAY_MS long from the chosen
      // midnight.
      endMS = startMS + DAY_MS;
      String strDate = "لیست کارهای من : " + shCalendar.getSolarDateFromMiliseconds(startMS, "DateFormat", "Time");
      txtToday.setText(Commands.convertToPersianDigits(strDate));

      ReadNotes();

  }

    public void ReadNotes()
    {
        TodayNotes.clear();
        String sqlQuery;

        // In each group of four branches, the first has neither the done nor the title filter. The
        // second adds only done, the third adds only title, and the last adds both. The first four
        // branches omit the date range. Example: isShowAll false, posNoteType 2, posNoteStatus 0
        // reaches the date-plus-title query.
        if ((isShowAll==true) && (posNoteStatus == 0) && (posNoteType == 0))
        {
            sqlQuery = "SELECT * FROM 'Note' ORDER BY dateReminderMS ASC";
        }
        else if( (isShowAll==true) && (posNoteType == 0))
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE done= '" + selectedNoteStatus + "' ORDER BY dateReminderMS ASC";
        }
        else if( (isShowAll==true) && (posNoteStatus == 0))
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE title= '" + selectedNoteType + "' ORDER BY dateReminderMS ASC";
        }
        else if(isShowAll==true)
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE title= '" + selectedNoteType + "' AND done= '" + selectedNoteStatus + "' ORDER BY dateReminderMS ASC";
        }
        else if ((posNoteStatus == 0) && (posNoteType == 0))
        {
            // The day runs from startMS up to, not including, endMS (the next day's start).
            sqlQuery = "SELECT * FROM 'Note' WHERE dateReminderMS>='" + startMS + "' AND dateReminderMS< '" + endMS + "' ORDER BY dateReminderMS ASC";
        }
        else if (posNoteType == 0)
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE dateReminderMS>='" + startMS + "' AND dateReminderMS< '" + endMS + "' AND done= '" + selectedNoteStatus + "' ORDER BY dateReminderMS ASC";

        }
        else if (posNoteStatus == 0)
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE dateReminderMS>='" + startMS + "' AND dateReminderMS< '" + endMS + "' AND title= '" + selectedNoteType + "' ORDER BY dateReminderMS ASC";
        }
        else
        {
            sqlQuery = "SELECT * FROM 'Note' WHERE dateReminderMS>='" + startMS + "' AND dateReminderMS< '" + endMS + "' AND title= '" + selectedNoteType + "' AND done= '" + selectedNoteStatus + "' ORDER BY dateReminderMS ASC";

        }

        Cursor cursor = G.databaseCustomer.rawQuery(sqlQuery, null);
        Log.i("APP_LOG", "Start Date = " + startMS);
        Log.i("APP_LOG", "End Date = " + endMS);

        // Each row becomes one StructToday, filled by column name.
        while (cursor.moveToNext()) {
            StructToday item = new StructToday();
            item.id = cursor.getInt(cursor.getColumnIndex("id"));
            item.marketer = cursor.getString(cursor.getColumnIndex("marketer"));
            item.customer_id = cursor.getString(cursor.getColumnIndex("customer"));
            item.title = cursor.getString(cursor.getColumnIndex("title"));
            item.note = cursor.getString(cursor.getColumnIndex("note"));
            item.done = cursor.getInt(cursor.getColumnIndex("done"));
            item.dateSubmit = cursor.getString(cursor.getColumnIndex("dateSubmit"));
            item.dateReminder = cursor.getString(cursor.getColumnIndex("dateReminder"));
            item.dateSubmitMS = cursor.getString(cursor.getColumnIndex("dateSubmitMS"));
            item.dateReminderMS = cursor.getString(cursor.getColumnIndex("dateReminderMS"));
            item.hasReminder = cursor.getInt(cursor.getColumnIndex("hasReminder"));

            try {
                // Looks up the customer by matching CRM.date_ms against the note's customer field.
                // If no row matches, name and mobile stay unset, and the note is still added.
                String customerQuery = "SELECT * FROM 'CRM' WHERE date_ms='" + item.customer_id + "' limit 1";
                Cursor customerCursor = G.databaseCustomer.rawQuery(customerQuery, null);
                if (customerCursor.moveToNext()) {
                    item.customerName = customerCursor.getString(customerCursor.getColumnIndex("name"));
                    item.customerMobile = customerCursor.getString(customerCursor.getColumnIndex("mobile"));
                }
                customerCursor.close();

            } catch (Exception e)
            {
                ;
            }
            // Added whether or not the CRM lookup found a row or threw.
            TodayNotes.add(item);
        }
        cursor.close();

        // The empty-state text is shown when no note matched and hidden otherwise. Both changes
        // are posted through G.HANDLER instead of being applied here.
        if (TodayNotes.size() == 0)
        {
            G.HANDLER.post(new Runnable()
            {
                @Override
                public void run() {
                    txtTodayNote.setVisibility(View.VISIBLE);
                }
            });
        }
        else
        {
            G.HANDLER.post(new Runnable()
            {
                @Override
                public void run() {
                    txtTodayNote.setVisibility(View.GONE);

                }
            });
        }


        // Each reload builds a new adapter rather than notifying the existing one, so the public
        // adapterTodayNote field is replaced on every call.
        rvList.setHasFixedSize(true);
        adapterTodayNote = new AdapterToday(G.context, TodayNotes);
        rvList.setAdapter(adapterTodayNote);
        rvList.setLayoutManager(new LinearLayoutManager(G.context));
        adapterTodayNote.notifyDataSetChanged();

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs only after btnPickDate has set G.isDatePick and a positive picked time exists.
            // The flag is cleared afterward, so later resumes keep the current view. Exceptions in
            // this block are caught and ignored.
            if ((G.isDatePick==true) && (G.NoteDate.miliseconds>0))
            {
                showDateNote("Date");
                G.isDatePick=false;
            }
        }
        catch (Exception e){;}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onUpdateListener = null;
    }
}
