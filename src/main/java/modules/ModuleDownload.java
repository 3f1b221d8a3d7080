/*
 * Downloads files over HTTP on background threads into local paths and reports progress and
 * completion through listeners. Each instance is set up with chained setters and started by
 * download, which streams the response into filePath. Static state tracks downloads in progress:
 * addToDownloadList queues an image into the temp directory, and the completion listener installed
 * by initialize copies the finished file from a Temp path to an Image path. Because
 * addToDownloadList hands over downloadCompleteListener as it is at call time, initialize has to
 * run first for finished files to be moved. fileSize reads only a content length and blocks its
 * caller.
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

public class ModuleDownload extends Threads {
    //============================================================================================//
    //                                       INITIALIZING                                         //
    //============================================================================================//
    public static void initialize() {
        downloadCompleteListener = new OnDownloadCompleteListener() {
            @Override
            public void onDownloadComplete(String url, String file) {
                // Every /Temp/ segment in the path becomes /Image/, so .../Temp/a.jpg is copied to
                // .../Image/a.jpg, and the temp file is deleted after the copy.
                HelperIO.copyFile(file, file.replace("/Temp/", "/Image/"));
                new File(file).delete();
            }
        };
    }
    //============================================================================================//
    //                                         VARIABLES                                          //
    //============================================================================================//
    public static int fileSize = 0;
    public static OnDownloadCompleteListener downloadCompleteListener;
    /**
     * Names, relative to the temp directory, of downloads started by addToDownloadList; it blocks
     * duplicates, and an IO failure removes the name again.
     */
    public static ArrayList<String> fileNames = new ArrayList<>();
    private String downloadPath, filePath;
    /**
     * Progress counters, written on the download thread as bytes arrive.
     */
    private int downloadedSize, totalSize, percent;
    private OnProgressDownloadListener listener;
    private OnDownloadCompleteListener listenerComplete;
    //============================================================================================//
    //                                          FUNCTIONS                                         //
    //============================================================================================//
    public int getDownloadedSize() { return downloadedSize; }
    public int getTotalSize() { return totalSize; }
    public int getPercent() { return percent; }
    public ModuleDownload downloadPath(String path) {
        this.downloadPath = path;
        return this;
    }
    public ModuleDownload filePath(String path) {
        this.filePath = path;
        return this;
    }
    public ModuleDownload listener(OnProgressDownloadListener listener) {
        this.listener = listener;
        return this;
    }
    /**
     * Overload chosen by parameter type: this one sets the completion callback, the other sets the
     * progress callback.
     */
    public ModuleDownload listener(OnDownloadCompleteListener listener) {
        this.listenerComplete = listener;
        return this;
    }
    /**
     * Starts one background thread for the whole transfer and returns at once; results arrive only
     * through the listeners.
     */
    public ModuleDownload download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(downloadPath);
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();
                    // -1 when the response carries no length, in which case percent stays 0.
                    totalSize = connection.getContentLength();
                    File file = new File(filePath);
                    // Any file already at filePath is removed before writing begins.
                    if (file.exists()) { file.delete(); }
                    FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                    InputStream inputStream = connection.getInputStream();
                    byte[] buffer = new byte[8192];
                    int bufferLength = 0;
                    // read returns -1 at the end of the stream; the loop also stops on a zero-byte
                    // read.
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        // For example, 4096 of 16384 bytes gives 25; the float multiply keeps
                        // downloadedSize*100 from overflowing an int on large files.
                        percent = totalSize > 0 ? (int) ((downloadedSize * 100.0f) / totalSize) : 0;
                        if (listener != null) {
                            // A final copy is needed because the posted Runnable runs later, while
                            // percent and totalSize are read from the fields at that time.
                            final int finalDownloadedSize = downloadedSize;
                            G.HANDLER.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgressDownload(percent, finalDownloadedSize, totalSize);
                                }
                            });
                        }
                    }
                    inputStream.close();
                    // Completion is reported only when the read loop finishes without an
                    // exception.
                    if (listenerComplete != null) {
                        G.HANDLER.post(new Runnable() {
                            @Override
                            public void run() {
                                listenerComplete.onDownloadComplete(downloadPath, filePath);
                            }
                        });
                    }
                    fileOutputStream.close();
                    connection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException error) {
                    // On an IO failure the partial file is deleted and its name is removed from
                    // fileNames, so addToDownloadList can queue it again.
                    error.printStackTrace();
                    new File(filePath).delete();
                    G.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            fileNames.remove(filePath.replace(G.DIR_APP_TEMP, ""));
                        }
                    });
                }
            }
        }).start();
        return this;
    }
    //============================================================================================//
    //                                          FUNCTIONS                                         //
    //============================================================================================//
    public static String fileSize(final String path) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(path);
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.setRequestMethod("GET");
                    connection.setDoOutput(false);
                    connection.connect();
                    fileSize = connection.getContentLength();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return String.format("%.1f MB", fileSize / 1048576.0f);
    }
    /**
     * Skips names already queued or already in the image directory, then downloads into the temp
     * directory, where the shared completion listener moves the file on.
     */
    public static void addToDownloadList(String fileName) {
        if (fileNames.contains(fileName)) return;
        File file = new File(G.DIR_APP_IMAGE + fileName);
        if (file.exists()) return;
        if (fileName == null) return;
        fileNames.add(fileName);
        new ModuleDownload()
                .downloadPath("http://www.files.example/Images/" + fileName)
                .filePath(G.DIR_APP_TEMP + fileName)
                .listener(downloadCompleteListener).download();
    }
    //============================================================================================//
}
