package cn.ralvitor.ecalendar.ui.base.views.shiftview;

/** SKELETON-F1 */
public class KenBurnsView {
}
