package cn.ralvitor.ecalendar.appinfo;

/**
 * Loads the next page of a list that grows at its end.
 */
public class DataLoader {
    public int page;
}
