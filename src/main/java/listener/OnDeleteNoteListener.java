/*
 * Single-method callback carrying a note id and an items string, with nothing returned.
 */
package listener;

public interface OnDeleteNoteListener {
    void OnDeleteListener(int id, String items);
}
