/*
 * Binds a list of StructNote records to rows of the adapter_note layout in a RecyclerView. Each
 * row shows the note text, submit date, an optional reminder and marketer, a done checkbox and an
 * icon chosen by the note's title. The list passed to the constructor is held by reference and
 * read by position in onBindViewHolder and by size in getItemCount, so changes to it show only
 * after the owner notifies the adapter. Share goes to ModuleShare, while delete and done changes
 * are handed to static listeners on FragmentNotes, which carry out the change.
 */
package project;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDialogButtonListener;

import modules.ModuleDialog;
import modules.ModuleShare;

import struct.StructNote;

public class AdapterNote extends RecyclerView.Adapter<AdapterNote.ViewHolder> {

    private Context context;
    private LayoutInflater layoutInflater;
    private ViewGroup Parent;
    private ArrayList<StructNote> data;

    public AdapterNote(Context context, ArrayList<StructNote> data) {
        this.context = context;
        this.data = data;
        // The inflater is built once from the constructor's context and reused for every row
        // created in onCreateViewHolder.
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        Parent = parent;
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's root get proper layout params.
        View view = layoutInflater.inflate(R.layout.adapter_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // position indexes straight into data, so it must lie in 0..data.size()-1, which
        // getItemCount keeps true for RecyclerView's calls.
        final StructNote item = data.get(position);

        holder.txtNote.setText(item.note);
        holder.txtDateSubmit.setText(item.dateSubmit);


        // The reminder block appears only for a non-empty value other than the literal "0"; both
        // "" and "0" hide it. INVISIBLE keeps its space so rows line up either way, and the else
        // branch stops a recycled row from keeping the previous item's reminder visible.
        if (item.dateReminder.length() > 0 && !item.dateReminder.equals("0")) {
            holder.txtDateReminder.setText("" + item.dateReminder);
            holder.layoutDateReminder.setVisibility(View.VISIBLE);
        } else
            holder.layoutDateReminder.setVisibility(View.INVISIBLE);


        // Marketer may be null; a null or empty value uses GONE so the line takes no space at all,
        // otherwise a fixed label prefix is put before the name.
        if (item.marketer != null && item.marketer.length() > 0) {
            holder.txtMarketer.setText("بازاریاب: " + item.marketer);
            holder.txtMarketer.setVisibility(View.VISIBLE);
        } else
            holder.txtMarketer.setVisibility(View.GONE);


        // Listeners are replaced on every bind so they capture this item rather than whatever a
        // recycled holder showed before; the null third argument fills the slot where AdapterToday
        // passes a customer name.
        holder.txtIconShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModuleShare().shareNote(item.title, item.note, null);
            }
        });

        holder.txtIconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes straight to FragmentNotes through its static deleteNoteListener,
                // which must be set before any click; the submit time in milliseconds is passed as
                // a string with the row id.
                FragmentNotes.deleteNoteListener.OnDeleteListener(item.id,""+item.dateSubmitMS);

            }
        });


        // detach the recycled row's listener so setting the state does not report it for the previous item
        holder.chkNoteDone.setOnCheckedChangeListener(null);
        // The box is checked only when done is exactly 1; any other value shows unchecked.
        if (item.done == 1)
            holder.chkNoteDone.setChecked(true);
        else
            holder.chkNoteDone.setChecked(false);

        holder.chkNoteDone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Setting the box to the state it already has does not fire the listener again, so
                // these calls cause no loop.
                if (isChecked)
                    holder.chkNoteDone.setChecked(true);
                else
                    holder.chkNoteDone.setChecked(false);

                // The new state, id and submit time go to FragmentNotes' static checkNoteListener;
                // item.done is not changed here, so the list keeps its old value unless the
                // listener's owner updates it.
                FragmentNotes.checkNoteListener.OnCheckListener(item.id,isChecked,""+item.dateSubmitMS);
            }
        });


        // Titles map to an icon string and colour by exact, case-sensitive match; a title outside
        // the six listed falls to the final else and looks like the first case. Every branch sets
        // both text and colour so a recycled row never keeps the last item's colour.
        if (item.title.equals("یادداشت")) {
            holder.txtIconTitle.setText(R.string.Icon_Note);
            holder.txtIconTitle.setTextColor(Color.parseColor("#00838f"));
        } else if (item.title.equals("تماس")) {
            holder.txtIconTitle.setText(R.string.Icon_Call);
            holder.txtIconTitle.setTextColor(Color.parseColor("#3949ab"));
        } else if (item.title.equals("قرار ملاقات")) {
            holder.txtIconTitle.setText(R.string.Icon_Appointment);
            holder.txtIconTitle.setTextColor(Color.parseColor("#1b5e20"));
        } else if (item.title.equals("وظیفه مهم")) {
            holder.txtIconTitle.setText(R.string.Icon_Important);
            holder.txtIconTitle.setTextColor(Color.parseColor("#d81b60"));
        } else if (item.title.equals("سایر")) {
            holder.txtIconTitle.setText(R.string.Icon_Other);
            holder.txtIconTitle.setTextColor(Color.parseColor("#455a64"));
        } else if (item.title.equals("درخواست مشتری")) {
            holder.txtIconTitle.setText(R.string.Icon_AboutUs);
            holder.txtIconTitle.setTextColor(Color.parseColor("#455a64"));
        } else {
            holder.txtIconTitle.setText(R.string.Icon_Note);
            holder.txtIconTitle.setTextColor(Color.parseColor("#00838f"));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Looks up each child view once per inflated row and applies the shared G typefaces and fixed
     * icon sizes, so binding only has to set content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtDateSubmit, txtNote, txtDateReminder, txtIconShare, txtIconReminder,
                txtIconDelete, txtIconTitle;
        public ViewGroup layoutDateReminder;
        public TextView txtMarketer;
        public CheckBox chkNoteDone;

        public ViewHolder(View v) {
            super(v);

            txtDateSubmit = v.findViewById(R.id.txtDateSubmit);
            txtNote = v.findViewById(R.id.txtNote);
            txtDateReminder = v.findViewById(R.id.txtDateReminder);
            txtIconShare = v.findViewById(R.id.txtIconShare);
            txtIconReminder = v.findViewById(R.id.txtIconReminder);
            txtIconDelete = v.findViewById(R.id.txtIconDelete);
            txtIconTitle = v.findViewById(R.id.txtIconTitle);
            layoutDateReminder = v.findViewById(R.id.layoutDateReminder);
            txtMarketer = v.findViewById(R.id.txtMarketer);
            chkNoteDone = v.findViewById(R.id.chkNoteDone);

            txtDateSubmit.setTypeface(G.typefaceFontLight);
            txtDateReminder.setTypeface(G.typefaceFontLight);
            txtNote.setTypeface(G.typefaceFont);
            txtMarketer.setTypeface(G.typefaceFontLight);

            txtIconShare.setTypeface(G.typefaceIcon);
            txtIconDelete.setTypeface(G.typefaceIcon);
            txtIconTitle.setTypeface(G.typefaceIcon);
            txtIconReminder.setTypeface(G.typefaceIcon);

            // Icon glyphs are sized in sp and follow the user's font scale; the reminder icon is
            // 14 and the other three 16.
            txtIconShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtIconReminder.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        }

    }
    /**
     * Builds a confirm dialog on G.currentActivity; result 1 forwards the id and submit time to
     * the same FragmentNotes delete listener the row's delete icon calls, while result 3 or any
     * other value does nothing.
     */
    private void deleteNoteDialog(final int id,final String dateMS) {
        new ModuleDialog()
                .listener(new OnDialogButtonListener() {
                    @Override
                    public void OnDialogButton(int result) {
                        // button result
                        switch (result) {
                            case 1 : {
                                FragmentNotes.deleteNoteListener.OnDeleteListener(id,dateMS);
                                break;
                            }
                            case 3 : { break; }
                        }
                    }
                })
                .title("اخطار")
                .message("آیا از پاک کردن یادداشت مطمئن هستید؟")
                .btnOtherV(View.GONE)
                .btnYes(G.context.getResources().getString(R.string.Persian_Yes))
                .btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .messageFontSize(16)
                .execute(G.currentActivity);
    }

    /**
     * Shows a confirmation with the same title, button and font setup as deleteNoteDialog, but its
     * listener takes no action for result 1, 3 or any other value.
     */
    public void checkNoteDialog(boolean isChecked) {
        new ModuleDialog()
                .listener(new OnDialogButtonListener() {
                    @Override
                    public void OnDialogButton(int result) {
                        // button result
                        switch (result) {
                            case 1 : {
                                break;
                            }
                            case 3 : {
                                break;
                            }
                        }
                    }
                })
                .title("اخطار")
                .message("آیا مطمئن هستید")
                .btnOtherV(View.GONE)
                .btnYes(G.context.getResources().getString(R.string.Persian_Yes))
                .btnNo(G.context.getResources().getString(R.string.Persian_Cancel))
                .prgV(View.GONE)
                .messageFontSize(16)
                .execute(G.currentActivity);
    }
}
