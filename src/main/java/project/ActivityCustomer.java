/*
 * Shows one customer's details screen, built around the customer stored in G.selectedCustomer,
 * which must be set before this activity starts. onCreate wires the views, a floating menu, edit
 * and delete icons, and a tabbed pager of customer fragments. Deleting a customer or a note first
 * asks for confirmation in a ModuleDialog, then removes the local database row, then sends a
 * delete request to the web service. A static deleteNoteListener lets the notes fragment route
 * note deletions back to this activity while it is alive.
 */
package project;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import custom.FloatingActionMenu.FloatingActionMenu;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnDeleteNoteListener;
import listener.OnDialogButtonListener;
import listener.OnItemClickListener;

import modules.Commands;
import modules.HelperUiFont;
import modules.ModuleDatabase;
import modules.ModuleDialog;
import modules.ModuleShare;
import modules.ModuleWebService;

import org.apache.http.message.BasicNameValuePair;

import services.NotificationReceiver;

public class ActivityCustomer extends ActivityEnhanced {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView txtMarketer;
    private TextView txtName;
    private TextView txtIconEdit;
    private TextView txtIconDelete;
    FloatingActionMenu menu;
    /**
     * Static so fragments can reach the activity's handlers without holding the activity;
     * deleteNoteListener is reset in onDestroy.
     */
    public static OnItemClickListener itemClickListener;
    public static OnDeleteNoteListener deleteNoteListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_2);
        // Applies the app font to every view under the decor view, before the fields are looked up
        // and texts set.
        HelperUiFont.setFont((ViewGroup) getWindow().getDecorView());
        definePageComponents();
        defaultPageCondition();

        Toolbar toolbar = findViewById(R.id.appToolbar);
        setSupportActionBar(toolbar);

        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.ActivityCustomer));

        // define back button
        ImageView btnActionBack = findViewById(R.id.imgBack);
        btnActionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txtIconDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerDelete();
            }
        });

        txtIconEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customerEdit();
            }
        });

        // Published here so FragmentNotes can ask for a confirmed delete of a note by its id and
        // submit time.
        deleteNoteListener = new OnDeleteNoteListener() {
            @Override
            public void OnDeleteListener(int id, String date) {
                deleteNote(id, date);
            }
        };

        // Adapter
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Picks the Profile tab in both layouts: with the extra FragmentDaam first, tabs run Daam
        // 0, Classification 1, Notes 2, Profile 3 and index 1 + 2 = 3 is chosen; otherwise Profile
        // is at 2 and 0 + 2 = 2.
        int activeTabIndex = 0;
        if (G.USER_NAME.equals("sample_user")) {
            activeTabIndex = 1;
            viewPagerAdapter.addFragment(new FragmentDaam(), "بیشتر");
        }
        viewPagerAdapter.addFragment(new FragmentClassification(), "طبقه بندی");
        viewPagerAdapter.addFragment(new FragmentNotes(), "یادداشت ها");
        viewPagerAdapter.addFragment(new FragmentProfile(), "مشخصات");
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(activeTabIndex + 2).select();

    }

    private void definePageComponents() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        txtMarketer = findViewById(R.id.txtMarketer);
        txtName = findViewById(R.id.txtName);
        txtIconEdit = findViewById(R.id.txtIconEdit);
        txtIconDelete = findViewById(R.id.txtIconDelete);
        txtIconEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        txtIconDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    private void defaultPageCondition() {
        fabSetting();
        // Assumes name is non-null; only marketer below is null-checked. An empty name shows a
        // placeholder text instead.
        if (G.selectedCustomer.name.length() > 0) {
            txtName.setText(G.selectedCustomer.name + "");
        } else {
            txtName.setText("بدون نام");
        }

        if (G.selectedCustomer.marketer != null && G.selectedCustomer.marketer.length() > 0) {
            txtMarketer.setText("بازاریاب: " + G.selectedCustomer.marketer);
            txtMarketer.setVisibility(View.VISIBLE);
            txtMarketer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // Horizontal padding of four G.ONE_DIP units on each side, vertical padding zero.
            txtMarketer.setPadding(4 * G.ONE_DIP, 0, 4 * G.ONE_DIP, 0);
        } else {
            txtMarketer.setVisibility(View.GONE);
        }

    }

    private void fabSetting() {
        menu = findViewById(R.id.floatingMenu);
        menu.setClickEvent(new FloatingActionMenu.ClickEvent() {
            @Override
            public void onClick(int number) {
                // Menu item positions map to actions in order note, share, SMS, call; any other
                // number is ignored.
                switch (number) {
                    case 0:
                        customerNote();
                        break;
                    case 1:
                        customerShare();
                        break;
                    case 2:
                        customerSms();
                        break;
                    case 3:
                        customerCall();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it no longer points at this finished activity's handler.
        deleteNoteListener = null;
    }

    private void customerEdit() {
        // Starts the form in edit mode; ActivityForm is expected to read the customer to edit from
        // G.selectedCustomer.
        Intent intent = new Intent(G.currentActivity, ActivityForm.class);
        intent.putExtra("EDIT_MODE", "YES");
        G.currentActivity.startActivity(intent);
    }

    private void customerDelete() {

        ModuleDialog dialog = new ModuleDialog();
        dialog.listener(new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int button) {
                // Only button value 1 deletes; any other button closes the dialog with no change.
                if (button == 1) {
                    // Offline the server copy could not be deleted, so the phone's is kept too.
                    if (G.isOnline && Commands.readNetworkStatus() < 2) {
                        Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // ① از دیتابیس گوشی پاک میشه
                    ModuleDatabase.deleteRow(G.databaseCustomer, "CRM", G.selectedCustomer.id);
                    G.Customers.remove(G.selectedCustomer);

                    // ② از دیتابیس سرور پاک میشه
                    NetDeleteCustomer();

                    // ③ یک پیغام نمایش داده میشه
                    Toast.makeText(G.context, "مشتری با موفقیت پاک شد.", Toast.LENGTH_LONG).show();
                    // Closing the screen after removal keeps it from showing a customer that no
                    // longer exists in G.Customers.
                    finish();
                }
            }
        })
                .title("مشتریان")
                .message("آیا از پاک کردن مشتری اطمینان دارید")
                .iconColor("#ff0000")
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .btnYes("بله")
                .btnNo("انصراف")
                .execute(this);

    }

    /**
     * When the network status is below 2 this returns silently, so with G.isOnline off the
     * customer is removed only from the phone.
     */
    private void NetDeleteCustomer() {
        if (Commands.readNetworkStatus() < 2) return;
        ModuleWebService service = new ModuleWebService();
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", G.USER_NAME + ""));
        Log.i("NetDeleteCustomer", "user = " + G.USER_NAME);
        // The server identifies the customer by the user name, the customer's mobile number and
        // its creation time in date_ms, not by the local row id.
        params.add(new BasicNameValuePair("customer", G.selectedCustomer.mobile + ""));
        params.add(new BasicNameValuePair("date_ms", G.selectedCustomer.date_ms + ""));
        Log.i("NetDeleteCustomer", "date_ms = " + G.selectedCustomer.date_ms);
        // No listener is set, so the server response is not checked and the success toast in
        // customerDelete shows regardless.
        service.url("https://api.service.example/service-v2.php?action=deleteCustomerV2")
                .inputArguments(params)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }

    private void customerShare() {
        ModuleShare share = new ModuleShare();
        share.shareCustomer();
    }

    private void customerSms() {
        Intent intent = new Intent(G.currentActivity, ActivityBulkSms.class);
        intent.putExtra("SMS_MODE", "SINGLE");
        G.currentActivity.startActivity(intent);
    }

    private void customerCall() {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + G.selectedCustomer.mobile));
        // Needed because the activity is started through G.context rather than this activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        G.context.startActivity(intent);
    }

    private void customerNote() {
        Intent intent = new Intent(G.currentActivity, ActivityNoteSubmit.class);
        G.currentActivity.startActivity(intent);
    }

    /**
     * Uses the same confirm-then-delete flow as customerDelete, but keeps the screen open after
     * deletion.
     */
    private void deleteNote(final int idNote, final String dateMS) {

        ModuleDialog dialog = new ModuleDialog();
        dialog.listener(new OnDialogButtonListener() {
            @Override
            public void OnDialogButton(int button) {
                if (button == 1) {
                    if (G.isOnline && Commands.readNetworkStatus() < 2) {
                        Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
                        return;
                    }
                    ModuleDatabase.deleteRow(G.databaseCustomer, "Note", idNote);
                    // A reminder scheduled for the note is keyed by the note's local id, so it is
                    // cancelled along with the row.
                    NotificationReceiver.cancelReminder(idNote);
                    // The server copy is found by the note's submit time, not by the local id.
                    NetDeleteNote(dateMS);
                }
            }
        }).title("یادداشت ها")
                .message("آیا از پاک کردن یادداشت اطمینان دارید")
                .iconColor("#ff0000")
                .btnOtherV(View.GONE)
                .prgV(View.GONE)
                .btnYes("بله")
                .btnNo("انصراف")
                .execute(this);

    }

    private void NetDeleteNote(final String dateSubmitMS) {
        // Unlike NetDeleteCustomer, a missing network here shows the disconnect toast, though the
        // local row and reminder are already gone.
        if (Commands.readNetworkStatus() < 2) {
            Toast.makeText(G.context, G.context.getResources().getString(R.string.Persian_Disconnect), Toast.LENGTH_LONG).show();
            return;
        }
        ModuleWebService service = new ModuleWebService();
        // Each callback is empty, so the outcome of the request does not change the UI.
        ModuleWebService.Listener listener = new ModuleWebService.Listener() {
            @Override
            public void onDataReceive(String data) {

            }

            @Override
            public void onDataSend(boolean sendStatus) {

            }

            @Override
            public void onFail(int responseCode) {

            }
        };
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user", G.USER_NAME + ""));
        params.add(new BasicNameValuePair("customer", G.selectedCustomer.mobile + ""));
        params.add(new BasicNameValuePair("dateSubmitMS", dateSubmitMS));
        service.url("https://api.service.example/service-v2.php?action=deleteNote")
                .inputArguments(params)
                .listener(listener)
                .connectionTimeout(10000)
                .socketTimeout(10000)
                .read();
    }
}
