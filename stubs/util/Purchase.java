// Stand-in for the in-app billing helper's Purchase (util.*), whose host, the Bazaar billing
// service, cannot be had here. The stand-in helper answers unpaid, so a Purchase exists only for
// a SKU that a test marked as owned in IabHelper.
package util;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String developerPayload;

    Purchase(String sku, String orderId, String developerPayload) {
        this.sku = sku;
        this.orderId = orderId;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase(sku: " + sku + ", order: " + orderId + ", payload: " + developerPayload + ")";
    }
}
