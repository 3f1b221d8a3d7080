/*
 * Builds a settings screen in which every field of a customer form has two checkboxes, a Show flag
 * and a Force flag, and each change is written straight to Preferences. onCreate inflates the
 * layout and sets up the font and toolbar, then runs three steps in a fixed order. First it looks
 * up every row container and checkbox. Next it seeds the boxes from the flags held in G and sets
 * the visibility of six rows from the signed-in user name. Last it attaches one listener per
 * checkbox, and each pair of listeners keeps the rule that a checked Force box implies a checked
 * Show box.
 */
package project;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import modules.HelperUiFont;

/**
 * Keeps no copy of the flags of its own: the checkboxes hold the values on screen, G supplies the
 * starting values once in defaultPageCondition, and Preferences receives every later change from
 * the listeners attached in checkbox().
 */
public class ActivityFormSaz extends ActivityEnhanced {
    /**
     * Each option array starts with the same entry at index 0 as the others, so none of them is
     * ever empty; this one holds three entries, indexes 0 to 2.
     */
    private String[] sex = new String[]{"انتخاب نمایید", "مرد", "زن"};
    /**
     * Seven entries, indexes 0 to 6, with the shared first entry at 0 and six real choices after
     * it.
     */
    private String[] education = new String[]{"انتخاب نمایید", "زیر دیپلم", "دیپلم", "فوق دیپلم", "لیسانس", "فوق لیسانس", "دکترا و بالاتر"};
    /**
     * Also seven entries, indexes 0 to 6, laid out the same way as education.
     */
    private String[] job = new String[]{"انتخاب نمایید", "بیکار", "خود اشتغال", "دانشجو", "کارمند", "مدیر", "مدیر عامل"};
    private String[] company = new String[]{"انتخاب نمایید", "بازرگانی", "تولیدی", "خدماتی", "مشاور", "پیمانکار", "سایر"};
    /**
     * Five entries, indexes 0 to 4; the same list is the natural source for both contact adapters
     * declared below.
     */
    private String[] contact = new String[]{"انتخاب نمایید", "تماس تلفنی", "پیامک", "ایمیل", "شبکه های اجتماعی"};
    /**
     * Thirty-two entries: the shared first entry at index 0 and thirty-one more at indexes 1 to
     * 31, so any position read against this array must stay within 0 to 31.
     */
    private String[] state = new String[]{"انتخاب نمایید", "آذربایجان شرقی", "آذربایجان غربی", "اردبیل", "اصفهان", "البرز", "ایلام", "بوشهر", "تهران", "چهارمحال و بختیاری", "خراسان جنوبی", "خراسان رضوی", "خراسان شمالی", "خوزستان", "زنجان", "سمنان", "سیستان و بلوچستان", "فارس", "قزوین", "قم", "کردستان", "کرمان", "کرمانشاه", "کهگیلویه و بویراحمد", "گلستان", "گیلان", "لرستان", "مازندران", "مرکزی", "هرمزگان", "همدان", "یزد"};
    /**
     * Holds only the shared first entry, so index 0 is its only valid position.
     */
    private String[] city = new String[]{"انتخاب نمایید"};

    private ArrayAdapter<String> adapterSex;
    private ArrayAdapter<String> adapterEducation;
    private ArrayAdapter<String> adapterJob;
    private ArrayAdapter<String> adapterCompany;
    private ArrayAdapter<String> adapterContact1;
    private ArrayAdapter<String> adapterContact2;
    private ArrayAdapter<String> adapterState;
    private ArrayAdapter<String> adapterCity;

    /**
     * Java initialises these int fields to 0, which is the index of the shared first entry in
     * every option array above.
     */
    private int posSex;
    private int posEducation;
    private int posJob;
    private int posCompany;
    private int posContact1;
    private int posContact2;
    private int posState;
    private int posCity;

    /**
     * One container per form field, 36 in all, assigned in definePageComponents;
     * defaultPageCondition changes the visibility of six of them and leaves the rest as the layout
     * declares.
     */
    private ViewGroup layoutCustomerCode, layoutName, layoutMobile, layoutMobileWork, layoutTel, layoutTelWork, layoutTelHome, layoutFax, layoutEmail, layoutAge, layoutLookup,
            layoutDescription, layoutSex, layoutEducation, layoutJobType, layoutJobCat, layoutJobName, layoutCompanyType, layoutCompanyName,
            layoutContact1, layoutContact2, layoutState, layoutCity, layoutInstagram, layoutTelegram, layoutWhatsapp, layoutTwitter, layoutLinkedin,
            layoutFacebook, layoutAddress, layoutCats, layoutDaamType, layoutDaamdariType, layoutNahadehType, layoutCarType, layoutNote;
    /**
     * 72 checkboxes, a Show box and a Force box for each of the same 36 fields; the listeners in
     * checkbox() tie each Force box to the Show box with the matching suffix, for example
     * chkForceEmail to chkShowEmail.
     */
    private CheckBox chkShowCustomerCode, chkShowName, chkShowMobile, chkShowMobileWork, chkShowTel, chkShowTelWork, chkShowTelHome, chkShowFax, chkShowEmail, chkShowAge, chkShowLookup,
            chkShowDescription, chkShowSex, chkShowEducation, chkShowJobType, chkShowJobCat, chkShowJobName, chkShowCompanyType, chkShowCompanyName,
            chkShowContact1, chkShowContact2, chkShowState, chkShowCity, chkShowInstagram, chkShowTelegram, chkShowWhatsapp, chkShowTwitter, chkShowLinkedin,
            chkShowFacebook, chkShowAddress, chkShowCats, chkShowDaamType, chkShowDaamdariType, chkShowNahadehType, chkShowCarType, chkShowNote,
            chkForceCustomerCode, chkForceName, chkForceMobile, chkForceMobileWork, chkForceTel, chkForceTelWork, chkForceTelHome, chkForceFax, chkForceEmail, chkForceAge, chkForceLookup,
            chkForceDescription, chkForceSex, chkForceEducation, chkForceJobType, chkForceJobCat, chkForceJobName, chkForceCompanyType, chkForceCompanyName,
            chkForceContact1, chkForceContact2, chkForceState, chkForceCity, chkForceInstagram, chkForceTelegram, chkForceWhatsapp, chkForceTwitter, chkForceLinkedin,
            chkForceFacebook, chkForceAddress, chkForceCats, chkForceDaamType, chkForceDaamdariType, chkForceNahadehType, chkForceCarType, chkForceNote;

    /**
     * Runs once per activity instance; every listener is attached at its end, so setup itself
     * writes nothing to Preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class runs its own creation work first, before this activity inflates any view.
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below and in definePageComponents; without an
        // inflated layout each lookup returns null and the first call on such a field throws
        // NullPointerException.
        setContentView(R.layout.activity_form_saz);
        // Runs after setContentView so the decor view already contains the inflated form and
        // toolbar when the font helper is handed it.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());
        // The Toolbar type here is the androidx.appcompat one, which is what setSupportActionBar
        // expects.
        Toolbar sectiontoolbar = findViewById(R.id.appToolbar);
        // Makes the inflated toolbar act as this activity's action bar; the visible title is set
        // on a separate TextView below.
        setSupportActionBar(sectiontoolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        // Text comes from the string resource R.string.ActivityFormSaz, read through the shared
        // G.context rather than this activity's own resources.
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityFormSaz));

        // Back arrow in the toolbar: finishing needs no save step because each checkbox change was
        // already written when it happened.
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Order matters: the lookups fill the fields the next two calls use, and seeding must
        // finish before any listener exists so that it writes nothing back.
        definePageComponents();
        defaultPageCondition();
        // From here on, any change to a box, whether by tap or by a partner listener, is saved
        // through Preferences.
        checkbox();
    }

    /**
     * Binds all 36 row containers and 72 checkboxes from activity_form_saz. Every id must exist in
     * that layout: findViewById returns null for a missing id, and the first setChecked or
     * setVisibility on that field then throws NullPointerException.
     */
    private void definePageComponents() {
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
        layoutDaamType = findViewById(R.id.layoutDaamType);
        layoutDaamdariType = findViewById(R.id.layoutDaamdariType);
        layoutNahadehType = findViewById(R.id.layoutNahadehType);
        layoutCarType = findViewById(R.id.layoutCarType);
        layoutNote = findViewById(R.id.layoutNote);

        // Show boxes, in the same field order as the containers above and the flags seeded in
        // defaultPageCondition.
        chkShowCustomerCode = findViewById(R.id.chkShowCustomerCode);
        chkShowName = findViewById(R.id.chkShowName);
        chkShowMobile = findViewById(R.id.chkShowMobile);
        chkShowMobileWork = findViewById(R.id.chkShowMobileWork);
        chkShowTel = findViewById(R.id.chkShowTel);
        chkShowTelWork = findViewById(R.id.chkShowTelWork);
        chkShowTelHome = findViewById(R.id.chkShowTelHome);
        chkShowFax = findViewById(R.id.chkShowFax);
        chkShowEmail = findViewById(R.id.chkShowEmail);
        chkShowAge = findViewById(R.id.chkShowAge);
        chkShowLookup = findViewById(R.id.chkShowLookup);
        chkShowDescription = findViewById(R.id.chkShowDescription);
        chkShowSex = findViewById(R.id.chkShowSex);
        chkShowEducation = findViewById(R.id.chkShowEducation);
        chkShowJobType = findViewById(R.id.chkShowJobType);
        chkShowJobCat = findViewById(R.id.chkShowJobCat);
        chkShowJobName = findViewById(R.id.chkShowJobName);
        chkShowCompanyType = findViewById(R.id.chkShowCompanyType);
        chkShowCompanyName = findViewById(R.id.chkShowCompanyName);
        chkShowContact1 = findViewById(R.id.chkShowContact1);
        chkShowContact2 = findViewById(R.id.chkShowContact2);
        chkShowState = findViewById(R.id.chkShowState);
        chkShowCity = findViewById(R.id.chkShowCity);
        chkShowInstagram = findViewById(R.id.chkShowInstagram);
        chkShowTelegram = findViewById(R.id.chkShowTelegram);
        chkShowWhatsapp = findViewById(R.id.chkShowWhatsapp);
        chkShowTwitter = findViewById(R.id.chkShowTwitter);
        chkShowLinkedin = findViewById(R.id.chkShowLinkedin);
        chkShowFacebook = findViewById(R.id.chkShowFacebook);
        chkShowAddress = findViewById(R.id.chkShowAddress);
        chkShowCats = findViewById(R.id.chkShowCats);
        chkShowDaamType = findViewById(R.id.chkShowDaamType);
        chkShowDaamdariType = findViewById(R.id.chkShowDaamdariType);
        chkShowNahadehType = findViewById(R.id.chkShowNahadehType);
        chkShowCarType = findViewById(R.id.chkShowCarType);
        chkShowNote = findViewById(R.id.chkShowNote);

        // Force boxes, one per Show box; a Force box and its Show box are coupled only through
        // their listeners, not through the layout.
        chkForceCustomerCode = findViewById(R.id.chkForceCustomerCode);
        chkForceName = findViewById(R.id.chkForceName);
        chkForceMobile = findViewById(R.id.chkForceMobile);
        chkForceMobileWork = findViewById(R.id.chkForceMobileWork);
        chkForceTel = findViewById(R.id.chkForceTel);
        chkForceTelWork = findViewById(R.id.chkForceTelWork);
        chkForceTelHome = findViewById(R.id.chkForceTelHome);
        chkForceFax = findViewById(R.id.chkForceFax);
        chkForceEmail = findViewById(R.id.chkForceEmail);
        chkForceAge = findViewById(R.id.chkForceAge);
        chkForceLookup = findViewById(R.id.chkForceLookup);
        chkForceDescription = findViewById(R.id.chkForceDescription);
        chkForceSex = findViewById(R.id.chkForceSex);
        chkForceEducation = findViewById(R.id.chkForceEducation);
        chkForceJobType = findViewById(R.id.chkForceJobType);
        chkForceJobCat = findViewById(R.id.chkForceJobCat);
        chkForceJobName = findViewById(R.id.chkForceJobName);
        chkForceCompanyType = findViewById(R.id.chkForceCompanyType);
        chkForceCompanyName = findViewById(R.id.chkForceCompanyName);
        chkForceContact1 = findViewById(R.id.chkForceContact1);
        chkForceContact2 = findViewById(R.id.chkForceContact2);
        chkForceState = findViewById(R.id.chkForceState);
        chkForceCity = findViewById(R.id.chkForceCity);
        chkForceInstagram = findViewById(R.id.chkForceInstagram);
        chkForceTelegram = findViewById(R.id.chkForceTelegram);
        chkForceWhatsapp = findViewById(R.id.chkForceWhatsapp);
        chkForceTwitter = findViewById(R.id.chkForceTwitter);
        chkForceLinkedin = findViewById(R.id.chkForceLinkedin);
        chkForceFacebook = findViewById(R.id.chkForceFacebook);
        chkForceAddress = findViewById(R.id.chkForceAddress);
        chkForceCats = findViewById(R.id.chkForceCats);
        chkForceDaamType = findViewById(R.id.chkForceDaamType);
        chkForceDaamdariType = findViewById(R.id.chkForceDaamdariType);
        chkForceNahadehType = findViewById(R.id.chkForceNahadehType);
        chkForceCarType = findViewById(R.id.chkForceCarType);
        chkForceNote = findViewById(R.id.chkForceNote);

    }

    /**
     * Applies the starting state before any listener exists: first row visibility from the user
     * name, then all 72 boxes from the flags in G.
     */
    private void defaultPageCondition() {
        // These extra fields are only shown for one specific account
        if (G.USER_NAME.equals("sample_user")) {
            // Both branches set all six rows, so the result never depends on the visibility
            // declared in the layout file.
            layoutDaamType.setVisibility(View.VISIBLE);
            layoutDaamdariType.setVisibility(View.VISIBLE);
            layoutNahadehType.setVisibility(View.VISIBLE);
            layoutCarType.setVisibility(View.VISIBLE);
            layoutJobCat.setVisibility(View.VISIBLE);
            layoutJobName.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE takes these rows out of layout space, so the remaining
            // rows close up with no blank gap.
            layoutDaamType.setVisibility(View.GONE);
            layoutDaamdariType.setVisibility(View.GONE);
            layoutNahadehType.setVisibility(View.GONE);
            layoutCarType.setVisibility(View.GONE);
            layoutJobCat.setVisibility(View.GONE);
            layoutJobName.setVisibility(View.GONE);
        }

        // These run before checkbox() attaches anything, so no call here writes to Preferences or
        // flips a partner box. If listeners were already in place, each box whose state changed
        // here would trigger a save and possibly a cascade.
        chkShowCustomerCode.setChecked(G.isShowCustomerCode);
        chkShowName.setChecked(G.isShowName);
        chkShowMobile.setChecked(G.isShowMobile);
        chkShowMobileWork.setChecked(G.isShowMobileWork);
        chkShowTel.setChecked(G.isShowTel);
        chkShowTelWork.setChecked(G.isShowTelWork);
        chkShowTelHome.setChecked(G.isShowTelHome);
        chkShowFax.setChecked(G.isShowFax);
        chkShowEmail.setChecked(G.isShowEmail);
        chkShowAge.setChecked(G.isShowAge);
        chkShowLookup.setChecked(G.isShowLookup);
        chkShowDescription.setChecked(G.isShowDescription);
        chkShowSex.setChecked(G.isShowSex);
        chkShowEducation.setChecked(G.isShowEducation);
        chkShowJobType.setChecked(G.isShowJobType);
        // Seeded for every user, including those for whom the JobCat and JobName rows were just
        // hidden; hiding a row changes no flag.
        chkShowJobCat.setChecked(G.isShowJobCat);
        chkShowJobName.setChecked(G.isShowJobName);
        chkShowCompanyType.setChecked(G.isShowCompanyType);
        chkShowCompanyName.setChecked(G.isShowCompanyName);
        chkShowContact1.setChecked(G.isShowContact1);
        chkShowContact2.setChecked(G.isShowContact2);
        chkShowState.setChecked(G.isShowState);
        chkShowCity.setChecked(G.isShowCity);
        chkShowInstagram.setChecked(G.isShowInstagram);
        chkShowTelegram.setChecked(G.isShowTelegram);
        chkShowWhatsapp.setChecked(G.isShowWhatsapp);
        chkShowTwitter.setChecked(G.isShowTwitter);
        chkShowLinkedin.setChecked(G.isShowLinkedin);
        chkShowFacebook.setChecked(G.isShowFacebook);
        chkShowAddress.setChecked(G.isShowAddress);
        chkShowCats.setChecked(G.isShowCats);
        // The same holds for the four rows hidden by the user-name check: their boxes still
        // reflect G.
        chkShowDaamType.setChecked(G.isShowDaamType);
        chkShowDaamdariType.setChecked(G.isShowDaamdariType);
        chkShowNahadehType.setChecked(G.isShowNahadehType);
        chkShowCarType.setChecked(G.isShowCarType);
        chkShowNote.setChecked(G.isShowNote);

        // Force boxes are seeded after the Show boxes, but the pairing rule is not applied at
        // load: if G holds Force true and Show false for a field, both boxes display that until
        // one of them changes.
        chkForceCustomerCode.setChecked(G.isForceCustomerCode);
        chkForceName.setChecked(G.isForceName);
        chkForceMobile.setChecked(G.isForceMobile);
        chkForceMobileWork.setChecked(G.isForceMobileWork);
        chkForceTel.setChecked(G.isForceTel);
        chkForceTelWork.setChecked(G.isForceTelWork);
        chkForceTelHome.setChecked(G.isForceTelHome);
        chkForceFax.setChecked(G.isForceFax);
        chkForceEmail.setChecked(G.isForceEmail);
        chkForceAge.setChecked(G.isForceAge);
        chkForceLookup.setChecked(G.isForceLookup);
        chkForceDescription.setChecked(G.isForceDescription);
        chkForceSex.setChecked(G.isForceSex);
        chkForceEducation.setChecked(G.isForceEducation);
        chkForceJobType.setChecked(G.isForceJobType);
        chkForceJobCat.setChecked(G.isForceJobCat);
        chkForceJobName.setChecked(G.isForceJobName);
        chkForceCompanyType.setChecked(G.isForceCompanyType);
        chkForceCompanyName.setChecked(G.isForceCompanyName);
        chkForceContact1.setChecked(G.isForceContact1);
        chkForceContact2.setChecked(G.isForceContact2);
        chkForceState.setChecked(G.isForceState);
        chkForceCity.setChecked(G.isForceCity);
        chkForceInstagram.setChecked(G.isForceInstagram);
        chkForceTelegram.setChecked(G.isForceTelegram);
        chkForceWhatsapp.setChecked(G.isForceWhatsapp);
        chkForceTwitter.setChecked(G.isForceTwitter);
        chkForceLinkedin.setChecked(G.isForceLinkedin);
        chkForceFacebook.setChecked(G.isForceFacebook);
        chkForceAddress.setChecked(G.isForceAddress);
        chkForceCats.setChecked(G.isForceCats);
        chkForceDaamType.setChecked(G.isForceDaamType);
        chkForceDaamdariType.setChecked(G.isForceDaamdariType);
        chkForceNahadehType.setChecked(G.isForceNahadehType);
        chkForceCarType.setChecked(G.isForceCarType);
        // Last of the 36 pairs. A new field needs two lookups, a line in each seeding group and
        // two listeners; without the seeding line its box keeps the layout's default state, and
        // without a listener it saves nothing.
        chkForceNote.setChecked(G.isForceNote);
    }

    /**
     * Attaches 72 listeners, two per field. A Show listener saves its flag and, when unchecked,
     * clears the Force box. A Force listener saves its flag and, when checked, sets the Show box.
     * CompoundButton calls a listener only when setChecked really changes the state, so a partner
     * update causes at most one more call. The chain then stops, because each listener reacts only
     * to the opposite value from the one it sets on its partner.
     */
    private void checkbox() {

        // Show listener pattern, repeated for every field below with only the flag setter and the
        // partner box changing.
        chkShowCustomerCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is saved first, so when the step below clears Force, the Show flag is
                // stored before the Force flag is.
                Preferences.setIsShowCustomerCode(b);
                // Only unchecking acts on the partner; checking Show leaves Force untouched, so
                // Show true with Force false is an allowed state.
                if (b == false) {
                    // Fires the Force listener only if the Force box was checked; if it was
                    // already clear, setChecked changes nothing and no second save happens.
                    chkForceCustomerCode.setChecked(false);
                }
            }
        });
        // Worked case: Show Name and Force Name are both checked. Unchecking Show Name saves Show
        // false and then clears Force Name, whose listener saves Force false and stops because it
        // only acts on true. That is two saves, and both boxes end up clear.
        chkShowName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowName(b);
                if (b == false) {
                    chkForceName.setChecked(false);
                }
            }
        });
        // Worked case: Show Mobile is checked and Force Mobile is clear. Unchecking Show Mobile
        // saves Show false and calls setChecked(false) on a box already clear, so only one save
        // occurs.
        chkShowMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowMobile(b);
                if (b == false) {
                    chkForceMobile.setChecked(false);
                }
            }
        });
        chkShowMobileWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowMobileWork(b);
                if (b == false) {
                    chkForceMobileWork.setChecked(false);
                }
            }
        });
        chkShowTel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowTel(b);
                if (b == false) {
                    chkForceTel.setChecked(false);
                }
            }
        });
        chkShowTelWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowTelWork(b);
                if (b == false) {
                    chkForceTelWork.setChecked(false);
                }
            }
        });
        chkShowTelHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowTelHome(b);
                if (b == false) {
                    chkForceTelHome.setChecked(false);
                }
            }
        });
        chkShowFax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowFax(b);
                if (b == false) {
                    chkForceFax.setChecked(false);
                }
            }
        });
        chkShowEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The b value is the same whether the user tapped this box or a Force listener set
                // it, so both paths save the same way.
                Preferences.setIsShowEmail(b);
                if (b == false) {
                    chkForceEmail.setChecked(false);
                }
            }
        });
        chkShowAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowAge(b);
                if (b == false) {
                    chkForceAge.setChecked(false);
                }
            }
        });
        chkShowLookup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowLookup(b);
                if (b == false) {
                    chkForceLookup.setChecked(false);
                }
            }
        });
        chkShowDescription.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowDescription(b);
                if (b == false) {
                    chkForceDescription.setChecked(false);
                }
            }
        });
        // Names line up one to one: the box suffix, the G field suffix and the Preferences setter
        // suffix all read Sex, as they do for every other field.
        chkShowSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowSex(b);
                if (b == false) {
                    chkForceSex.setChecked(false);
                }
            }
        });
        chkShowEducation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowEducation(b);
                if (b == false) {
                    chkForceEducation.setChecked(false);
                }
            }
        });
        chkShowJobType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowJobType(b);
                if (b == false) {
                    chkForceJobType.setChecked(false);
                }
            }
        });
        // Attached for every user, even when the JobCat row is GONE; the row's visibility plays no
        // part in what is saved.
        chkShowJobCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowJobCat(b);
                if (b == false) {
                    chkForceJobCat.setChecked(false);
                }
            }
        });
        chkShowJobName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowJobName(b);
                if (b == false) {
                    chkForceJobName.setChecked(false);
                }
            }
        });
        chkShowCompanyType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowCompanyType(b);
                if (b == false) {
                    chkForceCompanyType.setChecked(false);
                }
            }
        });
        chkShowCompanyName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowCompanyName(b);
                if (b == false) {
                    chkForceCompanyName.setChecked(false);
                }
            }
        });
        // Contact1 and Contact2 have separate flag pairs; clearing one never touches the other.
        chkShowContact1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowContact1(b);
                if (b == false) {
                    chkForceContact1.setChecked(false);
                }
            }
        });
        chkShowContact2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowContact2(b);
                if (b == false) {
                    chkForceContact2.setChecked(false);
                }
            }
        });
        // State and City are independent here: unchecking Show State does not clear Show City or
        // Force City.
        chkShowState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowState(b);
                if (b == false) {
                    chkForceState.setChecked(false);
                }
            }
        });
        chkShowCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowCity(b);
                if (b == false) {
                    chkForceCity.setChecked(false);
                }
            }
        });
        chkShowInstagram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowInstagram(b);
                if (b == false) {
                    chkForceInstagram.setChecked(false);
                }
            }
        });
        chkShowTelegram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowTelegram(b);
                if (b == false) {
                    chkForceTelegram.setChecked(false);
                }
            }
        });
        chkShowWhatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowWhatsapp(b);
                if (b == false) {
                    chkForceWhatsapp.setChecked(false);
                }
            }
        });
        chkShowTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowTwitter(b);
                if (b == false) {
                    chkForceTwitter.setChecked(false);
                }
            }
        });
        chkShowLinkedin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowLinkedin(b);
                if (b == false) {
                    chkForceLinkedin.setChecked(false);
                }
            }
        });
        chkShowFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowFacebook(b);
                if (b == false) {
                    chkForceFacebook.setChecked(false);
                }
            }
        });
        chkShowAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowAddress(b);
                if (b == false) {
                    chkForceAddress.setChecked(false);
                }
            }
        });
        chkShowCats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowCats(b);
                if (b == false) {
                    chkForceCats.setChecked(false);
                }
            }
        });
        // The four pairs from DaamType to CarType follow the same pattern as the rest, whatever
        // the user-name check decided about their rows.
        chkShowDaamType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowDaamType(b);
                if (b == false) {
                    chkForceDaamType.setChecked(false);
                }
            }
        });
        chkShowDaamdariType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowDaamdariType(b);
                if (b == false) {
                    chkForceDaamdariType.setChecked(false);
                }
            }
        });
        chkShowNahadehType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowNahadehType(b);
                if (b == false) {
                    chkForceNahadehType.setChecked(false);
                }
            }
        });
        chkShowCarType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowCarType(b);
                if (b == false) {
                    chkForceCarType.setChecked(false);
                }
            }
        });
        // Last Show listener; the Force listeners below repeat the same field order.
        chkShowNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsShowNote(b);
                if (b == false) {
                    chkForceNote.setChecked(false);
                }
            }
        });




        // Force listener pattern, repeated for every field: save the Force flag and, on checking,
        // make sure the Show box is checked too.
        chkForceCustomerCode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Saved before the Show box is touched, so in this cascade the Force flag is
                // written first, the reverse of the order in a cascade started from a Show box.
                Preferences.setIsForceCustomerCode(b);
                // Only checking acts on the partner; unchecking Force leaves Show checked, since
                // Show true with Force false is allowed.
                if (b == true) {
                    // Fires the Show listener only if Show was clear; that listener saves Show
                    // true and skips its own clearing step, so the chain ends after two saves.
                    chkShowCustomerCode.setChecked(true);
                }
            }
        });
        chkForceName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceName(b);
                if (b == true) {
                    chkShowName.setChecked(true);
                }
            }
        });
        // Worked case: Show Mobile and Force Mobile are both clear. Checking Force Mobile saves
        // Force true and then checks Show Mobile, whose listener saves Show true. Both boxes end
        // up checked after two saves.
        chkForceMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceMobile(b);
                if (b == true) {
                    chkShowMobile.setChecked(true);
                }
            }
        });
        chkForceMobileWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceMobileWork(b);
                if (b == true) {
                    chkShowMobileWork.setChecked(true);
                }
            }
        });
        chkForceTel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceTel(b);
                if (b == true) {
                    chkShowTel.setChecked(true);
                }
            }
        });
        chkForceTelWork.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceTelWork(b);
                if (b == true) {
                    chkShowTelWork.setChecked(true);
                }
            }
        });
        chkForceTelHome.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceTelHome(b);
                if (b == true) {
                    chkShowTelHome.setChecked(true);
                }
            }
        });
        chkForceFax.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceFax(b);
                if (b == true) {
                    chkShowFax.setChecked(true);
                }
            }
        });
        // Worked case: Show Email is checked and Force Email is clear. Checking Force Email saves
        // Force true and calls setChecked(true) on a box already checked, so the Show listener
        // does not run and only one save happens.
        chkForceEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceEmail(b);
                if (b == true) {
                    chkShowEmail.setChecked(true);
                }
            }
        });
        chkForceAge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceAge(b);
                if (b == true) {
                    chkShowAge.setChecked(true);
                }
            }
        });
        chkForceLookup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceLookup(b);
                if (b == true) {
                    chkShowLookup.setChecked(true);
                }
            }
        });
        chkForceDescription.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceDescription(b);
                if (b == true) {
                    chkShowDescription.setChecked(true);
                }
            }
        });
        chkForceSex.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceSex(b);
                if (b == true) {
                    chkShowSex.setChecked(true);
                }
            }
        });
        chkForceEducation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceEducation(b);
                if (b == true) {
                    chkShowEducation.setChecked(true);
                }
            }
        });
        chkForceJobType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceJobType(b);
                if (b == true) {
                    chkShowJobType.setChecked(true);
                }
            }
        });
        // Checking Force JobCat also checks Show JobCat even while the JobCat row is GONE, because
        // the pairing depends only on the boxes.
        chkForceJobCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceJobCat(b);
                if (b == true) {
                    chkShowJobCat.setChecked(true);
                }
            }
        });
        chkForceJobName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceJobName(b);
                if (b == true) {
                    chkShowJobName.setChecked(true);
                }
            }
        });
        chkForceCompanyType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceCompanyType(b);
                if (b == true) {
                    chkShowCompanyType.setChecked(true);
                }
            }
        });
        chkForceCompanyName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceCompanyName(b);
                if (b == true) {
                    chkShowCompanyName.setChecked(true);
                }
            }
        });
        chkForceContact1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceContact1(b);
                if (b == true) {
                    chkShowContact1.setChecked(true);
                }
            }
        });
        chkForceContact2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceContact2(b);
                if (b == true) {
                    chkShowContact2.setChecked(true);
                }
            }
        });
        // Checking Force State checks only Show State; the City pair is left as it is.
        chkForceState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceState(b);
                if (b == true) {
                    chkShowState.setChecked(true);
                }
            }
        });
        chkForceCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceCity(b);
                if (b == true) {
                    chkShowCity.setChecked(true);
                }
            }
        });
        chkForceInstagram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceInstagram(b);
                if (b == true) {
                    chkShowInstagram.setChecked(true);
                }
            }
        });
        chkForceTelegram.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceTelegram(b);
                if (b == true) {
                    chkShowTelegram.setChecked(true);
                }
            }
        });
        chkForceWhatsapp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceWhatsapp(b);
                if (b == true) {
                    chkShowWhatsapp.setChecked(true);
                }
            }
        });
        chkForceTwitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceTwitter(b);
                if (b == true) {
                    chkShowTwitter.setChecked(true);
                }
            }
        });
        chkForceLinkedin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceLinkedin(b);
                if (b == true) {
                    chkShowLinkedin.setChecked(true);
                }
            }
        });
        chkForceFacebook.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceFacebook(b);
                if (b == true) {
                    chkShowFacebook.setChecked(true);
                }
            }
        });
        chkForceAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceAddress(b);
                if (b == true) {
                    chkShowAddress.setChecked(true);
                }
            }
        });
        chkForceCats.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceCats(b);
                if (b == true) {
                    chkShowCats.setChecked(true);
                }
            }
        });
        // The pairs hidden by the user-name check keep the same Force-implies-Show rule as every
        // visible pair.
        chkForceDaamType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceDaamType(b);
                if (b == true) {
                    chkShowDaamType.setChecked(true);
                }
            }
        });
        chkForceDaamdariType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceDaamdariType(b);
                if (b == true) {
                    chkShowDaamdariType.setChecked(true);
                }
            }
        });
        chkForceNahadehType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceNahadehType(b);
                if (b == true) {
                    chkShowNahadehType.setChecked(true);
                }
            }
        });
        chkForceCarType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Preferences.setIsForceCarType(b);
                if (b == true) {
                    chkShowCarType.setChecked(true);
                }
            }
        });
        // Last of the 72 listeners; once it is attached, every box on the screen saves its own
        // flag whenever its state changes.
        chkForceNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Unchecking Force Note saves false and leaves Show Note as it is.
                Preferences.setIsForceNote(b);
                if (b == true) {
                    chkShowNote.setChecked(true);
                }
            }
        });
    }
}
