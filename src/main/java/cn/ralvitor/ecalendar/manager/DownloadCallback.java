package cn.ralvitor.ecalendar.manager;

/**
 * Told when a download of {@link FileDownloader} has finished, with the file's path or null.
 */
public interface DownloadCallback {
    void onDownloaded(String url, String path);
}
