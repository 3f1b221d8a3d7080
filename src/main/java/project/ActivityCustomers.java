/*
 * Shows the customer list read from the local CRM table and lets the user narrow it with a
 * free-text search and a row of filter spinners. On every resume, ReadCustomer reloads G.Customers
 * from the database and the full list is bound to the RecyclerView. Each spinner listener stores
 * its position and its selected value in a field pair. searchCustomer reads those pairs, builds
 * DataSearch from G.Customers and rebinds the list. The state spinner drives the city spinner by
 * rebuilding the shared city list from G.DataIran, and a floating button opens the export screen
 * when G.isPerExport allows it.
 */
package project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDialogMoreListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialogMore;

import struct.StructCustomer;
import struct.StructIran;

public class ActivityCustomers extends ActivityEnhanced  {

    private FloatingActionButton fab ;
    private RecyclerView rvList;
    private ViewGroup layoutSearch,layoutFilter,layoutFilterDaam;
    private EditText edtSearch ;
    private TextView txtIconSearch,txtIconFilter;
    private Spinner spinCats,spinState,spinCity,spinJobCat,spinNahadehType,spinCarType;

    /**
     * Public and replaced with a new instance on every resume and on every search, so a held
     * reference can point at an adapter that is no longer attached.
     */
    public AdapterCustomer adapterCustomer ;
    private ArrayAdapter<String> adapterCats,adapterState,adapterCity,adapterJobCat,adapterNahadehType,adapterCarType;
    /**
     * For every filter, position 0 is the "all" entry; searchCustomer treats a zero position as
     * "no constraint" and never looks at the matching selected string.
     */
    private int posCats,posState,posCity,posJobCat,posNahadehType,posCarType;
    /**
     * Reused for every search; it is cleared and refilled in place, then handed to a fresh
     * adapter.
     */
    private ArrayList<StructCustomer> DataSearch = new ArrayList<>();

    /**
     * Parallel to catValue by index: choosing label 2 makes the filter value catValue[2], "B,".
     * Both arrays must keep the same length and order.
     */
    private String[] cats = {"همه گروه ها", G.CustomerCat1, G.CustomerCat2, G.CustomerCat3, G.CustomerCat4, G.CustomerCat5, G.CustomerCat6, G.CustomerCat7};
    /**
     * Codes carry a trailing comma, so a customer whose cats string is "A,B," matches "B," by
     * substring.
     */
    private String[] catValue = {"", "A,", "B,", "C,", "D,", "E,", "F,", "G,"};
    private String selectedCat = "";

    /**
     * Labels here are matched as text against G.DataIran states to fill the city spinner, and
     * against customer.state when filtering.
     */
    private String[] state = {"همه", "آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان", "البرز", "ایلام", "بوشهر", "تهران", "چهارمحال و بختیاری", "خراسان جنوبی", "خراسان رضوی", "خراسان شمالی", "خوزستان", "زنجان", "سمنان", "سیستان و بلوچستان", "فارس", "قزوین", "قم", "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد", "گلستان", "گیلان", "لرستان", "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد",};
    private String selectedState = "";
    /**
     * Backing list for the city spinner; setAdapterCity clears and refills it, then wraps it in a
     * new adapter.
     */
    private ArrayList<String> city = new ArrayList<>();
    private String selectedCity = "";

    /**
     * In each of these arrays entry 0 is the "all" label; a non-zero pick is matched as a
     * substring of the matching customer field.
     */
    private String[] jobCat = {"همه", "همکار", "دامدار", "راننده"}, daamType = {"همه", "گوسفند", "گاو", "اسب"}, daamdariType = {"همه", "صنعتی", "نیمه صنعتی", "سنتی"}, nahadehType = {"همه", "جو ایرانی", "جو خارجی", "ذرت ایرانی", "ذرت خارجی", "سبوس گندم", "سبوس برنج", "سویا", "کنساتره پرواری", "کنساتره شیری", "کلش برنج", "کلش گندم", "کلش جو", "بلوط", "نان خشک", "خسیل", "یونجه پرس", "یونجه کوبیده", "کاه گندم", "کاه جو", "کاه نخود", "کاه لوبیا", "کاه نیشکر", "چاپر ذرت", "سیلو فله", "سیلو بسته بندی", "انواع تفاله"};
    private String selectedJobCat = "", selectedNahadehType = "";
    private String[] carType = {"همه", "خاور", "تک", "ده چرخ", "تریلی", "تریلی ترانزیت", "کمپرسی", "نیسان"};
    private String selectedCarType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customers);
        // Runs after setContentView, because the decor view only holds the inflated layout from
        // that point on.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // Must run before the listeners below, since edtSearch and fab are null until the views
        // are looked up here.
        definePageComponents();

        //Toolbar
        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityCustomers));
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Clearing the search box shows the full filtered list again
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text rather than the callback's CharSequence. Matching uses
                // String.contains, and an empty query is contained in every string, so this rerun
                // leaves only the spinner filters in effect.
                if (edtSearch.getText().length() < 1) {
                    searchCustomer();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses G.currentActivity, not this, both to build the intent and to start
                // ActivityExport.
                Intent intent = new Intent(G.currentActivity, ActivityExport.class);
                G.currentActivity.startActivity(intent);
            }
        });
    }

    // PAGE CONDITION
    private void definePageComponents() {
        rvList = findViewById(R.id.rvList);
        fab = findViewById(R.id.fab);

        layoutSearch = findViewById(R.id.layoutSearch);
        layoutFilter = findViewById(R.id.layoutFilter);
        layoutFilterDaam = findViewById(R.id.layoutFilterDaam);
        edtSearch = findViewById(R.id.edtSearch);
        txtIconSearch = findViewById(R.id.txtIconSearch);
        txtIconFilter = findViewById(R.id.txtIconFilter);
        spinCats = findViewById(R.id.spinCats);
        spinState = findViewById(R.id.spinState);
        spinCity = findViewById(R.id.spinCity);
        spinJobCat = findViewById(R.id.spinJobCat);
        spinNahadehType = findViewById(R.id.spinNahadehType);
        spinCarType = findViewById(R.id.spinCarType);

        // The export button is shown only when G.isPerExport is true.
        if (!G.isPerExport) {
            fab.hide();
        }
    }

    /**
     * Called from every onResume. It rereads the table into G.Customers, binds that whole list,
     * and builds new adapters and listeners for all six spinners.
     */
    private void defaultPageCondition() {
        ReadCustomer();
        rvList.setHasFixedSize(true);
        // Binds G.Customers directly, so the list shows every row ReadCustomer kept until the
        // first search swaps in DataSearch.
        adapterCustomer = new AdapterCustomer(G.context, G.Customers);
        rvList.setAdapter(adapterCustomer);
        rvList.setLayoutManager(new LinearLayoutManager(G.context));
        adapterCustomer.notifyDataSetChanged();

        // The livestock filter row is visible only for one specific user name and hidden for
        // everyone else.
        if (G.USER_NAME.equals("sampleuser")) {
            layoutFilterDaam.setVisibility(View.VISIBLE);
        } else {
            layoutFilterDaam.setVisibility(View.GONE);
        }

        adapterCats = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, cats);
        adapterCats.setDropDownViewResource(R.layout.spinner_selector);
        spinCats.setAdapter(adapterCats);
        spinCats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posCats = position;
                // Stores the code from catValue, not the label shown, because customer.cats holds
                // codes.
                selectedCat = catValue[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterState = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, state);
        adapterState.setDropDownViewResource(R.layout.spinner_selector);
        spinState.setAdapter(adapterState);
        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posState = position;
                // Takes the label text, which setAdapterCity compares case-insensitively with
                // G.DataIran states. posState is assigned just above, before setAdapterCity,
                // because that method branches on it.
                selectedState = spinState.getSelectedItem().toString();
                setAdapterCity(selectedState);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Resetting posState to 0 before setAdapterCity("") sends it down the branch that leaves
        // the city list holding only "همه" and the spinner disabled.
        posState = 0;
        setAdapterCity("");
        // Replaces the adapter that setAdapterCity just installed, over the same city list but
        // with a different drop-down layout. It stays in place until a state selection rebuilds
        // it.
        adapterCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, city);
        adapterCity.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCity.setAdapter(adapterCity);
        spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posCity = position;
                selectedCity = spinCity.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterJobCat = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, jobCat);
        adapterJobCat.setDropDownViewResource(R.layout.spinner_selector);
        spinJobCat.setAdapter(adapterJobCat);
        spinJobCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posJobCat = position;
                selectedJobCat = spinJobCat.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterNahadehType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, nahadehType);
        adapterNahadehType.setDropDownViewResource(R.layout.spinner_selector);
        spinNahadehType.setAdapter(adapterNahadehType);
        spinNahadehType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posNahadehType = position;
                selectedNahadehType = spinNahadehType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        adapterCarType = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, carType);
        adapterCarType.setDropDownViewResource(R.layout.spinner_selector);
        spinCarType.setAdapter(adapterCarType);
        spinCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posCarType = position;
                selectedCarType = spinCarType.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Fills the city spinner with the cities of the given state; disabled while no state is chosen
    private void setAdapterCity(String state) {
        // Disabled first and only re-enabled for a real state, so with "all" states the city
        // spinner cannot be opened.
        spinCity.setEnabled(false);
        city.clear();
        // Relies on posState being set before the call. For example, picking state position 8
        // enables the spinner and collects every G.DataIran city whose state equals that label.
        if (posState != 0) {
            spinCity.setEnabled(true);
            for (StructIran data : G.DataIran) {
                if (data.state.equalsIgnoreCase(state)) {
                    city.add(data.city);
                }
            }
            // Each state's first row in G.DataIran is the placeholder city "انتخاب نمایید"; the
            // "all" label takes its place. Every state of the list has that row.
            city.set(0, "همه");
        }else{
            city.add(0, "همه");
        }

        // A new adapter is built each time rather than notifying the old one, because the old
        // adapter may have been created with a different drop-down layout.
        adapterCity = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, city);
        adapterCity.setDropDownViewResource(R.layout.spinner_selector);
        spinCity.setAdapter(adapterCity);
    }

    // MECHANISM
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Handles the two header icons: the search icon runs a search with the current text and
        // filters, and the filter icon toggles the filter panel between VISIBLE and GONE.
        switch (v.getId()) {
            case R.id.txtIconSearch:
                searchCustomer();
                break;

            case R.id.txtIconFilter:
                if (layoutFilter.getVisibility() == View.VISIBLE) {
                    layoutFilter.setVisibility(View.GONE);
                } else {
                    layoutFilter.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Opens the "more" dialog with options 1 to 3 visible and 4 and 5 hidden. The listener does
     * nothing with the chosen index.
     */
    private void showDialogMore() {
        OnDialogMoreListener listener = new OnDialogMoreListener() {
            @Override
            public void OnDialogMore(int select) {
            }
        };

        new ModuleDialogMore()
                .listener(listener)
                .Op1V(View.VISIBLE).Op2V(View.VISIBLE).Op3V(View.VISIBLE).Op4V(View.GONE).Op5V(View.GONE)
                .execute(this);
    }

    private void searchCustomer() {
        // Runs the query through Commands.convertToEnglishDigits before matching. Name and mobile
        // are matched with that text as typed, while customer_code and marketer are matched with
        // its lower-case form.
        String txt = Commands.convertToEnglishDigits(edtSearch.getText().toString());
        DataSearch.clear();
        for (StructCustomer customer : G.Customers) {
            // A customer is kept only if the text matches one of the four fields and every filter
            // passes. Example: text "12", category position 2 ("B,"), state position 0. A customer
            // with mobile "0912…" and cats "A,B," passes the text test and the category test, and
            // the state test passes on posState == 0 whatever customer.state holds.
            if ((customer.name.contains(txt) || customer.mobile.contains(txt) || (customer.customer_code != null && customer.customer_code.contains(txt.toLowerCase())) || (customer.marketer != null && customer.marketer.contains(txt.toLowerCase()))) &&
                    ((customer.cats != null && customer.cats.contains(selectedCat)) || posCats == 0) &&
                    ((customer.state != null && customer.state.contains(selectedState)) || posState == 0) &&
                    ((customer.city != null && customer.city.contains(selectedCity)) || posCity == 0) &&
                    ((customer.jobCat != null && customer.jobCat.contains(selectedJobCat)) || posJobCat == 0) &&
                    ((customer.nahadehType != null && customer.nahadehType.contains(selectedNahadehType)) || posNahadehType == 0) &&
                    ((customer.carType != null && customer.carType.contains(selectedCarType)) || posCarType == 0)) {
                DataSearch.add(customer);
            }
        }

        // The list is rebound by posting to G.HANDLER rather than inline, and a new adapter wraps
        // DataSearch each time.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                rvList.setHasFixedSize(true);
                adapterCustomer = new AdapterCustomer(G.context, DataSearch);
                rvList.setAdapter(adapterCustomer);
                rvList.setLayoutManager(new LinearLayoutManager(G.context));
                adapterCustomer.notifyDataSetChanged();
            }
        });
    }

    // DATABASE
    private void ReadCustomer() {
        // Cleared first so that the read on every resume does not append duplicates to the shared
        // list.
        G.Customers.clear();
        // Rows with id above 0 only, newest (highest id) first, so the list shows the latest
        // entries at the top.
        Cursor ccCustomers = G.databaseCustomer.rawQuery("SELECT * FROM 'CRM' WHERE id>0 ORDER BY id DESC", null);
        StructCustomer data;
        int i=0;
        while (ccCustomers.moveToNext()) {
            data = new StructCustomer();
            // Each column index is looked up by name on every row, so a renamed column in the CRM
            // table makes getColumnIndex return -1 for that field.
            data.id = ccCustomers.getInt(ccCustomers.getColumnIndex("id"));
            data.marketer = ccCustomers.getString(ccCustomers.getColumnIndex("marketer"));
            data.customer_code = ccCustomers.getString(ccCustomers.getColumnIndex("customer_code"));
            data.name = ccCustomers.getString(ccCustomers.getColumnIndex("name"));
            data.cats = ccCustomers.getString(ccCustomers.getColumnIndex("cats"));
            data.mobile = ccCustomers.getString(ccCustomers.getColumnIndex("mobile"));
            data.mobile_work = ccCustomers.getString(ccCustomers.getColumnIndex("mobile_work"));
            data.tel = ccCustomers.getString(ccCustomers.getColumnIndex("tel"));
            data.tel_work = ccCustomers.getString(ccCustomers.getColumnIndex("tel_work"));
            data.tel_home = ccCustomers.getString(ccCustomers.getColumnIndex("tel_home"));
            data.fax = ccCustomers.getString(ccCustomers.getColumnIndex("fax"));
            data.email = ccCustomers.getString(ccCustomers.getColumnIndex("email"));
            data.instagram = ccCustomers.getString(ccCustomers.getColumnIndex("instagram"));
            data.telegram = ccCustomers.getString(ccCustomers.getColumnIndex("telegram"));
            data.whatsapp = ccCustomers.getString(ccCustomers.getColumnIndex("whatsapp"));
            data.twitter = ccCustomers.getString(ccCustomers.getColumnIndex("twitter"));
            data.linkedin = ccCustomers.getString(ccCustomers.getColumnIndex("linkedin"));
            data.facebook = ccCustomers.getString(ccCustomers.getColumnIndex("facebook"));
            data.birthday = ccCustomers.getString(ccCustomers.getColumnIndex("birthday"));
            data.sex = ccCustomers.getString(ccCustomers.getColumnIndex("sex"));
            data.state = ccCustomers.getString(ccCustomers.getColumnIndex("state"));
            data.city = ccCustomers.getString(ccCustomers.getColumnIndex("city"));
            data.address = ccCustomers.getString(ccCustomers.getColumnIndex("address"));
            data.education = ccCustomers.getString(ccCustomers.getColumnIndex("education"));
            data.jobType = ccCustomers.getString(ccCustomers.getColumnIndex("jobType"));
            data.jobCat = ccCustomers.getString(ccCustomers.getColumnIndex("jobCat"));
            data.jobName = ccCustomers.getString(ccCustomers.getColumnIndex("jobName"));
            data.companyType = ccCustomers.getString(ccCustomers.getColumnIndex("companyType"));
            data.companyName = ccCustomers.getString(ccCustomers.getColumnIndex("companyName"));
            data.daamType = ccCustomers.getString(ccCustomers.getColumnIndex("daamType"));
            data.daamdariType = ccCustomers.getString(ccCustomers.getColumnIndex("daamdariType"));
            data.nahadehType = ccCustomers.getString(ccCustomers.getColumnIndex("nahadehType"));
            data.carType = ccCustomers.getString(ccCustomers.getColumnIndex("carType"));
            data.contact1 = ccCustomers.getString(ccCustomers.getColumnIndex("contact1"));
            data.contact2 = ccCustomers.getString(ccCustomers.getColumnIndex("contact2"));
            data.lookup = ccCustomers.getString(ccCustomers.getColumnIndex("lookup"));
            data.description = ccCustomers.getString(ccCustomers.getColumnIndex("description"));
            data.date = ccCustomers.getString(ccCustomers.getColumnIndex("date"));
            data.date_ms = ccCustomers.getString(ccCustomers.getColumnIndex("date_ms"));
            // Keeps a row only when its user column is empty or equals G.USER_NAME, so rows saved
            // under other user names are skipped.
            if (ccCustomers.getString(ccCustomers.getColumnIndex("user")).equals("") || ccCustomers.getString(ccCustomers.getColumnIndex("user")).equals(G.USER_NAME)) {
                G.Customers.add(data);
            }

            // The demo account stops reading after 21 rows
            if(G.USER_NAME.equals("trialaccount")){
                // Counts rows read, not rows kept, so rows skipped by the user check still use up
                // the limit.
                i++;
                if(i>20){
                    break;
                }
            }
        }
        // The cursor is closed only after the loop ends, whether the loop finishes or stops at the
        // break.
        ccCustomers.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The full reload and rebind happen on every resume, so customers added or changed on
        // another screen show up on return. The list then shows every kept customer, not the
        // previous search result.
        defaultPageCondition();
        if(adapterCustomer!=null){
            adapterCustomer.notifyDataSetChanged();
        }
    }

}
