/*
 * Single-method callback carrying a note id, a checked flag and an items string.
 */
package listener;

public interface OnCheckNoteListener {
    void OnCheckListener(int id, boolean isChecked, String items);
}
