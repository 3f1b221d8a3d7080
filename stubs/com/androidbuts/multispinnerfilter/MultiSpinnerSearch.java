// Stand-in for the com.androidbuts.multispinnerfilter library's MultiSpinnerSearch, which no
// registry serves: only the members this app calls. A spinner whose tap opens a multi-choice
// dialog (with an optional search box); OK applies the ticks and calls the listener with all
// items, the clear button unticks everything and does the same, cancel discards the changes.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MultiSpinnerSearch extends AppCompatSpinner {
    private List<KeyPairBoolData> items = new ArrayList<KeyPairBoolData>();
    private MultiSpinnerListener listener;
    private boolean searchEnabled;
    private String searchHint = "";
    private String emptyTitle = "";
    private String clearText;
    private boolean colorSeparation;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSearchEnabled(boolean enabled) {
        searchEnabled = enabled;
    }

    public void setSearchHint(String hint) {
        searchHint = hint;
    }

    /** Text shown in the dialog when no item matches the search. */
    public void setEmptyTitle(String title) {
        emptyTitle = title;
    }

    /** Label of the dialog button that unticks every item and closes the dialog. */
    public void setClearText(String text) {
        clearText = text;
    }

    /** Alternate row backgrounds in the dialog list. */
    public void setColorSeparation(boolean enabled) {
        colorSeparation = enabled;
    }

    /** Replaces the items (kept by reference, their ticks are updated in place). */
    public void setItems(List<KeyPairBoolData> items, MultiSpinnerListener listener) {
        this.items = items != null ? items : new ArrayList<KeyPairBoolData>();
        this.listener = listener;
        updateText();
    }

    @Override
    public boolean performClick() {
        if (!isEnabled()) return false;
        showDialog();
        return true;
    }

    private void updateText() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : items) {
            if (!item.isSelected()) continue;
            if (text.length() > 0) text.append(", ");
            text.append(item.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, new String[]{text.toString()});
        setAdapter(adapter);
    }

    private void applyAndNotify(boolean[] checked) {
        for (int i = 0; i < items.size(); i++) items.get(i).setSelected(checked[i]);
        updateText();
        if (listener != null) listener.onItemsSelected(items);
    }

    private void showDialog() {
        final Context context = getContext();
        final boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < checked.length; i++) checked[i] = items.get(i).isSelected();
        final List<Integer> shown = new ArrayList<Integer>();
        for (int i = 0; i < items.size(); i++) shown.add(i);

        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(shown.get(position));
            }

            @Override
            public long getItemId(int position) {
                return shown.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(
                        android.R.layout.simple_list_item_multiple_choice, parent, false));
                int index = shown.get(position);
                row.setText(items.get(index).getName());
                row.setChecked(checked[index]);
                if (colorSeparation) {
                    row.setBackgroundColor(position % 2 == 0 ? Color.TRANSPARENT : 0x1F808080);
                }
                return row;
            }
        };

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = shown.get(position);
                checked[index] = !checked[index];
                ((CheckedTextView) view).setChecked(checked[index]);
            }
        });
        final TextView empty = new TextView(context);
        empty.setText(emptyTitle);
        empty.setPadding(32, 32, 32, 32);
        empty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

        if (searchEnabled) {
            EditText search = new EditText(context);
            search.setHint(searchHint);
            search.setSingleLine(true);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String query = s.toString().trim().toLowerCase(Locale.ROOT);
                    shown.clear();
                    for (int i = 0; i < items.size(); i++) {
                        String name = items.get(i).getName();
                        if (query.isEmpty()
                                || (name != null && name.toLowerCase(Locale.ROOT).contains(query))) {
                            shown.add(i);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
            content.addView(search);
        }
        content.addView(empty);
        content.addView(list, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyAndNotify(checked);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null);
        if (clearText != null) {
            builder.setNeutralButton(clearText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < checked.length; i++) checked[i] = false;
                    applyAndNotify(checked);
                }
            });
        }
        builder.show();
    }
}
