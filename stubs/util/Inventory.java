// Stand-in for the in-app billing helper's Inventory (util.*), whose host, the Bazaar billing
// service, cannot be had here. The stand-in helper answers unpaid: an inventory holds purchases
// only for SKUs a test marked as owned in IabHelper.
package util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();
    private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    /** The owned purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** The store listing of the SKU, or null (this stand-in knows none). */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
