/*
 * Builds a settings screen whose controls start from stored values and write every change straight
 * back through the Preferences setters. onCreateView inflates the layout, looks up the views,
 * registers listeners and then loads values, so loading them fires those listeners and writes the
 * same values back. The radio buttons keep themselves exclusive by unchecking each other in their
 * listeners. onPause works out the final send number and send message from what is on screen and
 * stores them.
 */
package project;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import modules.ModuleInfo;

/**
 * Its state exists only between onCreateView and the fragment's end, and every view field is
 * filled by definePageComponents before any other method reads it.
 */
public class FragmentSettingGeneral extends Fragment {

    private ViewGroup layout;
    private RadioButton rbtnDefaultNumber, rbtnOptionalNumber, rbtnPattern1,
            rbtnPattern2, rbtnPatternCustom;
    private EditText edtNumber, edtCustomSms, edtStoreName, edtMarketerName;
    private Spinner spinNumber;
    /**
     * The spinner's only entry, so the spinner offers this one number and the only position it can
     * report is 0.
     */
    private String[] number = {"+98100000000"};
    private ArrayAdapter<String> adapterNumber;
    private CheckBox chkIsOnline, chkIsSendSms;
    /**
     * Position last reported by the spinner, stored again in onPause so the saved position matches
     * the last selection.
     */
    private int posNumber;
    private TextView txtCount, txtNowVersion, txtLatestVersion, txtIconUpdateApp,
            txtIconCustomerFeature, txtMessage1, txtMessage2;
    private ViewGroup layoutUpdateApp, layoutCustomerFeature;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        layout = (ViewGroup) inflater.inflate(R.layout.fragment_setting_general, container, false);

        // Must run first, because defaultPageCondition and the listeners use the fields it fills;
        // otherwise they would hit null references.
        definePageComponents();
        defaultPageCondition();

        layoutUpdateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appUpdate();
            }
        });

        // Opens ActivityExport from G.currentActivity rather than from this fragment's own
        // context.
        layoutCustomerFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, ActivityExport.class);
                G.currentActivity.startActivity(intent);

            }
        });

        return layout;
    }

    /**
     * Binds every view field from the inflated layout and gives the two icon labels the icon
     * typeface at 15sp.
     */
    private void definePageComponents() {

        layoutUpdateApp = layout.findViewById(R.id.layoutUpdateApp);
        layoutCustomerFeature = layout.findViewById(R.id.layoutCustomerFeature);

        chkIsOnline = layout.findViewById(R.id.chkIsOnline);
        chkIsSendSms = layout.findViewById(R.id.chkIsSendSms);
        rbtnDefaultNumber = layout.findViewById(R.id.rbtnDefaultNumber);
        rbtnOptionalNumber = layout.findViewById(R.id.rbtnOptionalNumber);
        rbtnPattern1 = layout.findViewById(R.id.rbtnPattern1);
        rbtnPattern2 = layout.findViewById(R.id.rbtnPattern2);
        rbtnPatternCustom = layout.findViewById(R.id.rbtnPatternCustom);
        edtNumber = layout.findViewById(R.id.edtNumber);
        edtCustomSms = layout.findViewById(R.id.edtCustomSms);
        edtStoreName = layout.findViewById(R.id.edtStoreName);
        edtMarketerName = layout.findViewById(R.id.edtMarketerName);
        spinNumber = layout.findViewById(R.id.spinNumber);
        txtCount = layout.findViewById(R.id.txtCount);
        txtNowVersion = layout.findViewById(R.id.txtNowVersion);
        txtLatestVersion = layout.findViewById(R.id.txtLatestVersion);
        txtMessage1 = layout.findViewById(R.id.txtMessage1);
        txtMessage2 = layout.findViewById(R.id.txtMessage2);
        txtIconCustomerFeature = layout.findViewById(R.id.txtIconCustomerFeature);
        txtIconUpdateApp = layout.findViewById(R.id.txtIconUpdateApp);

        txtIconCustomerFeature.setTypeface(G.typefaceIcon);
        txtIconUpdateApp.setTypeface(G.typefaceIcon);

        txtIconCustomerFeature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        txtIconUpdateApp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

    }

    /**
     * Fills the controls from the values held on G and shows version text. Listeners are already
     * attached by this point, so each setText and each setChecked that changes state also calls
     * the matching Preferences setter.
     */
    private void defaultPageCondition() {

        setComponent();

        edtCustomSms.setText(G.customMessage);
        edtNumber.setText(G.customNumber);
        edtStoreName.setText(G.storeName);
        edtMarketerName.setText(G.marketerName);

        chkIsSendSms.setChecked(G.isSendSms);
        chkIsOnline.setChecked(G.isOnline);

        // All three are cleared first so that exactly one ends up checked after the switch.
        rbtnPattern1.setChecked(false);
        rbtnPattern2.setChecked(false);
        rbtnPatternCustom.setChecked(false);

        // Any patternNumber other than 1 or 2, for example 0, selects the custom pattern.
        switch (G.patternNumber) {
            case 1:
                rbtnPattern1.setChecked(true);
                break;

            case 2:
                rbtnPattern2.setChecked(true);
                break;

            default:
                rbtnPatternCustom.setChecked(true);
                break;
        }

        // Both buttons are set explicitly because they are kept exclusive by their listeners, not
        // by a container.
        if (G.isDefaultNumber) {
            rbtnDefaultNumber.setChecked(true);
            rbtnOptionalNumber.setChecked(false);
        } else {
            rbtnDefaultNumber.setChecked(false);
            rbtnOptionalNumber.setChecked(true);
        }

        // If the version lookup or the text update throws, the stack trace is printed and the
        // screen still opens, with the version labels left unfilled.
        try {
            txtNowVersion.setText("نسخه فعلی :   " + ModuleInfo.getVersionName());
            txtLatestVersion.setText("آخرین نسخه :   " + G.appVersionNameAvailable);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Attaches the listeners that mirror each control into Preferences and sets up the spinner.
     */
    private void setComponent() {
        chkIsSendSms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsSendSms(true);
                } else {
                    Preferences.setIsSendSms(false);
                }
            }
        });

        chkIsOnline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsOnline(true);
                } else {
                    Preferences.setIsOnline(false);
                }
            }
        });

        // Only the checked side acts. Unchecking the other button calls its listener with false,
        // which does nothing, so the two listeners never bounce back and forth.
        rbtnDefaultNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsDefaultNumber(true);
                    rbtnOptionalNumber.setChecked(false);
                }
            }
        });

        rbtnOptionalNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Preferences.setIsDefaultNumber(false);
                    rbtnDefaultNumber.setChecked(false);
                }
            }
        });

        // Checking one pattern clears the other two and stores 0, 1 or 2. The unchecks that follow
        // reach listeners that ignore false.
        rbtnPatternCustom.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbtnPattern1.setChecked(false);
                    rbtnPattern2.setChecked(false);
                    Preferences.setPatternNumber(0);
                }
            }
        });

        rbtnPattern1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbtnPatternCustom.setChecked(false);
                    rbtnPattern2.setChecked(false);
                    Preferences.setPatternNumber(1);
                }
            }
        });

        rbtnPattern2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbtnPatternCustom.setChecked(false);
                    rbtnPattern1.setChecked(false);
                    Preferences.setPatternNumber(2);
                }
            }
        });

        // Uses the platform's simple spinner row for the closed view and the dialog item row for
        // the drop-down list.
        adapterNumber = new ArrayAdapter<String>(G.context, android.R.layout.simple_spinner_item, number);
        adapterNumber.setDropDownViewResource(android.R.layout.select_dialog_item);
        spinNumber.setAdapter(adapterNumber);
        // Each selection is stored at once and kept in posNumber for onPause.
        spinNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                posNumber = position;
                Preferences.setDefaultNumberPos(posNumber);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An empty field stores an empty string, so clearing the text also clears the
                // stored custom number.
                if (edtNumber.getText().length() > 0) {
                    Preferences.setCustomNumber("" + edtNumber.getText());
                } else {
                    Preferences.setCustomNumber("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtCustomSms.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtCustomSms.getText().length() > 0) {
                    Preferences.setCustomMessage("" + edtCustomSms.getText());
                } else {
                    Preferences.setCustomMessage("");
                }

                // Works out how many messages the text needs and how many characters are left in
                // the last one, then shows both in txtCount.
                int numberSms, charCount;

                charCount = edtCustomSms.getText().length();

                // One message holds 70 characters; longer texts are counted in 66-character parts
                if (charCount <= 70) {
                    // Up to 70 characters: 0 gives 0 messages with 70 left, 45 gives 1 message
                    // with 25 left, and 70 gives 1 message with 0 left.
                    if (charCount % 70 == 0) {
                        numberSms = charCount / 70;
                        if (numberSms == 0) {
                            charCount = 70;
                        } else {
                            charCount = 0;
                        }
                    } else {
                        numberSms = 1;
                        charCount = 70 - charCount;
                    }
                } else {
                    // Over 70 characters a text that is an exact multiple of 66 leaves 0 free, for
                    // example 132 gives 2 messages with 0 left.
                    if (charCount % 66 == 0) {
                        numberSms = charCount / 66;
                        if (numberSms == 0) {
                            charCount = 66;
                        } else {
                            charCount = 0;
                        }
                    } else {
                        // Example 71: 71/66 is 1, incremented to 2. Then (71 - 66) + 66 = 71, and
                        // 66 - (71 - 66) = 61 characters left in the second part.
                        numberSms = charCount / 66;
                        numberSms++;
                        charCount = (charCount - (numberSms - 1) * 66) + 66;
                        charCount = 66 - (charCount - 66);
                    }
                }
                // The label reads as the message count, then the characters remaining.
                txtCount.setText(numberSms + " پیام ؛ " + charCount + " کاراکتر باقی مانده");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtStoreName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtStoreName.getText().length() > 0) {
                    Preferences.setStoreName("" + edtStoreName.getText());
                } else {
                    Preferences.setStoreName("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edtMarketerName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edtMarketerName.getText().length() > 0) {
                    Preferences.setMarketerName("" + edtMarketerName.getText());
                } else {
                    Preferences.setMarketerName("");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    /**
     * Opens ActivityWebView and passes the download page address in the "URL" extra, starting it
     * from G.currentActivity.
     */
    private void appUpdate() {
        Intent intent = new Intent(G.currentActivity, ActivityWebView.class);
        intent.putExtra("URL", "https://vendor.example/app/dl?utm_source=App&utm_medium=App&utm_campaign=AppToSite");
        G.currentActivity.startActivity(intent);
    }

    @Override
    public void onPause() {
        // The send number comes from the spinner when G.isDefaultNumber is set or the custom number
        // is too short for the fallback below, and from the text field otherwise.
        if (G.isDefaultNumber || edtNumber.length() < 7) {
            Preferences.setSendNumber("" + spinNumber.getSelectedItem().toString());
        } else {
            Preferences.setSendNumber("" + edtNumber.getText().toString());
        }

        // A custom number shorter than 7 characters switches the stored choice back to the default
        // number. This runs after the send number has already been picked above.
        if (edtNumber.length() < 7) {
            Preferences.setIsDefaultNumber(true);
        }

        // A custom text shorter than 3 characters stores pattern 1 instead of the custom pattern.
        if (edtCustomSms.length() < 3) {
            Preferences.setPatternNumber(1);
        }
        // The stored message comes from the shown text of pattern 1 or 2, or from the custom field
        // for any other value. It follows G.patternNumber as read here, which the setPatternNumber
        // call just above does not change inside this method.
        switch (G.patternNumber) {

            case 1:
                Preferences.setSendMessage("" + txtMessage1.getText().toString());
                break;
            case 2:
                Preferences.setSendMessage("" + txtMessage2.getText().toString());
                break;
            default:
                Preferences.setSendMessage("" + edtCustomSms.getText().toString());
                break;

        }

        // Stores the spinner position again, since onItemSelected may not have fired if the
        // selection never changed.
        Preferences.setDefaultNumberPos(posNumber);

        // super.onPause is called last, after all settings are stored.
        super.onPause();
    }
}
