package cn.ralvitor.ecalendar.mainmyday.dayinhis;

/** One event of "today in history": its title, time (epoch ms), link and picture. */
public class HistoryEvent {
    public String id = "";
    public String title = "";
    public long time;
    public String url = "";
    public String image = "";
    /** 1 on the first event shown of its year. */
    public int firstOfYear;
}
