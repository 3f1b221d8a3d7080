/*
 * Lists StructToday records in a RecyclerView using the adapter_today layout, each row showing the
 * note, customer, optional marketer and reminder, a done checkbox, share and dial icons, and a
 * title icon. Toggling the checkbox saves the new done value to the Note table in
 * G.databaseCustomer, tells ActivityToday through its static onUpdateListener, then tries to send
 * the same change to a web service through NetUpdateNote. The local write always comes first, so
 * the change stays on the device even when NetUpdateNote stops for lack of network.
 */
package project;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;
import java.util.List;

import modules.Commands;
import modules.ModuleDatabase;
import modules.ModuleShare;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import struct.StructToday;

public class AdapterToday extends RecyclerView.Adapter<AdapterToday.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private ArrayList<StructToday> data;

    public AdapterToday(Context context, ArrayList<StructToday> data) {
        this.context = context;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        Parent = parent;
        // attachToRoot is false since RecyclerView attaches the row itself; the parent is passed
        // only so the root gets its layout params.
        View view = layoutInflater.inflate(R.layout.adapter_today, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position indexes data directly and must stay below data.size(), which getItemCount
        // reports to RecyclerView.
        final StructToday item = data.get(position);

        holder.txtNote.setText(item.note);

        // A null or empty marketer hides the line with GONE so it takes no space; otherwise the
        // name follows a fixed label.
        if (item.marketer != null && item.marketer.length() > 0) {
            holder.txtMarketer.setText("بازاریاب: " + item.marketer);
            holder.txtMarketer.setVisibility(View.VISIBLE);
        } else
            holder.txtMarketer.setVisibility(View.GONE);

        holder.txtCustomerName.setText("مشتری : " + item.customerName);

        // The reminder shows only for a non-empty value that is not "0"; INVISIBLE keeps row
        // height stable, and the else branch clears a recycled row's old visibility.
        if (item.dateReminder.length() > 0 && !item.dateReminder.equals("0")) {
            holder.txtDateReminder.setText("" + item.dateReminder);
            holder.layoutDateReminder.setVisibility(View.VISIBLE);
        } else
            holder.layoutDateReminder.setVisibility(View.INVISIBLE);

        // detach the recycled row's listener so setting the state does not update the previous item
        holder.chkNoteDone.setOnCheckedChangeListener(null);
        // Only a done value of exactly 1 checks the box.
        if (item.done == 1)
            holder.chkNoteDone.setChecked(true);
        else
            holder.chkNoteDone.setChecked(false);

        holder.chkNoteDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // setChecked with the state the box already has fires no new callback, so this
                // does not recurse.
                if (isChecked)
                    holder.chkNoteDone.setChecked(true);
                else
                    holder.chkNoteDone.setChecked(false);

                // done is stored as the string "1" or "0", and the row is picked by item.id.
                ContentValues contentValues = new ContentValues();
                contentValues.put("done", "" + (isChecked ? 1 : 0));
                ModuleDatabase.updateRow(
                        G.databaseCustomer,
                        "Note",
                        contentValues,
                        item.id);
                // Reports status 1 to ActivityToday's static listener, which must be set before
                // any toggle; item.done in the list itself is left unchanged.
                ActivityToday.onUpdateListener.onUpdateStatus(1);

                // The server call identifies the note by customer_id and dateSubmitMS rather than
                // the local row id.
                NetUpdateNote(isChecked, item.dateSubmitMS, item.customer_id);
            }
        });


        holder.txtIconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModuleShare().shareNote(item.title, item.note, item.customerName);
            }
        });


        // The dial icon shows only for a number longer than 9 characters: a 10-character value
        // shows it, while a 9-character one or null hides it. INVISIBLE keeps the icon's space,
        // and an invisible view takes no clicks.
        if (item.customerMobile != null && item.customerMobile.length() > 9)
            holder.txtIconCall.setVisibility(View.VISIBLE);
        else
            holder.txtIconCall.setVisibility(View.INVISIBLE);

        holder.txtIconCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call, so no call permission is needed.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + item.customerMobile));
                    // The flag lets the start succeed even if G.context is not an Activity
                    // context.
                    callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    G.context.startActivity(callIntent);


                } catch (Exception e) {
                    // Any failure, such as no app able to handle the dial intent, ends in a long
                    // toast instead of a crash.
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_CantShowPage), Toast.LENGTH_LONG).show();
                }
            }
        });

        // Exact-match title lookup with five titles and no colour change; any other title falls
        // back to the note icon.
        if (item.title.equals("یادداشت")) {
            holder.txtIconTitle.setText(R.string.Icon_Note);
        } else if (item.title.equals("تماس")) {
            holder.txtIconTitle.setText(R.string.Icon_Call);
        } else if (item.title.equals("قرار ملاقات")) {
            holder.txtIconTitle.setText(R.string.Icon_Appointment);
        } else if (item.title.equals("وظیفه مهم")) {
            holder.txtIconTitle.setText(R.string.Icon_Important);
        } else if (item.title.equals("سایر")) {
            holder.txtIconTitle.setText(R.string.Icon_Other);
        } else {
            holder.txtIconTitle.setText(R.string.Icon_Note);
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Finds each child view once per inflated row and sets fonts and icon sizes here, leaving only
     * content to onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtMarketer, txtNote, txtDateReminder, txtIconShare, txtIconReminder,
                txtIconCall, txtIconTitle;
        public ViewGroup layoutDateReminder;
        public TextView txtCustomerName;
        public CheckBox chkNoteDone;

        public ViewHolder(View v) {
            super(v);

            txtMarketer = v.findViewById(R.id.txtMarketer);
            txtNote = v.findViewById(R.id.txtNote);
            txtDateReminder = v.findViewById(R.id.txtDateReminder);
            txtIconShare = v.findViewById(R.id.txtIconShare);
            txtIconReminder = v.findViewById(R.id.txtIconReminder);
            txtIconCall = v.findViewById(R.id.txtIconCall);
            txtIconTitle = v.findViewById(R.id.txtIconTitle);
            layoutDateReminder = v.findViewById(R.id.layoutDateReminder);
            txtCustomerName = v.findViewById(R.id.txtCustomerName);
            chkNoteDone = v.findViewById(R.id.chkNoteDone);

            txtMarketer.setTypeface(G.typefaceFontLight);
            txtDateReminder.setTypeface(G.typefaceFontLight);
            txtNote.setTypeface(G.typefaceFont);

            txtIconShare.setTypeface(G.typefaceIcon);
            txtIconCall.setTypeface(G.typefaceIcon);
            txtIconTitle.setTypeface(G.typefaceIcon);
            txtIconReminder.setTypeface(G.typefaceIcon);

            txtIconShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconCall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The title icon is 25 sp, larger than the 16 sp share and call icons.
            txtIconTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            txtIconReminder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }

    }


    /**
     * Sends the done state for one note to the web service; all three listener callbacks are
     * empty, so the reply, send status and any failure are ignored.
     */
    private void NetUpdateNote(boolean isChecked, String dateSubmitMS, String customerId) {

        // A status below 2 shows a disconnect toast and returns without sending; the local
        // database is already updated by then and nothing here queues the change for later.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context,
                    G.context.getResources().getString(R.string.Persian_Disconnect),
                    Toast.LENGTH_LONG).show();
            return;
        }

        ModuleWebService.Listener taskListener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String result) {

            }

            @Override
            public void onDataSend(boolean status) {

            }

            @Override
            public void onFail(int fail) {

            }
        };
        ModuleWebService webService = new ModuleWebService();
        // The request carries the user from G.USER_NAME, the customer id, the submit time in
        // milliseconds and done as "1" or "0".
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", ""+G.USER_NAME));
        params.add(new BasicNameValuePair("customer", ""+customerId));
        params.add(new BasicNameValuePair("dateSubmitMS", dateSubmitMS));
        params.add(new BasicNameValuePair("done", ""+ (isChecked ? 1 : 0) ));
        // Connection and socket timeouts are both set to 10000.
        webService.url("https://api.notes.example/service-ghasedak-v2.php?action=updateNoteDone")
                .inputArguments(params)
                .listener(taskListener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }
}
