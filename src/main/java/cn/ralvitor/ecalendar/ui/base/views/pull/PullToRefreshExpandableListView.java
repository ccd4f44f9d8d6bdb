package cn.ralvitor.ecalendar.ui.base.views.pull;

/** SKELETON-F1 */
public class PullToRefreshExpandableListView {
}
