// Stand-in for the in-app billing helper (util.*), whose host, the Bazaar billing service, cannot
// be had here. It answers UNPAID: setup succeeds only when the Bazaar package
// ("com.farsitel.bazaar") is installed, queries find no purchases and a purchase flow ends in
// failure, unless a test in package util has put the SKU into ownedSkus (nothing in the app
// does). Listeners are called later on the main thread, as with the real asynchronous service.
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class IabHelper {
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    static final String BAZAAR_PACKAGE = "com.farsitel.bazaar";

    /** SKUs that count as bought. Empty; only tests in package util add to it. */
    static final Set<String> ownedSkus = Collections.synchronizedSet(new LinkedHashSet<String>());

    private static final AtomicInteger orderCounter = new AtomicInteger();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone;
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        boolean installed;
        try {
            context.getPackageManager().getPackageInfo(BAZAAR_PACKAGE, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        setupDone = installed;
        final IabResult result = installed
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing service unavailable on device.");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onIabSetupFinished(result);
            }
        });
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(true, null, listener);
    }

    /** Reports the owned SKUs; store listings (moreSkus) are not known to this stand-in. */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    final QueryInventoryFinishedListener listener) {
        final IabResult result;
        final Inventory inventory;
        if (!setupDone) {
            result = notSetUp();
            inventory = null;
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
            inventory = new Inventory();
            List<String> owned;
            synchronized (ownedSkus) {
                owned = new ArrayList<String>(ownedSkus);
            }
            for (String sku : owned) {
                inventory.addPurchase(new Purchase(sku, nextOrderId(sku), ""));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    /**
     * Ends at once (no store screen is started): success with a Purchase only for a SKU in
     * ownedSkus, otherwise a user-cancelled failure with no purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener, String extraData) {
        final IabResult result;
        final Purchase purchase;
        if (!setupDone) {
            result = notSetUp();
            purchase = null;
        } else if (ownedSkus.contains(sku)) {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
            purchase = new Purchase(sku, nextOrderId(sku), extraData != null ? extraData : "");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase not paid.");
            purchase = null;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onIabPurchaseFinished(result, purchase);
            }
        });
    }

    /** No purchase flow waits for an activity result here, so nothing is handled. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Consuming an owned SKU removes it from ownedSkus; anything else fails as not owned. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result;
        if (!setupDone) {
            result = notSetUp();
        } else if (purchase != null && ownedSkus.remove(purchase.getSku())) {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned.");
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onConsumeFinished(purchase, result);
            }
        });
    }

    /** After dispose no pending listener is called. */
    public void dispose() {
        disposed = true;
        setupDone = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    private static IabResult notSetUp() {
        return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up.");
    }

    private static String nextOrderId(String sku) {
        return sku + "." + orderCounter.incrementAndGet();
    }

    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) callback.run();
            }
        });
    }
}
