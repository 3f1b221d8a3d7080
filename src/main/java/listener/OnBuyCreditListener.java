/*
 * Callback interface whose single method receives one integer status value.
 */
package listener;

public interface OnBuyCreditListener {
    void onBuyCredit(int BuyStatus);
}
