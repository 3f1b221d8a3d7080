package project;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerListener;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;
import ir.hamsaa.persiandatepicker.Listener;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.util.PersianCalendar;

import java.util.ArrayList;
import java.util.List;

import listener.OnDialogButtonListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDatabase;
import modules.ModuleDialog;
import calendar.ModuleSHCalendar;
import modules.ModuleWebService;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import struct.StructAds;
import struct.StructCustomer;
import struct.StructIran;

/**
 * The screen's lock state lives in txtIconLock's text. onBackPressed only leaves while the icon
 * shows the literal compared there, and the toggle set up in onCreate switches between that state
 * and one that also keeps the screen on.
 */
public class ActivityForm extends ActivityEnhanced
{
	private ViewGroup layoutMain, layoutAdTop;
	/**
	 * Text inputs. getCheckData reads each one only while its row layout is VISIBLE, and in edit
	 * mode each starts from the matching G.selectedCustomer field.
	 */
	private EditText edtCustomerCode, edtName, edtMobile, edtMobileWork, edtTel, edtTelWork, edtTelHome, edtFax, edtEmail, edtLookup, edtDescription;
	private EditText edtInstagram, edtTelegram, edtWhatsapp, edtTwitter, edtLinkedin, edtFacebook, edtAddress, edtCompanyName;
	private TextView txtBirthday;
	private Spinner spinSex, spinEducation, spinJob, spinJobType, spinJobCat, spinJobName, spinCompany, spinCompanyType;
	private Spinner spinDaamType, spinDaamdariType, spinNahadehType, spinCarType;
	private MultiSpinnerSearch multiSpinNahadehType;
	private Spinner spinContact1, spinContact2;
	private Spinner spinState, spinCity, spinCats;
	/**
	 * Row containers. Their visibility decides whether getCheckData reads a field at all: a GONE
	 * row is skipped, and USER keeps whatever value it already had for that field.
	 */
	private ViewGroup layoutCustomerCode, layoutName, layoutMobile, layoutMobileWork, layoutTel, layoutTelWork, layoutTelHome, layoutFax, layoutEmail, layoutAge, layoutLookup, layoutDescription;
	private ViewGroup layoutSex, layoutEducation, layoutJobType, layoutJobCat, layoutJobName, layoutCompanyType, layoutCompanyName;
	private ViewGroup layoutDaamType, layoutDaamdariType, layoutNahadehType, layoutCarType;
	private ViewGroup layoutContact1, layoutContact2;
	private ViewGroup layoutState, layoutCity;
	private ViewGroup layoutInstagram, layoutTelegram, layoutWhatsapp, layoutTwitter, layoutLinkedin, layoutFacebook, layoutAddress, layoutCats, layoutNote;
	/**
	 * Required markers. showFields makes a marker VISIBLE when its field is forced and INVISIBLE
	 * otherwise. getCheckData treats only a VISIBLE marker as "this field must be filled", so
	 * marker visibility is where the required rule is kept.
	 */
	private TextView txtStoreName, txtIconCustomerCode, txtIconName, txtIconMobile, txtIconMobileWork, txtIconTel, txtIconTelWork, txtIconTelHome, txtIconFax, txtIconEmail, txtIconAge, txtIconLookup, txtIconDescription;
	private TextView txtIconSex, txtIconEducation, txtIconJob, txtIconJobType, txtIconJobCat, txtIconJobName, txtIconCompany, txtIconCompanyType, txtIconCompanyName;
	private TextView txtIconDaamType, txtIconDaamdariType, txtIconNahadehType, txtIconCarType, txtIconContact1, txtIconContact2;
	private TextView txtIconState, txtIconCity, txtIconInstagram, txtIconTelegram, txtIconWhatsapp, txtIconTwitter, txtIconLinkedin, txtIconFacebook;
	private TextView txtIconAddress, txtIconCats, txtIconNote;
	private CheckBox chkSubmitNote;
	private TextView txtIconLock;
	private Button btnSubmit, btnCancel;
	private TextView txtError;

	private PowerManager.WakeLock wakeLock;

	/**
	 * Each adapter wraps the array of the same name. spinner() creates them, and setAdapterCity
	 * replaces adapterCity every time the state changes.
	 */
	private ArrayAdapter<String> adapterSex, adapterEducation, adapterJob, adapterJobType, adapterJobCat, adapterJobName, adapterCompany, adapterCompanyType;
	private ArrayAdapter<String> adapterDaamType, adapterDaamdariType, adapterNahadehType, adapterCarType;
	private ArrayAdapter<String> adapterContact1, adapterContact2;
	private ArrayAdapter<String> adapterCats;
	private ArrayAdapter<String> adapterState, adapterCity;
	/**
	 * Selected index of each single-choice spinner. The listeners set in spinner() write it, and
	 * in edit mode defaultPageConditionEditMode presets it. For the fixed arrays, index 0 is the
	 * leading prompt entry, which getCheckData treats as nothing chosen.
	 */
	private int posSex, posEducation, posJob, posJobType, posJobCat, posJobName, posCompany, posCompanyType;
	private int posDaamType, posDaamdariType, posNahadehType, posCarType;
	/**
	 * Selected multi-select names joined with " , ", or "" when nothing was picked through the
	 * listener; in edit mode it starts as the stored text.
	 */
	private String multiNahadehType = "";
	private int posContact1, posContact2;
	private int posState, posCity, posCats;
	/**
	 * Each single-choice array starts with the same prompt string, so getCheckData copies spinner
	 * text into USER only for positions above 0. Edit mode finds each stored value's index by
	 * exact text match against these arrays, so their entries must equal the stored text.
	 */
	private String[] sex = {"انتخاب نمایید", "مرد", "زن"};
	private String[] education = {"انتخاب نمایید", "زیر دیپلم", "دیپلم",
			"فوق دیپلم", "لیسانس", "فوق لیسانس",
			"دکترا و بالاتر"};
	private String[] job = {"انتخاب نمایید", "بیکار", "خود اشتغال",
			"دانشجو", "کارمند", "مدیر",
			"مدیر عامل"};
	private String[] jobType = {"انتخاب نمایید", "بیکار", "خود اشتغال",
			"دانشجو", "کارمند", "مدیر",
			"مدیر عامل"};
	private String[] jobCat = {"انتخاب نمایید", "همکار", "دامدار",
			"راننده"};
	/**
	 * jobName holds the digit strings themselves, so the stored value is the text "1" to "6", not
	 * an index.
	 */
	private String[] jobName = {"انتخاب نمایید", "1", "2", "3", "4", "5", "6"};
	private String[] company = {"انتخاب نمایید", "بازرگانی", "تولیدی",
			"خدماتی", "مشاور", "پیمانکار",
			"سایر"};
	private String[] companyType = {"انتخاب نمایید", "بازرگانی", "تولیدی",
			"خدماتی", "مشاور", "پیمانکار",
			"سایر"};
	private String[] contact = {"انتخاب نمایید", "تماس تلفنی", "پیامک",
			"ایمیل", "شبکه های اجتماعی"};
	/**
	 * setAdapterCity matches these province names case-insensitively against the state field of
	 * G.DataIran. An entry must equal the text used there, or its cities will not appear.
	 */
	private String[] state = {"انتخاب نمایید", "آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان", "البرز", "ایلام", "بوشهر", "تهران", "چهارمحال و بختیاری", "خراسان جنوبی", 
			"خراسان رضوی", "خراسان شمالی", "خوزستان", "زنجان", "سمنان", "سیستان و بلوچستان", "فارس", "قزوین", "قم", "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد", "گلستان", "گیلان", 
			"لرستان", "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد" };
	/**
	 * One list object backs the city adapter for the whole activity. setAdapterCity clears and
	 * refills it in place, then wraps it in a new adapter.
	 */
	private ArrayList<String> city = new ArrayList<String>();
	/**
	 * The labels are read from G when the activity object is created, so later changes to those G
	 * values do not show here. getCheckData maps positions 1 to 7 of this array to the codes "A,"
	 * through "G,".
	 */
	private String[] cats = {"انتخاب نمایید", G.CustomerCat1, G.CustomerCat2, G.CustomerCat3, G.CustomerCat4, G.CustomerCat5, G.CustomerCat6, G.CustomerCat7};
	private String[] catValue = {"","A,","B,","C,","D,","E,","F,","G,"};
	private String[] daamType = {"انتخاب نمایید", "گوسفند", "گاو", "اسب", "طیور" };
	private String[] daamdariType = {"انتخاب نمایید", "صنعتی", "نیمه صنعتی", "سنتی" };
	/**
	 * Unlike the other arrays, this one has no prompt entry. It feeds the searchable multi-select,
	 * whose items get ids starting at 1 and whose ticked names are joined into multiNahadehType.
	 */
	private String[] nahadehType = {"جو ایرانی", "جو خارجی", "ذرت ایرانی", "ذرت خارجی", "سبوس گندم", "سبوس برنج", "سویا", 
			"کنسانتره پرواری", "کنسانتره شیری", "کلش برنج", "کلش گندم", "کلش جو", "بلوط", "نان خشک", "خسیل", "یونجه پرس", "یونجه کوبیده", 
			"کاه گندم", "کاه جو", "کاه نخود", "کاه لوبیا", "کاه نیشکر", "چاپر ذرت","سیلو فله","سیلو بسته بندی","انواع تفاله"};
	private String[] carType = {"انتخاب نمایید", "خاور", "تک",
			"ده چرخ", "تریلی", "تریلی ترانزیت",
			"کمپرسی", "نیسان"};
	/**
	 * Set only in onCreate from the EDIT_MODE extra. It switches the field setup, how cats and
	 * dates are filled, update versus insert, which network call runs, and whether stored nahadeh
	 * items start ticked.
	 */
	boolean isEditMode = false;
    /**
     * Set when the local mobile check finds an existing customer and shows the already-registered
     * toast. doSendDataResult then skips its own identical toast for server status 4, and
     * clearComponent clears the flag after a successful insert.
     */
    private boolean isShowExistInDataBaseAlarm = false;
    /**
     * getCheckData copies this from chkSubmitNote, so it reflects the box at the moment of submit.
     * showDialogSubmit reads it after a successful insert.
     */
    private boolean isSubmitNote = false;
    /**
     * The code the record had when edit mode opened. Submitting with this same code is accepted
     * without a duplicate lookup.
     */
    private String currentCustomerCode = "";
    /**
     * Results of the last getCheckData call. ErrorText collects one message per failing field,
     * joined by newLine, and is shown in txtError; the submit handler does nothing more while
     * Error is true.
     */
    boolean Error; String ErrorText;

    private ModuleDialog dialogSubmit, dialogProgress;

	/**
	 * The record being entered. dbAddCustomer hands this object to G.selectedCustomer, and after
	 * an insert resetUserData starts a new one for the next entry.
	 */
	private StructCustomer USER = new StructCustomer();

	/**
	 * Edit mode has to be known before defaultPageCondition runs, because that method chooses the
	 * field setup, the spinner presets and whether ads are shown from isEditMode.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_form);
		HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

		// Get Bundle Package
		Bundle bundle = getIntent().getExtras();
		// With no extras, the screen opens in new-entry mode.
		if(bundle != null)
		{
			// Only the exact string "YES" under EDIT_MODE turns edit mode on. Any other value, or
			// a missing key, leaves it off.
			if(bundle.containsKey("EDIT_MODE") && bundle.getString("EDIT_MODE").equals("YES"))
				isEditMode = true;
		}

		// definePageComponents must come first. defaultPageCondition and every listener below use
		// the view fields it fills, which are null until it runs.
		definePageComponents();
		defaultPageCondition();

		// In the state whose text equals the literal compared here, a tap switches to the lock
		// icon and sets FLAG_KEEP_SCREEN_ON. In any other state it goes back to the unlock icon
		// and clears the flag. onBackPressed compares against the same literal, so the two checks
		// must change together.
		txtIconLock.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(txtIconLock.getText().equals("\uedbd"))
				{
					txtIconLock.setText(R.string.Icon_Lock);
					getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
				else
				{
					txtIconLock.setText(R.string.Icon_UnLock);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		});

		// getCheckData fills USER and sets Error, and every save path below reads USER. A failed
		// check therefore stops everything and leaves its messages in txtError.
		btnSubmit.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getCheckData();
				if(!Error)
                {
					if(isEditMode)
					{
                        // An edit is accepted when the code is blank, unchanged from
                        // currentCustomerCode, or not found in the CRM table. A code that another
                        // record owns shows the duplicate-code toast, and nothing is saved or
                        // sent.
                        if((USER.customer_code !=null && USER.customer_code.equals("")) || (USER.customer_code != null && USER.customer_code.equals(currentCustomerCode)) || ModuleDatabase.foundCustomerCode(G.databaseCustomer, "CRM", USER.customer_code) == 0)
                        {
                            // dbAddCustomer finishes the activity in edit mode, but USER still
                            // holds the edited record, so NetUpdateCustomer sends the same values
                            // afterwards. The server update only happens when G.isOnline is set.
                            dbAddCustomer(G.databaseCustomer, "CRM");
                            if(G.isOnline)
                                NetUpdateCustomer();
                        }
                        else Toast.makeText(G.context, "کد اشتراک تکراری می باشد !!!", Toast.LENGTH_LONG).show();
					}
					else
					{
                        // A new record passes when its code is blank or unused. A repeated code
                        // stops the local save and the network calls alike.
                        if((USER.customer_code !=null && USER.customer_code.equals("")) || ModuleDatabase.foundCustomerCode(G.databaseCustomer, "CRM", USER.customer_code) == 0)
                        {
                            // A customer whose mobile already exists locally is neither inserted
                            // nor added to contacts, while an empty mobile is inserted whatever
                            // the lookup returns. In both cases the server send and SMS below
                            // still run.
                            if(ModuleDatabase.foundCustomer(G.databaseCustomer, "CRM", USER.mobile) == 0 || (USER.mobile != null && USER.mobile.equals("")))
                            {
                                dbAddCustomer(G.databaseCustomer, "CRM");
                                addToContact();
                            }
                            else
                            {
                                Toast.makeText(G.context, "شما قبلا در سیستم ثبت شده اید.", Toast.LENGTH_LONG).show();
                                isShowExistInDataBaseAlarm = true;
                            }
                            // These run on the same click, before the 100 ms delayed reset that
                            // clearComponent schedules. They therefore read the record just saved,
                            // not a blank USER.
                            if(G.isOnline)
                                NetAddCustomer();
                            if(G.isSendSms)
                                sendSms();
                        }
                        else Toast.makeText(G.context, "کد اشتراک تکراری می باشد !!!", Toast.LENGTH_LONG).show();
					}
                }
			}
		});

        // The birthday text is filled by the picker dialog's callback, not typed.
        txtBirthday.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDialogBirthday();
            }
        });

		// defaultPageCondition hides Cancel in new-entry mode, and only edit mode shows it again,
		// so this closes an edit without saving.
		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	/**
	 * Binds every view field from activity_form. No listener or visibility is set here, so the
	 * order of lookups does not matter, but all later methods assume this has run.
	 */
	private void definePageComponents()
	{
		edtCustomerCode = findViewById(R.id.edtCustomerCode);
		edtName = findViewById(R.id.edtName);
		edtMobile = findViewById(R.id.edtMobile);
		edtMobileWork = findViewById(R.id.edtMobileWork);
		edtTel = findViewById(R.id.edtTel);
		edtTelWork = findViewById(R.id.edtTelWork);
		edtTelHome = findViewById(R.id.edtTelHome);
		edtFax = findViewById(R.id.edtFax);
		edtEmail = findViewById(R.id.edtEmail);
		txtBirthday = findViewById(R.id.txtBirthday);
		edtLookup = findViewById(R.id.edtLookup);
		edtDescription = findViewById(R.id.edtDescription);
		edtInstagram = findViewById(R.id.edtInstagram);
		edtTelegram = findViewById(R.id.edtTelegram);
		edtWhatsapp = findViewById(R.id.edtWhatsapp);
		edtTwitter = findViewById(R.id.edtTwitter);
		edtLinkedin = findViewById(R.id.edtLinkedin);
		edtFacebook = findViewById(R.id.edtFacebook);
		edtAddress = findViewById(R.id.edtAddress);
		edtCompanyName = findViewById(R.id.edtCompanyName);
		spinSex = findViewById(R.id.spinSex);
		spinEducation = findViewById(R.id.spinEducation);
		spinJob = findViewById(R.id.spinJob);
		spinJobType = findViewById(R.id.spinJobType);
		spinJobCat = findViewById(R.id.spinJobCat);
		spinJobName = findViewById(R.id.spinJobName);
		spinCompany = findViewById(R.id.spinCompany);
		spinCompanyType = findViewById(R.id.spinCompanyType);
		spinContact1 = findViewById(R.id.spinContact1);
		spinContact2 = findViewById(R.id.spinContact2);
		spinState = findViewById(R.id.spinState);
		spinCity = findViewById(R.id.spinCity);
		spinCats = findViewById(R.id.spinCats);
		spinDaamType = findViewById(R.id.spinDaamType);
		spinDaamdariType = findViewById(R.id.spinDaamdariType);
		spinNahadehType = findViewById(R.id.spinNahadehType);
		spinCarType = findViewById(R.id.spinCarType);
		multiSpinNahadehType = findViewById(R.id.multiSpinNahadehType);
			
		layoutCustomerCode = findViewById(R.id.layoutCustomerCode);
		layoutName = findViewById(R.id.layoutName);
		layoutMobile = findViewById(R.id.layoutMobile);
		layoutMobileWork = findViewById(R.id.layoutMobileWork);
		layoutTel = findViewById(R.id.layoutTel);
		layoutTelWork = findViewById(R.id.layoutTelWork);
		layoutTelHome = findViewById(R.id.layoutTelHome);
		layoutFax = findViewById(R.id.layoutFax);
		layoutEmail = findViewById(R.id.layoutEmail);
		layoutAge = findViewById(R.id.layoutAge);
		layoutLookup = findViewById(R.id.layoutLookup);
		layoutDescription = findViewById(R.id.layoutDescription);
		layoutSex = findViewById(R.id.layoutSex);
		layoutEducation = findViewById(R.id.layoutEducation);
		layoutJobType = findViewById(R.id.layoutJobType);
		layoutJobCat = findViewById(R.id.layoutJobCat);
		layoutJobName = findViewById(R.id.layoutJobName);
		layoutCompanyType = findViewById(R.id.layoutCompanyType);
		layoutCompanyName = findViewById(R.id.layoutCompanyName);
		layoutDaamType = findViewById(R.id.layoutDaamType);
		layoutDaamdariType = findViewById(R.id.layoutDaamdariType);
		layoutNahadehType = findViewById(R.id.layoutNahadehType);
		layoutCarType = findViewById(R.id.layoutCarType);
		layoutContact1 = findViewById(R.id.layoutContact1);
		layoutContact2 = findViewById(R.id.layoutContact2);
		layoutState = findViewById(R.id.layoutState);
		layoutCity = findViewById(R.id.layoutCity);
		layoutInstagram = findViewById(R.id.layoutInstagram);
		layoutTelegram = findViewById(R.id.layoutTelegram);
		layoutWhatsapp = findViewById(R.id.layoutWhatsapp);
		layoutTwitter = findViewById(R.id.layoutTwitter);
		layoutLinkedin = findViewById(R.id.layoutLinkedin);
		layoutFacebook = findViewById(R.id.layoutFacebook);
		layoutAddress = findViewById(R.id.layoutAddress);
		layoutCats = findViewById(R.id.layoutCats);
		layoutNote = findViewById(R.id.layoutNote);
			
		txtStoreName = findViewById(R.id.txtStoreName);
		txtIconCustomerCode = findViewById(R.id.txtIconCustomerCode);
		txtIconName = findViewById(R.id.txtIconName);
		txtIconMobile = findViewById(R.id.txtIconMobile);
		txtIconMobileWork = findViewById(R.id.txtIconMobileWork);
		txtIconTel = findViewById(R.id.txtIconTel);
		txtIconTelWork = findViewById(R.id.txtIconTelWork);
		txtIconTelHome = findViewById(R.id.txtIconTelHome);
		txtIconFax = findViewById(R.id.txtIconFax);
		txtIconAge = findViewById(R.id.txtIconAge);
		txtIconEmail = findViewById(R.id.txtIconEmail);
		txtIconLookup = findViewById(R.id.txtIconLookup);
		txtIconDescription = findViewById(R.id.txtIconDescription);
		txtIconSex = findViewById(R.id.txtIconSex);
		txtIconEducation = findViewById(R.id.txtIconEducation);
		txtIconJob = findViewById(R.id.txtIconJob);
		txtIconJobType = findViewById(R.id.txtIconJobType);
		txtIconJobCat = findViewById(R.id.txtIconJobCat);
		txtIconJobName = findViewById(R.id.txtIconJobName);
		txtIconCompany = findViewById(R.id.txtIconCompany);
		txtIconCompanyType = findViewById(R.id.txtIconCompanyType);
		txtIconCompanyName = findViewById(R.id.txtIconCompanyName);
		txtIconDaamType = findViewById(R.id.txtIconDaamType);
		txtIconDaamdariType = findViewById(R.id.txtIconDaamdariType);
		txtIconNahadehType = findViewById(R.id.txtIconNahadehType);
		txtIconCarType = findViewById(R.id.txtIconCarType);
		txtIconContact1 = findViewById(R.id.txtIconContact1);
		txtIconContact2 = findViewById(R.id.txtIconContact2);
		txtIconState = findViewById(R.id.txtIconState);
		txtIconCity = findViewById(R.id.txtIconCity);
		txtIconInstagram = findViewById(R.id.txtIconInstagram);
		txtIconTelegram = findViewById(R.id.txtIconTelegram);
		txtIconWhatsapp = findViewById(R.id.txtIconWhatsapp);
		txtIconTwitter = findViewById(R.id.txtIconTwitter);
		txtIconLinkedin = findViewById(R.id.txtIconLinkedin);
		txtIconFacebook = findViewById(R.id.txtIconFacebook);
		txtIconAddress = findViewById(R.id.txtIconAddress);
		txtIconCats = findViewById(R.id.txtIconCats);
		txtIconNote = findViewById(R.id.txtIconNote);
		chkSubmitNote = findViewById(R.id.chkSubmitNote);

		btnSubmit = findViewById(R.id.btnSubmit);
		btnCancel = findViewById(R.id.btnCancel);
		txtError = findViewById(R.id.txtError);

		txtIconLock = findViewById(R.id.txtIconLock);
	}

	/**
	 * Sets the form's starting state: error text hidden, Cancel hidden, unlock icon, marker text
	 * sizes, store name and proposed customer code. Then it runs the setup for the current mode.
	 */
	private void defaultPageCondition()
	{
		txtError.setVisibility(View.GONE);

		// INVISIBLE rather than GONE keeps the button's space in the layout; edit mode makes it
		// VISIBLE.
		btnCancel.setVisibility(View.INVISIBLE);
		txtIconLock.setText(R.string.Icon_UnLock);

		// Set Font Size
		txtIconCustomerCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		// All required markers use the same 10 sp size.
		txtIconName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconEmail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconMobile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconMobileWork.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconTel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconTelWork.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconTelHome.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconFax.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconAge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconLookup.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconSex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCompany.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCompanyType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCompanyName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconJob.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconJobType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconJobCat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconJobName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconDaamType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconDaamdariType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconNahadehType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCarType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconContact1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconContact2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconEducation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconInstagram.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconTelegram.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconWhatsapp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconTwitter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconLinkedin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconFacebook.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconCats.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		txtIconNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

		// A blank G.storeName removes the title row entirely.
		if(G.storeName.length() > 0)
		{
			txtStoreName.setText(G.storeName);
			txtStoreName.setVisibility(View.VISIBLE);
		}
		else txtStoreName.setVisibility(View.GONE);

		// The proposed new code is the local customer count plus one; for example, 41 rows give
		// "42". If the count throws, the field keeps its layout text. Edit mode overwrites this
		// with the stored code right after, and after each insert clearComponent proposes the
		// highest stored code plus one instead.
		try { edtCustomerCode.setText("" + (ModuleDatabase.countCustomerInDB() + 1)); } catch(Exception e) {}

        // In edit mode spinner() runs before the fill. This works because its presets are posted
        // and run after onCreate returns, by which time defaultPageConditionEditMode has computed
        // the pos indexes. Edit mode skips showFields, so row visibility comes from the inflated
        // layout, apart from the rows the fill hides, and it shows no ads.
        if(isEditMode)
        {
            spinner();
            defaultPageConditionEditMode();
        }
        else
        {
            showFields();
            spinner();
            adsShow();
        }
	}

	/**
	 * Fills the form from G.selectedCustomer. It hides the required marker of every field except
	 * mobile, which stays marked when G.isForceMobile is set, so in edit mode only that field can
	 * fail as missing. The city and category rows are hidden; getCheckData keeps their stored
	 * values.
	 */
	private void defaultPageConditionEditMode()
    {
        // Kept so the submit handler can accept an unchanged code without treating it as a
        // duplicate.
        currentCustomerCode = G.selectedCustomer.customer_code;
        edtCustomerCode.setText(G.selectedCustomer.customer_code);
        edtName.setText(G.selectedCustomer.name);
        edtMobile.setText(G.selectedCustomer.mobile);
        edtMobileWork.setText(G.selectedCustomer.mobile_work);
        edtTel.setText(G.selectedCustomer.tel);
        edtTelWork.setText(G.selectedCustomer.tel_work);
        edtTelHome.setText(G.selectedCustomer.tel_home);
        edtFax.setText(G.selectedCustomer.fax);
        edtEmail.setText(G.selectedCustomer.email);
        edtInstagram.setText(G.selectedCustomer.instagram);
        edtTelegram.setText(G.selectedCustomer.telegram);
        edtWhatsapp.setText(G.selectedCustomer.whatsapp);
        edtTwitter.setText(G.selectedCustomer.twitter);
        edtLinkedin.setText(G.selectedCustomer.linkedin);
        edtFacebook.setText(G.selectedCustomer.facebook);
        txtBirthday.setText(G.selectedCustomer.birthday);
        edtAddress.setText(G.selectedCustomer.address);
        edtLookup.setText(G.selectedCustomer.lookup);
        edtDescription.setText(G.selectedCustomer.description);
        edtCompanyName.setText(G.selectedCustomer.companyName);

        btnCancel.setVisibility(View.VISIBLE);

        // Hiding these rows makes getCheckData skip them; it then copies city and cats from
        // G.selectedCustomer instead.
        layoutCity.setVisibility(View.GONE);
        layoutCats.setVisibility(View.GONE);
        txtIconCustomerCode.setVisibility(View.GONE);
        txtIconName.setVisibility(View.GONE);
        // Mobile is the only marker that edit mode can leave visible, so the forced-mobile rule
        // still applies when editing.
        if(G.isForceMobile)
            txtIconMobile.setVisibility(View.VISIBLE);
        else
            txtIconMobile.setVisibility(View.GONE);
        txtIconMobileWork.setVisibility(View.GONE);
        txtIconTel.setVisibility(View.GONE);
        txtIconTelWork.setVisibility(View.GONE);
        txtIconTelHome.setVisibility(View.GONE);
        txtIconFax.setVisibility(View.GONE);
        txtIconEmail.setVisibility(View.GONE);
        txtIconAge.setVisibility(View.GONE);
        txtIconLookup.setVisibility(View.GONE);
        txtIconDescription.setVisibility(View.GONE);
        txtIconSex.setVisibility(View.GONE);
        txtIconEducation.setVisibility(View.GONE);
        txtIconJob.setVisibility(View.GONE);
        txtIconJobType.setVisibility(View.GONE);
        txtIconJobCat.setVisibility(View.GONE);
        txtIconJobName.setVisibility(View.GONE);
        txtIconCompany.setVisibility(View.GONE);
        txtIconCompanyType.setVisibility(View.GONE);
        txtIconCompanyName.setVisibility(View.GONE);
        txtIconDaamType.setVisibility(View.GONE);
        txtIconDaamdariType.setVisibility(View.GONE);
        txtIconNahadehType.setVisibility(View.GONE);
        txtIconCarType.setVisibility(View.GONE);
        txtIconContact1.setVisibility(View.GONE);
        txtIconContact2.setVisibility(View.GONE);
        txtIconState.setVisibility(View.GONE);
        txtIconCity.setVisibility(View.GONE);
        txtIconInstagram.setVisibility(View.GONE);
        txtIconTelegram.setVisibility(View.GONE);
        txtIconWhatsapp.setVisibility(View.GONE);
        txtIconTwitter.setVisibility(View.GONE);
        txtIconLinkedin.setVisibility(View.GONE);
        txtIconFacebook.setVisibility(View.GONE);
        txtIconAddress.setVisibility(View.GONE);

        // The match loops below and setMultiSpinnerNahadehType call equals or contains on these
        // values, so a null would throw. A blank matches no entry and leaves the index unchanged.
        // Sex, state, education and the two contacts are not normalized here and must be non-null
        // for their loops.
        if(G.selectedCustomer.jobType == null) G.selectedCustomer.jobType = "";
        if(G.selectedCustomer.jobCat == null) G.selectedCustomer.jobCat = "";
        if(G.selectedCustomer.jobName == null) G.selectedCustomer.jobName = "";
        if(G.selectedCustomer.companyType == null) G.selectedCustomer.companyType = "";
        if(G.selectedCustomer.companyName == null) G.selectedCustomer.companyName = "";
        if(G.selectedCustomer.daamType == null) G.selectedCustomer.daamType = "";
        if(G.selectedCustomer.daamdariType == null) G.selectedCustomer.daamdariType = "";
        if(G.selectedCustomer.nahadehType == null) G.selectedCustomer.nahadehType = "";
        if(G.selectedCustomer.carType == null) G.selectedCustomer.carType = "";

        // Each loop stores the index of the first entry equal to the stored text, then stops. With
        // no match, the pos field keeps its previous value. For example, a stored sex equal to
        // sex[2] gives posSex 2, which the posted setSelection in spinner() then shows.
        int i = 0;
        for(String s : sex)
        {
            if(G.selectedCustomer.sex.equals(s))
            {
                posSex = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : state)
        {
            if(G.selectedCustomer.state.equals(s))
            {
                posState = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : education)
        {
            if(G.selectedCustomer.education.equals(s))
            {
                posEducation = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : education)
        {
            if(G.selectedCustomer.education.equals(s))
            {
                posEducation = i;
                break;
            }
            i++;
        }

        // Only the type spinners are looked up here; this method does not set posJob or
        // posCompany.
        i = 0;
        for(String s : jobType)
        {
            if(G.selectedCustomer.jobType.equals(s))
            {
                posJobType = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : jobCat)
        {
            if(G.selectedCustomer.jobCat.equals(s))
            {
                posJobCat = i;
                break;
            }
            i++;
        }

        // jobName entries are digit strings, so a stored "3" gives posJobName 3.
        i = 0;
        for(String s : jobName)
        {
            if(G.selectedCustomer.jobName.equals(s))
            {
                posJobName = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : companyType)
        {
            if(G.selectedCustomer.companyType.equals(s))
            {
                posCompanyType = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : daamType)
        {
            if(G.selectedCustomer.daamType.equals(s))
            {
                posDaamType = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : daamdariType)
        {
            if(G.selectedCustomer.daamdariType.equals(s))
            {
                posDaamdariType = i;
                break;
            }
            i++;
        }

        // Rebuilt here with the null-free value so that stored items show as ticked; the stored
        // text is kept until the selection changes.
        setMultiSpinnerNahadehType();
        multiNahadehType = G.selectedCustomer.nahadehType;

        i = 0;
        for(String s : carType)
        {
            if(G.selectedCustomer.carType.equals(s))
            {
                posCarType = i;
                break;
            }
            i++;
        }

        // Both contact loops search the same contact array, so the two spinners can hold the same
        // choice.
        i = 0;
        for(String s : contact)
        {
            if(G.selectedCustomer.contact1.equals(s))
            {
                posContact1 = i;
                break;
            }
            i++;
        }

        i = 0;
        for(String s : contact)
        {
            if(G.selectedCustomer.contact2.equals(s))
            {
                posContact2 = i;
                break;
            }
            i++;
        }
	}

	/**
	 * Applies the per-field switches from G in new-entry mode. For each field, G.isShow* makes the
	 * row VISIBLE or GONE, and for a shown row G.isForce* makes the marker VISIBLE (required) or
	 * INVISIBLE (optional). A field that is both shown and forced, such as mobile with both flags
	 * set, fails validation when left empty. Each field's check is independent of the others.
	 */
	private void showFields()
	{
        // When the row is hidden, the marker keeps its layout visibility, but getCheckData never
        // looks at the marker of a GONE row.
        if(G.isShowCustomerCode)
        {
            layoutCustomerCode.setVisibility(View.VISIBLE);
            if(G.isForceCustomerCode)
                txtIconCustomerCode.setVisibility(View.VISIBLE);
            else
                txtIconCustomerCode.setVisibility(View.INVISIBLE);
        } else layoutCustomerCode.setVisibility(View.GONE);

        if(G.isShowName)
        {
            layoutName.setVisibility(View.VISIBLE);
            if(G.isForceName)
                txtIconName.setVisibility(View.VISIBLE);
            else
                txtIconName.setVisibility(View.INVISIBLE);
        } else layoutName.setVisibility(View.GONE);

        if(G.isShowMobile)
        {
            layoutMobile.setVisibility(View.VISIBLE);
            if(G.isForceMobile)
                txtIconMobile.setVisibility(View.VISIBLE);
            else
                txtIconMobile.setVisibility(View.INVISIBLE);
        } else layoutMobile.setVisibility(View.GONE);

        if(G.isShowMobileWork)
        {
            layoutMobileWork.setVisibility(View.VISIBLE);
            if(G.isForceMobileWork)
                txtIconMobileWork.setVisibility(View.VISIBLE);
            else
                txtIconMobileWork.setVisibility(View.INVISIBLE);
        } else layoutMobileWork.setVisibility(View.GONE);

        if(G.isShowTel)
        {
            layoutTel.setVisibility(View.VISIBLE);
            if(G.isForceTel)
                txtIconTel.setVisibility(View.VISIBLE);
            else
                txtIconTel.setVisibility(View.INVISIBLE);
        } else layoutTel.setVisibility(View.GONE);

        if(G.isShowTelWork)
        {
            layoutTelWork.setVisibility(View.VISIBLE);
            if(G.isForceTelWork)
                txtIconTelWork.setVisibility(View.VISIBLE);
            else
                txtIconTelWork.setVisibility(View.INVISIBLE);
        } else layoutTelWork.setVisibility(View.GONE);

        if(G.isShowTelHome)
        {
            layoutTelHome.setVisibility(View.VISIBLE);
            if(G.isForceTelHome)
                txtIconTelHome.setVisibility(View.VISIBLE);
            else
                txtIconTelHome.setVisibility(View.INVISIBLE);
        } else layoutTelHome.setVisibility(View.GONE);

        if(G.isShowFax)
        {
            layoutFax.setVisibility(View.VISIBLE);
            if(G.isForceFax)
                txtIconFax.setVisibility(View.VISIBLE);
            else
                txtIconFax.setVisibility(View.INVISIBLE);
        }  else layoutFax.setVisibility(View.GONE);

        if(G.isShowEmail)
        {
            layoutEmail.setVisibility(View.VISIBLE);
            if(G.isForceEmail)
                txtIconEmail.setVisibility(View.VISIBLE);
            else
                txtIconEmail.setVisibility(View.INVISIBLE);
        }  else layoutEmail.setVisibility(View.GONE);

        if(G.isShowAge)
        {
            layoutAge.setVisibility(View.VISIBLE);
            if(G.isForceAge)
                txtIconAge.setVisibility(View.VISIBLE);
            else
                txtIconAge.setVisibility(View.INVISIBLE);
        }  else layoutAge.setVisibility(View.GONE);

        if(G.isShowDescription)
        {
            layoutDescription.setVisibility(View.VISIBLE);
            if(G.isForceDescription)
                txtIconDescription.setVisibility(View.VISIBLE);
            else
                txtIconDescription.setVisibility(View.INVISIBLE);
        }  else layoutDescription.setVisibility(View.GONE);

        if(G.isShowLookup)
        {
            layoutLookup.setVisibility(View.VISIBLE);
            if(G.isForceLookup)
                txtIconLookup.setVisibility(View.VISIBLE);
            else
                txtIconLookup.setVisibility(View.INVISIBLE);
        }  else layoutLookup.setVisibility(View.GONE);

        // City and state are switched independently. A shown city row beside a hidden state row
        // only has the single entry that setAdapterCity adds while posState is 0.
        if(G.isShowCity)
        {
            layoutCity.setVisibility(View.VISIBLE);
            if(G.isForceCity)
                txtIconCity.setVisibility(View.VISIBLE);
            else
                txtIconCity.setVisibility(View.INVISIBLE);
        }  else layoutCity.setVisibility(View.GONE);

        if(G.isShowState)
        {
            layoutState.setVisibility(View.VISIBLE);
            if(G.isForceState)
                txtIconState.setVisibility(View.VISIBLE);
            else
                txtIconState.setVisibility(View.INVISIBLE);
        }  else layoutState.setVisibility(View.GONE);

        if(G.isShowCompanyType)
        {
            layoutCompanyType.setVisibility(View.VISIBLE);
            if(G.isForceCompanyType)
                txtIconCompanyType.setVisibility(View.VISIBLE);
            else
                txtIconCompanyType.setVisibility(View.INVISIBLE);
        }  else layoutCompanyType.setVisibility(View.GONE);

        if(G.isShowCompanyName)
        {
            layoutCompanyName.setVisibility(View.VISIBLE);
            if(G.isForceCompanyName)
                txtIconCompanyName.setVisibility(View.VISIBLE);
            else
                txtIconCompanyName.setVisibility(View.INVISIBLE);
        }  else layoutCompanyName.setVisibility(View.GONE);

        if(G.isShowJobType)
        {
            layoutJobType.setVisibility(View.VISIBLE);
            if(G.isForceJobType)
                txtIconJobType.setVisibility(View.VISIBLE);
            else
                txtIconJobType.setVisibility(View.INVISIBLE);
        }  else layoutJobType.setVisibility(View.GONE);

        if(G.isShowJobCat)
        {
            layoutJobCat.setVisibility(View.VISIBLE);
            if(G.isForceJobCat)
                txtIconJobCat.setVisibility(View.VISIBLE);
            else
                txtIconJobCat.setVisibility(View.INVISIBLE);
        }  else layoutJobCat.setVisibility(View.GONE);

        if(G.isShowJobName)
        {
            layoutJobName.setVisibility(View.VISIBLE);
            if(G.isForceJobName)
                txtIconJobName.setVisibility(View.VISIBLE);
            else
                txtIconJobName.setVisibility(View.INVISIBLE);
        }  else layoutJobName.setVisibility(View.GONE);

        if(G.isShowDaamType)
        {
            layoutDaamType.setVisibility(View.VISIBLE);
            if(G.isForceDaamType)
                txtIconDaamType.setVisibility(View.VISIBLE);
            else
                txtIconDaamType.setVisibility(View.INVISIBLE);
        }  else layoutDaamType.setVisibility(View.GONE);

        if(G.isShowDaamdariType)
        {
            layoutDaamdariType.setVisibility(View.VISIBLE);
            if(G.isForceDaamdariType)
                txtIconDaamdariType.setVisibility(View.VISIBLE);
            else
                txtIconDaamdariType.setVisibility(View.INVISIBLE);
        }  else layoutDaamdariType.setVisibility(View.GONE);

        if(G.isShowNahadehType)
        {
            layoutNahadehType.setVisibility(View.VISIBLE);
            if(G.isForceNahadehType)
                txtIconNahadehType.setVisibility(View.VISIBLE);
            else
                txtIconNahadehType.setVisibility(View.INVISIBLE);
        }  else layoutNahadehType.setVisibility(View.GONE);

        if(G.isShowCarType)
        {
            layoutCarType.setVisibility(View.VISIBLE);
            if(G.isForceCarType)
                txtIconCarType.setVisibility(View.VISIBLE);
            else
                txtIconCarType.setVisibility(View.INVISIBLE);
        }  else layoutCarType.setVisibility(View.GONE);

        if(G.isShowContact1)
        {
            layoutContact1.setVisibility(View.VISIBLE);
            if(G.isForceContact1)
                txtIconContact1.setVisibility(View.VISIBLE);
            else
                txtIconContact1.setVisibility(View.INVISIBLE);
        }  else layoutContact1.setVisibility(View.GONE);

        if(G.isShowContact2)
        {
            layoutContact2.setVisibility(View.VISIBLE);
            if(G.isForceContact2)
                txtIconContact2.setVisibility(View.VISIBLE);
            else
                txtIconContact2.setVisibility(View.INVISIBLE);
        }  else layoutContact2.setVisibility(View.GONE);

        if(G.isShowSex)
        {
            layoutSex.setVisibility(View.VISIBLE);
            if(G.isForceSex)
                txtIconSex.setVisibility(View.VISIBLE);
            else
                txtIconSex.setVisibility(View.INVISIBLE);
        }  else layoutSex.setVisibility(View.GONE);

        if(G.isShowEducation)
        {
            layoutEducation.setVisibility(View.VISIBLE);
            if(G.isForceEducation)
                txtIconEducation.setVisibility(View.VISIBLE);
            else
                txtIconEducation.setVisibility(View.INVISIBLE);
        }  else layoutEducation.setVisibility(View.GONE);

        if(G.isShowInstagram)
        {
            layoutInstagram.setVisibility(View.VISIBLE);
            if(G.isForceInstagram)
                txtIconInstagram.setVisibility(View.VISIBLE);
            else
                txtIconInstagram.setVisibility(View.INVISIBLE);
        }  else layoutInstagram.setVisibility(View.GONE);

        if(G.isShowTelegram)
        {
            layoutTelegram.setVisibility(View.VISIBLE);
            if(G.isForceTelegram)
                txtIconTelegram.setVisibility(View.VISIBLE);
            else
                txtIconTelegram.setVisibility(View.INVISIBLE);
        }  else layoutTelegram.setVisibility(View.GONE);

        if(G.isShowWhatsapp)
        {
            layoutWhatsapp.setVisibility(View.VISIBLE);
            if(G.isForceWhatsapp)
                txtIconWhatsapp.setVisibility(View.VISIBLE);
            else
                txtIconWhatsapp.setVisibility(View.INVISIBLE);
        }  else layoutWhatsapp.setVisibility(View.GONE);

        if(G.isShowTwitter)
        {
            layoutTwitter.setVisibility(View.VISIBLE);
            if(G.isForceTwitter)
                txtIconTwitter.setVisibility(View.VISIBLE);
            else
                txtIconTwitter.setVisibility(View.INVISIBLE);
        }  else layoutTwitter.setVisibility(View.GONE);

        if(G.isShowLinkedin)
        {
            layoutLinkedin.setVisibility(View.VISIBLE);
            if(G.isForceLinkedin)
                txtIconLinkedin.setVisibility(View.VISIBLE);
            else
                txtIconLinkedin.setVisibility(View.INVISIBLE);
        }  else layoutLinkedin.setVisibility(View.GONE);

        if(G.isShowFacebook)
        {
            layoutFacebook.setVisibility(View.VISIBLE);
            if(G.isForceFacebook)
                txtIconFacebook.setVisibility(View.VISIBLE);
            else
                txtIconFacebook.setVisibility(View.INVISIBLE);
        }  else layoutFacebook.setVisibility(View.GONE);

        if(G.isShowAddress)
        {
            layoutAddress.setVisibility(View.VISIBLE);
            if(G.isForceAddress)
                txtIconAddress.setVisibility(View.VISIBLE);
            else
                txtIconAddress.setVisibility(View.INVISIBLE);
        }  else layoutAddress.setVisibility(View.GONE);

        if(G.isShowCats)
        {
            layoutCats.setVisibility(View.VISIBLE);
            if(G.isForceCats)
                txtIconCats.setVisibility(View.VISIBLE);
            else
                txtIconCats.setVisibility(View.INVISIBLE);
        }  else layoutCats.setVisibility(View.GONE);

        // The note row has no marker. Forcing it ticks chkSubmitNote instead, and the user can
        // still untick it before submitting.
        if(G.isShowNote)
        {
            layoutNote.setVisibility(View.VISIBLE);
            if(G.isForceNote)
                chkSubmitNote.setChecked(true);
            else chkSubmitNote.setChecked(false);
        }  else layoutNote.setVisibility(View.GONE);
	}

	/**
	 * Builds one ArrayAdapter per single-choice spinner, each with a listener that copies the
	 * chosen position into its pos field. It also builds the multi-select and, in edit mode, posts
	 * the stored selections. After the first fill, these listeners are the only writers of the pos
	 * fields that getCheckData relies on.
	 */
	private void spinner()
	{
        adapterSex = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sex);
        adapterSex.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinSex.setAdapter(adapterSex);
        // Only the index is kept; getCheckData reads the text back from the spinner when it fills
        // USER.
        spinSex.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posSex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterEducation = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, education);
        adapterEducation.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinEducation.setAdapter(adapterEducation);
        spinEducation.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posEducation = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterJob = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, job);
        adapterJob.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinJob.setAdapter(adapterJob);
        spinJob.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posJob = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterJobType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jobType);
        adapterJobType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinJobType.setAdapter(adapterJobType);
        spinJobType.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posJobType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterJobCat = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jobCat);
        adapterJobCat.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinJobCat.setAdapter(adapterJobCat);
        spinJobCat.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posJobCat = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterJobName = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, jobName);
        adapterJobName.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinJobName.setAdapter(adapterJobName);
        spinJobName.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posJobName = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterCompany = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, company);
        adapterCompany.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCompany.setAdapter(adapterCompany);
        spinCompany.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posCompany = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterCompanyType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, companyType);
        adapterCompanyType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCompanyType.setAdapter(adapterCompanyType);
        spinCompanyType.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posCompanyType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterDaamType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, daamType);
        adapterDaamType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinDaamType.setAdapter(adapterDaamType);
        spinDaamType.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posDaamType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterDaamdariType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, daamdariType);
        adapterDaamdariType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinDaamdariType.setAdapter(adapterDaamdariType);
        spinDaamdariType.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posDaamdariType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The nahadeh choices use a separate searchable multi-select rather than an ArrayAdapter
        // spinner; see setMultiSpinnerNahadehType.
        setMultiSpinnerNahadehType();

		adapterCarType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, carType);
        adapterCarType.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCarType.setAdapter(adapterCarType);
        spinCarType.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posCarType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterContact1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, contact);
        adapterContact1.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinContact1.setAdapter(adapterContact1);
        spinContact1.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posContact1 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		adapterContact2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, contact);
        adapterContact2.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinContact2.setAdapter(adapterContact2);
        spinContact2.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posContact2 = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
		
		adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, state);
        adapterState.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinState.setAdapter(adapterState);
        // posState is assigned before setAdapterCity because that method reads posState to choose
        // between filling real cities and the single fallback entry.
        spinState.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posState = position;
                // The spinner's selected text, a province name from state, is what setAdapterCity
                // matches against G.DataIran.
                setAdapterCity(spinState.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // posState is still 0 here in both modes, so the list gets the single fallback entry and
        // city is disabled. The adapter built just below replaces the one setAdapterCity attached,
        // using select_dialog_item for its drop-down instead of spinner_selector.
        setAdapterCity("");
        adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, city);
        adapterCity.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCity.setAdapter(adapterCity);
        spinCity.setOnItemSelectedListener(new OnItemSelectedListener() 
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posCity = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // getCheckData maps positions in cats to category codes; position 0 stores no code in
        // new-entry mode.
        adapterCats = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cats);
        adapterCats.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinCats.setAdapter(adapterCats);
        spinCats.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                posCats = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

		// Selections are posted rather than set directly because in edit mode
		// defaultPageConditionEditMode fills the pos fields after this method returns. The posted
		// runnables read the fields when they execute, and false turns off the selection
		// animation. City, cats and the multi-select are not restored here.
		if(isEditMode)
		{
			spinSex.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinSex.setSelection(posSex, false);
				}
			});
			spinState.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinState.setSelection(posState, false);
				}
			});
			spinEducation.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinEducation.setSelection(posEducation, false);
				}
			});
			spinJob.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinJob.setSelection(posJob, false);
				}
			});
			spinJobType.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinJobType.setSelection(posJobType, false);
				}
			});
			spinJobCat.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinJobCat.setSelection(posJobCat, false);
				}
			});
			spinJobName.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinJobName.setSelection(posJobName, false);
				}
			});
			spinCompany.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinCompany.setSelection(posCompany, false);
				}
			});
			spinCompanyType.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinCompanyType.setSelection(posCompanyType, false);
				}
			});
            spinDaamType.post(new Runnable()
            {
                @Override
                public void run()
                {
                    spinDaamType.setSelection(posDaamType, false);
                }
            });
            spinDaamdariType.post(new Runnable()
            {
                @Override
                public void run()
                {
                    spinDaamdariType.setSelection(posDaamdariType, false);
                }
            });
            spinCarType.post(new Runnable()
            {
                @Override
                public void run()
                {
                    spinCarType.setSelection(posCarType, false);
                }
            });
			spinContact1.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinContact1.setSelection(posContact1, false);
				}
			});
			spinContact2.post(new Runnable()
			{
				@Override
				public void run()
				{
					spinContact2.setSelection(posContact2, false);
				}
			});
		}
	}

    /**
     * Rebuilds the multi-select's items from nahadehType on each call, which resets the ticks. In
     * edit mode an item starts ticked when its name appears anywhere in
     * G.selectedCustomer.nahadehType; otherwise every item starts clear. A new listener is
     * attached each time as well.
     */
    private void setMultiSpinnerNahadehType() {
        List<KeyPairBoolData> nahadehItems = new ArrayList<>();
        for(int i=0; i<nahadehType.length; i++) {
            KeyPairBoolData item = new KeyPairBoolData();
            item.setId(i+1);
            item.setName(nahadehType[i].toString());
            // isEditMode is tested first, so in new-entry mode G.selectedCustomer is not read at
            // all.
            if (isEditMode && G.selectedCustomer.nahadehType.contains(nahadehType[i].toString()))
                item.setSelected(true);
            else
                item.setSelected(false);
            nahadehItems.add(item);
        }

        // Search hint, empty-result text and clear-button text for the multi-select's dialog.
        multiSpinNahadehType.setSearchEnabled(true);
        multiSpinNahadehType.setSearchHint("جستجو");
        multiSpinNahadehType.setEmptyTitle("هیچ اطلاعاتی یافت نشد!");
        multiSpinNahadehType.setClearText("پاک کن و ببند");
        multiSpinNahadehType.setColorSeparation(true);
        // This listener is the only way multiNahadehType follows the user's choice. Building the
        // items does not write it, which is why edit mode assigns the stored text separately.
        multiSpinNahadehType.setItems(nahadehItems, new MultiSpinnerListener() {

            @Override
            public void onItemsSelected(List<KeyPairBoolData> items) {
                // Rebuild from the current selection
                multiNahadehType = "";
                // The callback receives the whole item list. The string is rebuilt from scratch in
                // list order with a trailing separator, for example "X , Y , ". Only this callback,
                // resetUserData and the edit-mode fill write multiNahadehType.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i).isSelected()) {
                        multiNahadehType += items.get(i).getName() + " , ";
                    }
                }
            }
        });
    }

	/**
	 * Refills the shared city list for the given province name; the parameter shadows the state
	 * array. The spinner is disabled first and enabled again only when a real province is chosen.
	 * Each G.DataIran row whose state equals the name, ignoring case, then adds its city in data
	 * order. A new adapter is attached each time, so the city selection goes back to the first
	 * entry.
	 */
	private void setAdapterCity(String state)
	{
		spinCity.setEnabled(false);
		city.clear();
		// The branch reads the posState field, not the name passed in, so callers must set
		// posState first, as the state listener does. With posState 0 the list holds only the
		// fallback entry.
		if(posState != 0)
        {
            spinCity.setEnabled(true);
			for(StructIran iran : G.DataIran)
            {
                if (iran.state.equalsIgnoreCase(state))
                    city.add(iran.city);
            }
        }
		else { city.add(0, "همه"); }
        // Every rebuild uses spinner_selector for the drop-down, unlike the first adapter that
        // spinner() attaches.
        adapterCity = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, city);
        adapterCity.setDropDownViewResource(R.layout.spinner_selector);
        spinCity.setAdapter(adapterCity);
	}

	/**
	 * Copies every visible field into USER and validates it, collecting messages in ErrorText. A
	 * GONE row is skipped; a VISIBLE row is read, and a VISIBLE marker makes an empty or unchosen
	 * value an error. Some format rules (mobile shape, short phone numbers, a missing "@") apply
	 * even to optional fields. Every check runs, so the user sees all problems at once. Afterwards
	 * it stamps user, marketer, SMS settings, status and dates.
	 */
	private void getCheckData()
	{
		txtError.setVisibility(View.GONE);
		// Both results are reset on each call, so messages never carry over from an earlier
		// submit.
		Error = false; ErrorText = "";

		if(layoutCustomerCode.getVisibility() == View.VISIBLE)
        {
            try {
                // The code is lowercased and then passed through Commands.convertToEnglishDigits.
                // Only emptiness is checked, so any non-empty text is accepted as a code.
                USER.customer_code = Commands.convertToEnglishDigits(edtCustomerCode.getText().toString().toLowerCase());
                if (USER.customer_code.equals("") && txtIconCustomerCode.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "کد اشتراک مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "کد اشتراک مناسب وارد نمایید.";
                Error = true;
            }
        }
		// A required name must be non-empty and at least 3 characters long; for example, "Al"
		// fails with the length message. An optional name is stored without checks.
		if(layoutName.getVisibility() == View.VISIBLE)
        {
            try {
                USER.name = edtName.getText().toString();
                if (USER.name.equals("") && txtIconName.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
                    Error = true;
                } else if (USER.name.length() < 3 && txtIconName.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "نام و نام خانوادگی حداقل باید 3 کاراکتر باشد.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "نام و نام خانوادگی مناسب وارد نمایید.";
                Error = true;
            }
        } 		
		// A mobile is accepted as typed when it has 11 characters and starts "09". A 10-character
		// entry starting "9" is repaired, so "9121234567" becomes "09121234567". Any other
		// non-empty entry is an error even when the field is optional. A lone "0" reaches
		// charAt(1) and throws, and the catch reports the same message.
		if(layoutMobile.getVisibility() == View.VISIBLE)
        {
            try {
                USER.mobile = Commands.convertToEnglishDigits(edtMobile.getText().toString());
                if (USER.mobile.equals("")) {
                    if (txtIconMobile.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.mobile.charAt(0) != "0".charAt(0) || USER.mobile.charAt(1) != "9".charAt(0) || USER.mobile.length() != 11) {
                    if (USER.mobile.charAt(0) == "9".charAt(0) && USER.mobile.length() == 10) {
                        USER.mobile = "0" + USER.mobile;
                    } else if (USER.mobile.length() > 0) {
                        ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                        Error = true;
                    }
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره موبایل مناسب وارد نمایید.";
                Error = true;
            }
        }
		// Applies the main mobile's shape rules to mobile_work, with its own message.
		if(layoutMobileWork.getVisibility() == View.VISIBLE)
        {
            try {
                USER.mobile_work = Commands.convertToEnglishDigits(edtMobileWork.getText().toString());
                if (USER.mobile_work.equals("")) {
                    if (txtIconMobileWork.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره موبایل کاری مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.mobile_work.charAt(0) != "0".charAt(0) || USER.mobile_work.charAt(1) != "9".charAt(0) || USER.mobile_work.length() != 11) {
                    if (USER.mobile_work.charAt(0) == "9".charAt(0) && USER.mobile_work.length() == 10) {
                        USER.mobile_work = "0" + USER.mobile_work;
                    } else if (USER.mobile_work.length() > 0) {
                        ErrorText = newLine(ErrorText) + "شماره موبایل کاری مناسب وارد نمایید.";
                        Error = true;
                    }
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره موبایل کاری مناسب وارد نمایید.";
                Error = true;
            }
        }
		// Any non-empty number shorter than 4 characters is rejected, required or not; longer ones
		// are stored without further checks. tel_work, tel_home and fax below follow the same
		// rule.
		if(layoutTel.getVisibility() == View.VISIBLE)
        {
            try {

                USER.tel = Commands.convertToEnglishDigits(edtTel.getText().toString());
                if (USER.tel.equals("")) {
                    if (txtIconTel.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره تلفن مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.tel.length() < 4) {
                    ErrorText = newLine(ErrorText) + "شماره تلفن مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره تلفن مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutTelWork.getVisibility() == View.VISIBLE)
        {
            try {

                USER.tel_work = Commands.convertToEnglishDigits(edtTelWork.getText().toString());
                if (USER.tel_work.equals("")) {
                    if (txtIconTelWork.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره تلفن شرکت مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.tel_work.length() < 4) {
                    ErrorText = newLine(ErrorText) + "شماره تلفن شرکت مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره تلفن شرکت مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutTelHome.getVisibility() == View.VISIBLE)
        {
            try {

                USER.tel_home = Commands.convertToEnglishDigits(edtTelHome.getText().toString());
                if (USER.tel_home.equals("")) {
                    if (txtIconTelHome.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره تلفن منزل مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.tel_home.length() < 4) {
                    ErrorText = newLine(ErrorText) + "شماره تلفن منزل مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره تلفن منزل مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutFax.getVisibility() == View.VISIBLE)
        {
            try {

                USER.fax = Commands.convertToEnglishDigits(edtFax.getText().toString());
                if (USER.fax.equals("")) {
                    if (txtIconFax.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "شماره فکس مناسب وارد نمایید.";
                        Error = true;
                    }
                } else if (USER.fax.length() < 4) {
                    ErrorText = newLine(ErrorText) + "شماره فکس مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "شماره فکس مناسب وارد نمایید.";
                Error = true;
            }
        }
		// The email also goes through the digit conversion. The only format rule is that a
		// non-empty address must contain "@", so "name.example.com" fails.
		if(layoutEmail.getVisibility() == View.VISIBLE)
        {
            try {

                USER.email = Commands.convertToEnglishDigits(edtEmail.getText().toString());
                if (USER.email.equals("") && txtIconEmail.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                    Error = true;
                } else if (!USER.email.equals("") && !USER.email.contains("@")) {
                    ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "پست الکترونیکی مناسب وارد نمایید.";
                Error = true;
            }
        }
		// For the social accounts, only required fields are checked, and they need at least 3
		// characters. An optional account is stored as typed, even when empty. The next five
		// blocks follow the same rule.
		if(layoutInstagram.getVisibility() == View.VISIBLE)
        {
            try {
                USER.instagram = edtInstagram.getText().toString();
                if (USER.instagram.length() < 3 && txtIconInstagram.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت اینستاگرام مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت اینستاگرام مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutTelegram.getVisibility() == View.VISIBLE)
        {
            try {
                USER.telegram = edtTelegram.getText().toString();
                if (USER.telegram.length() < 3 && txtIconTelegram.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت تلگرام مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت تلگرام مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutWhatsapp.getVisibility() == View.VISIBLE)
        {
            try {
                USER.whatsapp = edtWhatsapp.getText().toString();
                if (USER.whatsapp.length() < 3 && txtIconWhatsapp.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت واتس آپ مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت واتس آپ مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutTwitter.getVisibility() == View.VISIBLE)
        {
            try {
                USER.twitter = edtTwitter.getText().toString();
                if (USER.twitter.length() < 3 && txtIconTwitter.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت توییتر مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت توییتر مناسب وارد نمایید.";
                Error = true;
            }
        }
		if(layoutLinkedin.getVisibility() == View.VISIBLE)
        {
            try {
                USER.linkedin = edtLinkedin.getText().toString();
                if (USER.linkedin.length() < 3 && txtIconLinkedin.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت لینکدین مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت لینکدین مناسب وارد نمایید.";
                Error = true;
            }
        }
        if(layoutFacebook.getVisibility() == View.VISIBLE)
        {
            try {
                USER.facebook = edtFacebook.getText().toString();
                if (USER.facebook.length() < 3 && txtIconFacebook.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "اکانت فیسبوک مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "اکانت فیسبوک مناسب وارد نمایید.";
                Error = true;
            }
        }
		// "1300/01/01" is the text clearComponent puts back after each insert, and here it counts
		// as no date chosen. If the field is required this is an error; if optional, USER.birthday
		// is stored blank. Picker dates are not zero-padded, so only this exact text counts as
		// unset.
		if(layoutAge.getVisibility() == View.VISIBLE)
        {
            try {

                USER.birthday = Commands.convertToEnglishDigits(txtBirthday.getText().toString());
                if (USER.birthday.equals("1300/01/01")) {
                    if (txtIconAge.getVisibility() == View.VISIBLE) {
                        ErrorText = newLine(ErrorText) + "سن خود را وارد نمایید.";
                        Error = true;
                    } else USER.birthday = "";
                }

            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "سن خود را وارد نماید";
                Error = true;
            }
        }
		// The single-choice rows all follow this pattern. With a required marker, position 0 is an
		// error. Otherwise a position above 0 stores the spinner's text, and position 0 leaves
		// USER's field unchanged.
		if(layoutSex.getVisibility() == View.VISIBLE)
        {
            // Sex
            if (txtIconSex.getVisibility() == View.VISIBLE && posSex == 0) {
                ErrorText = newLine(ErrorText) + "جنسیت خود را انتخاب نمایید.";
                Error = true;
            } else if(posSex != 0) USER.sex = spinSex.getSelectedItem().toString();
        }
        if(layoutState.getVisibility() == View.VISIBLE)
        {
            if (txtIconState.getVisibility() == View.VISIBLE && posState == 0) {
                ErrorText = newLine(ErrorText) + "استان خود را انتخاب نمایید.";
                Error = true;
            } else if(posState != 0) USER.state = spinState.getSelectedItem().toString();
        }
        if(layoutCity.getVisibility() == View.VISIBLE)
        {
            // City
            if (txtIconCity.getVisibility() == View.VISIBLE && posCity == 0) {
                ErrorText = newLine(ErrorText) + "شهر خود را انتخاب نمایید.";
                Error = true;
            } else if(posCity != 0) USER.city = spinCity.getSelectedItem().toString();
        }
        // A required address needs at least 10 characters; an optional one is stored as typed.
        if(layoutAddress.getVisibility() == View.VISIBLE)
        {
            try {
                USER.address = edtAddress.getText().toString();
                if (USER.address.length() < 10 && txtIconAddress.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "آدرس دقیق و کامل وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "آدرس دقیق و کامل وارد نمایید.";
                Error = true;
            }
        }
		if(layoutEducation.getVisibility() == View.VISIBLE)
        {
            // Education
            if (txtIconEducation.getVisibility() == View.VISIBLE && posEducation == 0) {
                ErrorText = newLine(ErrorText) + "تحصیلات خود را انتخاب نمایید.";
                Error = true;
            } else if(posEducation != 0) USER.education = spinEducation.getSelectedItem().toString();
        }
		if(layoutJobType.getVisibility() == View.VISIBLE)
        {
            // JobType
            if (txtIconJobType.getVisibility() == View.VISIBLE && posJobType == 0) {
                ErrorText = newLine(ErrorText) + "نوع شغل را انتخاب نمایید.";
                Error = true;
            } else if(posJobType != 0) USER.jobType = spinJobType.getSelectedItem().toString();
        }
		if(layoutJobCat.getVisibility() == View.VISIBLE)
        {
            // JobCat
            if (txtIconJobCat.getVisibility() == View.VISIBLE && posJobCat == 0) {
                ErrorText = newLine(ErrorText) + "دسته شغل را انتخاب نمایید.";
                Error = true;
            } else if(posJobCat != 0) USER.jobCat = spinJobCat.getSelectedItem().toString();
        }
		if(layoutJobName.getVisibility() == View.VISIBLE)
        {
            // JobName
            if (txtIconJobName.getVisibility() == View.VISIBLE && posJobName == 0) {
                ErrorText = newLine(ErrorText) + "شغل خود را انتخاب نمایید.";
                Error = true;
            } else if(posJobName != 0) USER.jobName = spinJobName.getSelectedItem().toString();
        }
		if(layoutCompanyType.getVisibility() == View.VISIBLE)
        {
            // Company
            if (txtIconCompanyType.getVisibility() == View.VISIBLE && posCompanyType == 0) {
                ErrorText = newLine(ErrorText) + "نوع شرکت را انتخاب نمایید.";
                Error = true;
            } else if(posCompanyType != 0) USER.companyType = spinCompanyType.getSelectedItem().toString();
        }
		// Follows the name rule: when required, an empty value and a value shorter than 3
		// characters get separate messages.
		if(layoutCompanyName.getVisibility() == View.VISIBLE)
        {
            try {
                USER.companyName = edtCompanyName.getText().toString();
                if (USER.companyName.equals("") && txtIconCompanyName.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "نام شرکت مناسب وارد نمایید.";
                    Error = true;
                } else if (USER.companyName.length() < 3 && txtIconCompanyName.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "نام شرکت حداقل باید 3 کاراکتر باشد.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "نام شرکت مناسب وارد نمایید.";
                Error = true;
            }
		}
		if(layoutDaamType.getVisibility() == View.VISIBLE)
        {
            // DaamType
            if (txtIconDaamType.getVisibility() == View.VISIBLE && posDaamType == 0) {
                ErrorText = newLine(ErrorText) + "نوع دام را انتخاب نمایید.";
                Error = true;
            } else if(posDaamType != 0) USER.daamType = spinDaamType.getSelectedItem().toString();
        }
		if(layoutDaamdariType.getVisibility() == View.VISIBLE)
        {
            // DaamdariType
            if (txtIconDaamdariType.getVisibility() == View.VISIBLE && posDaamdariType == 0) {
                ErrorText = newLine(ErrorText) + "نوع دامداری را انتخاب نمایید.";
                Error = true;
            } else if(posDaamdariType != 0) USER.daamdariType = spinDaamdariType.getSelectedItem().toString();
        }
		// Fewer than 5 characters counts as nothing chosen. A single ticked item already yields
		// its name plus " , ", so any real choice passes. When the check passes, or the field is
		// optional, the joined string is stored even if empty. In edit mode an unchanged selection
		// is saved back as the stored text.
		if(layoutNahadehType.getVisibility() == View.VISIBLE)
        {
            // NahadehType
            if (txtIconNahadehType.getVisibility() == View.VISIBLE && multiNahadehType.length() < 5) {
                ErrorText = newLine(ErrorText) + "نوع نهاده را انتخاب نمایید.";
                Error = true;
            } else USER.nahadehType = multiNahadehType;
        }
		if(layoutCarType.getVisibility() == View.VISIBLE)
        {
            // CarType
            if (txtIconCarType.getVisibility() == View.VISIBLE && posCarType == 0) {
                ErrorText = newLine(ErrorText) + "نوع ماشین را انتخاب نمایید.";
                Error = true;
            } else if(posCarType != 0) USER.carType = spinCarType.getSelectedItem().toString();
        }
		if(layoutContact1.getVisibility() == View.VISIBLE)
        {
            // Contact1
            if (txtIconContact1.getVisibility() == View.VISIBLE && posContact1 == 0) {
                ErrorText = newLine(ErrorText) + "نحوه ارتباط را انتخاب نمایید.";
                Error = true;
            } else if(posContact1 != 0) USER.contact1 = spinContact1.getSelectedItem().toString();
        }
		if(layoutContact2.getVisibility() == View.VISIBLE)
        {
            // Contact2
            if (txtIconContact2.getVisibility() == View.VISIBLE && posContact2 == 0) {
                ErrorText = newLine(ErrorText) + "نحوه ارتباط را انتخاب نمایید.";
                Error = true;
            } else if(posContact2 != 0) USER.contact2 = spinContact2.getSelectedItem().toString();
        }
        // Positions 1 to 7 store the matching letter code with a trailing comma; for example, the
        // third label gives "C,". Position 0 reaches default when the field is not required,
        // giving blank in new-entry mode or the stored value in edit mode.
        if(layoutCats.getVisibility() == View.VISIBLE)
        {
            if (txtIconCats.getVisibility() == View.VISIBLE && posCats == 0) {
                ErrorText = newLine(ErrorText) + "گروه مناسب را انتخاب نمایید.";
                Error = true;
            } else
                switch (posCats)
                {
                    case 1: USER.cats = "A,"; break;
                    case 2: USER.cats = "B,"; break;
                    case 3: USER.cats = "C,"; break;
                    case 4: USER.cats = "D,"; break;
                    case 5: USER.cats = "E,"; break;
                    case 6: USER.cats = "F,"; break;
                    case 7: USER.cats = "G,"; break;
                    default:
                        if(isEditMode)
                            USER.cats = "" + G.selectedCustomer.cats;
                        else
                            USER.cats = ""; break;
                }
        }
		// Lookup and description must be non-empty only when marked required.
		if(layoutLookup.getVisibility() == View.VISIBLE)
        {
            // Lookup
            try {
                USER.lookup = edtLookup.getText().toString();
                if (USER.lookup.equals("") && txtIconLookup.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "علت مراجعه را وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "علت مراجعه را وارد نماید";
                Error = true;
            }
        }
		if(layoutDescription.getVisibility() == View.VISIBLE)
        {
            // Description
            try {
                USER.description = edtDescription.getText().toString();
                if (USER.description.equals("") && txtIconDescription.getVisibility() == View.VISIBLE) {
                    ErrorText = newLine(ErrorText) + "توضیحات مناسب وارد نمایید.";
                    Error = true;
                }
            } catch (Exception e)
            {
                ErrorText = newLine(ErrorText) + "توضیحات مناسب وارد نماید";
                Error = true;
            }
        }

        // The note flag and the metadata below are set on every call, even when validation fails,
        // and they do not depend on any form row.
        isSubmitNote = chkSubmitNote.isChecked();
        USER.user = G.USER_NAME;
        USER.marketer = G.marketerName;
        USER.sms = G.sendMessage;
        USER.number = G.sendNumber;
        ModuleSHCalendar shCalendar = new ModuleSHCalendar();
        // Every call sets status to 1.
        USER.status = 1;
        if(isEditMode)
        {
            // An edit keeps the original creation date and millisecond stamp, and the city and
            // categories, whose rows it hides. A new record takes the current time, with date_ms
            // as decimal milliseconds.
            USER.date = G.selectedCustomer.date;
            USER.date_ms = G.selectedCustomer.date_ms;
            USER.city = G.selectedCustomer.city;
            USER.cats = G.selectedCustomer.cats;
        }
        else
        {
            // The date comes from ModuleSHCalendar for the current time, and date_ms from a second
            // read of the same clock, so the two can differ by a few milliseconds.
            USER.date = shCalendar.getSolarDateFromMiliseconds(System.currentTimeMillis(), "DateFormat", "Time");
            USER.date_ms = "" + System.currentTimeMillis();
        }

		// Check Error
		if (Error)
		{
			// All messages are shown together in txtError, one per line.
			txtError.setVisibility(View.VISIBLE);
			txtError.setText(ErrorText);
		} else txtError.setVisibility(View.GONE);
	}

    /**
     * Writes USER as one row of the given table, one column per field, including nulls for fields
     * never set. In edit mode it updates the row with G.selectedCustomer.id, shows a toast, makes
     * USER the selected customer and closes the screen. In new-entry mode it inserts, treating an
     * id of -1 as failure that only shows a retry toast. Any exception ends the method without a
     * message.
     */
    private void dbAddCustomer(SQLiteDatabase database, String table)
    {
        try
        {
            // Initial Database Details
            ContentValues newRow = new ContentValues();
            // Create Row
            newRow.put("user", USER.user);
            newRow.put("marketer", USER.marketer);
            newRow.put("sms", USER.sms);
            newRow.put("number", USER.number);
            newRow.put("customer_code", USER.customer_code);
            newRow.put("name", USER.name);
            newRow.put("cats", USER.cats);
            newRow.put("mobile", USER.mobile);
            newRow.put("mobile_work", USER.mobile_work);
            newRow.put("tel", USER.tel);
            newRow.put("tel_work", USER.tel_work);
            newRow.put("tel_home", USER.tel_home);
            newRow.put("fax", USER.fax);
            newRow.put("email", USER.email);
            newRow.put("instagram", USER.instagram);
            newRow.put("telegram", USER.telegram);
            newRow.put("whatsapp", USER.whatsapp);
            newRow.put("twitter", USER.twitter);
            newRow.put("linkedin", USER.linkedin);
            newRow.put("facebook", USER.facebook);
            newRow.put("birthday", USER.birthday);
            newRow.put("sex", USER.sex);
            newRow.put("state", USER.state);
            newRow.put("city", USER.city);
            newRow.put("address", USER.address);
            newRow.put("education", USER.education);
            newRow.put("jobType", USER.jobType);
            newRow.put("jobCat", USER.jobCat);
            newRow.put("jobName", USER.jobName);
            newRow.put("companyType", USER.companyType);
            newRow.put("companyName", USER.companyName);
            newRow.put("daamType", USER.daamType);
            newRow.put("daamdariType", USER.daamdariType);
            newRow.put("nahadehType", USER.nahadehType);
            newRow.put("carType", USER.carType);
            newRow.put("contact1", USER.contact1);
            newRow.put("contact2", USER.contact2);
            newRow.put("lookup", USER.lookup);
            newRow.put("description", USER.description);
            newRow.put("date", USER.date);
            newRow.put("date_ms", USER.date_ms);
            newRow.put("status", USER.status);

            if (isEditMode)
            {
                // The row is located by the id loaded with the selected customer, so customer_code
                // can change without creating a new row.
                ModuleDatabase.updateRow(database, table, newRow, G.selectedCustomer.id);
                Toast.makeText(G.context, "اطلاعات با موفقیت ویرایش شد", Toast.LENGTH_LONG).show();
                G.selectedCustomer = USER;
                finish();
            }
            else
            {
                USER.id = ModuleDatabase.insertToDB(database, table, newRow);
                if(USER.id == -1) Toast.makeText(G.context, "لطفا مجددا تلاش فرمایید.", Toast.LENGTH_LONG).show();
                else
                {
                    G.selectedCustomer = USER;
                    // showDialogSubmit runs before clearComponent, and isSubmitNote was captured
                    // during validation, so the note-screen decision uses this submit's checkbox.
                    showDialogSubmit();
                    clearComponent();
                    // The counter is increased in memory and then saved through Preferences, which
                    // is what keeps it across restarts.
                    ++G.numberOfUserSubmit;
                    Preferences.setNumberOfUserSubmit(G.numberOfUserSubmit);
                }
            }
        }
        catch (Exception e) {}
    }

    /**
     * Posts USER to the insert action of the web service; below network status 2 it only shows the
     * disconnect toast. The reply's "Status" text is parsed as an int for doSendDataResult, and an
     * unparsable reply is ignored. A transport failure is reported as status 2. Every value is
     * prefixed with "", so a null field is sent as the text "null".
     */
    private void NetAddCustomer()
    {
        if(Commands.readNetworkStatus() < 2)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        // Send Data to Control Panel
        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener netListener = new ModuleWebService.Listener()
        {
            @Override
            public void onDataSend(boolean status) { }

            @Override
            public void onDataReceive(String input)
            {
                // A null reply is ignored. Otherwise the Status field must be a numeric string; if
                // it is not, the exception is caught and nothing is reported.
                if(input != null)
                {
                    try
                    {
                        // Get Json Object
                        JSONObject inputObject = new JSONObject(input);
                        // Read Status From Json Object
                        int sendStatus = Integer.parseInt(inputObject.getString("Status"));
                        // Show Result
                        doSendDataResult(sendStatus);
                    }
                    catch (Exception ee) { }
                }
            }

            @Override
            public void onFail(int failStatus) { doSendDataResult(2); }
        };

        ArrayList<NameValuePair> inputArguments = new ArrayList<NameValuePair>();
        inputArguments.add(new BasicNameValuePair("user", "" + USER.user));
        inputArguments.add(new BasicNameValuePair("marketer", "" + USER.marketer));
        inputArguments.add(new BasicNameValuePair("sms", "" + USER.sms));
        inputArguments.add(new BasicNameValuePair("number", "" + USER.number));
        inputArguments.add(new BasicNameValuePair("name", "" + USER.name));
        inputArguments.add(new BasicNameValuePair("customer_code", "" + USER.customer_code));
        inputArguments.add(new BasicNameValuePair("cats", "" + USER.cats));
        inputArguments.add(new BasicNameValuePair("mobile", "" + USER.mobile));
        inputArguments.add(new BasicNameValuePair("mobile_work", "" + USER.mobile_work));
        inputArguments.add(new BasicNameValuePair("tel", "" + USER.tel));
        inputArguments.add(new BasicNameValuePair("tel_work", "" + USER.tel_work));
        inputArguments.add(new BasicNameValuePair("tel_home", "" + USER.tel_home));
        inputArguments.add(new BasicNameValuePair("fax", "" + USER.fax));
        inputArguments.add(new BasicNameValuePair("email", "" + USER.email));
        inputArguments.add(new BasicNameValuePair("instagram", "" + USER.instagram));
        inputArguments.add(new BasicNameValuePair("telegram", "" + USER.telegram));
        inputArguments.add(new BasicNameValuePair("whatsapp", "" + USER.whatsapp));
        inputArguments.add(new BasicNameValuePair("twitter", "" + USER.twitter));
        inputArguments.add(new BasicNameValuePair("linkedin", "" + USER.linkedin));
        inputArguments.add(new BasicNameValuePair("facebook", "" + USER.facebook));
        inputArguments.add(new BasicNameValuePair("birthday", "" + USER.birthday));
        inputArguments.add(new BasicNameValuePair("sex", "" + USER.sex));
        inputArguments.add(new BasicNameValuePair("state", "" + USER.state));
        inputArguments.add(new BasicNameValuePair("city", "" + USER.city));
        inputArguments.add(new BasicNameValuePair("address", "" + USER.address));
        inputArguments.add(new BasicNameValuePair("education", "" + USER.education));
        inputArguments.add(new BasicNameValuePair("jobType", "" + USER.jobType));
        inputArguments.add(new BasicNameValuePair("jobCat", "" + USER.jobCat));
        inputArguments.add(new BasicNameValuePair("jobName", "" + USER.jobName));
        inputArguments.add(new BasicNameValuePair("companyType", "" + USER.companyType));
        inputArguments.add(new BasicNameValuePair("companyName", "" + USER.companyName));
        inputArguments.add(new BasicNameValuePair("daamType", "" + USER.daamType));
        inputArguments.add(new BasicNameValuePair("daamdariType", "" + USER.daamdariType));
        inputArguments.add(new BasicNameValuePair("nahadehType", "" + USER.nahadehType));
        inputArguments.add(new BasicNameValuePair("carType", "" + USER.carType));
        inputArguments.add(new BasicNameValuePair("contact1", "" + USER.contact1));
        inputArguments.add(new BasicNameValuePair("contact2", "" + USER.contact2));
        inputArguments.add(new BasicNameValuePair("lookup", "" + USER.lookup));
        inputArguments.add(new BasicNameValuePair("description", "" + USER.description));
        inputArguments.add(new BasicNameValuePair("date", "" + USER.date));
        inputArguments.add(new BasicNameValuePair("date_ms", "" + USER.date_ms));
        inputArguments.add(new BasicNameValuePair("status", "" + USER.status));

        // read() starts the request with the arguments and listener set by the chained calls; both
        // timeouts are 10000.
        webService.url("https://api.crm.example/service-v2.php?action=insertCustomer")
                .inputArguments(inputArguments)
                .listener(netListener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Sends the edited USER to the update action. It sends the same fields as NetAddCustomer
     * except marketer and ignores the reply. Only a failure reaches doSendDataResult, as status 2,
     * which shows nothing.
     */
    private void NetUpdateCustomer()
    {
        if(Commands.readNetworkStatus() < 2)
        {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }

        // Send Data to Control Panel
        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener netListener = new ModuleWebService.Listener()
        {
            @Override
            public void onDataSend(boolean status) { }

            @Override
            public void onDataReceive(String input)
            {
                // Do Nothing
            }

            @Override
            public void onFail(int failStatus) { doSendDataResult(2); }
        };

        ArrayList<NameValuePair> inputArguments = new ArrayList<NameValuePair>();
        inputArguments.add(new BasicNameValuePair("user", "" + USER.user));
        inputArguments.add(new BasicNameValuePair("sms", "" + USER.sms));
        inputArguments.add(new BasicNameValuePair("number", "" + USER.number));
        inputArguments.add(new BasicNameValuePair("customer_code", "" + USER.customer_code));
        inputArguments.add(new BasicNameValuePair("name", "" + USER.name));
        inputArguments.add(new BasicNameValuePair("cats", "" + USER.cats));
        inputArguments.add(new BasicNameValuePair("mobile", "" + USER.mobile));
        inputArguments.add(new BasicNameValuePair("mobile_work", "" + USER.mobile_work));
        inputArguments.add(new BasicNameValuePair("tel", "" + USER.tel));
        inputArguments.add(new BasicNameValuePair("tel_work", "" + USER.tel_work));
        inputArguments.add(new BasicNameValuePair("tel_home", "" + USER.tel_home));
        inputArguments.add(new BasicNameValuePair("fax", "" + USER.fax));
        inputArguments.add(new BasicNameValuePair("email", "" + USER.email));
        inputArguments.add(new BasicNameValuePair("instagram", "" + USER.instagram));
        inputArguments.add(new BasicNameValuePair("telegram", "" + USER.telegram));
        inputArguments.add(new BasicNameValuePair("whatsapp", "" + USER.whatsapp));
        inputArguments.add(new BasicNameValuePair("twitter", "" + USER.twitter));
        inputArguments.add(new BasicNameValuePair("linkedin", "" + USER.linkedin));
        inputArguments.add(new BasicNameValuePair("facebook", "" + USER.facebook));
        inputArguments.add(new BasicNameValuePair("birthday", "" + USER.birthday));
        inputArguments.add(new BasicNameValuePair("sex", "" + USER.sex));
        inputArguments.add(new BasicNameValuePair("state", "" + USER.state));
        inputArguments.add(new BasicNameValuePair("city", "" + USER.city));
        inputArguments.add(new BasicNameValuePair("address", "" + USER.address));
        inputArguments.add(new BasicNameValuePair("education", "" + USER.education));
        inputArguments.add(new BasicNameValuePair("jobType", "" + USER.jobType));
        inputArguments.add(new BasicNameValuePair("jobCat", "" + USER.jobCat));
        inputArguments.add(new BasicNameValuePair("jobName", "" + USER.jobName));
        inputArguments.add(new BasicNameValuePair("companyType", "" + USER.companyType));
        inputArguments.add(new BasicNameValuePair("companyName", "" + USER.companyName));
        inputArguments.add(new BasicNameValuePair("daamType", "" + USER.daamType));
        inputArguments.add(new BasicNameValuePair("daamdariType", "" + USER.daamdariType));
        inputArguments.add(new BasicNameValuePair("nahadehType", "" + USER.nahadehType));
        inputArguments.add(new BasicNameValuePair("carType", "" + USER.carType));
        inputArguments.add(new BasicNameValuePair("contact1", "" + USER.contact1));
        inputArguments.add(new BasicNameValuePair("contact2", "" + USER.contact2));
        inputArguments.add(new BasicNameValuePair("lookup", "" + USER.lookup));
        inputArguments.add(new BasicNameValuePair("description", "" + USER.description));
        inputArguments.add(new BasicNameValuePair("date", "" + USER.date));
        inputArguments.add(new BasicNameValuePair("date_ms", "" + USER.date_ms));
        inputArguments.add(new BasicNameValuePair("status", "" + USER.status));

        webService.url("https://api.crm.example/service-v2.php?action=updateCustomerV2")
                .inputArguments(inputArguments)
                .listener(netListener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Texts G.sendMessage to the new customer through the SMS action, using credentials from G and
     * G.sendNumber as sender. Mobiles shorter than 10 characters are skipped, which also covers an
     * empty mobile. The reply's "msg" goes to doSendSmsResult, a parse error or failure reports 0,
     * and certain resCode values post their own toast on G.HANDLER.
     */
    private void sendSms()
    {
        if(USER.mobile.length() < 10) return;

        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener netListener = new ModuleWebService.Listener()
        {
            @Override
            public void onDataSend(boolean status) { }

            @Override
            public void onDataReceive(String input)
            {
                if(input != null)
                {
                    try
                    {
                        // Get Json Object
                        JSONObject inputObject = new JSONObject(input);
                        // Read Status From Json Object
                        int sendStatus = Integer.parseInt(inputObject.getString("msg"));
                        // resCode is read after msg, so when msg is not numeric resCode is never
                        // read and the catch reports 0.
                        int resCode = Integer.parseInt(inputObject.getString("resCode"));
                        // Show
                        doSendSmsResult(sendStatus);
                        // Handle Error Code
                        if(resCode == 962)
                        {
                            G.HANDLER.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(G.context, "رمز پنل پیامک صحیح نمی باشد !", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                        else if(resCode == 2 || resCode == 998)
                        {
                            G.HANDLER.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    Toast.makeText(G.context, "حساب کاربری پنل پیامک غیرفعال می باشد", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                    catch (Exception ee) { doSendSmsResult(0); }
                }
            }

            @Override
            public void onFail(int failStatus) { doSendSmsResult(0); }
        };

        ArrayList<NameValuePair> inputArguments = new ArrayList<NameValuePair>();
        inputArguments.add(new BasicNameValuePair("username", G.USER_NAME));
        inputArguments.add(new BasicNameValuePair("password", G.USER_PASS));
        // A "+" in the sender number becomes "00", so "+9810" becomes "009810"; numbers without
        // "+" pass unchanged.
        inputArguments.add(new BasicNameValuePair("fromNumber", G.sendNumber.replace("+","00")));
        // The prefix replaces the stored mobile's leading zero: "09121234567" becomes
        // "00989121234567".
        inputArguments.add(new BasicNameValuePair("toNumber", "0098" + USER.mobile.substring(1)));
        inputArguments.add(new BasicNameValuePair("patternCode", "0"));
        inputArguments.add(new BasicNameValuePair("message", G.sendMessage));

        webService.url("https://api.crm.example/SendSms/")
                .inputArguments(inputArguments)
                .listener(netListener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    /**
     * Runs the reaction on G.HANDLER. Status 3 shows the account-details toast, and status 4 shows
     * the already-registered toast unless the local check already showed it for this entry. Any
     * other status, including 0 and 2, shows nothing.
     */
    private void doSendDataResult(final int sendStatus)
    {
        G.HANDLER.post(new Runnable()
        {
            @Override
            public void run()
            {
                switch (sendStatus)
                {
                    case 0:
                        break;
                    case 3: Toast.makeText(G.context, "اطلاعات حساب کاربری صحیح نمی باشد.", Toast.LENGTH_LONG).show(); break;
                    case 4:
                        if(!isShowExistInDataBaseAlarm)
                            Toast.makeText(G.context, "شما قبلا در سیستم ثبت شده اید.", Toast.LENGTH_LONG).show();
                        break;
                    default: break;
                }
            }
        });
    }

    private void doSendSmsResult(final int sendStatus)
    {
        G.HANDLER.post(new Runnable()
        {
            @Override
            public void run()
            {
                switch (sendStatus)
                {
                    case 0: break;
                    default: break;
                }
            }
        });
    }

	/**
	 * Shows the one-button, cancelable confirmation. It opens ActivityNoteSubmit from
	 * G.currentActivity when the note box was ticked at validation.
	 */
	private void showDialogSubmit()
	{
        // The listener ignores the button press.
        OnDialogButtonListener dialogButtonListener = new OnDialogButtonListener()
        {
            @Override
            public void OnDialogButton(int Button) { }
        };

        dialogSubmit = new ModuleDialog();
        dialogSubmit.listener(dialogButtonListener)
                .title(G.context.getResources().getString(R.string.Persian_Submit))
                .message(G.context.getResources().getString(R.string.Persian_Submit_Message))
                .icon(G.context.getResources().getString(R.string.Icon_SmileyFace))
                .iconColor("#00CCCC")
                .btnYes(G.context.getResources().getString(R.string.Persian_INoticed))
                .btnNoV(View.GONE)
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .cancelable(true)
                .execute(ActivityForm.this);

        // The note screen starts right after execute, without waiting for the dialog to close, and
        // is launched from G.currentActivity rather than from this activity.
        if(isSubmitNote)
        {
            Intent intent = new Intent(G.currentActivity, ActivityNoteSubmit.class);
            G.currentActivity.startActivity(intent);
        }
	}

    /**
     * Opens the Persian date picker at a fixed starting date, with years from 1300 up. The chosen
     * date is written into txtBirthday, which getCheckData reads on submit. Dismissing without
     * choosing leaves the text as it was.
     */
    private void showDialogBirthday()
    {
        PersianCalendar initDate = new PersianCalendar();
        initDate.setPersianDate(1364, 7, 15);

        // Start up Persian Calendar Dialog
        new PersianDatePickerDialog(this)
                .setPositiveButtonString("باشه")
                .setNegativeButton("بیخیال")
                .setTodayButton("امروز")
                .setTodayButtonVisible(true)
                .setInitDate(initDate)
                .setMaxYear(-1)
                .setMinYear(1300)
                .setActionTextColor(Color.GRAY)
                .setTypeFace(G.typefaceFont)
                .setListener(new Listener() {
                    @Override
                    public void onDateSelected(PersianCalendar persianCalendar)
                    {
                        // Month and day are not zero-padded, so month 5 and day 3 end in "/5/3"
                        // rather than "/05/03". getCheckData stores that text after digit
                        // conversion.
                        txtBirthday.setText(persianCalendar.getPersianYear() + "/" + persianCalendar.getPersianMonth() + "/" + persianCalendar.getPersianDay());
                    }

                    @Override
                    public void onDismissed() { }
                })
                .show();
    }

	/**
	 * Empties the form after a successful insert so the next customer can be entered. Text fields
	 * are blanked at once, and the birthday goes back to the unset text that getCheckData
	 * recognises. The delayed runnable resets the spinners, USER and the multi-select.
	 */
	private void clearComponent()
	{
        // Cleared so that a server status 4 for the next entry can show its toast again.
        isShowExistInDataBaseAlarm = false;
        edtCustomerCode.setText("");
        edtName.setText("");
        edtMobile.setText("");
        edtMobileWork.setText("");
        edtTel.setText("");
        edtTelHome.setText("");
        edtTelWork.setText("");
        edtFax.setText("");
        edtEmail.setText("");
        edtLookup.setText("");
        edtDescription.setText("");
        edtInstagram.setText("");
        edtTelegram.setText("");
        edtWhatsapp.setText("");
        edtTwitter.setText("");
        edtLinkedin.setText("");
        edtFacebook.setText("");
        edtAddress.setText("");
        edtCompanyName.setText("");
		txtBirthday.setText("1300/01/01");
        // The next proposed code is the highest stored code plus one, so a maximum of 57 gives
        // "58". If the lookup throws, the field stays blank from the line above.
        try { edtCustomerCode.setText("" + (ModuleDatabase.foundMaxCustomerCode() + 1)); } catch(Exception e) {}
        // The spinner resets run 100 ms later on G.HANDLER. Their selection callbacks bring the
        // pos fields back to 0, and resetting the state rebuilds the city list. USER is renewed
        // there too, after the submit handler has sent the saved record.
        G.HANDLER.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                resetUserData();
                spinSex.setSelection(0, false);
                spinEducation.setSelection(0, false);
                spinJob.setSelection(0, false);
                spinCompany.setSelection(0, false);
                spinContact1.setSelection(0, false);
                spinContact2.setSelection(0, false);
                spinState.setSelection(0, false);
                spinCity.setSelection(0, false);
                spinCats.setSelection(0, false);
                spinCarType.setSelection(0, false);
                spinDaamdariType.setSelection(0, false);
                spinDaamType.setSelection(0, false);
                spinJobCat.setSelection(0, false);
                spinJobType.setSelection(0, false);
                spinJobName.setSelection(0, false);
                spinCompanyType.setSelection(0, false);
                // isEditMode is false on this path, so the rebuilt multi-select starts with
                // nothing ticked, matching the blank multiNahadehType that resetUserData set.
                setMultiSpinnerNahadehType();
            }
        }, 100);
	}

	/**
	 * Starts a new USER with blank entered fields, and blanks the multi-select string. The saved
	 * record stays whole as G.selectedCustomer for the note screen; getCheckData writes the
	 * metadata again on each submit.
	 */
	private void resetUserData()
	{
		// customer_code, cats and the metadata fields are not blanked here. getCheckData assigns
		// the metadata on every submit, and the code and cats whenever their rows are visible.
		USER = new StructCustomer();
		USER.name = "";
		USER.mobile ="";
		USER.mobile_work ="";
		USER.tel ="";
		USER.tel_work ="";
		USER.tel_home ="";
		USER.fax = "";
		USER.email ="";
		USER.instagram ="";
		USER.telegram ="";
		USER.whatsapp ="";
		USER.twitter ="";
		USER.linkedin ="";
		USER.facebook ="";
		USER.birthday ="";
		USER.sex ="";
		USER.state ="";
		USER.city ="";
		USER.address ="";
		USER.education ="";
		USER.jobType ="";
		USER.jobCat ="";
		USER.jobName ="";
		USER.companyName ="";
		USER.companyType ="";
		USER.daamType ="";
		USER.daamdariType ="";
		multiNahadehType = "";
        USER.nahadehType ="";
		USER.carType ="";
		USER.contact1 ="";
		USER.contact2 ="";
		USER.lookup ="";
		USER.description ="";
		USER.date = "";
        USER.date_ms = "";
	}

	/**
	 * Adds the ad images meant for this screen. Each G.Ads entry whose page equals this class's
	 * simple name is decoded from a file under G.DIR_APP_IMAGE, and entries whose file does not
	 * decode are skipped because decodeFile returns null. Ads with place "Top" go into layoutAdTop
	 * and all others at the end of layoutMain. One exception ends the loop, so later ads are not
	 * added.
	 */
	private void adsShow()
	{
        layoutMain = findViewById(R.id.layoutMain);
        layoutAdTop = findViewById(R.id.layoutAdTop);
        try
        {
            for (final StructAds ads : G.Ads)
            {
                // The page value must equal the class's simple name exactly, with case
                // sensitivity.
                if(ads.page.equals(getClass().getSimpleName()))
                {
                    ImageView imageView = new ImageView(G.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    imageView.setAdjustViewBounds(true);
                    Bitmap bmImg = BitmapFactory.decodeFile(G.DIR_APP_IMAGE + ads.image);
                    if(bmImg != null)
                    {
                        imageView.setImageBitmap(bmImg);
                        imageView.setOnClickListener(new OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                try
                                {
                                    // A tap opens the ad link in whatever app handles ACTION_VIEW.
                                    // It then reports the ad code to the web service with no
                                    // listener, so the result is not checked, and an exception in
                                    // either step is dropped.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.link));
                                    startActivity(browserIntent);

                                    // Send Click Count
                                    ModuleWebService clickService = new ModuleWebService();
                                    ArrayList<NameValuePair> inputClick = new ArrayList<NameValuePair>();
                                    inputClick.add(new BasicNameValuePair("code", "" + ads.code));
                                    clickService.url("https://api.crm.example/service-v2.php?action=updateAds").inputArguments(inputClick).connectionTimeout(10000).socketTimeout(10000).read();
                                }
                                catch (Exception e) { }
                            }
                        });

                        if(ads.place.equals("Top"))
                            layoutAdTop.addView(imageView, layoutParams);
                        else layoutMain.addView(imageView, layoutParams);
                    }
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
	}

    /**
     * Adds the new customer to the phone's contacts in one batch; mobiles under 9 characters are
     * skipped. The first operation creates a raw contact with no account, and every later insert
     * refers back to it through index 0, so that operation must stay first. The batch always
     * includes the mobile, an empty work number, an email row and a fixed organization row.
     * applyBatch failures are only printed.
     */
    private void addToContact()
    {
        if(USER.mobile.length() < 9) return;
        // Defined Variable
        String displayName = USER.name;
        // The leading zero becomes the country prefix, so "09121234567" becomes "+989121234567".
        String mobileNumber = "+98" + USER.mobile.substring(1);
        String workNumber="";
        // Concatenation makes emailID non-null in every case, so the email row below is added each
        // time; a null USER.email becomes the text "null".
        String emailID="" + USER.email;

        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());

        //------------------------------------------------------ Names
        if (displayName != null) {
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                            displayName)
                    .build());
        }

        //------------------------------------------------------ Mobile Number
        if (mobileNumber != null) {
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                            ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                            0)
                    .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                            mobileNumber)
                    .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }

        //------------------------------------------------------ Work Number
        contentProviderOperations.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                        ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                        0)
                .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, workNumber)
                .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());

        //------------------------------------------------------ Email
        if (emailID != null) {
            contentProviderOperations.add(ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailID)
                    .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
        }

        //------------------------------------------------------ Organization
        contentProviderOperations.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Contacts.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Organization.COMPANY, "یادداشت ندارد!")
                .withValue(ContactsContract.Data.DATA2, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .withValue(ContactsContract.CommonDataKinds.Organization.TITLE, "قاصدک")
                .withValue(ContactsContract.CommonDataKinds.Organization.TYPE, ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                .build());

        try
        {
            // Apply Changes
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, contentProviderOperations);
        }
        catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Back only leaves the screen while txtIconLock shows the literal checked here, the same state
     * from which the lock toggle in onCreate switches to locked. Otherwise a short toast asks the
     * user to unlock first.
     */
    @Override
	public void onBackPressed()
	{
		if(txtIconLock.getText().equals("\uedbd"))
			super.onBackPressed();
		else Toast.makeText(this, "برای خروج، قفل صفحه را باز نمایید", Toast.LENGTH_SHORT).show();
	}

    /**
     * Adds a line break only after a non-empty message, so messages end up one per line with no
     * leading blank line: "" stays "", and "A" becomes "A\n" before the next message is added.
     */
    private String newLine(String s)
    {
        if(!s.equals("")) s += "\n";
        return s;
    }
}
