package cn.ralvitor.ecalendar.tools.find;

/** What AppStatusMonitor reports about an offered app: it was installed. */
interface DownloadListener {
    void onInstalled(String packageName);
}
