package modules;

/**
 * Common superclass of ModuleDownload and DownloadRequest; neither uses a member of it.
 */
public class Threads {
}
