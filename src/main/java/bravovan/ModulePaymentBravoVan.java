/*
 * Runs a single in-app purchase of G.SKU_PRODUCT inside an Activity, through an IabHelper kept in
 * the shared static G.mHelper. onCreate first checks that the store package is installed, then
 * builds the helper and starts its setup, and launches the purchase flow only from the setup
 * callback. The purchase result comes back through onActivityResult, which forwards it to the
 * helper, which then calls the purchase listener. That listener records premium status, closes the
 * screen and notifies ActivityPremiumUser's static listener. onDestroy disposes the shared helper
 * and sets it to null, and every callback checks for that null.
 */
package bravovan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import ir.fenmetra.ghasedak.ActivityEnhanced;
import ir.fenmetra.ghasedak.G;
import ir.fenmetra.ghasedak.Preferences;
import ir.fenmetra.ghasedak.R;

import java.util.ArrayList;

import listener.OnBuyCreditListener;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;
import util.SkuDetails;

public class ModulePaymentBravoVan extends ActivityEnhanced {
    /**
     * Static, so it is shared by all instances; it stays null until a successful query in
     * prepareInAppBilling fills it.
     */
    private static SkuDetails productDetails;
    private   OnBuyCreditListener listener;
    /**
     * Result codes for OnBuyCreditListener; the purchase path shown passes only BUY_COMPLETE.
     */
    private   int BUY_COMPLETE=1,BUY_NOT_COMPLETE=2,BUY_NOT_SAVE=3,BUY_NOT_CONSUME=4;

    /**
     * Fluent setter that returns this so it can be chained with execute().
     */
    public ModulePaymentBravoVan listener(OnBuyCreditListener lis){
        listener = lis;
        return this;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // The check runs before any helper exists; if the package is missing, the method toasts,
        // finishes and returns, so G.mHelper is left untouched.
        boolean isBazaarInstalled = isPackageInstalled("com.farsitel.bazaar");
        if (!isBazaarInstalled) {
            showToast("لطفا برنامه کافه بازار را بروی دستگاه گوشی نصب کنید ");
            Toast.makeText(G.context,"پرداخت انجام نشد لطفا مجددا سعی کنید",Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // On a successful consume of the matching SKU this only logs; any other outcome closes the
        // activity. It returns early when onDestroy has already cleared the helper.
        IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
                new IabHelper.OnConsumeFinishedListener() {
                    public void onConsumeFinished(Purchase purchase, IabResult result) {
                        Log.d("PAYMENT", "Consumption finished. Purchase: " + purchase + ", result: "
                                + result);
                        if (G.mHelper == null)
                            return;
                        if (result.isSuccess() && purchase.getSku().equals(G.SKU_PRODUCT)) {
                            Log.d("PAYMENT", "Consumption successful. Provisioning.");

                        } else {
                            Log.d("PAYMENT", "Consumption Not successful");
                            finish();
                        }
                        Log.d("PAYMENT", "End consumption flow.");
                    }
                };
        // If the inventory holds a purchase of G.SKU_PRODUCT that passes verifyDeveloperPayload,
        // it is consumed and the method returns before updateUi; otherwise updateUi runs.
        IabHelper.QueryInventoryFinishedListener mGotInventoryListener
                = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

                Log.d("PAYMENT", "Query inventory finished.");
                if (G.mHelper == null) return;
                if (result.isFailure()) {
                    Log.d("PAYMENT", "Failed to query inventory: " + result);
                    return;
                }
                Log.d("PAYMENT", "Query inventory was successful.");

                Purchase purchase = inventory.getPurchase(G.SKU_PRODUCT);
                if (purchase != null && verifyDeveloperPayload(purchase)) {
                    Log.d("PAYMENT", "Consuming it.");
                    G.mHelper.consumeAsync(inventory.getPurchase(G.SKU_PRODUCT),
                            mConsumeFinishedListener);
                    return;
                }
                updateUi();
                Log.d("PAYMENT", "Initial inventory query finished; enabling main UI.");
            }
        };
        // On failure it shows toasts and finishes. On success with a matching SKU it sets the
        // premium flag, finishes and notifies. A successful result for any other SKU does nothing.
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
                = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                if (result.isFailure()) {
                    Log.d("PAYMENT", "Error purchasing: " + result);
                    showToast("پرداخت انجام نشد لطفا مجددا سعی کنید");
                    Toast.makeText(G.context,"پرداخت انجام نشد لطفا مجددا سعی کنید",Toast.LENGTH_LONG).show();
                    finish();
                    return;
                } else if (purchase.getSku().equals(G.SKU_PRODUCT)) {
                    // bought the standard version. Just add premium user to Preferences
                    showToast("با تشکر، خرید شما با موفقیت انجام شد");
                    Preferences.setBazarPremiumUser(true);
                    finish();

                    // finish() only schedules the close, so this call still runs. The static
                    // listener must already be set, or a completed purchase ends in a
                    // NullPointerException.
                    ActivityPremiumUser.onBuyCreditListener.onBuyCredit(BUY_COMPLETE);
                }

            }
        };


            try {
                // Storing the helper in G lets onActivityResult and onDestroy reach the same
                // instance that launched the purchase.
                G.mHelper = new IabHelper(G.context,G.base64EncodedPublicKey);
                // Setup runs asynchronously, so the purchase is launched from its callback and
                // starts only after setup reports success.
                G.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                    public void onIabSetupFinished(IabResult result) {
                        if (!result.isSuccess()) {
                            Log.d("PAYMENT", "Problem setting up In-app Billing: " + result);
                            showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
                            finish();
                            return;
                        }
                        try {
                            // Request code 0 is the code that onActivityResult later receives; the
                            // last argument is the developer payload sent with the purchase.
                            G.mHelper.launchPurchaseFlow(ModulePaymentBravoVan.this, G.SKU_PRODUCT, 0,
                                    mPurchaseFinishedListener, "EngineerAssistant");
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("مشکلی در پرداخت کافه بازار بوجود آمد لطفا بعدا امتحان کنید ");
                            Toast.makeText(G.context,"پرداخت انجام نشد لطفا مجددا سعی کنید",Toast.LENGTH_LONG).show();
                            finish();
                        }
                        // Covers the case where the helper was disposed and cleared while the
                        // purchase flow was launching.
                        if (G.mHelper == null){
                            showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
                            finish();
                            return;
                        }
                    }
                });
            } catch (Exception e) {
                // Errors from building or setting up the helper are only printed; the activity
                // stays open and no purchase starts.
                e.printStackTrace();
            }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

            Log.d("PAYMENT", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // Once the helper has been disposed, any returning result is ignored.
        if (G.mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!G.mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the helper, so pass it to the superclass
            super.onActivityResult(requestCode, resultCode, data);
            G.mHelper.handleActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d("PAYMENT", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing and then nulling makes the pending callbacks take their early return. This
        // also clears a helper that prepareInAppBilling created, since both use G.mHelper.
        if (G.mHelper!=null) G.mHelper.dispose();
        G.mHelper = null;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
     * the return means it exists.
     */
    public static boolean isPackageInstalled(String packagename) {
        PackageManager pm = G.context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    void setWaitScreen(boolean set) {
    }
    /**
     * Accepts every purchase; the payload is read, but it does not affect the result.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return true;
    }
    /**
     * Uses the application context, so static code and callbacks can call it without an Activity
     * instance.
     */
    public static void showToast(String message){
        Toast.makeText(G.context,message,Toast.LENGTH_LONG).show();
    }

    /**
     * Replaces any existing G.mHelper. It returns true once setup has started, not when setup
     * succeeds, and false only when construction or startSetup throws.
     */
    public static boolean prepareInAppBilling(final boolean showWait, final IabHelper.QueryInventoryFinishedListener mGotInventoryListener){
        try {
            G.mHelper = new IabHelper(G.context,G.base64EncodedPublicKey);
            G.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        Log.d("PAYMENT", "Problem setting up In-app Billing: " + result);
                        showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
                        return;
                    }

                    if (G.mHelper == null){
                        showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
                        return;
                    }
                    // Two queries are issued: the first asks for details of the one SKU to fill
                    // productDetails, and the second hands the inventory to the caller's listener.
                    ArrayList<String> skuList = new ArrayList<String> ();
                    skuList.add(G.SKU_PRODUCT);
                    G.mHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener() {
                        @Override
                        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                            if(result.isSuccess()) {
                                // Overwrites the static field, so the last successful query wins.
                                productDetails = inventory.getSkuDetails(G.SKU_PRODUCT);
                            } else {
                                showToast("ارتباط با کافه بازار برقرار نشد. لطفا مجددا سعی فرمایید.");
                            }
                        }
                    });
                    G.mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Called by the inventory listener when there is no purchase to consume.
     */
    public void updateUi() {
    }

    /**
     * Returns this so it can close a chain started with listener().
     */
    public ModulePaymentBravoVan execute(){
    return this;
    }

}
