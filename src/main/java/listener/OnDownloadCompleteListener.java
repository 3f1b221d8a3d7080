/*
 * Callback interface that receives a URL together with a local file path.
 */
package listener;

public interface OnDownloadCompleteListener {
    void onDownloadComplete(String url, String filePath);
}
