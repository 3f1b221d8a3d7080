/*
 * Exercises the contact form against the test server, the contact links, the about-us buttons, the
 * foldable help sections and the in-app web page. The contact tests fill every field through one
 * helper. They then check either the server's stored message and the cleared form, or the joined
 * error text with nothing sent. The web page test opens the same intent twice, with app data
 * loaded in between, to show the discount line is hidden before that data arrives and shown after.
 */
package project;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ir.fenmetra.ghasedak.AppTest;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.Map;

import modules.Commands;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Contact us, about us, help and the in-app web page. */
public class ContactAboutTest extends AppTest {

    /**
     * Types all five fields in order and taps send; an empty string leaves that field blank.
     */
    private static void fill(ActivityContactUs screen, String name, String mobile, String email, String title, String note) {
        type(screen, R.id.edtName, name);
        type(screen, R.id.edtMobile, mobile);
        type(screen, R.id.edtEmail, email);
        type(screen, R.id.edtTitle, title);
        type(screen, R.id.edtNote, note);
        screen.findViewById(R.id.btnSend).performClick();
    }

    @Test
    public void contactUsFromHomeSendsTheMessageAndClearsTheForm() throws Exception {
        ActivityController<ActivityRoot> home = home();
        home.get().findViewById(R.id.layoutContactUs).performClick();
        ActivityContactUs screen = open(shadowOf(home.get()).getNextStartedActivity());
        // A mobile typed without its leading 0, in Persian digits.
        fill(screen, "علی رضایی", "۹۱۲۱۲۳۴۵۶۷", "ali@example.com", "پیشنهاد", "لطفا گزارش ماهانه اضافه شود");
        waitFor(() -> server.contactMessages().size() == 1);
        Map<String, String> sent = server.contactMessages().get(0);
        assertEquals("علی رضایی", sent.get("name"));
        assertEquals("09121234567", sent.get("mobile"));
        assertEquals("ali@example.com", sent.get("email"));
        // The title is stored with a fixed label in front, while name, email and note pass through
        // unchanged.
        assertEquals("عنوان : پیشنهاد", sent.get("title"));
        assertEquals("لطفا گزارش ماهانه اضافه شود", sent.get("note"));
        // Success shows a message in the send view and empties the note and mobile fields, so the
        // form is ready for another message.
        waitFor(() -> screen.findViewById(R.id.txtSend).getVisibility() == View.VISIBLE);
        assertEquals("پیام شما با موفقیت ارسال شد.", text(screen, R.id.txtSend));
        assertEquals("", text(screen, R.id.edtNote));
        assertEquals("", text(screen, R.id.edtMobile));
    }

    @Test
    public void contactUsRefusesEmptyNoteBadMobileAndBadEmail() throws Exception {
        ActivityContactUs screen = open(new Intent(G.context, ActivityContactUs.class));
        // Fills a five-digit mobile, an email with no @ sign, and an empty title and note. The
        // errors come out email first, then note, then mobile, joined by newlines, and the empty
        // title is not listed.
        fill(screen, "علی", "12345", "ali.example.com", "", "");
        assertEquals("پست الکترونیکی مناسب وارد نمایید.\nمتن پیام را وارد نمایید.\nشماره موبایل مناسب وارد نمایید.",
                text(screen, R.id.txtError));
        // A short pause lets any request arrive before asserting that insertContactUs never
        // reached the server.
        Thread.sleep(300);
        assertNull(server.lastRequest("insertContactUs"));
    }

    @Test
    public void contactUsLinksDialMailAndBrowse() throws Exception {
        ActivityContactUs screen = open(new Intent(G.context, ActivityContactUs.class));
        assertContactLinks(screen, "tel:02100000000", "support@company.example", "https://company.example/sms-panel/");
    }

    @Test
    public void aboutUsButtonsOpenTheirPagesInTheBrowser() throws Exception {
        ActivityAboutUs screen = open(new Intent(G.context, ActivityAboutUs.class));
        // Each about-us button starts a VIEW intent whose data is the page it opens in the
        // browser.
        screen.findViewById(R.id.btn8).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://studio.example/scms/", page.getDataString());
        // btn3 keeps the default page.
        screen.findViewById(R.id.btn3).performClick();
        assertEquals("https://studio.example/%D8%B3%D8%A6%D9%88-%D8%B3%D8%A7%DB%8C%D8%AA/",
                shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void helpSectionsFoldAndUnfold() throws Exception {
        ActivityHelp screen = open(new Intent(G.context, ActivityHelp.class));
        View des1 = screen.findViewById(R.id.layoutHelp1Des);
        View des2 = screen.findViewById(R.id.layoutHelp2Des);
        // Sections start folded. Opening one folds the one that was open, and tapping an open
        // section folds it again.
        assertEquals(View.GONE, des1.getVisibility());
        screen.findViewById(R.id.layoutHelp2).performClick();
        assertEquals(View.VISIBLE, des2.getVisibility());
        screen.findViewById(R.id.layoutHelp1).performClick();
        assertEquals(View.VISIBLE, des1.getVisibility());
        assertEquals(View.GONE, des2.getVisibility());
        screen.findViewById(R.id.layoutHelp1).performClick();
        assertEquals(View.GONE, des1.getVisibility());
    }

    @Test
    public void webPageLoadsItsUrlAndShowsTheServedDiscountForBalootData() throws Exception {
        Intent intent = new Intent(G.context, ActivityWebView.class)
                .putExtra("URL", "https://datasite.example/").putExtra("FROM", "BalootData");
        ActivityWebView page = open(intent);
        assertEquals("https://datasite.example/", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.txtDiscount).getVisibility());

        // Fetching app data supplies the discount code. The page opened after it completes shows
        // the served code, while the page opened before showed none.
        Commands.APP_DATA();
        waitFor(() -> G.getAppDataComplete);
        page = open(intent);
        TextView discount = page.findViewById(R.id.txtDiscount);
        assertEquals(View.VISIBLE, discount.getVisibility());
        assertEquals("کد تخفیف  %20  :  OFF20", discount.getText().toString());
    }
}
