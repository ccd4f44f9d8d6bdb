package cn.ralvitor.ecalendar.appinfo;

/**
 * A pushed message: a web page to open, or a message of the app by type and keys.
 */
public class PushMessage {
    public boolean isWebPage;
    public String webTitle = "";
    public String webUrl = "";
    public int msgType;
    public String msgKey = "";
    public String refKey = "";
    public String contentType = "";
}
