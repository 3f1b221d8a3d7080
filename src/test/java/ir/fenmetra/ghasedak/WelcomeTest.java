/*
 * Walks the intro slides that the home screen starts on a first run. The pager and the single
 * button are found by type. The test taps through four pages, checking for each its title, text
 * start, image resource and background color. It then swipes past the end and checks that a fresh
 * home screen starts no slides.
 */
package ir.fenmetra.ghasedak;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;

import project.ActivityRoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeTest extends AppTest {

    @Test
    public void firstStartShowsFourPagesUntilSwipedPastThenNeverAgain() throws Exception {
        ActivityRoot root = open(StartTest.launch());
        // launch() leaves the home screen's started intents queued, so the first one is the slides
        // screen.
        Intent shown = shadowOf(root).getNextStartedActivity();
        assertEquals(ActivityWelcome.class.getName(), shown.getComponent().getClassName());
        ActivityWelcome welcome = open(shown);
        View decor = welcome.getWindow().getDecorView();
        ViewPager pager = views(decor, ViewPager.class).get(0);
        // No skip: the only button is next/done.
        List<Button> buttons = views(decor, Button.class);
        assertEquals(1, buttons.size());

        String[] titles = {"مدیریت مشتریان قاصدک", "ویرایش", "پیامک", "قاصدک"};
        String[] starts = {"مشتریان و فروش", "امکان گروه بندی", "امکان ارسال پیامک", "ادمین با امکان"};
        int[] drawables = {R.drawable.welcome_crm, R.drawable.welcome_edit, R.drawable.welcome_sms, R.drawable.welcome_app_icon};
        int[] colors = {R.color.Welcome_Blue, R.color.Welcome_Green, R.color.Welcome_Orange, R.color.Welcome_App};
        for (int i = 0; i < 4; i++) {
            // Page 0 shows without a tap; each later page is reached by tapping the one button.
            if (i > 0) buttons.get(0).performClick();
            idle();
            assertEquals(i, pager.getCurrentItem());
            // Only the last page changes the button's label.
            assertEquals(i == 3 ? "پایان" : "بعدی", buttons.get(0).getText().toString());
            ViewGroup page = null;
            for (TextView text : views(pager, TextView.class)) {
                // A page is located through its title, as the parent of the title's TextView. Its
                // child 0 is the image and child 2 is the body text.
                if (text.getText().toString().equals(titles[i])) page = (ViewGroup) text.getParent();
            }
            assertTrue(((TextView) page.getChildAt(2)).getText().toString().startsWith(starts[i]));
            ImageView image = (ImageView) page.getChildAt(0);
            assertEquals(drawables[i], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(ContextCompat.getColor(welcome, colors[i]), ((ColorDrawable) page.getBackground()).getColor());
        }

        // A swipe past the last page closes the slides for good.
        pager.setCurrentItem(4);
        // Index 4 is one beyond the four pages. Running the looper lets the screen react by
        // finishing.
        idle();
        assertTrue(welcome.isFinishing());
        ActivityRoot again = open(new Intent(G.context, ActivityRoot.class));
        // A new home screen starting nothing shows that the first-run state was saved.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
