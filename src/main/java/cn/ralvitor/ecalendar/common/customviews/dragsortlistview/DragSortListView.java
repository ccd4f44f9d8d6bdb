package cn.ralvitor.ecalendar.common.customviews.dragsortlistview;

/** SKELETON-F1 */
public class DragSortListView {
}
