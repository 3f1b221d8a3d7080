/*
 * Shows the seven customer categories for the selected customer as rows, each with a label and a
 * checkbox, and keeps the selection in sync. onCreateView inflates the layout, looks up the views
 * and wires the button that opens ActivitySetting. Each onResume, defaultPageCondition reads
 * names, visibility flags and the customer's stored letter list from G, ticks the matching boxes
 * and then attaches the listeners. Any later toggle rebuilds the letter list from all seven boxes,
 * saves it to the local CRM table and G.selectedCustomer, and sends it to the server.
 */
package project;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import modules.ModuleDatabase;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragmentClassification extends Fragment {
    private ViewGroup layout;
    /**
     * Seven parallel sets of row, label and checkbox: entry n of each set belongs to category n,
     * which is stored as letter A for 1 through G for 7.
     */
    private ViewGroup layoutCat1, layoutCat2, layoutCat3, layoutCat4, layoutCat5,
            layoutCat6, layoutCat7;
    private TextView txtCat1, txtCat2, txtCat3, txtCat4, txtCat5,
            txtCat6, txtCat7;
    private CheckBox chkCat1, chkCat2, chkCat3, chkCat4, chkCat5,
            chkCat6, chkCat7;
    private Button btnChangeCatName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_classification, container, false);

        // Views must be looked up before the button listener below is attached, since
        // btnChangeCatName is null until definePageComponents runs.
        definePageComponents();

        btnChangeCatName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored preference before leaving; the button's visibility itself is
                // read from G.isShowChangeCatName in defaultPageCondition on the next resume.
                Preferences.setIsShowChangeCatName(false);
                Intent setting_intent = new Intent(G.currentActivity, ActivitySetting.class);
                setting_intent.putExtra("FROM", "Customer");
                G.currentActivity.startActivity(setting_intent);
            }
        });

        return layout;
    }

    private void definePageComponents() {
        layoutCat1 = layout.findViewById(R.id.layoutCat1);
        layoutCat2 = layout.findViewById(R.id.layoutCat2);
        layoutCat3 = layout.findViewById(R.id.layoutCat3);
        layoutCat4 = layout.findViewById(R.id.layoutCat4);
        layoutCat5 = layout.findViewById(R.id.layoutCat5);
        layoutCat6 = layout.findViewById(R.id.layoutCat6);
        layoutCat7 = layout.findViewById(R.id.layoutCat7);

        txtCat1 = layout.findViewById(R.id.txtCat1);
        txtCat2 = layout.findViewById(R.id.txtCat2);
        txtCat3 = layout.findViewById(R.id.txtCat3);
        txtCat4 = layout.findViewById(R.id.txtCat4);
        txtCat5 = layout.findViewById(R.id.txtCat5);
        txtCat6 = layout.findViewById(R.id.txtCat6);
        txtCat7 = layout.findViewById(R.id.txtCat7);

        chkCat1 = layout.findViewById(R.id.chkCat1);
        chkCat2 = layout.findViewById(R.id.chkCat2);
        chkCat3 = layout.findViewById(R.id.chkCat3);
        chkCat4 = layout.findViewById(R.id.chkCat4);
        chkCat5 = layout.findViewById(R.id.chkCat5);
        chkCat6 = layout.findViewById(R.id.chkCat6);
        chkCat7 = layout.findViewById(R.id.chkCat7);

        btnChangeCatName = layout.findViewById(R.id.btnChangeCatName);
    }

    /**
     * Runs from onResume, so names, row visibility and checks are redrawn from the current G
     * values each time the fragment comes back, including after ActivitySetting closes.
     */
    private void defaultPageCondition() {
        //change category name
        if (G.isShowChangeCatName)
            btnChangeCatName.setVisibility(View.VISIBLE);
        else
            btnChangeCatName.setVisibility(View.GONE);

        //hide or show categories
        if (G.isShowCustomerCat1)
            layoutCat1.setVisibility(View.VISIBLE);
        else
            layoutCat1.setVisibility(View.GONE);
        if (G.isShowCustomerCat2)
            layoutCat2.setVisibility(View.VISIBLE);
        else
            layoutCat2.setVisibility(View.GONE);
        if (G.isShowCustomerCat3)
            layoutCat3.setVisibility(View.VISIBLE);
        else
            layoutCat3.setVisibility(View.GONE);
        if (G.isShowCustomerCat4)
            layoutCat4.setVisibility(View.VISIBLE);
        else
            layoutCat4.setVisibility(View.GONE);
        if (G.isShowCustomerCat5)
            layoutCat5.setVisibility(View.VISIBLE);
        else
            layoutCat5.setVisibility(View.GONE);
        if (G.isShowCustomerCat6)
            layoutCat6.setVisibility(View.VISIBLE);
        else
            layoutCat6.setVisibility(View.GONE);
        if (G.isShowCustomerCat7)
            layoutCat7.setVisibility(View.VISIBLE);
        else
            layoutCat7.setVisibility(View.GONE);

        //set cat name
        txtCat1.setText(G.CustomerCat1);
        txtCat2.setText(G.CustomerCat2);
        txtCat3.setText(G.CustomerCat3);
        txtCat4.setText(G.CustomerCat4);
        txtCat5.setText(G.CustomerCat5);
        txtCat6.setText(G.CustomerCat6);
        txtCat7.setText(G.CustomerCat7);

        //set checkbox checked
        if (G.selectedCustomer.cats != null) {
            if (G.selectedCustomer.cats.contains("A"))
                chkCat1.setChecked(true);
            if (G.selectedCustomer.cats.contains("B"))
                chkCat2.setChecked(true);
            if (G.selectedCustomer.cats.contains("C"))
                chkCat3.setChecked(true);
            if (G.selectedCustomer.cats.contains("D"))
                chkCat4.setChecked(true);
            if (G.selectedCustomer.cats.contains("E"))
                chkCat5.setChecked(true);
            if (G.selectedCustomer.cats.contains("F"))
                chkCat6.setChecked(true);
            if (G.selectedCustomer.cats.contains("G"))
                chkCat7.setChecked(true);
        }
        // Listeners are attached only after the boxes are set, so on the first pass the initial
        // setChecked calls do not run updateCustomerCats and write back to the database and
        // server.
        setCheckBox();
    }

    /**
     * Every box gets a listener that ignores which box changed and rebuilds the whole list from
     * all seven, so any single toggle saves the full current selection. Calling this again
     * replaces each box's listener rather than adding a second one.
     */
    private void setCheckBox() {
        chkCat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
        chkCat7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateCustomerCats();
            }
        });
    }

    /**
     * Builds the letters in fixed A to G order, each followed by a comma, e.g. boxes 2, 5 and 7
     * checked gives "B,E,G,"; with none checked the empty string is still saved.
     */
    private void updateCustomerCats() {
        String cats = "";
        if (chkCat1.isChecked())
            cats = cats + "A,";
        if (chkCat2.isChecked())
            cats = cats + "B,";
        if (chkCat3.isChecked())
            cats = cats + "C,";
        if (chkCat4.isChecked())
            cats = cats + "D,";
        if (chkCat5.isChecked())
            cats = cats + "E,";
        if (chkCat6.isChecked())
            cats = cats + "F,";
        if (chkCat7.isChecked())
            cats = cats + "G,";

        // The local CRM row is updated by the customer's id first, then the in-memory customer, so
        // the next defaultPageCondition sees the same value, and only then is the server called.
        ContentValues updateCats = new ContentValues();
        updateCats.put("cats", cats);
        ModuleDatabase.updateRow(G.databaseCustomer, "CRM", updateCats, G.selectedCustomer.id);
        G.selectedCustomer.cats = cats;

        NetUpdateCustomerCats(cats);
    }

    /**
     * The server identifies the customer by user name and mobile; the + "" turns a null into the
     * text "null" instead of throwing.
     */
    private void NetUpdateCustomerCats(String cats) {
        ArrayList<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", G.USER_NAME + ""));
        params.add(new BasicNameValuePair("mobile", G.selectedCustomer.mobile + ""));
        params.add(new BasicNameValuePair("cats", cats + ""));

        // Nothing here reacts to the reply; the local row already holds the new value whatever the
        // outcome.
        new ModuleWebService().url("https://api.service.example/service-ghasedak-v2.php?action=updateCustomerCats")
                .inputArguments(params)
                .connectionTimeout(10000).socketTimeout(10000).read();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done here rather than in onCreateView so a return from ActivitySetting redraws names,
        // visibility and checks.
        defaultPageCondition();
    }
}
