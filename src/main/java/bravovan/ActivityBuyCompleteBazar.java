package bravovan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import modules.HelperUiFont;

/**
 * Screen shown after a completed purchase; ActivityPremiumUser opens it when the buy listener
 * reports BUY_COMPLETE.
 */
public class ActivityBuyCompleteBazar extends ActivityEnhanced {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_buy_complete_bazar);
      ViewGroup root = (ViewGroup) getWindow().getDecorView();
      HelperUiFont.setFont(root);
      setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
      TextView txtToolTitle = findViewById(R.id.txtToolbarTitle);
      txtToolTitle.setText(G.context.getResources().getString(R.string.ActivityPremiumUser));
      ImageView imgBack = findViewById(R.id.imgBack);
      imgBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
      definePageComponents();
      defaultPageCondition();
   }

   /**
    * Dispatches on the clicked view's id; any id other than the three below does nothing.
    */
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.layoutEmail:
            String strTo = "support@app.example";
            // The mailto URI already carries the recipient; EXTRA_EMAIL repeats it for mail apps
            // that read only the extra.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", strTo, null));
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{strTo});

            startActivity(Intent.createChooser(emailIntent, "Send Email..."));
            break;
         case R.id.layoutTel:
            // ACTION_DIAL only fills in the dialer, so the user still confirms the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100"));
            startActivity(intent);
            break;
         case R.id.layoutWebsite:
            // If no app can open the link, startActivity throws; the exception is logged and the
            // screen stays open.
            try {
               Intent intentWebsite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/products/"));
               startActivity(intentWebsite);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
      }
   }

   private void definePageComponents() {
   }

   private void defaultPageCondition() {
   }
}
