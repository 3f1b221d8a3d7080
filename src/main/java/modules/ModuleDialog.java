/*
 * Builds and shows a reusable alert-style dialog with a title, a message, an icon glyph and up to
 * three buttons. Each setter stores one value on the instance and returns it, so calls can be
 * chained. Nothing reaches the screen until execute inflates R.layout.dialog_m, binds the views,
 * applies the stored text, fonts, visibilities and colour, and shows the dialog. A click on a
 * button dismisses the dialog and then reports 1, 2 or 3 to the OnDialogButtonListener. dismiss
 * closes the dialog that the latest execute created.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import listener.OnDialogButtonListener;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class ModuleDialog {

    // ===========================================================================================================
    //    Class Properties
    // ===========================================================================================================

    // Text values of dialog
    String title = "";
    String message = "";
    /**
     * The icon and button label defaults are read from string resources through G.context while
     * the instance is constructed, so G.context must be set before an instance is created.
     */
    String icon = G.context.getResources().getString(R.string.Icon_Alert);
    String btnYes = G.context.getResources().getString(R.string.Persian_Yes);
    String btnNo = G.context.getResources().getString(R.string.Persian_No);
    String btnOther = G.context.getResources().getString(R.string.Persian_Other);
    /**
     * Color.parseColor reads this in execute; a string it cannot parse makes execute throw
     * IllegalArgumentException before the dialog is shown.
     */
    String iconColor = "#FADE00";

    // Font Size value of dialog
    private int titleFontSize = 18;
    /**
     * These are scaled pixels, because execute passes them with COMPLEX_UNIT_SP; 18 therefore
     * grows or shrinks with the user's font-scale setting.
     */
    private int messageFontSize = 16;

    // Ui values of dialog
    int titleV = View.VISIBLE;
    /**
     * Each of these holds a View visibility constant (VISIBLE, INVISIBLE or GONE), which execute
     * passes unchanged to setVisibility.
     */
    int messageV = View.VISIBLE;
    int btnYesV = View.VISIBLE;
    int btnNoV = View.VISIBLE;
    int btnOtherV = View.VISIBLE;
    int prgV = View.VISIBLE;
    /**
     * This applies to layoutDialogButton as a whole; hiding a ViewGroup also hides every view
     * inside it, whatever their own visibility values are.
     */
    int layoutbtnV = View.VISIBLE;
    int iconV = View.VISIBLE;

    // Other values of dialog
    boolean cancelable = true;

    // Listener
    private OnDialogButtonListener listener;

    // View items of dialog
    Button btnDialogYes;
    Button btnDialogNo;
    Button btnDialogOther;
    TextView txtDialogTitle;
    TextView txtDialogMessage;
    TextView txtDialogIcon;
    ViewGroup layoutDialogButton;
    ProgressBar prgDialogProgress;

    /**
     * This stays null until execute runs, and each execute replaces it with a new Dialog, so
     * dismiss only reaches the most recent one.
     */
    Dialog dialog = null;

    // ===========================================================================================================
    //    Builder Methods
    // ===========================================================================================================

    // Value Builder
    public ModuleDialog title(String title) {
        this.title = title;
        return this;
    }

    public ModuleDialog message(String message) {
        this.message = message;
        return this;
    }

    public ModuleDialog titleFontSize(int titleFontSize) {
        this.titleFontSize = titleFontSize;
        return this;
    }
    public ModuleDialog messageFontSize(int messageFontSize){
        this.messageFontSize = messageFontSize;
        return this;
    }

    public ModuleDialog icon(String icon) {
        this.icon = icon;
        return this;
    }

    public ModuleDialog btnYes(String btnYes) {
        this.btnYes = btnYes;
        return this;
    }

    public ModuleDialog btnNo(String btnNo) {
        this.btnNo = btnNo;
        return this;
    }

    public ModuleDialog btnOther(String btnOther) {
        this.btnOther = btnOther;
        return this;
    }

    // Visibility Build
    public ModuleDialog titleV(int titleV) {
        this.titleV = titleV;
        return this;
    }

    public ModuleDialog messageV(int messageV) {
        this.messageV = messageV;
        return this;
    }

    public ModuleDialog btnYesV(int btnYesV) {
        this.btnYesV = btnYesV;
        return this;
    }

    public ModuleDialog btnNoV(int btnNoV) {
        this.btnNoV = btnNoV;
        return this;
    }
    public ModuleDialog btnOtherV(int btnOtherV) {
        this.btnOtherV = btnOtherV;
        return this;
    }

    public ModuleDialog prgV(int prgV) {
        this.prgV = prgV;
        return this;
    }

    public ModuleDialog layoutbtnV(int layoutbtnV) {
        this.layoutbtnV = layoutbtnV;
        return this;
    }
    public ModuleDialog iconV(int iconV) {
        this.iconV = iconV;
        return this;
    }
    public ModuleDialog iconColor(String iconColor) {
        this.iconColor = iconColor;
        return this;
    }

    // Other building
    public ModuleDialog cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Set this before any button can be clicked, because every click handler calls it directly.
     */
    public ModuleDialog listener(OnDialogButtonListener callback) {
        this.listener = callback;
        return this;
    }

    // ===========================================================================================================
    //    Execute Method
    // ===========================================================================================================
    public ModuleDialog execute(Activity activity) {
        // Custome Dialog
        dialog = new Dialog(activity);
        // This has to come before setContentView, since the platform refuses feature requests once
        // content has been added; without it the dialog would show a default title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_m);
        // Set view of each item
        btnDialogYes = dialog.findViewById(R.id.btnDialogYes);
        btnDialogNo = dialog.findViewById(R.id.btnDialogNo);
        btnDialogOther = dialog.findViewById(R.id.btnDialogOther);
        txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        txtDialogMessage = dialog.findViewById(R.id.txtDialogMessage);
        txtDialogIcon = dialog.findViewById(R.id.txtDialogIcon);
        layoutDialogButton = dialog.findViewById(R.id.layoutDialogButton);
        prgDialogProgress = dialog.findViewById(R.id.prgDialogProgress);

        // Setting Visibility values
        txtDialogTitle.setVisibility(titleV);
        txtDialogMessage.setVisibility(messageV);
        txtDialogIcon.setVisibility(iconV);
        btnDialogYes.setVisibility(btnYesV);
        btnDialogNo.setVisibility(btnNoV);
        btnDialogOther.setVisibility(btnOtherV);
        prgDialogProgress.setVisibility(prgV);
        layoutDialogButton.setVisibility(layoutbtnV);

        // Setting text values
        txtDialogTitle.setTypeface(G.typefaceFont);
        txtDialogTitle.setTextSize(COMPLEX_UNIT_SP, this.titleFontSize);
        txtDialogTitle.setText(title);

        txtDialogMessage.setTypeface(G.typefaceFontLight);
        txtDialogMessage.setTextSize(COMPLEX_UNIT_SP, this.messageFontSize);
        txtDialogMessage.setText(message);
        btnDialogYes.setText(btnYes);
        btnDialogYes.setTypeface(G.typefaceFontLight);
        btnDialogNo.setText(btnNo);
        btnDialogNo.setTypeface(G.typefaceFontLight);
        btnDialogOther.setText(btnOther);
        btnDialogOther.setTypeface(G.typefaceFontLight);
        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtDialogIcon.setText(icon);
        // The icon size is fixed at 24 sp; only the title and message sizes can be configured.
        txtDialogIcon.setTextSize(COMPLEX_UNIT_SP, 24);
        txtDialogIcon.setTextColor(Color.parseColor(iconColor));

        // Setting listeners
        btnDialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with this dialog already closed; the
                // codes are 1 for btnDialogYes, 2 for btnDialogNo and 3 for btnDialogOther.
                dialog.dismiss();
                listener.OnDialogButton(1);
            }
        });
        btnDialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogButton(2);
            }
        });
        btnDialogOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogButton(3);
            }
        });
        // When this is true, the back key closes the dialog without any listener call, so a cancel
        // reports no code.
        dialog.setCancelable(cancelable);

        // Setting Width & Height
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;


        dialog.show();
        return this;
    }

    /**
     * Call this only after execute, because dialog is null until then.
     */
    public ModuleDialog dismiss() {
        dialog.dismiss();
        return this;
    }
}
