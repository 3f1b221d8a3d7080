/*
 * Single-method callback that receives one integer status value as its argument.
 */
package listener;

public interface OnStatusListener {
    void onStatus(int status);
}
