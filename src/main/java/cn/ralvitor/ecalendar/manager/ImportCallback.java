package cn.ralvitor.ecalendar.manager;

/**
 * Told the local path of a file once it has been fetched.
 */
public interface ImportCallback {
    void onImported(String localPath);
}
