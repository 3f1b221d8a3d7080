/*
 * Fetches files over HTTP on background threads and writes them to local paths, reporting progress
 * and completion through listeners posted to G.HANDLER. A request is set up by chaining
 * downloadPath, filePath and the listener setters, then download() starts its own thread.
 * addToDownloadList is the static entry for named files: it records each name in the shared
 * fileNames list, downloads into G.DIR_APP_TEMP, and relies on the listener built by initialize()
 * to move the finished file to the image directory. initialize() must run first, or the shared
 * listener is null and finished files stay in the temp directory.
 */
package modules;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ir.fenmetra.ghasedak.G;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import listener.OnDownloadCompleteListener;
import listener.OnProgressDownloadListener;

public class DownloadRequest extends Threads {
    private String downloadPath;
    private String filePath;
    private int downloadedSize;
    private int totalSize;
    private int percent;
    /**
     * Shared by every fileSize call; holds the last content length read, which is -1 when the
     * server sends none.
     */
    public static int fileSize;
    /**
     * Names queued or already fetched; addToDownloadList skips duplicates, and a failed download
     * removes its name so it can be requested again.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();
    public static OnDownloadCompleteListener downloadCompleteListener;
    private OnProgressDownloadListener listener;
    private OnDownloadCompleteListener listenerComplete;
    public DownloadRequest() {}
    public int getDownloadedSize() {
        return downloadedSize;
    }
    public int getTotalSize() {
        return totalSize;
    }
    public int getPercent() {
        return percent;
    }
    public DownloadRequest downloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
        return this;
    }
    public DownloadRequest filePath(String filePath) {
        this.filePath = filePath;
        return this;
    }
    public DownloadRequest listener(OnProgressDownloadListener onProgressDownloadListener) {
        this.listener = onProgressDownloadListener;
        return this;
    }
    public DownloadRequest listener(OnDownloadCompleteListener onDownloadCompleteListener) {
        this.listenerComplete = onDownloadCompleteListener;
        return this;
    }
    /**
     * Returns at once; the transfer runs on a new thread, so the getters show live counts and
     * callers learn the outcome only through the listeners.
     */
    public DownloadRequest download() {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    java.net.URL url = new URL(downloadPath);
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    totalSize = urlConnection.getContentLength();
                    File file = new File(filePath);
                    if(file.exists())
                        file.delete();
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    InputStream inputStream = urlConnection.getInputStream();
                    byte[] buffer = new byte[8192];
                    int length;
                    while ((length = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, length);
                        downloadedSize += length;
                        // With a known length, 4096 of 16384 bytes gives 25; when the length is
                        // unknown (-1) or zero, percent stays 0 rather than dividing by it.
                        percent = totalSize > 0 ? (int) (downloadedSize * 100.0f / totalSize) : 0;
                        if(listener != null) {
                            // The posted runnable runs later on the handler's thread, so the byte
                            // count is captured now, while percent and totalSize are read when it
                            // runs.
                            final int finalDownloadedSize = downloadedSize;
                            G.HANDLER.post(new Runnable() {
                                @Override public void run() {
                                    listener.onProgressDownload(percent, finalDownloadedSize, totalSize);
                                }
                            });
                        }
                    }
                    inputStream.close();
                    if(listenerComplete != null) {
                        G.HANDLER.post(new Runnable() {
                            @Override public void run() {
                                listenerComplete.onDownloadComplete(downloadPath, filePath);
                            }
                        });
                    }
                    fileOutputStream.close();
                    urlConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed transfer leaves no partial file, and the name is dropped from
                    // fileNames on the handler thread so addToDownloadList can retry it.
                    new File(filePath).delete();
                    G.HANDLER.post(new Runnable() {
                        @Override public void run() {
                            fileNames.remove(filePath.replace(G.DIR_APP_TEMP, ""));
                        }
                    });
                }
            }
        }).start();
        return this;
    }
    /**
     * Blocks the caller until a background GET reads the content length, then formats it in
     * mebibytes, e.g. 5242880 bytes gives "5.0 MB".
     */
    public static String fileSize(final String downloadPath) {
        Thread thread = new Thread(new Runnable() {
            @Override public void run() {
                try {
                    java.net.URL url = new URL(downloadPath);
                    HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoOutput(false);
                    urlConnection.connect();
                    fileSize = urlConnection.getContentLength();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // formats the size the request above read
        return String.format("%.1f MB", fileSize / 1048576f);
    }
    /**
     * Skips names already listed or already present in the image directory, and names that resolve
     * outside either the temp or the image directory.
     */
    public static void addToDownloadList(String name) {
        if(fileNames.contains(name)) return;
        if(new File(G.DIR_APP_IMAGE + name).exists()) return;
        if(name == null) return;
        if(!isInsideDirectory(G.DIR_APP_TEMP, name) || !isInsideDirectory(G.DIR_APP_IMAGE, name)) return;
        fileNames.add(name);
        DownloadRequest download = new DownloadRequest();
        download.downloadPath(ModuleWebService.redirect("http://www.content-host.example/files/" + name)).filePath(G.DIR_APP_TEMP + name).listener(downloadCompleteListener);
        download.download();
    }
    /**
     * Canonical paths resolve "..", so a name like "../x" lands outside baseDir and fails; the
     * added separator stops a sibling such as "TempX" matching a base of "Temp". Any I/O error
     * counts as outside.
     */
    private static boolean isInsideDirectory(String baseDir, String name) {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            if (!basePath.endsWith(File.separator)) basePath += File.separator;
            String targetPath = new File(baseDir + name).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
    /**
     * The listener hands the temp path, and the same path with "/Temp/" replaced by "/Image/", to
     * HelperIO.copyFile, then deletes the temp file.
     */
    public static void initialize() {
        downloadCompleteListener = new OnDownloadCompleteListener() {
            @Override public void onDownloadComplete(String downloadPath, String filePath) {
                HelperIO.copyFile(filePath, filePath.replace("/Temp/", "/Image/"));
                new File(filePath).delete();
            }
        };
    }
}
