package cn.ralvitor.ecalendar.ui.base.views;

/** SKELETON-F1 */
public class AutoCompleteListener {
}
