package cn.ralvitor.ecalendar.ui.base;

/** SKELETON-F1 */
public class BaseFragment {
}
