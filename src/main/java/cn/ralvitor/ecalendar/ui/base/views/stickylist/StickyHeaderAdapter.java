package cn.ralvitor.ecalendar.ui.base.views.stickylist;

/** SKELETON-F1 */
public interface StickyHeaderAdapter {
}
