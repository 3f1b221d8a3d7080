import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.StartTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): the host's part only. Launches Splash with the backend stand-in
 * running, lets the splash delay pass, and prints the screen that shows and its texts.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        Intent next = StartTest.launch();
        Activity screen = open(next);
        System.out.println("== screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
