package cn.ralvitor.ecalendar.common;

/**
 * An app offered on the apps screen and the state of its download and install.
 */
public class AppState {
    public int id;
    public String packageName = "";
    public String title = "";
    /** 0 not downloading, 1 downloading, 2 downloaded. */
    public int downloadState;
    /** 0 not installed, 1 installed. */
    public int installState;
    public boolean pending;
    public long progress;
    public long totalSize;
}
