package bravovan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.R;

import listener.OnBuyCreditListener;
import listener.OnServerConnectionListener;

import modules.Commands;
import modules.HelperUiFont;

/**
 * Premium subscription screen: starts the payment activity and moves to ActivityBuyCompleteBazar
 * when the purchase completes.
 */
public class ActivityPremiumUser extends ActivityEnhanced {
   private TextView txtPrice, txtMessage, txtComment;
   private ProgressBar prgProgress;
   private EditText edtDiscountCode;
   private ViewGroup layoutMessage;
   private SwitchCompat switchType;
   private String DiscountCode = "", DATE_EXPIRE;
   private int DiscountStatus = 0, DiscountPercent = 0, DataStatus = 0, PriceLifeTime, PriceOneYear, PriceSubscribe;
   private final int CONNECTION_ESTABLISHED = 1, CONNECTION_EXCEPTION = 2, CONNECTION_FAIL = 3;
   private int BUY_COMPLETE = 1, BUY_NOT_COMPLETE = 2;
   private Boolean Error;
   private Button btnPremiumUser;
   private OnServerConnectionListener serverConnectionListener;
   /**
    * Static so the payment activity can report back here; each onCreate replaces it, so it targets
    * the newest instance.
    */
   public static OnBuyCreditListener onBuyCreditListener;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_premium_user);
      ViewGroup root = (ViewGroup) getWindow().getDecorView();
      HelperUiFont.setFont(root);
      setSupportActionBar((Toolbar) findViewById(R.id.appToolbar));
      TextView txtToolTitle = findViewById(R.id.txtToolbarTitle);
      txtToolTitle.setText(G.context.getResources().getString(R.string.ActivityPremiumUser));
      ImageView imgBack = findViewById(R.id.imgBack);
      // Must run before the click listener is set below, or btnPremiumUser is still null.
      definePageComponents();
      defaultPageCondition();

      // Clears any discount code left in G from an earlier visit.
      G.DiscountCode = "";

      btnPremiumUser.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Network status values below 2 count as offline, and the purchase is not started.
            if(Commands.readNetworkStatus() < 2) {
               ModulePaymentBravoVan.showToast(G.context.getResources().getString(R.string.Persian_Disconnect));
               return;
            }
            buyProduct();
         }
      });

      onBuyCreditListener = new OnBuyCreditListener() {
         @Override
         public void onBuyCredit(int BuyStatus) {
            // Any other status leaves this screen open.
            if (BuyStatus == BUY_COMPLETE) {
               final Intent pageBuyComplete = new Intent(G.currentActivity, ActivityBuyCompleteBazar.class);
               G.currentActivity.startActivity(pageBuyComplete);
               // Finishing here keeps Back from returning to the offer after a completed purchase.
               finish();
            }
         }
      };
   }

   private void buyProduct() {
      // The product id goes through G rather than the intent, so it is set before the payment
      // activity starts.
      G.SKU_PRODUCT = "G-Monthly";
      Intent intent = new Intent(G.currentActivity, ModulePaymentBravoVan.class);
      G.currentActivity.startActivity(intent);
   }

   private void definePageComponents() {
      txtPrice = (TextView) findViewById(R.id.txtPrice);
      txtComment = (TextView) findViewById(R.id.txtComment);
      edtDiscountCode = (EditText) findViewById(R.id.edtDiscountCode);
      switchType = (SwitchCompat) findViewById(R.id.switchType);
      btnPremiumUser = (Button) findViewById(R.id.btnPremiumUser);
      prgProgress = (ProgressBar) findViewById(R.id.prgProgress);
      txtMessage = (TextView) findViewById(R.id.txtMessage);
      layoutMessage = (ViewGroup) findViewById(R.id.layoutMessage);
   }

   private void defaultPageCondition() {
      layoutMessage.setVisibility(View.GONE);
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }
}
