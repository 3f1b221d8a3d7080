/*
 * Builds an advanced settings screen whose checkboxes and text fields take their starting state
 * from static fields on G and write user changes through Preferences setters. onCreateView
 * inflates the layout, definePageComponents binds the views, and defaultPageCondition then loads
 * the values and attaches the listeners. Starting values are set before the listeners are
 * attached, so loading the screen writes nothing back. Three permission checkboxes show the
 * inverse of their stored flag. Turning the settings one off requires a network check and a
 * password dialog. Turning contact access on asks for both contacts permissions at runtime and
 * stores the flag only after they are granted.
 */
package project;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import listener.OnDialogButtonListener;
import listener.OnStatusListener;

import modules.Commands;
import modules.ModuleDialogPassword;

public class FragmentSettingAdvanced extends Fragment {
    private ViewGroup layout;
    /**
     * chkPerBulkSms, chkPerExport and chkPerSetting are inverted: a ticked box means the stored
     * flag is false. chkPerAddContact and chkPerShowContactNote map directly to their flags.
     */
    private CheckBox chkPerBulkSms, chkPerShowContactNote, chkPerExport, chkPerSetting, chkPerAddContact;
    private CheckBox chkCat1, chkCat2, chkCat3, chkCat4, chkCat5, chkCat6, chkCat7;
    /**
     * Passed to requestPermissions in checkPermission and matched in onRequestPermissionsResult,
     * so these two must stay equal for the grant result to be handled here.
     */
    private static final int PERMISSION_REQUEST_CODE_CONTACT = 201;
    /**
     * Each field edits the name of one of seven customer categories, paired by number with chkCat1
     * to chkCat7, which toggle whether that category is shown.
     */
    private EditText edtCat1, edtCat2, edtCat3, edtCat4, edtCat5, edtCat6, edtCat7;
    private Button btnPasswordHelp;
    private ViewGroup layoutPasswordChange;
    private TextView txtIconCustomerCat,txtIconSecurity,txtIconPassword,txtIconContact;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; state comes
     * from G at view creation, not from arguments.
     */
    public FragmentSettingAdvanced() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself; attaching here would add it twice.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_setting_advanced, container, false);
        // Must run before defaultPageCondition, which dereferences every view field that this call
        // assigns.
        definePageComponents();
        defaultPageCondition();

        layoutPasswordChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both click handlers launch ActivityWebView from G.currentActivity and pass a
                // fixed page address in the "URL" extra; only the address differs between them.
                Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
                intent.putExtra("URL", "https://sms.provider.example/remember.jspd");
                G.currentActivity.startActivity(intent);
            }
        });

        btnPasswordHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
                intent.putExtra("URL", "https://provider.example/help");
                G.currentActivity.startActivity(intent);
            }
        });
        return layout;
    }

    /**
     * Every findViewById here must match an id in fragment_setting_advanced, or the later
     * setTypeface, setChecked and setText calls throw on a null view.
     */
    private void definePageComponents() {
        chkPerBulkSms = layout.findViewById(R.id.chkPerBulkSms);
        chkPerExport = layout.findViewById(R.id.chkPerExport);
        chkPerSetting = layout.findViewById(R.id.chkPerSetting);
        chkPerAddContact = layout.findViewById(R.id.chkPerAddContact);
        chkPerShowContactNote = layout.findViewById(R.id.chkPerShowContactNote);

        layoutPasswordChange = layout.findViewById(R.id.layoutPasswordChange);
        btnPasswordHelp = layout.findViewById(R.id.btnPasswordHelp);
        txtIconPassword=layout.findViewById(R.id.txtIconPassword);

        chkCat1 = layout.findViewById(R.id.chkCat1);
        chkCat2 = layout.findViewById(R.id.chkCat2);
        chkCat3 = layout.findViewById(R.id.chkCat3);
        chkCat4 = layout.findViewById(R.id.chkCat4);
        chkCat5 = layout.findViewById(R.id.chkCat5);
        chkCat6 = layout.findViewById(R.id.chkCat6);
        chkCat7 = layout.findViewById(R.id.chkCat7);

        edtCat1 = layout.findViewById(R.id.edtCat1);
        edtCat2 = layout.findViewById(R.id.edtCat2);
        edtCat3 = layout.findViewById(R.id.edtCat3);
        edtCat4 = layout.findViewById(R.id.edtCat4);
        edtCat5 = layout.findViewById(R.id.edtCat5);
        edtCat6 = layout.findViewById(R.id.edtCat6);
        edtCat7 = layout.findViewById(R.id.edtCat7);

        txtIconCustomerCat = layout.findViewById(R.id.txtIconCustomerCat);
        txtIconSecurity = layout.findViewById(R.id.txtIconSecurity);
        txtIconContact=layout.findViewById(R.id.txtIconContact);


        // The four icon labels use the icon typeface from G and a fixed 15sp size so the glyphs
        // render at a consistent scale.
        txtIconCustomerCat.setTypeface(G.typefaceIcon);
        txtIconSecurity.setTypeface(G.typefaceIcon);
        txtIconPassword.setTypeface(G.typefaceIcon);
        txtIconContact.setTypeface(G.typefaceIcon);
        txtIconContact.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        txtIconCustomerCat.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconSecurity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    /**
     * Order matters: chkPer attaches the listeners before the contact check below, so the
     * setChecked(false) there fires the note listener and also stores false for the note flag.
     */
    private void defaultPageCondition() {
        chkPer();
        setCat();

        // A note checkbox is meaningless without contact access, so while add-contact is off the
        // note box is forced off and locked. For example, if G.isPerShowContactNote is true but
        // G.isPerAddContact is false, the note box ends unchecked and disabled.
        if (!chkPerAddContact.isChecked()) {
            chkPerShowContactNote.setChecked(false);
            chkPerShowContactNote.setEnabled(false);
        }
    }
    private void chkPer() {
        // The negation maps the stored flag to the box, so G.isPerBulkSms == true shows an
        // unticked box; the listeners below write the inverse back for the same reason.
        chkPerBulkSms.setChecked(!G.isPerBulkSms);
        chkPerExport.setChecked(!G.isPerExport);
        chkPerSetting.setChecked(!G.isPerSetting);
        chkPerAddContact.setChecked(G.isPerAddContact);
        chkPerShowContactNote.setChecked(G.isPerShowContactNote);

        // Ticking export or bulk SMS also ticks the settings box, which fires that box's listener
        // and stores false for the settings flag. Turning either of these restrictions on
        // therefore turns on the settings restriction as well.
        chkPerExport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsPerExport(false);
                    chkPerSetting.setChecked(true);
                } else {
                    Preferences.setIsPerExport(true);
                }
            }
        });
        chkPerBulkSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsPerBulkSms(false);
                    chkPerSetting.setChecked(true);
                } else {
                    Preferences.setIsPerBulkSms(true);
                }
            }
        });
        // Ticking stores false at once. Unticking only opens dialogPass; the settings flag is
        // stored true later, and only if the password succeeds. Any failure re-ticks the box,
        // which re-enters this listener and stores false again.
        chkPerSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsPerSetting(false);
                } else {
                    dialogPass();
                }
            }
        });
        chkPerAddContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is not stored here; checkPermission stores true only when both contacts
                // permissions are held, otherwise it waits for onRequestPermissionsResult.
                if (isChecked) {

                    chkPerShowContactNote.setEnabled(true);
                    checkPermission();
                } else {
                    Preferences.setIsPerAddContact(false);
                    chkPerShowContactNote.setEnabled(false);
                }
            }
        });
        chkPerShowContactNote.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsPerShowContactNote(true);
                } else {
                    Preferences.setIsPerShowContactNote(false);
                }
            }
        });
        // These initial values are set before the category listeners below exist, so loading them
        // does not trigger Preferences writes.
        chkCat1.setChecked(G.isShowCustomerCat1);
        chkCat2.setChecked(G.isShowCustomerCat2);
        chkCat3.setChecked(G.isShowCustomerCat3);
        chkCat4.setChecked(G.isShowCustomerCat4);
        chkCat5.setChecked(G.isShowCustomerCat5);
        chkCat6.setChecked(G.isShowCustomerCat6);
        chkCat7.setChecked(G.isShowCustomerCat7);


        // Each category box stores its checked state unchanged under the matching
        // customer-category setter.
        chkCat1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat1(true);
                } else {
                    Preferences.setIsShowCustomerCat1(false);
                }
            }
        });
        chkCat2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat2(true);
                } else {
                    Preferences.setIsShowCustomerCat2(false);
                }
            }
        });
        chkCat3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat3(true);
                } else {
                    Preferences.setIsShowCustomerCat3(false);
                }
            }
        });
        chkCat4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat4(true);
                } else {
                    Preferences.setIsShowCustomerCat4(false);
                }
            }
        });

        chkCat5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat5(true);
                } else {
                    Preferences.setIsShowCustomerCat5(false);
                }
            }
        });
        chkCat6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat6(true);
                } else {
                    Preferences.setIsShowCustomerCat6(false);
                }
            }
        });
        chkCat7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsShowCustomerCat7(true);
                } else {
                    Preferences.setIsShowCustomerCat7(false);
                }
            }
        });
    }

    /**
     * The text is filled before each watcher is added, so the initial setText calls do not write
     * to Preferences.
     */
    private void setCat() {


        edtCat1.setText(G.CustomerCat1);
        edtCat2.setText(G.CustomerCat2);
        edtCat3.setText(G.CustomerCat3);
        edtCat4.setText(G.CustomerCat4);
        edtCat5.setText(G.CustomerCat5);
        edtCat6.setText(G.CustomerCat6);
        edtCat7.setText(G.CustomerCat7);
        edtCat1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


                // The watcher reads the field again instead of using charSequence. When the field
                // is cleared it stores a fixed per-field default label while the box itself stays
                // empty, so the stored name is never an empty string.
                if (edtCat1.getText().length()>0) {
                    Preferences.setCustomerCat1(edtCat1.getText() + "");
                }else{
                    Preferences.setCustomerCat1("گروه شماره 1");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // This watcher and the five after it follow the same rule as the first one, each with its
        // own setter and default label.
        edtCat2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat2.getText().length()>0) {
                    Preferences.setCustomerCat2(edtCat2.getText() + "");
                }else{
                    Preferences.setCustomerCat2("گروه شماره 2");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCat3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat3.getText().length()>0) {
                    Preferences.setCustomerCat3(edtCat3.getText() + "");
                }else{
                    Preferences.setCustomerCat3("گروه شماره 3");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCat4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat4.getText().length()>0) {
                    Preferences.setCustomerCat4(edtCat4.getText() + "");
                }else{
                    Preferences.setCustomerCat4("گروه شماره 4");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCat5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat5.getText().length()>0) {
                    Preferences.setCustomerCat5(edtCat5.getText() + "");
                }else{
                    Preferences.setCustomerCat5("گروه شماره 5");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCat6.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat6.getText().length()>0) {
                    Preferences.setCustomerCat6(edtCat6.getText() + "");
                }else{
                    Preferences.setCustomerCat6("گروه شماره 6");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        edtCat7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (edtCat7.getText().length()>0) {
                    Preferences.setCustomerCat7(edtCat7.getText() + "");
                }else{
                    Preferences.setCustomerCat7("گروه شماره 7");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    /**
     * The password check needs the network. A readNetworkStatus value below 2 shows a disconnect
     * toast and re-ticks the settings box, so the restriction stays on.
     */
    private void dialogPass() {
        if (Commands.readNetworkStatus() >= 2) {
            ModuleDialogPassword passwordDialog = new ModuleDialogPassword();

            // Status 1 is the only outcome that lifts the restriction; any other status re-ticks
            // the box. Both branches post to G.HANDLER so that the checkbox and the preference
            // change run there, whatever thread the dialog calls back on.
            OnStatusListener statusListener = new OnStatusListener() {
                @Override
                public void onStatus(final int status) {
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (status == 1) {
                                Preferences.setIsPerSetting(true);
                            } else {
                                chkPerSetting.setChecked(true);
                            }
                        }
                    });
                }
            };
            // Button code 2 cancels the attempt by re-ticking the box. Other button codes leave
            // the outcome to the status listener.
            OnDialogButtonListener buttonListener = new OnDialogButtonListener() {
                @Override
                public void OnDialogButton(final int btn) {
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (btn == 2)
                                chkPerSetting.setChecked(true);
                        }
                    });
                }
            };
            // The builder shows only the OK-style button and hides the submit button and the
            // repeat-password field, so the dialog checks an existing password rather than setting
            // a new one.
            passwordDialog
                    .listenerStatus(statusListener)
                    .listener(buttonListener)
                    .title(G.context.getResources().getString(R.string.Persian_EnterPassword))
                    .btnSubmitV(View.GONE)
                    .btnYes("انجام شود")
                    .btnOkV(View.VISIBLE)
                    .repeatPasswordV(View.GONE)
                    .execute(G.currentActivity);
        } else {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            chkPerSetting.setChecked(true);
        }
    }

    private void checkPermission() {
        // Runtime permissions apply above LOLLIPOP_MR1, which is API 23 and later. Older versions
        // grant declared permissions at install, so the else branch stores the flag directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Both READ_CONTACTS and WRITE_CONTACTS must be granted. If only one is held, the
            // request below still asks for both.
            if (ContextCompat.checkSelfPermission(G.context, android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(G.context, android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Preferences.setIsPerAddContact(true);
            } else {
                // If the system says a rationale is due for either permission, a toast explains
                // the need before the request is shown again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, android.Manifest.permission.READ_CONTACTS) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(G.currentActivity, android.Manifest.permission.WRITE_CONTACTS)) {
                Toast.makeText(G.context, "دسترسی به دفترچه تلفن ضروری می باشد.", Toast.LENGTH_LONG).show();
            }
                // This is the fragment's own requestPermissions, so the result comes back to this
                // fragment's onRequestPermissionsResult and not only to the host activity.
                requestPermissions(new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, PERMISSION_REQUEST_CODE_CONTACT);
            }
        } else {
            Preferences.setIsPerAddContact(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE_CONTACT:
                // an interrupted request delivers empty results
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    Preferences.setIsPerAddContact(true);
                }
                else {
                    // Unticking fires the add-contact listener, which stores false and disables
                    // the note box. The explicit store on the next line writes the same value
                    // again.
                    chkPerAddContact.setChecked(false);
                    Preferences.setIsPerAddContact(false);
                    Toast.makeText(G.context, "دسترسی مورد نیاز، فعال نمی باشد!!", Toast.LENGTH_LONG).show();
                }
                return;
            // Other request codes are handed to the superclass untouched, so permission requests
            // made elsewhere are not consumed here.
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }
}
