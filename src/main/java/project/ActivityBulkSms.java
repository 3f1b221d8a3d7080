/*
 * Lets the user write an SMS and send it either to one mobile number or as a batch to a filtered
 * range of a remote mobile bank, with a confirmation dialog before each web request. onCreate
 * picks the starting mode from the intent extras, then defaultBulkCondition or
 * defaultSingleCondition shows the matching panels and reloads the sender-line spinner through
 * NetReadPanelNumbers. In bulk mode, each filter spinner selection calls NetReadMobileCount, whose
 * reply fills the batch size. The send button runs getCheckData, then showDialogSend, then
 * NetSendBulkSms or NetSendSingleSms, and doSendSmsResult turns the reply into a toast. The
 * selected* and pos* fields carry the chosen values between the listeners, the validation and the
 * request builders.
 */
package project;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDialog;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import struct.StructIran;

/**
 * Network replies change the views only inside runnables posted to G.HANDLER. Filter, selection
 * and validation state lives in instance fields, so the listeners, getCheckData and the request
 * builders all read the same values.
 */
public class ActivityBulkSms extends ActivityEnhanced {

    private TextView txtCount;
    private TextView txtBankNo;
    private TextView txtError;
    private TextView txtErrorPanel;
    private EditText edtMessage;
    private EditText edtFrom;
    private EditText edtNumber;
    private EditText edtSingleNumber;
    private Spinner spinCats;
    private Spinner spinState;
    private Spinner spinCity;
    private Spinner spinJobCat;
    private Spinner spinNahadehType;
    private Spinner spinCarType;
    private Spinner spinNumber;
    private Button btnSend;
    private ModuleDialog dialogWait;
    private ViewGroup layoutFilter;
    private ViewGroup layoutFilterDaam;
    private ViewGroup layoutFromNumber;
    private ViewGroup layoutSingleMobile;
    private ViewGroup layoutMobileBank;
    private ViewGroup layoutMobileNumber;
    private ViewGroup layoutSearch;
    private SwitchCompat switchType;
    /**
     * True while the single-recipient panel is shown. It is set from the intent in onCreate and by
     * the switch listener, and getCheckData and showDialogSend read it to choose which checks and
     * which request run.
     */
    private boolean isSingleMode;
    /**
     * Recipient for single mode. It is seeded from G.selectedCustomer.mobile when the intent asks
     * for SINGLE and shown in edtSingleNumber. getCheckData rewrites it to the 11-digit 0-prefixed
     * form that NetSendSingleSms then converts.
     */
    private String SingleMobileNumber = "";


    private StructBankCat bankCat = new StructBankCat();
    private class StructBankCat {
        private int id;
        private int bank_id;
        private int status;
        private int priority;
        private String bank_name;
    }

    private class StructState {
        private int id;
        private String state;
        private int state_id;
        private int status;
    }

    /**
     * Bank ids that run parallel to category. Slot 0 holds 0 for the whole-customers entry, and
     * NetReadBankCat writes each received bank_id at j + 1, next to its name in category.
     */
    private int[] categoryId = new int[50];
    /**
     * Names for the category spinner. defaultBulkCondition clears the list and puts the
     * whole-customers label at index 0 before any bank names are appended.
     */
    private ArrayList<String> category = new ArrayList<>();
    /**
     * Sender lines for spinNumber. Index 0 is always the placeholder prompt, so posNumber 0 means
     * no line has been chosen, and NetReadPanelNumbers appends the received lines after it.
     */
    private ArrayList<String> numbers = new ArrayList<>();
    /**
     * Raw comma-separated pieces of the last resData reply, held between the split and the
     * filtering loop in NetReadPanelNumbers.
     */
    private String[] Snumbers = new String[0];
    /**
     * Labels for spinCats. Each index lines up with catValue, so choosing entry 3 sends
     * catValue[3], which is "C,".
     */
    private String[] cats = {"همه گروه ها" , G.CustomerCat1 , G.CustomerCat2 , G.CustomerCat3 , G.CustomerCat4 , G.CustomerCat5 , G.CustomerCat6 , G.CustomerCat7};
    /**
     * Category codes sent as cat to the count request and as category to the batch send. The first
     * value is empty and pairs with the first label in cats.
     */
    private String[] catValue = {"" , "A," , "B," , "C," , "D," , "E," , "F," , "G,"};
    /**
     * Filter values that NetReadMobileCount reads. selectedCat holds a catValue code; each of the
     * others holds the displayed text of its spinner's selection, including the first entry.
     */
    private String selectedCat = "";
    private String selectedState = "";
    private String selectedCity = "";
    private String selectedJobCat = "";
    private String selectedNahadehType = "";
    private String selectedCarType = "";
    private ArrayAdapter<String> adapterCats;
    private ArrayAdapter<String> adapterState;
    private ArrayAdapter<String> adapterCity;
    private ArrayAdapter<String> adapterJobCat;
    private ArrayAdapter<String> adapterNahadehType;
    private ArrayAdapter<String> adapterCarType;
    private ArrayAdapter<String> adapterNumber;


    /**
     * Selected indices. Only posState and posNumber are read elsewhere: posState decides whether
     * setAdapterCity lists cities, and posNumber 0 fails validation.
     */
    private int posCats;
    private int posState;
    private int posCity;
    private int posJobCat;
    private int posNahadehType;
    private int posCarType;
    private int posNumber;
    /**
     * Batch start row and batch size, parsed by getCheckData. A negative value or text that
     * doesn't parse marks an error; NetSendBulkSms reads the edit fields again itself.
     */
    private int FromRowNumber;
    private int NumberOfSms;
    /**
     * Message text captured by getCheckData for the empty check only; both send methods read
     * edtMessage again themselves.
     */
    private String Message;
    /**
     * Error and ErrorText are reset on each getCheckData call. Error gates showDialogSend, and
     * ErrorText collects one line per failed check.
     */
    private boolean Error;
    private String ErrorText;
    /**
     * Province names for spinState. Index 0 is the all entry: with posState 0, setAdapterCity
     * disables spinCity and lists only the all label.
     */
    private String[] state = {
            "همه",
            "آذربایجان شرقی",
            "آذربایجان غربی",
            "اردبیل",
            "اصفهان",
            "البرز",
            "ایلام",
            "بوشهر",
            "تهران",
            "چهارمحال و بختیاری",
            "خراسان جنوبی",
            "خراسان رضوی",
            "خراسان شمالی",
            "خوزستان",
            "زنجان",
            "سمنان",
            "سیستان و بلوچستان",
            "فارس",
            "قزوین",
            "قم",
            "کردستان",
            "کرمان",
            "کرمانشاه",
            "کهگیلویه و بویراحمد",
            "گلستان",
            "گیلان",
            "لرستان",
            "مازندران",
            "مرکزی",
            "هرمزگان",
            "همدان",
            "یزد"};
    /**
     * Cities for spinCity, rebuilt by setAdapterCity from G.DataIran whenever the province
     * changes.
     */
    private ArrayList<String> city = new ArrayList<>();
    /**
     * Filter entries. The selected text, including the first all entry, is sent as a request
     * parameter exactly as displayed.
     */
    private String[] jobCat = {"همه", "همکار", "دامدار", "راننده"};
    private String[] daamType = {"همه", "گوسفند", "گاو", "اسب"};
    private String[] daamdariType = {"همه", "صنعتی", "نیمه صنعتی", "سنتی"};
    private String[] nahadehType = {"همه", "جو ایرانی", "جو خارجی", "ذرت ایرانی", "ذرت خارجی", "سبوس گندم", "سبوس برنج", "سویا", "کنسانتره پروار", "کنسانتره شیری", "کلش برنج", "کلش گندم", "کلش جو", "بلوط", "نان خشک", "خسیل", "یونجه پرس", "یونجه کوبیده", "کاه گندم", "کاه جو", "کاه نخود", "کاه لوبیا", "کاه نیشکر", "چاپر ذرت", "سیلو فله", "سیلو بسته بندی", "انواع تفاله"};
    private String[] carType = {"همه", "خاور", "تک", "ده چرخ", "تریلی", "تریلی ترانزیت", "کمپرسی", "نیسان"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_sms);
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());

        // Single mode is chosen only when the extras carry SMS_MODE equal to SINGLE. Any other
        // value, or no extras at all, leaves the activity in bulk mode.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            if(bundle.containsKey("SMS_MODE")) {
                if(bundle.getString("SMS_MODE").equals("SINGLE")) {
                    isSingleMode = true;
                    SingleMobileNumber = G.selectedCustomer.mobile;
                }
            }
        }

        // Views must be bound before either condition method runs, because both set visibility and
        // adapters on these fields.
        definePageComponents();
        // setChecked runs before the change listener is attached further down, so it does not fire
        // that listener. The matching condition method is therefore called directly here.
        if(isSingleMode) {
            switchType.setChecked(true);
            defaultSingleCondition();
        }
        else {
            switchType.setChecked(false);
            defaultBulkCondition();
        }

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityBulkSms));

        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Live segment counter. Text of up to 70 characters counts as one part, and longer text is
        // split into 66-character parts. The label shows the number of parts and the characters
        // left in the last one.
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String count_text = "" ;
                int len = 0, num = 0, ext = 0 ;
                len = edtMessage.getText().length() ;
                // Examples: empty text gives 0 parts with 70 left; 45 characters give 1 part with
                // 25 left; exactly 70 gives 1 part with 0 left, since num becomes 1 and ext keeps
                // its initial 0.
                if ( len <= 70 ) {
                    if ( len % 70 == 0 ) {
                        num = len / 70 ;
                        if ( num == 0 ) {ext = 70 ;}
                    }
                    else {
                        num = 1 ;
                        ext = 70 - len ;
                    }
                }
                else {
                    // Examples: 132 characters divide evenly into 2 parts with 0 left. 100
                    // characters give num 1 + 1 = 2; the last part holds 100 - 66 = 34 characters,
                    // so 66 - 34 = 32 remain.
                    if ( len % 66 == 0 ) {
                        num = len / 66 ;
                        if ( num == 0 ) {ext = 66 ;}
                    }
                    else {
                        num = len / 66 ;
                        num++ ;
                        ext = len - ( ( num - 1 ) * 66 ) ;
                        ext = 66 - ext ;
                    }
                }
                count_text = num + " پیام" + " ؛ " + ext + " کاراکتر" + " باقی مانده" ;
                txtCount.setText(count_text);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Sending stops at the first failed gate: the demo account name, then a network status
        // below 2 from Commands.readNetworkStatus, then the form checks. The confirmation dialog
        // opens only when getCheckData leaves Error false.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(G.USER_NAME.equals("testaccount"))
                    Toast.makeText(G.context, "با اکانت دمو، امکان ارسال پیامک انبوه وجود ندارد." , Toast.LENGTH_LONG).show();
                else if(Commands.readNetworkStatus() < 2)
                    Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                else {
                    getCheckData();
                    if(!Error)
                        showDialogSend();
                }
            }
        });

        switchType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each switch change re-runs the full panel setup, including a fresh sender-line
                // request. isSingleMode is updated only after the setup call returns.
                if(b) {
                    defaultSingleCondition();
                    isSingleMode = true;
                }
                else {
                    defaultBulkCondition();
                    isSingleMode = false;
                }
            }
        });

    }

    /**
     * Binds every view field and tints the switch. This must run before any other method touches
     * these fields.
     */
    private void definePageComponents() {
        txtCount = findViewById(R.id.txtCount);
        txtBankNo = findViewById(R.id.txtBankNo);
        txtError = findViewById(R.id.txtError);
        txtErrorPanel = findViewById(R.id.txtErrorPanel);
        edtMessage = findViewById(R.id.edtMessage);
        edtFrom = findViewById(R.id.edtFrom);
        edtNumber = findViewById(R.id.edtNumber);
        edtSingleNumber = findViewById(R.id.edtSingleNumber);
        spinCats = findViewById(R.id.spinCats);
        spinState = findViewById(R.id.spinState);
        spinCity = findViewById(R.id.spinCity);
        spinJobCat = findViewById(R.id.spinJobCat);
        spinNahadehType = findViewById(R.id.spinNahadehType);
        spinCarType = findViewById(R.id.spinCarType);
        spinNumber = findViewById(R.id.spinNumber);
        btnSend = findViewById(R.id.btnSend);
        layoutFilter = findViewById(R.id.layoutFilter);
        layoutFilterDaam = findViewById(R.id.layoutFilterDaam);
        layoutFromNumber = findViewById(R.id.layoutFromNumber);
        layoutSingleMobile = findViewById(R.id.layoutSingleMobile);
        layoutMobileBank = findViewById(R.id.layoutMobileBank);
        layoutMobileNumber = findViewById(R.id.layoutMobileNumber);
        switchType = findViewById(R.id.switchType);
        setSwitchColors();

        if(G.USER_NAME.equals("sampleuser"))
            layoutFilterDaam.setVisibility(View.VISIBLE);
        else
            layoutFilterDaam.setVisibility(View.GONE);

    }

    /**
     * Bulk setup: hides the single-number panel and both error texts, resets the category and
     * sender lists, requests sender lines, and builds a fresh adapter and listener for every
     * filter spinner.
     */
    private void defaultBulkCondition() {
        txtError.setVisibility(View.GONE);
        txtErrorPanel.setVisibility(View.GONE);
        layoutSingleMobile.setVisibility(View.GONE);
        layoutMobileBank.setVisibility(View.VISIBLE);
        layoutMobileNumber.setVisibility(View.VISIBLE);

        //init spinners data
        category.clear();
        // Index 0 pairs with categoryId[0] = 0; bank entries fetched later go at index 1 onward in
        // both structures.
        category.add(0 , "کل مشتریان");
        categoryId[0] = 0;
        // This adapter over category is replaced further down by adapterCats over cats, so
        // spinCats ends up showing the fixed cats labels.
        loadSpinnerData("BankCat");
        numbers.clear();
        numbers.add(0 , "انتخاب نمایید");
        // The lines arrive through the request listener. Until then numbers holds only the
        // placeholder, and the reply posts loadSpinnerData to rebuild spinNumber with the appended
        // entries.
        NetReadPanelNumbers();

        // After 100 ms the province spinner is set to its first entry without animation, so a new
        // bulk setup starts from the all province.
        spinState.postDelayed(new Runnable() {
            public void run() {
                spinState.setSelection(0, false);
            }
        }, 100);
        // extra filter panel is shown only for this account
        if(G.USER_NAME.equals("sampleuser"))
            layoutFilterDaam.setVisibility(View.VISIBLE);
        else
            layoutFilterDaam.setVisibility(View.GONE);

        adapterCats = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , cats);
        adapterCats.setDropDownViewResource(R.layout.spinner_selector);
        spinCats.setAdapter(adapterCats);
        // Android spinners report their initial selection once laid out, so each filter listener
        // below also issues a NetReadMobileCount during setup, not only when the user changes a
        // value.
        spinCats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posCats = i;
                // catValue is indexed by the same position as cats, so both arrays must keep the
                // same length and order.
                selectedCat = catValue[i];
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        adapterState = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , state);
        adapterState.setDropDownViewResource(R.layout.spinner_selector);
        spinState.setAdapter(adapterState);
        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posState = i;
                // setAdapterCity reads posState rather than its argument to decide what to list,
                // so posState must be assigned before this call.
                selectedState = spinState.getSelectedItem().toString();
                setAdapterCity(selectedState);
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Builds the initial city list. With posState 0 it holds only the all label and spinCity
        // stays disabled. The adapter created just after replaces the one built inside the call.
        setAdapterCity("");
        adapterCity = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , city);
        adapterCity.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCity.setAdapter(adapterCity);
        spinCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posCity = i;
                selectedCity = spinCity.getSelectedItem().toString();
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Same pattern as the other filters: record the position and the displayed text, then
        // request a new count for the changed filter set.
        adapterJobCat = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , jobCat);
        adapterJobCat.setDropDownViewResource(R.layout.spinner_selector);
        spinJobCat.setAdapter(adapterJobCat);
        spinJobCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posJobCat = i;
                selectedJobCat = spinJobCat.getSelectedItem().toString();
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        adapterNahadehType = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , nahadehType);
        adapterNahadehType.setDropDownViewResource(R.layout.spinner_selector);
        spinNahadehType.setAdapter(adapterNahadehType);
        spinNahadehType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posNahadehType = i;
                selectedNahadehType = spinNahadehType.getSelectedItem().toString();
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        adapterCarType = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , carType);
        adapterCarType.setDropDownViewResource(R.layout.spinner_selector);
        spinCarType.setAdapter(adapterCarType);
        spinCarType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posCarType = i;
                selectedCarType = spinCarType.getSelectedItem().toString();
                NetReadMobileCount();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Only the index is recorded here; NetSendBulkSms reads the chosen text back from
        // spinNumber when it builds the request.
        adapterNumber = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , numbers);
        adapterNumber.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinNumber.setAdapter(adapterNumber);
        spinNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posNumber = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Single setup: shows only the one-number field, prefilled with SingleMobileNumber, and
     * reloads the sender lines. The filter spinners and their selections are left as they were.
     */
    private void defaultSingleCondition() {
        txtError.setVisibility(View.GONE);
        txtErrorPanel.setVisibility(View.GONE);
        layoutSingleMobile.setVisibility(View.VISIBLE);
        layoutMobileBank.setVisibility(View.GONE);
        layoutMobileNumber.setVisibility(View.GONE);
        edtSingleNumber.setText("" + SingleMobileNumber);

        //init spinners data
        numbers.clear();
        numbers.add(0 , "انتخاب نمایید");
        NetReadPanelNumbers();

        // A new adapter over the cleared numbers list, so the spinner shows only the placeholder
        // until the sender-line reply posts its rebuild.
        adapterNumber = new ArrayAdapter<String>(this , android.R.layout.simple_spinner_item , numbers);
        adapterNumber.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinNumber.setAdapter(adapterNumber);
        spinNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                posNumber = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Rebuilds spinCity for the chosen province, deciding by posState rather than the argument. A
     * nonzero position enables the spinner, collects every G.DataIran city whose state matches
     * ignoring case, and then overwrites the first collected city with the all label. Position 0
     * leaves the spinner disabled with that label alone.
     */
    private void setAdapterCity(String selectState) {
        spinCity.setEnabled(false);
        city.clear();
        if (posState != 0) {
            spinCity.setEnabled(true);
            for (StructIran iran : G.DataIran) {
                if (iran.state.equalsIgnoreCase(selectState)) {
                    city.add(iran.city);
                }
            }
            city.set(0 , "همه");
        } else {
            city.add(0 , "همه");
        }
        adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, city);
        adapterCity.setDropDownViewResource(R.layout.spinner_selector);
        spinCity.setAdapter(adapterCity);
    }

    // set switch colors
    private void setSwitchColors() {
        // Two state sets, unchecked then checked, map to identical colours, so the switch keeps a
        // white thumb and a grey track in both positions. The drawables are wrapped so that
        // DrawableCompat can apply the tint.
        int[][] states = new int[][] {new int[] { -android.R.attr.state_checked}, new int[] { android.R.attr.state_checked}};
        int[] thumbColors = new int[] {Color.WHITE, Color.WHITE};
        int[] trackColors = new int[] {Color.GRAY, Color.GRAY};
        DrawableCompat.setTintList(DrawableCompat.wrap(switchType.getThumbDrawable()),new ColorStateList(states, thumbColors));
        DrawableCompat.setTintList(DrawableCompat.wrap(switchType.getTrackDrawable()),new ColorStateList(states, trackColors));
    }

    /**
     * Rebinds a spinner to a fresh adapter over its current list, so items appended in a network
     * callback become visible. The operation name picks the spinner, and any other name does
     * nothing; matches is a regex test, which for these plain words is an exact match.
     */
    private void loadSpinnerData(String opr) {
        if(opr.matches("BankCat")) {
            adapterCats = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
            adapterCats.setDropDownViewResource(android.R.layout.select_dialog_item);
            spinCats.setAdapter(adapterCats);
        }
        else if(opr.matches("PanelNumbers")) {
            adapterNumber = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, numbers);
            adapterNumber.setDropDownViewResource(android.R.layout.select_dialog_item);
            spinNumber.setAdapter(adapterNumber);
        }
    }

    /**
     * Fetches bank categories and appends each name and bank_id after the fixed first entry.
     * Success, a parse failure and a network failure all post the same spinner rebuild, so
     * spinCats shows whatever was added before any failure.
     */
    private void NetReadBankCat() {
        ModuleWebService modWebserv = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataSend(boolean dataSend) {

            }

            @Override
            public void onDataReceive(String data) {
                if (data != null) {
                    try {
                        JSONArray arrJson = new JSONArray(data);
                        int length = arrJson.length();
                        for (int j = 0; j < length; j++) {
                            JSONObject jsonBankCat = arrJson.getJSONObject(j);
                            // Entries go at j + 1 so that index 0 keeps the whole-customers label;
                            // categoryId uses the same offset.
                            category.add(j + 1, jsonBankCat.getString("bank_name"));
                            categoryId[j + 1] = jsonBankCat.getInt("bank_id");
                        }

                        G.HANDLER.post(new Runnable() {
                            public void run() {
                                loadSpinnerData("BankCat");
                            }
                        });
                    } catch (Exception ex) {

                        G.HANDLER.post(new Runnable() {
                            public void run() {
                                loadSpinnerData("BankCat");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFail(int ResponseCode) {

                G.HANDLER.post(new Runnable() {
                    public void run() {
                        loadSpinnerData("BankCat");
                    }
                });
            }
        };
        ArrayList<NameValuePair> inputArg = new ArrayList<>();
        modWebserv
                .url("https://api.sms-service.example/service-ghasedak-v2.php?action=readBankCat")
                .inputArguments(inputArg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Loads the account's sender lines. resCode 962 shows txtErrorPanel, and 2 or 998 put the
     * inactive-panel note in txtError; both of these paths hide btnSend. Any other code parses
     * resData into numbers and shows btnSend again.
     */
    private void NetReadPanelNumbers() {
        ModuleWebService modWebserv = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataSend(boolean dataSend) {}

            @Override
            public void onDataReceive(String data) {
                int ResCode;
                if (data != null) {
                   try {
                        Log.i("LOG", "NetReadPanelNumbers - DATA = " + data.toString());

                        JSONObject json = new JSONObject(data);

                        // resCode arrives as a string and is parsed here. A missing key or a
                        // non-numeric value falls into the catch, which still rebuilds spinNumber
                        // with the list as it stands.
                        ResCode = Integer.parseInt(json.getString("resCode"));

                        if (ResCode == 962)
                        {
                            G.HANDLER.post(new Runnable() {
                                public void run() {
                                    txtErrorPanel.setVisibility(View.VISIBLE);
                                    btnSend.setVisibility(View.GONE);
                                }
                            });
                        } else if(ResCode == 2 || ResCode == 998) {
                            G.HANDLER.post(new Runnable() {
                                public void run() {
                                    txtError.setText(G.context.getResources().getString(R.string.Persian_Panel_Not_Active_Note));
                                    txtError.setVisibility(View.VISIBLE);
                                    btnSend.setVisibility(View.GONE);
                                }
                            });
                        }
                        else
                        {
                            // resData is split on commas into at most 20 pieces, so anything past
                            // the 19th comma stays joined in the last piece. Each piece still
                            // carries JSON brackets and quotes, which stripJsonMarks strips:
                            // ["+98100","+98200"] gives +98100 and +98200.
                            Snumbers = json.getString("resData").split("," , 20);

                            for(int i = 0 ; i < Snumbers.length ; i++) {
                                // A piece that contains any of the listed markers is skipped. The
                                // test runs on the raw piece, before stripJsonMarks removes
                                // brackets and quotes.
                                if(!Snumbers[i].contains("+98BTS") && !Snumbers[i].contains("+98resend") && !Snumbers[i].contains("+98sim") && !Snumbers[i].contains("+98voice") && !Snumbers[i].contains("+98100020400"))
                                    numbers.add(stripJsonMarks(Snumbers[i]));
                            }

                            // btnSend is made visible here because an earlier reply on the 962 or
                            // 2/998 path hides it.
                            G.HANDLER.post(new Runnable() {
                                public void run() {
                                    btnSend.setVisibility(View.VISIBLE);
                                    loadSpinnerData("PanelNumbers");
                                }
                            });
                        }

                    } catch (Exception ex) {
                            G.HANDLER.post(new Runnable() {
                                public void run() {
                                    loadSpinnerData("PanelNumbers");
                                }
                            });
                    }
                }
            }

            @Override
            public void onFail(int ResponseCode) {
                G.HANDLER.post(new Runnable() {
                    public void run() {
                        loadSpinnerData("PanelNumbers");
                    }
                });
            }
        };
        ArrayList<NameValuePair> inputArg = new ArrayList<>();
        // Credentials are sent here as stored in G. NetReadMobileCount sends an MD5 of the
        // password under other parameter names.
        inputArg.add(new BasicNameValuePair("username", "" + G.USER_NAME));
        inputArg.add(new BasicNameValuePair("password", "" + G.USER_PASS));

        modWebserv
                .url("https://api.sms-service.example/GetLines/")
                .inputArguments(inputArg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Asks the server how many mobile numbers match the current filters. It shows txtCount and the
     * from-row panel before the request. A parsed reply writes the formatted total to txtBankNo
     * and the raw total to edtNumber, so the whole match set becomes the default batch size; a
     * failure hides the two views again.
     */
    private void NetReadMobileCount() {
        txtCount.setVisibility(View.VISIBLE);
        layoutFromNumber.setVisibility(View.VISIBLE);
        ModuleWebService modWebServ = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String data) {
                if (data != null) {
                    try {
                        final JSONObject jsonOBJ = new JSONObject(data);
                        int Count = Integer.parseInt(jsonOBJ.getString("MobileCount"));
                        // Example: a count of 12345 appears as 12,345 in txtBankNo, while
                        // edtNumber receives 12345, which getCheckData can parse.
                        final String StrCount = new DecimalFormat("#,###").format(Count);
                        // NUMBER OF ALL : StrCount

                        G.HANDLER.post(new Runnable() {
                            public void run() {
                                txtBankNo.setText("تعداد شماره در بانک موبایل : " + StrCount);
                                edtNumber.setText("" + Count);
                            }
                        });

                    } catch (Exception ex) {
                        // A missing MobileCount or a non-numeric value ends here, handled the same
                        // way as a network failure.
                        doReadMobileCountError();
                    }
                }
            }

            @Override
            public void onFail(int ResponseCode) {
                doReadMobileCountError();
            }

            @Override
            public void onDataSend(boolean dataSend) {
            }
        };
        ArrayList<NameValuePair> inputArg = new ArrayList<>();
        inputArg.add(new BasicNameValuePair("user", "" + G.USER_NAME));
        // This endpoint receives the password hashed with Commands.md5 under the name pass.
        inputArg.add(new BasicNameValuePair("pass", "" + Commands.md5(G.USER_PASS)));
        inputArg.add(new BasicNameValuePair("cat", selectedCat));
        inputArg.add(new BasicNameValuePair("state", selectedState));
        inputArg.add(new BasicNameValuePair("city", selectedCity));
        inputArg.add(new BasicNameValuePair("nahadehType", selectedNahadehType));
        inputArg.add(new BasicNameValuePair("jobCat", selectedJobCat));
        inputArg.add(new BasicNameValuePair("carType", selectedCarType));

        modWebServ.url("https://api.sms-service.example/service-ghasedak-v2.php?action=readMobileCountV2")
                .inputArguments(inputArg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Hides the counter label and the from-row block together. txtCount is also the message-length
     * label, so it disappears as well until the next successful count shows it.
     */
    private void doReadMobileCountError() {
        G.HANDLER.post(new Runnable() {
            public void run() {
                txtCount.setVisibility(View.GONE);
                layoutFromNumber.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Validates the form into Error and ErrorText. The message and sender line are always checked;
     * then, by mode, either the single number or the batch row and size. Each failure appends its
     * own line, so several problems appear together in txtError.
     */
    private void getCheckData() {
        txtError.setVisibility(View.GONE);
        Error = false;
        ErrorText = "";
        try {
            Message = edtMessage.getText().toString();
            if (Message.equals("")) {
                // newLine adds a break only when ErrorText already has text: the first message
                // stands alone, and each later one starts on a new line.
                ErrorText = newLine(ErrorText) + "متن پیامک را وارد نمایید.";
                Error = true;
            }
        } catch (Exception ex) {
            ErrorText = newLine(ErrorText) + "متن پیامک مناسب وارد نمایید.";
            Error = true;
        }
        // Index 0 is the placeholder in numbers, so no real sender line has been chosen.
        if (posNumber == 0) {
            ErrorText = newLine(ErrorText) + "شماره ارسال را انتخاب نمایید.";
            Error = true;
        }
        if(isSingleMode) {
            try {
                SingleMobileNumber = Commands.convertToEnglishDigits(edtSingleNumber.getText().toString());
                if(SingleMobileNumber.equals("")) {
                    ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                    Error = true;
                }
                else if(SingleMobileNumber.charAt(0) != "0".charAt(0) || SingleMobileNumber.charAt(1) != "9".charAt(0) || SingleMobileNumber.length() != 11) {
                    if(SingleMobileNumber.charAt(0) == "9".charAt(0) && SingleMobileNumber.length() == 10)
                        SingleMobileNumber = "0" + SingleMobileNumber;
                    else {
                        ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                        Error = true;
                    }
                }
            } catch (Exception ex) {
                ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                Error = true;
            }
        }
        else {
            try {
                // Digits are converted to ASCII before parsing. Empty or non-numeric text throws
                // NumberFormatException and is reported the same way as a negative value; zero
                // passes.
                FromRowNumber = Integer.parseInt(Commands.convertToEnglishDigits(edtFrom.getText().toString()));
                if (FromRowNumber < 0) {
                    ErrorText = newLine(ErrorText) + "مقدار ردیف، مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception ex) {
                ErrorText = newLine(ErrorText) + "مقدار ردیف، مناسب وارد نمایید.";
                Error = true;
            }
            try {
                NumberOfSms = Integer.parseInt(Commands.convertToEnglishDigits(edtNumber.getText().toString()));
                if (NumberOfSms < 0) {
                    ErrorText = newLine(ErrorText) + "تعداد پیامک مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception ex) {
                ErrorText = newLine(ErrorText) + "تعداد پیامک مناسب وارد نمایید.";
                Error = true;
            }
        }
        if (Error) {
            txtError.setText(ErrorText);
            txtError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirmation dialog in which only button index 1 sends. The request starts before the wait
     * dialog is created, and doSendSmsResult later dismisses that dialog.
     */
    private void showDialogSend() {
        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int btnIndex) {
                if (btnIndex == 1) {
                    if(isSingleMode)
                        NetSendSingleSms();
                    else
                        NetSendBulkSms();
                    showDialogWait();
                }
            }
        };
        ModuleDialog dialog = new ModuleDialog();
        dialog
                .listener(listener)
                .title("ارسال پیامک")
                .message("آیا از ارسال این پیام مطمئن می باشید؟\nقبل از ارسال از شارژ بودن حساب خود اطمینان حاصل فرمایید.")
                .btnOtherV(View.GONE)
                .cancelable(false)
                .prgV(View.GONE)
                .execute(this);
    }

    /**
     * Progress dialog with its buttons hidden that can't be cancelled by the user; it stays open
     * until doSendSmsResult dismisses it.
     */
    private void showDialogWait() {
        dialogWait = new ModuleDialog();
        dialogWait
                .title("ارسال پیامک")
                .message("در حال ارسال پیامک \n" + "لطفا منتظر بمانید . . .")
                .layoutbtnV(View.GONE)
                .cancelable(false)
                .prgV(View.VISIBLE)
                .execute(this);
    }

    /**
     * Sends one message to a row range of the mobile bank. The range runs from edtFrom, or 0 when
     * it is empty, to that start plus edtNumber: starting at 100 with 500 messages sends
     * rangeStart 100 and rangeEnd 600. The state parameter is always sent as 0.
     */
    private void NetSendBulkSms() {
        ModuleWebService serv = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            public void onDataSend(boolean send) {}

            public void onDataReceive(String strRes) {
                if(strRes != null) {
                    try {
                        JSONObject jsonOBJ = new JSONObject(strRes);
                        // msg 1 means success and needs no resCode. Any other msg also reads
                        // resCode; a missing or non-numeric field drops to the catch and is
                        // reported as msg 5, the generic failure toast.
                        int msg = Integer.parseInt(jsonOBJ.getString("msg"));

                        if(msg == 1) {
                            doSendSmsResult(msg,0);
                        } else {
                            int Rcode = Integer.parseInt(jsonOBJ.getString("resCode"));
                            doSendSmsResult(msg,Rcode);
                        }
                    }
                    catch (Exception e) {
                        doSendSmsResult(5,0);
                    }
                }
            }

            public void onFail(int i) { doSendSmsResult(5,0); }
        };
        // The sender is the spinner's displayed text, with + replaced by 00 when the parameter is
        // built.
        String accountNumber = spinNumber.getSelectedItem().toString();
        String messageText = edtMessage.getText().toString();
        int StartCount;
        if(edtFrom.getText().toString().length() > 0)
            StartCount = Integer.parseInt(edtFrom.getText().toString());
        else
            StartCount = 0;
        int LastCount = Integer.parseInt(edtNumber.getText().toString()) + StartCount;
        String StrState = "0";
        String StrCat = selectedCat;

        ArrayList<NameValuePair> inputArg = new ArrayList<>();
        inputArg.add(new BasicNameValuePair("username", "" + G.USER_NAME));
        inputArg.add(new BasicNameValuePair("password", "" + G.USER_PASS));
        inputArg.add(new BasicNameValuePair("user", "" + G.USER_NAME));
        inputArg.add(new BasicNameValuePair("fromNumber", "" + accountNumber.replace("+","00")));
        inputArg.add(new BasicNameValuePair("category", StrCat));
        inputArg.add(new BasicNameValuePair("state", StrState));
        inputArg.add(new BasicNameValuePair("rangeStart", "" + StartCount));
        inputArg.add(new BasicNameValuePair("rangeEnd", "" + LastCount));
        inputArg.add(new BasicNameValuePair("patternCode", "0"));
        inputArg.add(new BasicNameValuePair("message", "" + messageText));

        serv.url("https://api.sms-service.example/SendSmsBatch/")
                .inputArguments(inputArg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Sends one message to SingleMobileNumber, with the sender taken from G.sendNumber rather than
     * spinNumber. The recipient's leading 0 is replaced by 0098, so 09121234567 becomes
     * 00989121234567. This relies on getCheckData having normalised the number first.
     */
    private void NetSendSingleSms() {
        ModuleWebService serv = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            public void onDataSend(boolean send) {}

            public void onDataReceive(String strRes) {
                if(strRes != null) {
                    try {
                        JSONObject jsonOBJ = new JSONObject(strRes);
                        int msg = Integer.parseInt(jsonOBJ.getString("msg"));

                        if(msg == 1) {
                            doSendSmsResult(msg,0);
                        } else {
                            int Rcode = Integer.parseInt(jsonOBJ.getString("resCode"));
                            doSendSmsResult(msg,Rcode);
                        }
                    }
                    catch (Exception e) {
                        doSendSmsResult(5,0);
                    }
                }
            }

            public void onFail(int i) { doSendSmsResult(5,0); }
        };
        String messageText = edtMessage.getText().toString();

        ArrayList<NameValuePair> inputArg = new ArrayList<>();
        inputArg.add(new BasicNameValuePair("username", G.USER_NAME));
        inputArg.add(new BasicNameValuePair("password", G.USER_PASS));
        inputArg.add(new BasicNameValuePair("fromNumber", G.sendNumber.replace("+","00")));
        inputArg.add(new BasicNameValuePair("toNumber", "0098" + SingleMobileNumber.substring(1)));
        inputArg.add(new BasicNameValuePair("patternCode", "0"));
        inputArg.add(new BasicNameValuePair("message", messageText));

        serv.url("https://api.sms-service.example/SendSms/")
                .inputArguments(inputArg)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }


    /**
     * Turns a send outcome into a toast, posted through G.HANDLER. msg 1 is success and msg 4
     * looks up a resource text for the numeric code. Any other msg, including the 5 used for
     * network and parse failures, gets a generic failure text.
     */
    private void doSendSmsResult(final int msg, final int code) {
        G.HANDLER.post(new Runnable() {
            public void run() {
                try {
                    // Any exception from dismiss is ignored so that the result toast below still
                    // appears.
                    dialogWait.dismiss();
                } catch (Exception ex) {
                }
                if (msg == 1) {
                    Toast.makeText(G.context, "پیام با موفقیت ارسال شد.", Toast.LENGTH_LONG).show();
                    // Resetting to the placeholder brings posNumber back to 0 through the spinner
                    // listener, so the next send needs a sender line chosen again.
                    spinNumber.setSelection(0, true);
                } else if (msg == 4) {
                    // The code is written in front of the text, and each listed code appends its
                    // matching SMS_CODE_ string resource.
                    String StrMessage = "کد خطا : " + code + "\n";
                    switch (code) {
                        case 0:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_0);
                            break;
                        case 1:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_1);
                            break;
                        case 2:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_2);
                            break;
                        case 3:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_3);
                            break;
                        case 4:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_4);
                            break;
                        case 5:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_5);
                            break;
                        case 7:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_7);
                            break;
                        case 9:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_9);
                            break;
                        case 21:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_21);
                            break;
                        case 22:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_22);
                            break;
                        case 23:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_23);
                            break;
                        case 98:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_98);
                            break;
                        case 99:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_99);
                            break;
                        case 100:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_100);
                            break;
                        case 101:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_101);
                            break;
                        case 102:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_102);
                            break;
                        case 111:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_111);
                            break;
                        case 131:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_131);
                            break;
                        case 132:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_132);
                            break;
                        case 301:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_301);
                            break;
                        case 302:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_302);
                            break;
                        case 303:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_303);
                            break;
                        case 304:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_304);
                            break;
                        case 305:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_305);
                            break;
                        case 306:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_306);
                            break;
                        case 307:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_307);
                            break;
                        case 308:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_308);
                            break;
                        case 309:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_309);
                            break;
                        case 310:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_310);
                            break;
                        case 311:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_311);
                            break;
                        case 312:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_312);
                            break;
                        case 313:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_313);
                            break;
                        case 314:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_314);
                            break;
                        case 315:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_315);
                            break;
                        case 316:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_316);
                            break;
                        case 317:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_317);
                            break;
                        case 455:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_455);
                            break;
                        case 456:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_456);
                            break;
                        case 458:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_458);
                            break;
                        case 962:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_962);
                            break;
                        case 963:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_963);
                            break;
                        case 964:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_964);
                            break;
                        case 970:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_970);
                            break;
                        case 971:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_971);
                            break;
                        case 972:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_972);
                            break;
                        case 992:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_992);
                            break;
                        case 993:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_993);
                            break;
                        case 994:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_994);
                            break;
                        case 995:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_995);
                            break;
                        case 996:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_996);
                            break;
                        case 997:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_997);
                            break;
                        case 998:
                            StrMessage = StrMessage + G.context.getResources().getString(R.string.SMS_CODE_998);
                            break;
                        // An unlisted code replaces the whole text, including the code prefix
                        // built above.
                        default:
                            StrMessage = "خطا ! با پشتیبانی تماس بگیرید";
                    }
                    Toast.makeText(G.context, StrMessage, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(G.context, "خطا، پیام ارسال نشد.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Removes every [, ] and double quote anywhere in the piece, not only at its ends; a piece
     * such as ["x" becomes x.
     */
    private String stripJsonMarks(String str) {
        String NewStr = str.replace("[","");
        NewStr = NewStr.replace("]","");
        NewStr = NewStr.replace("\"","");
        return NewStr;
    }

    /**
     * Adds a trailing newline only to a non-empty string, so ErrorText never begins with a blank
     * line.
     */
    private String newLine(String str) {
        if (!str.equals(""))
            str = str + "\n";
        return str;
    }
}
