package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

/** SKELETON-F1 */
public class SwipeAdapter {
}
