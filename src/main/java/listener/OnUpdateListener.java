/*
 * Callback interface whose single method receives an integer status value.
 */
package listener;

public interface OnUpdateListener {
    void onUpdateStatus(int status);
}
