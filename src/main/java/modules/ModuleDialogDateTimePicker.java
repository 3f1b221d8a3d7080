/*
 * Shows a dialog without a title bar whose content is R.layout.dialog_date_time_picker, sized to
 * 90% of the display width with the height wrapping the content. Setters return the instance so
 * calls can be chained. execute builds and shows a new Dialog on each call, and dismiss closes the
 * one created last.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import listener.OnDialogDateTimeListener;

public class ModuleDialogDateTimePicker {

    // ===========================================================================================================
    //    Class Properties
    // ===========================================================================================================

    String title = "";

    // Other values of dialog
    boolean cancelable = true;

    // Listener
    private OnDialogDateTimeListener listener;

    // View items of dialog

    Dialog dialog = null;

    // ===========================================================================================================
    //    Builder Methods
    // ===========================================================================================================

    // Value Builder
    public ModuleDialogDateTimePicker title(String title) {
        this.title = title;
        return this;
    }
    // ===========================================================================================================
    //    Execute Method
    // ===========================================================================================================
    public ModuleDialogDateTimePicker execute(Activity activity){
        // Custome Dialog
        dialog = new Dialog(activity);
        // This must come before setContentView, because the platform refuses feature requests once
        // content has been added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_date_time_picker);
        dialog.setCancelable(cancelable);

        // A 720-pixel-wide display gives 648 pixels; any fraction is dropped by the int cast.
        dialog.getWindow().getAttributes().width = (int) (G.context.getResources().getDisplayMetrics().widthPixels * 0.9);
        dialog.getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();
        return this;
    }
    /**
     * Call this only after execute, because dialog is null until then.
     */
    public ModuleDialogDateTimePicker dismiss() {
        dialog.dismiss();
        return this;
    }
}
