/*
 * Lists the selected customer's notes from the local Note table and lets the list's rows delete a
 * note or toggle its done flag. showNotes reads matching rows into customerNotes and builds a
 * fresh AdapterNote. Delete and check requests reach this fragment through two public static
 * listeners that exist only while its view does. Each change is written to the phone's database
 * first and then mirrored to the server, which identifies a note by the customer's date_ms and the
 * note's submit timestamp.
 */
package project;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnCheckNoteListener;
import listener.OnDeleteNoteListener;
import listener.OnDialogButtonListener;

import modules.Commands;
import modules.ModuleDatabase;
import modules.ModuleDialog;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import services.NotificationReceiver;

import struct.StructNote;

public class FragmentNotes extends Fragment {
    private ViewGroup layout;
    private RecyclerView rvList;
    private AdapterNote adapterNote;
    /**
     * Reused across loads; showNotes clears it before refilling, so repeated loads do not
     * duplicate rows.
     */
    private ArrayList<StructNote> customerNotes = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_notes, container, false);

        definePageComponents();
        defaultPageCondition();
        showNotes();

        // The static listeners are assigned here and nulled in onDestroyView, so they are non-null
        // only while this view exists; whatever invokes them must check for null.
        deleteNoteListener = new OnDeleteNoteListener() {
            @Override
            public void OnDeleteListener(int idNoteRow, String dateMS) {
                deleteNote(idNoteRow, dateMS);
            }
        };
        checkNoteListener = new OnCheckNoteListener() {
            @Override
            public void OnCheckListener(int idNoteRow, boolean isDone, String dateMS) {
                checkNote(idNoteRow, isDone, dateMS);
            }
        };

        return layout;
    }

    private void definePageComponents() {
        rvList = layout.findViewById(R.id.rvList);
    }

    private void defaultPageCondition() {
    }

    private void showNotes() {
        customerNotes.clear();
        String query = "SELECT * FROM 'Note' " +
                "WHERE status=1 AND customer LIKE ? " +
                "ORDER BY id DESC";
        // By default a note matches when its customer column contains the customer's date_ms
        // anywhere, since both ends carry % wildcards.
        String[] queryArgs = {"%" + G.selectedCustomer.date_ms + "%"};
        // A mobile longer than 9 characters widens the match to notes whose customer column
        // contains either the mobile or date_ms. E.g. an 11-digit mobile uses the two-argument
        // query, while a null or 9-character mobile keeps the date_ms-only query.
        if (G.selectedCustomer.mobile != null && G.selectedCustomer.mobile.length() > 9) {
            query = "SELECT * FROM 'Note' " +
                    "WHERE status=1 AND " +
                    "(customer LIKE ? " +
                    "OR customer LIKE ?) " +
                    "ORDER BY id DESC";
            queryArgs = new String[]{"%" + G.selectedCustomer.mobile + "%", "%" + G.selectedCustomer.date_ms + "%"};
        }
        // Only rows with status=1 are read, newest id first; each named column must exist in Note,
        // or getColumnIndex returns -1 and the get call fails.
        Cursor cursor = G.databaseCustomer.rawQuery(query, queryArgs);
        while (cursor.moveToNext()) {
            StructNote structNote = new StructNote();
            structNote.id = cursor.getInt(cursor.getColumnIndex("id"));
            structNote.marketer = cursor.getString(cursor.getColumnIndex("marketer"));
            structNote.title = cursor.getString(cursor.getColumnIndex("title"));
            structNote.note = cursor.getString(cursor.getColumnIndex("note"));
            structNote.done = cursor.getInt(cursor.getColumnIndex("done"));
            structNote.dateSubmit = cursor.getString(cursor.getColumnIndex("dateSubmit"));
            structNote.dateReminder = cursor.getString(cursor.getColumnIndex("dateReminder"));
            structNote.dateSubmitMS = cursor.getString(cursor.getColumnIndex("dateSubmitMS"));
            structNote.dateReminderMS = cursor.getString(cursor.getColumnIndex("dateReminderMS"));
            structNote.hasReminder = cursor.getInt(cursor.getColumnIndex("hasReminder"));
            customerNotes.add(structNote);
        }
        cursor.close();
        //load note
        rvList.setHasFixedSize(true);
        // A new adapter is built and set on every call instead of updating the old one, so after a
        // delete or resume the list shows freshly read rows.
        adapterNote = new AdapterNote(G.context, customerNotes);
        rvList.setAdapter(adapterNote);
        rvList.setLayoutManager(new LinearLayoutManager(G.context));
        adapterNote.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation first, and only button 1 deletes. After the guard, the local row goes
     * first, then its reminder by the same id, then the server copy keyed by dateMS, and finally
     * the list is reloaded so the row disappears.
     */
    private void deleteNote(final int idNote, final String dateMS) {
        new ModuleDialog()
                .listener(new OnDialogButtonListener() {
                    @Override
                    public void OnDialogButton(int button) {
                        if (button == 1) {
                            // Offline the server copy could not be deleted, so the phone's is kept too.
                            if (G.isOnline && Commands.readNetworkStatus() < 2) {
                                Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                                return;
                            }
                            ModuleDatabase.deleteRow(G.databaseCustomer, "Note", idNote);
                            NotificationReceiver.cancelReminder(idNote);
                            NetDeleteNote(dateMS);
                            showNotes();
                        }
                    }
                })
                .title("یادداشت ها")
                .message("آیا از پاک کردن یادداشت اطمینان دارید")
                .iconColor("#ff0000")
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .btnYes("بله")
                .btnNo("انصراف")
                .execute(G.currentActivity);
    }

    private void NetDeleteNote(String dateSubmitMS) {
        // A readNetworkStatus below 2 counts as offline here: a toast is shown and no request is
        // made, while the local delete the caller already did stays in place.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String data) {
            }

            @Override
            public void onDataSend(boolean sent) {
            }

            @Override
            public void onFail(int errorCode) {
                // The failure toast is posted through G.HANDLER rather than shown directly from
                // the callback.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(G.context, "یادداشت از سرور پاک نشد.", Toast.LENGTH_LONG).show();
                    }
                });
            }
        };

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", G.USER_NAME + ""));
        // The server finds the note by user, the customer's date_ms and the note's dateSubmitMS,
        // so dateSubmitMS serves as the note key shared between phone and server.
        params.add(new BasicNameValuePair("customer", G.selectedCustomer.date_ms + ""));
        params.add(new BasicNameValuePair("dateSubmitMS", dateSubmitMS));

        webService
                .url("https://api.service.example/service-ghasedak-v2.php?action=deleteNote")
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout(10000).socketTimeout(10000).read();
    }

    /**
     * Stores done as the text "1" or "0" in the local row first; that change stands even if
     * NetUpdateNote then finds no network and sends nothing.
     */
    private void checkNote(int idNote, boolean isDone, String dateMS) {
        ContentValues info = new ContentValues();
        info.put("done", "" + (isDone ? 1 : 0));
        ModuleDatabase.updateRow(G.databaseCustomer, "Note", info, idNote);

        NetUpdateNote(isDone, dateMS);
    }

    private void NetUpdateNote(boolean isDone, String dateMS) {
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String data) {
            }

            @Override
            public void onDataSend(boolean sent) {
            }

            // Failures are ignored, so after a failed request the server keeps its old done flag
            // while the phone keeps the new one.
            @Override
            public void onFail(int errorCode) {
            }
        };

        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", G.USER_NAME + ""));
        params.add(new BasicNameValuePair("customer", G.selectedCustomer.date_ms + ""));
        params.add(new BasicNameValuePair("dateSubmitMS", dateMS));
        params.add(new BasicNameValuePair("done", "" + (isDone ? 1 : 0)));

        webService
                .url("https://api.service.example/service-ghasedak-v2.php?action=updateNoteDone")
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout(10000).socketTimeout(10000).read();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the notes on every resume; together with onCreateView this reads the table twice
        // on first display.
        showNotes();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        deleteNoteListener = null;
        checkNoteListener = null;
    }

    /**
     * Public and static so code outside this fragment can call back into the current instance; the
     * reference keeps that instance reachable until onDestroyView clears it.
     */
    public static OnDeleteNoteListener deleteNoteListener;
    public static OnCheckNoteListener checkNoteListener;
}
