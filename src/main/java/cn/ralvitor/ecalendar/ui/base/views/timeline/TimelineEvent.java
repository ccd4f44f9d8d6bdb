package cn.ralvitor.ecalendar.ui.base.views.timeline;

/** SKELETON-F1 */
public class TimelineEvent {
}
