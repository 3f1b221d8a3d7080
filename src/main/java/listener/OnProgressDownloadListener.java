/*
 * Callback interface receiving a percentage plus downloaded and total counts.
 */
package listener;

public interface OnProgressDownloadListener {
    void onProgressDownload(int percent, int downloaded, int total);
}
