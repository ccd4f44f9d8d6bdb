package cn.ralvitor.ecalendar.common.customviews;

/** SKELETON-F1 */
public class OnRefreshListener {
}
