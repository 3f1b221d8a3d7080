/*
 * Registration screen that offers a demo account, a purchase path and a features page. onCreate
 * inflates the layout, restyles its fonts, caches the demo text view and sets up a toolbar whose
 * back icon closes the screen. A single onClick method, switching on the clicked view's id,
 * handles the cancel, demo, buy and features actions. Each navigation starts its next screen
 * through G.currentActivity rather than this instance.
 */
package project;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import bravovan.ActivityPremiumUser;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import modules.HelperUiFont;

public class ActivityRegister extends ActivityEnhanced {

    private TextView txtDemo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Runs after setContentView so that the inflated views already sit under the decor view
        // and get the font applied.
        HelperUiFont.setFont((ViewGroup) this.getWindow().getDecorView());

        definePageComponents();
        defaultPageCondition();

        // setup toolbar
        Toolbar toolbar = findViewById(R.id.appToolbar);
        // Makes the layout's toolbar act as the action bar; its title comes from a string
        // resource, not the activity label.
        setSupportActionBar(toolbar);
        TextView txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(G.context.getResources().getString(R.string.Persian_Register));
        ImageView imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Public with a single View parameter so it can serve as a click handler; ids not listed fall
     * through and do nothing.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnCancel:
                finish();
                break;
            case R.id.txtDemo:
                setDemo();
                break;
            case R.id.btnBuy:

                // While G.isAppOnReview is true, buying opens the premium-user screen instead of
                // the web payment page.
                if (G.isAppOnReview) {
                    Intent goLogIn = new Intent(G.currentActivity, ActivityPremiumUser.class);
                    G.currentActivity.startActivity(goLogIn);
                } else {
                    Intent goLogIn = new Intent(G.currentActivity, ActivityWebView.class);
                    goLogIn.putExtra("URL", "https://vendor.example/pay/factor/17296/");
                    G.currentActivity.startActivity(goLogIn);
                }

                break;
            case R.id.txtFeatures:
                Intent goLogIn = new Intent(G.currentActivity, ActivityWebView.class);
                goLogIn.putExtra("URL", "https://vendor.example/scms/?utm_source=App&utm_medium=Ghasedak&utm_campaign=AppToSite");
                G.currentActivity.startActivity(goLogIn);
                break;
        }

    }

    /**
     * define page objects
     */
    private void definePageComponents() {
        txtDemo = findViewById(R.id.txtDemo);
    }

    private void defaultPageCondition() {

    }

    /**
     * Stores demo credentials in Preferences before closing; finish() does not stop execution, so
     * the root screen is still started afterwards.
     */
    private void setDemo() {

        Preferences.setUserName("vendordemo");
        Preferences.setUserPass("<demo-password>");

        Toast.makeText(G.context, "اکانت دمو فعال شد", Toast.LENGTH_LONG).show();

        finish();

        Intent goLogIn = new Intent(G.currentActivity, ActivityRoot.class);
        G.currentActivity.startActivity(goLogIn);
    }

}
