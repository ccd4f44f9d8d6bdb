package cn.ralvitor.ecalendar.ui.base.views.loading;

/** SKELETON-F1 */
public class MaterialProgressView {
}
