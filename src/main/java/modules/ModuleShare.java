/*
 * Builds plain-text share messages and passes them to the Android share chooser. shareCustomer and
 * shareNote post a Runnable to G.HANDLER; it builds the text, adds emoji through
 * Commands.getEmoji, appends SHARE_TEXT and calls share. share wraps an ACTION_SEND intent in a
 * chooser and starts it from the application context. ShareAppApk only returns text and sends
 * nothing.
 */
package modules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import listener.OnDialogButtonListener;

public class ModuleShare extends ActivityEnhanced {

    Dialog dialog = null;

    private ViewGroup layoutEvents;
    private ViewGroup layoutPrayerTimes;
    private ViewGroup layoutExchange;

    private TextView txtShareTitle;
    private TextView txtEvents;
    private TextView txtPrayerTimes;
    private TextView txtExchange;

    private String txtDateSolar;
    private String txtDateLunar;
    private String txtDateGregorian;

    private CheckBox chkEvents;
    private CheckBox chkPrayerTimes;
    private CheckBox chkExchange;

    private Button btnShare;
    private Button btnCancel;

    private boolean isEvents;
    private boolean isPrayerTimes;
    private boolean isExchange;

    private OnDialogButtonListener listener;

    public ModuleShare listener(OnDialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Footer appended to the end of every message built by shareCustomer and shareNote.
     */
    private String SHARE_TEXT = "\n" + "اپ مدیریت مشتریان قاصدک" + "\n" + "www.vendor.example" + "\n";

    /**
     * Unicode code points passed to Commands.getEmoji to form the emoji placed in message lines.
     */
    private int EmojiCalendar = 0x1F4C5;        // Calendar
    private int EmojiNaghoos = 0x1F514;         // Bell
    private int EmojiEvents = 0x1F4CC;          // Pushpin
    private int EmojiEvent = 0;
    private int EmojiNote = 0x1F4DD;            // Note
    private int EmojiTime = 0x23F0;             // Alarm Clock
    private int EmojiWebsite = 0x1F310;         // Globe
    private int EmojiPerson = 0x1F60E;          // Smiling Face With Sunglasses
    private int EmojiTel = 0x260E;              // Telephone
    private int EmojiMobile = 0x1F4F1;          // Mobile
    private int EmojiEmail = 0x1F4E7;           // Email
    private int EmojiAddress = 0x1F4CC;         // Pushpin
    private int EmojiPaperclip = 0x1F4CE;       // Paperclip
    private int EmojiNewspaper = 0x1F4F0;       // Newspaper
    private int EmojiPrice = 0x1F4B5;           // Dollar
    private int EmojiDiscount = 0x1F38A;        // Confetti
    private int EmojiProduct = 0x1F3F7;         // Label
    private int EmojiCompany = 0x1F3E2;         // Building
    private int EmojiEarthquake = 0x1F3DA;      // Derelict House
    private int EmojiPrayerTimes = 0x2600;      // Sun
    private int EmojiFajr = 0;
    private int EmojiDhuhr = 0;
    private int EmojiMaghrib = 0;
    private int EmojiExchange = 0x1F4C8;        // Chart 📈 Increasing
    private int EmojiGold = 0;
    private int EmojiCoin = 0;
    private int EmojiDollar = 0x1F4B5;          // Dollar Banknote
    private int EmojiEuro = 0x1F4B6;            // Euro Banknote
    private int EmojiBlueDiamond = 0x1F539;     // Blue Diamond
    private int EmojiHafez = 0x2663;            // Club Suit
    private int EmojiAstrology = 0x1F004;       // Mahjong Tile Red Dragon

    /**
     * Builds the text from the app name resource and G.AppStoreAddress and returns it to the
     * caller without sharing.
     */
    public String ShareAppApk() {
        String txtShare = "";

        txtShare += G.context.getResources().getString(R.string.AppFullName) + "\n";

        txtShare += "\n" + "دانلود از کافه بازار :" + "\n";

        txtShare += G.AppStoreAddress + "\n";

        txtShare += "\n" + "دانلود از طریق فایل زیر :" + "\n";

        return txtShare;
    }

    public ModuleShare execute(Activity activity) {
        return this;
    }

    /**
     * Reads G.selectedCustomer when the posted Runnable runs, not when this is called, so it
     * shares whichever customer is selected at that moment.
     */
    public void shareCustomer() {

        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String txtShare = "";

                txtShare = Commands.getEmoji(EmojiPerson) + "  اطلاعات مشتری" + "\n" + "\n";

                txtShare += "نام و نام خانوادگی : " + G.selectedCustomer.name + "\n";

                // Mobile, phone and address lines are added only when non-empty; the name line is
                // always present.
                if (G.selectedCustomer.mobile.length() > 0) {
                    txtShare += Commands.getEmoji(EmojiMobile) + " : " + G.selectedCustomer.mobile + "\n";
                }

                if (G.selectedCustomer.tel.length() > 0) {
                    txtShare += Commands.getEmoji(EmojiTel) + " : " + G.selectedCustomer.tel + "\n";
                }

                if (G.selectedCustomer.address.length() > 0) {
                    txtShare += Commands.getEmoji(EmojiAddress) + " : " + G.selectedCustomer.address + "\n";
                }

                txtShare += SHARE_TEXT;

                share(txtShare);
            }
        });

    }

    /**
     * Shares a note as plain text: its title and text, and the customer's name when the row holds it.
     */
    public void shareNote(final String title, final String note, final String customerName) {
        // Work is posted to G.HANDLER, so sharing happens after this method returns.
        G.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                String txtShare = Commands.getEmoji(EmojiNote) + "  " + title + "\n" + "\n";

                // A null customerName drops the customer line, while an empty string still adds it
                // with no name.
                if (customerName != null) {
                    txtShare += "مشتری : " + customerName + "\n";
                }

                txtShare += note + "\n";

                txtShare += SHARE_TEXT;

                share(txtShare);
            }
        });
    }

    /**
     * Sends the text as an ACTION_SEND extra of type text/plain through a system chooser.
     */
    private void share(String txtShare) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, txtShare);
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Intent shareIntent = Intent.createChooser(sendIntent, "اشتراک گذاری  . . .");
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as the application context used here. setFlags replaces any flags the chooser
        // intent already had.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        G.context.getApplicationContext().startActivity(shareIntent);
    }
}
