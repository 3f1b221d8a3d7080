/*
 * Callback interface that hands its listener one integer button index.
 */
package listener;

public interface OnDialogButtonListener {
    void OnDialogButton(int btnIndex);
}
