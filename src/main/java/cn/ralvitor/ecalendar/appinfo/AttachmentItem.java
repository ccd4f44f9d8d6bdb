package cn.ralvitor.ecalendar.appinfo;

/**
 * An attachment of a note: type 1 picture, 2 recording, 3 other file; its path, name and size text.
 */
public class AttachmentItem {
    public int type = 1;
    public String path = "";
    public String name = "";
    public String size = "";
}
