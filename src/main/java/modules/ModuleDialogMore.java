/*
 * Builds and shows an options dialog with a title, a title icon and five rows, each made of an
 * icon glyph and a label. Setters store labels, icon glyphs and row visibilities and return the
 * instance for chaining. execute inflates R.layout.dialog_more, binds every view, applies the
 * stored values and shows the dialog. Tapping a row dismisses the dialog and passes that row's
 * number, 1 to 5, to the OnDialogMoreListener. The defaults give every row a label and an icon, so
 * a caller only sets what differs.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import listener.OnDialogMoreListener;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

public class ModuleDialogMore {

    // ===========================================================================================================
    //    Class Properties
    // ===========================================================================================================

    // Text values of dialog
    String Title = "\u0627\u0646\u062a\u062e\u0627\u0628 \u0646\u0645\u0627\u06cc\u06cc\u062f";
    String Op1 = "\u0645\u0634\u0627\u0647\u062f\u0647 \u062c\u0632\u0626\u06cc\u0627\u062a";
    String Op2 = "\u062a\u0645\u0627\u0633";
    String Op3 = "\u0648\u06cc\u0631\u0627\u06cc\u0634";
    String Op4 = "\u067e\u0627\u06a9 \u06a9\u0631\u062f\u0646";
    String Op5 = "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc";
    /**
     * The icon defaults come from string resources through G.context at construction, so G.context
     * must be ready before an instance is created.
     */
    String TitleIcon = G.context.getResources().getString(R.string.Icon_More);
    String OpIcon1 = G.context.getResources().getString(R.string.Icon_Description);
    String OpIcon2 = G.context.getResources().getString(R.string.Icon_Mobile);
    String OpIcon3 = G.context.getResources().getString(R.string.Icon_Edit);
    String OpIcon4 = G.context.getResources().getString(R.string.Icon_Delete);
    String OpIcon5 = G.context.getResources().getString(R.string.Icon_Share);

    // Ui values of dialog
    int TitleV = View.VISIBLE;
    int Op1V = View.VISIBLE;
    int Op2V = View.VISIBLE;
    int Op3V = View.VISIBLE;
    int Op4V = View.VISIBLE;
    int Op5V = View.VISIBLE;

    // Listener
    private OnDialogMoreListener listener;

    // View items of dialog
    TextView txtDialogTitle;
    TextView txtOperation1;
    TextView txtOperation2;
    TextView txtOperation3;
    TextView txtOperation4;
    TextView txtOperation5;
    TextView txtDialogIcon;
    TextView txtIconOperation1;
    TextView txtIconOperation2;
    TextView txtIconOperation3;
    TextView txtIconOperation4;
    TextView txtIconOperation5;
    /**
     * Visibility and click handling are set on these row containers, so a tap anywhere in a row
     * counts, and hiding a row hides its icon and label together.
     */
    ViewGroup layoutOperation1;
    ViewGroup layoutOperation2;
    ViewGroup layoutOperation3;
    ViewGroup layoutOperation4;
    ViewGroup layoutOperation5;

    /**
     * This is null until execute, and each execute stores a new Dialog here; the row handlers read
     * this field when they are clicked, not when they are created.
     */
    Dialog dialog = null;

    // ===========================================================================================================
    //    Builder Methods
    // ===========================================================================================================

    // Value Builder
    public ModuleDialogMore Title(String title) {
        this.Title = title;
        return this;
    }

    public ModuleDialogMore Op1(String op) {
        this.Op1 = op;
        return this;
    }

    public ModuleDialogMore Op2(String op) {
        this.Op2 = op;
        return this;
    }

    public ModuleDialogMore Op3(String op) {
        this.Op3 = op;
        return this;
    }

    public ModuleDialogMore Op4(String op) {
        this.Op4 = op;
        return this;
    }

    public ModuleDialogMore Op5(String op) {
        this.Op5 = op;
        return this;
    }

    public ModuleDialogMore TitleIcon(String icon) {
        this.TitleIcon = icon;
        return this;
    }

    public ModuleDialogMore OpIcon1(String icon) {
        this.OpIcon1 = icon;
        return this;
    }

    public ModuleDialogMore OpIcon2(String icon) {
        this.OpIcon2 = icon;
        return this;
    }

    public ModuleDialogMore OpIcon3(String icon) {
        this.OpIcon3 = icon;
        return this;
    }

    public ModuleDialogMore OpIcon4(String icon) {
        this.OpIcon4 = icon;
        return this;
    }

    public ModuleDialogMore OpIcon5(String icon) {
        this.OpIcon5 = icon;
        return this;
    }

    // Visibility Build
    public ModuleDialogMore TitleV(int v) {
        this.TitleV = v;
        return this;
    }

    public ModuleDialogMore Op1V(int v) {
        this.Op1V = v;
        return this;
    }

    public ModuleDialogMore Op2V(int v) {
        this.Op2V = v;
        return this;
    }

    public ModuleDialogMore Op3V(int v) {
        this.Op3V = v;
        return this;
    }

    public ModuleDialogMore Op4V(int v) {
        this.Op4V = v;
        return this;
    }

    public ModuleDialogMore Op5V(int v) {
        this.Op5V = v;
        return this;
    }

    // Other building
    public ModuleDialogMore listener(OnDialogMoreListener callback) {
        this.listener = callback;
        return this;
    }

    // ===========================================================================================================
    //    Execute Method
    // ===========================================================================================================
    public ModuleDialogMore execute(Activity activity) {
        // Custome Dialog
        dialog = new Dialog(activity);
        // This is requested before setContentView, which is the only order the platform accepts;
        // it removes the default title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more);

        // Set view of each item
        txtDialogTitle = dialog.findViewById(R.id.txtDialogTitle);
        txtOperation1 = dialog.findViewById(R.id.txtOperation1);
        txtOperation2 = dialog.findViewById(R.id.txtOperation2);
        txtOperation3 = dialog.findViewById(R.id.txtOperation3);
        txtOperation4 = dialog.findViewById(R.id.txtOperation4);
        txtOperation5 = dialog.findViewById(R.id.txtOperation5);
        txtDialogIcon = dialog.findViewById(R.id.txtDialogIcon);
        txtIconOperation1 = dialog.findViewById(R.id.txtIconOperation1);
        txtIconOperation2 = dialog.findViewById(R.id.txtIconOperation2);
        txtIconOperation3 = dialog.findViewById(R.id.txtIconOperation3);
        txtIconOperation4 = dialog.findViewById(R.id.txtIconOperation4);
        txtIconOperation5 = dialog.findViewById(R.id.txtIconOperation5);
        layoutOperation1 = dialog.findViewById(R.id.layoutOperation1);
        layoutOperation2 = dialog.findViewById(R.id.layoutOperation2);
        layoutOperation3 = dialog.findViewById(R.id.layoutOperation3);
        layoutOperation4 = dialog.findViewById(R.id.layoutOperation4);
        layoutOperation5 = dialog.findViewById(R.id.layoutOperation5);

        // Setting Visibility values
        txtDialogTitle.setVisibility(TitleV);
        // Rows are hidden through their containers, so GONE removes the row's space while
        // INVISIBLE leaves an empty gap.
        layoutOperation1.setVisibility(Op1V);
        layoutOperation2.setVisibility(Op2V);
        layoutOperation3.setVisibility(Op3V);
        layoutOperation4.setVisibility(Op4V);
        layoutOperation5.setVisibility(Op5V);

        // Setting text values
        txtDialogTitle.setTypeface(G.typefaceFont);
        txtDialogTitle.setText(Title);
        txtOperation1.setTypeface(G.typefaceFontLight);
        txtOperation2.setTypeface(G.typefaceFontLight);
        txtOperation3.setTypeface(G.typefaceFontLight);
        txtOperation4.setTypeface(G.typefaceFontLight);
        txtOperation5.setTypeface(G.typefaceFontLight);
        txtOperation1.setText(Op1);
        txtOperation2.setText(Op2);
        txtOperation3.setText(Op3);
        txtOperation4.setText(Op4);
        txtOperation5.setText(Op5);
        // Icons are drawn as text in G.typefaceIcon, all at a fixed 16 sp, the title icon
        // included; only their glyph strings can be configured.
        txtDialogIcon.setTypeface(G.typefaceIcon);
        txtIconOperation1.setTypeface(G.typefaceIcon);
        txtIconOperation2.setTypeface(G.typefaceIcon);
        txtIconOperation3.setTypeface(G.typefaceIcon);
        txtIconOperation4.setTypeface(G.typefaceIcon);
        txtIconOperation5.setTypeface(G.typefaceIcon);
        txtDialogIcon.setTextSize(COMPLEX_UNIT_SP, 16);
        txtIconOperation1.setTextSize(COMPLEX_UNIT_SP, 16);
        txtIconOperation2.setTextSize(COMPLEX_UNIT_SP, 16);
        txtIconOperation3.setTextSize(COMPLEX_UNIT_SP, 16);
        txtIconOperation4.setTextSize(COMPLEX_UNIT_SP, 16);
        txtIconOperation5.setTextSize(COMPLEX_UNIT_SP, 16);
        txtDialogIcon.setText(TitleIcon);
        txtIconOperation1.setText(OpIcon1);
        txtIconOperation2.setText(OpIcon2);
        txtIconOperation3.setText(OpIcon3);
        txtIconOperation4.setText(OpIcon4);
        txtIconOperation5.setText(OpIcon5);

        // Setting listeners
        layoutOperation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed; the number passed matches the row, from 1 here up to 5 for the last row.
                dialog.dismiss();
                listener.OnDialogMore(1);
            }
        });
        layoutOperation2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogMore(2);
            }
        });
        layoutOperation3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogMore(3);
            }
        });
        layoutOperation4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogMore(4);
            }
        });
        layoutOperation5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.OnDialogMore(5);
            }
        });


        // Setting Width & Height
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        return this;
    }
}
