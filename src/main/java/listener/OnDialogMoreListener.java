/*
 * Callback interface that hands its listener a single integer selection.
 */
package listener;

public interface OnDialogMoreListener {
    void OnDialogMore(int select);
}
