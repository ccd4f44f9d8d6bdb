package cn.ralvitor.ecalendar.ui.schedule;

/**
 * Posted on the event bus when the agenda list scrolls to rows with another title.
 */
public final class ListTitleEvent {
    public final String title;

    public ListTitleEvent(String title) {
        this.title = title;
    }
}
