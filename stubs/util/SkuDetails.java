// Stand-in for the in-app billing helper's SkuDetails (util.*), whose host, the Bazaar billing
// service, cannot be had here. The stand-in helper answers unpaid and knows no store listing,
// so no query fills these in; the app only holds the type.
package util;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    @Override
    public String toString() {
        return "SkuDetails(sku: " + sku + ")";
    }
}
