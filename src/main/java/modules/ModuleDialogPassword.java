/*
 * Shows a modal password dialog and checks the typed password with a remote web service. Callers
 * chain the setters to store the title, button text, visibilities and listeners, then call
 * execute, which inflates the layout and applies those stored values once, so setters called after
 * execute change nothing on screen. Pressing OK runs validatePassword, which sets the shared Error
 * flag and the message area. Only when Error stays false does NetCheckPassword send the user name
 * and the password passed through Commands.md5. The reply is handled in callbacks that post their
 * view changes through G.HANDLER and report outcomes to the status listener.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDialogButtonListener;
import listener.OnStatusListener;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModuleDialogPassword {
    //============================================================================================//
    //                                         VARIABLES                                          //
    //============================================================================================//
    private boolean Error;
    /**
     * View references stay null until execute fills them from the dialog layout, and every other
     * method reads them, so nothing here may run before execute.
     */
    Button btnCancel, btnSubmit, btnOk;
    EditText edtPassword, edtRepeatPassword;
    ViewGroup layoutButton, layoutForgotPassword, layoutMessage, layoutRepeatPassword, layoutPassword;
    TextView txtDialogIcon, txtMessage, txtIconRepeatPassword, txtIconPassword, txtIconForgotPassword, txtTitle, txtForgotPassword;
    ProgressBar prgDialogProgress;
    private static Intent web;
    /**
     * Told 2 when Cancel is pressed.
     */
    private OnDialogButtonListener listener = null;
    /**
     * Receives 1 when the service accepts the password and 2 when the request fails; this class
     * sends no other codes.
     */
    private OnStatusListener listenerStatus;
    //---------------------------------------------------------------------------------//
    String password, repeatPassword, enterPassword;
    //============================================================================================//
    //                                      DEFINE STATE                                          //
    //============================================================================================//
    private int DataStatus = 0;
    private int LoginStatus = 0;
    private final int DATA_RECEIVED = 0;
    private final int PASSWORD_CORRECT = 0;
    private final int PASSWORD_INCORRECT = 1;
    private final int NO_USER_EXIST = 2;
    private final int CONNECTION_EXCEPTION = 3;
    private final int CONNECTION_FAIL = 4;
    /**
     * Collects validation messages, one per line through newLine, and is cleared at the start of
     * every validation.
     */
    private String ErrorText = "";
    //============================================================================================//
    //                                         CONSTRUCTER                                        //
    //============================================================================================//
    public ModuleDialogPassword() {
    }
    //============================================================================================//
    //                                           VARIABLES                                        //
    //============================================================================================//
    String title = "", message = "", btnYes = "";
    /**
     * Visibility constants such as View.VISIBLE or View.GONE, copied onto the repeat-password row
     * and the two action buttons when execute runs; all three default to visible.
     */
    int repeatPasswordV = View.VISIBLE, btnSubmitV = View.VISIBLE, btnOkV = View.VISIBLE;
    /**
     * A new Dialog is created on every execute call, and the callbacks dismiss whichever dialog
     * this field holds when they run.
     */
    Dialog dialog = null;
    //============================================================================================//
    //                                          FUNCTIONS                                         //
    //============================================================================================//
    public ModuleDialogPassword title(String Title) {
        this.title = Title;
        return this;
    }
    public ModuleDialogPassword message(String Message) {
        this.message = Message;
        return this;
    }
    public ModuleDialogPassword btnYes(String btnYes) {
        // This text is shown on btnOk, which is the button that starts validation.
        this.btnYes = btnYes;
        return this;
    }
    public ModuleDialogPassword btnSubmitV(int btnSubmitV) {
        this.btnSubmitV = btnSubmitV;
        return this;
    }
    public ModuleDialogPassword btnOkV(int btnOkV) {
        this.btnOkV = btnOkV;
        return this;
    }
    public ModuleDialogPassword repeatPasswordV(int repeatPasswordV) {
        // Hides or shows the whole repeat-password row; validation never reads that field.
        this.repeatPasswordV = repeatPasswordV;
        return this;
    }
    public ModuleDialogPassword listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }
    public ModuleDialogPassword listenerStatus(OnStatusListener listener) {
        this.listenerStatus = listener;
        return this;
    }
    /**
     * Builds a fresh Dialog on act, looks up and styles the views, wires the listeners, sizes the
     * window and shows it; it returns this so it can end a builder chain.
     */
    public ModuleDialogPassword execute(Activity act) {
        //-------
        dialog = new Dialog(act);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // requestFeature once content has been added, so these two lines cannot swap places.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_password_m);
        //-------
        //-------
        btnCancel = dialog.findViewById(R.id.btnCancel);
        btnSubmit = dialog.findViewById(R.id.btnSubmit);
        btnOk = dialog.findViewById(R.id.btnOk);
        edtRepeatPassword = dialog.findViewById(R.id.edtRepeatPassword);
        edtPassword = dialog.findViewById(R.id.edtPassword);
        layoutButton = dialog.findViewById(R.id.layoutButton);
        layoutForgotPassword = dialog.findViewById(R.id.layoutForgotPassword);
        layoutMessage = dialog.findViewById(R.id.layoutMessage);
        layoutRepeatPassword = dialog.findViewById(R.id.layoutRepeatPassword);
        layoutPassword = dialog.findViewById(R.id.layoutPassword);
        txtDialogIcon = dialog.findViewById(R.id.txtDialogIcon);
        txtMessage = dialog.findViewById(R.id.txtMessage);
        txtIconRepeatPassword = dialog.findViewById(R.id.txtIconRepeatPassword);
        txtIconPassword = dialog.findViewById(R.id.txtIconPassword);
        txtIconForgotPassword = dialog.findViewById(R.id.txtIconForgotPassword);
        txtTitle = dialog.findViewById(R.id.txtTitle);
        txtForgotPassword = dialog.findViewById(R.id.txtForgotPassword);
        prgDialogProgress = dialog.findViewById(R.id.prgDialogProgress);
        //-------
        //-------
        txtIconRepeatPassword.setTypeface(G.typefaceIcon);
        txtIconPassword.setTypeface(G.typefaceIcon);
        txtIconForgotPassword.setTypeface(G.typefaceIcon);
        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtDialogIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        txtMessage.setTypeface(G.typefaceFontLight);
        txtTitle.setTypeface(G.typefaceFont);
        txtForgotPassword.setTypeface(G.typefaceFontMedium);
        //-------
        //-------
        layoutMessage.setVisibility(View.GONE);
        layoutButton.setVisibility(View.VISIBLE);
        layoutForgotPassword.setVisibility(View.GONE);
        //-------
        //-------
        txtTitle.setText(title);
        btnOk.setText(btnYes);
        layoutRepeatPassword.setVisibility(repeatPasswordV);
        btnSubmit.setVisibility(btnSubmitV);
        btnOk.setVisibility(btnOkV);
        //-------
        //-------
        edtRepeatPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setIconColor(txtIconRepeatPassword, hasFocus);
            }
        });
        edtRepeatPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i2 is the number of characters inserted by this edit. Typing one character gives
                // 1 and 20sp, while deleting one gives 0 and 14sp even if other characters remain,
                // so the size follows the last edit rather than whether the field is empty.
                if (i2 > 0) {
                    edtRepeatPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                else {
                    edtRepeatPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //-------
        //-------
        edtPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setIconColor(txtIconPassword, hasFocus);
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same sizing rule as the repeat field: 20sp after an insertion, 14sp after a
                // deletion.
                if (i2 > 0) {
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                else {
                    edtPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        //-------
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // OK submits: validation runs first and sets Error, and the network check starts only when
        // Error stayed false.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePassword();
                if (!Error) NetCheckPassword();
            }
        });
        // Cancel closes the dialog first, then tells the listener code 2.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogButton(2);
            }
        });
        //-------
        //-------
        dialog.setCancelable(false);
        DisplayMetrics metrics = G.context.getResources().getDisplayMetrics();
        // The dialog takes 90% of the screen width in pixels; for example, a 1080-pixel-wide
        // screen gives 972 pixels.
        dialog.getWindow().getAttributes().width = (int) (metrics.widthPixels * 0.90);
        dialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.show();
        //-------
        return this;
    }
    //--------
    private void validatePassword() {
        // Both are reset on every press, so an earlier failure does not block a later attempt.
        ErrorText = "";
        Error = false;
        layoutMessage.setVisibility(View.GONE);
        prgDialogProgress.setVisibility(View.GONE);
        try {
            password = edtPassword.getText().toString();
            // Because of the else-if only one of the two checks can add a message, so an empty
            // field never also reports the length rule.
            if (password.equals("")) {
                ErrorText = newLine(ErrorText) + "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0645\u0646\u0627\u0633\u0628 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.";
                Error = true;
            }
            else if (password.length() < 6) {
                ErrorText = newLine(ErrorText) + "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u062d\u062f\u0627\u0642\u0644 \u062f\u0627\u0631\u0627\u06cc 6 \u06a9\u0627\u0631\u0627\u06a9\u062a\u0631 \u0628\u0627\u0634\u062f.";
                Error = true;
            }
        } catch (Exception ex) {
            ErrorText = newLine(ErrorText) + "\u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0645\u0646\u0627\u0633\u0628 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f.";
            Error = true;
        }
        // The message area is shown in both outcomes, either the error text without a spinner or
        // the waiting text with the spinner that the network callbacks later hide.
        layoutMessage.setVisibility(View.VISIBLE);
        if (Error) {
            prgDialogProgress.setVisibility(View.GONE);
            txtMessage.setText(ErrorText);
        }
        else {
            prgDialogProgress.setVisibility(View.VISIBLE);
            txtMessage.setText("\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u0646\u0645\u0627\u06cc\u06cc\u062f . . .");
        }
    }
    /**
     * Sends the stored user name and the password through ModuleWebService and maps the reply onto
     * the dialog; every view change from the callbacks goes through G.HANDLER.post.
     */
    private void NetCheckPassword() {
        ModuleWebService webService = new ModuleWebService();
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataSend(boolean isFinish) {
            }
            @Override
            public void onDataReceive(String result) {
                // A null result changes nothing, so the waiting text and spinner stay as they
                // were.
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Status arrives as a string field and is parsed to int; a missing field
                        // or non-numeric text throws and reaches the catch below, which shows the
                        // same load-not-complete text as an unknown code.
                        int Status = Integer.parseInt(jsonObject.getString("Status"));
                        // Status 1 counts as accepted: the dialog closes and the status listener
                        // receives 1.
                        if (Status == 1) {
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    listenerStatus.onStatus(1);
                                }
                            });

                        } else
                            if (Status == 4) {
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    txtMessage.setText(G.context.getResources().getString(R.string.Persian_PasswordInCorrect));
                                    prgDialogProgress.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // Any other status code shows the load-not-complete text.
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    txtMessage.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
                                    prgDialogProgress.setVisibility(View.GONE);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                txtMessage.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
                                prgDialogProgress.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFail(int errorCode) {
                // A transport failure shows the load-not-complete text and reports 2 to the status
                // listener, while the dialog stays open.
                G.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        txtMessage.setText(G.context.getResources().getString(R.string.Persian_LoadNotComplete));
                        prgDialogProgress.setVisibility(View.GONE);
                        listenerStatus.onStatus(2);
                    }
                });
            }
        };
        // The arguments are named user and pass; the empty-string prefix turns the md5 result into
        // a String whatever its type.
        ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("user", G.USER_NAME));
        nameValuePairs.add(new BasicNameValuePair("pass", "" + Commands.md5(password)));
        // Connect and socket timeouts are both 10000 milliseconds, ten seconds each, and results
        // come back only through the listener above.
        webService.url("https://api.service.example/service-app-v2.php?action=checkAdmin").inputArguments(nameValuePairs).listener(listener).connectionTimeout(10000).socketTimeout(10000).read();
    }
    //============================================================================================//
    //                                          SET COLORS                                        //
    //============================================================================================//
    private void setIconColor(TextView textView, boolean focus) {
        // A focused field's icon gets the Icon_Selected colour and an unfocused one
        // Icon_NotSelected.
        if (focus) {
            textView.setTextColor(G.context.getResources().getColor(R.color.Icon_Selected));
        }
        else {
            textView.setTextColor(G.context.getResources().getColor(R.color.Icon_NotSelected));
        }
    }
    /**
     * Adds a line break only after existing text, so the first message has no leading break, and
     * "a" becomes "a\n" before the next message is appended.
     */
    private String newLine(String input) {
        if (!input.equals(""))
            return input + "\n";
        return input;
    }
    //============================================================================================//
}
