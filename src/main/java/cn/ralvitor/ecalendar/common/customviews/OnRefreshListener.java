package cn.ralvitor.ecalendar.common.customviews;

/**
 * Told when the user pulled to refresh.
 */
public interface OnRefreshListener {
    void onRefresh();
}
