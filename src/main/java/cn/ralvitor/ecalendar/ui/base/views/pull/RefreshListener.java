package cn.ralvitor.ecalendar.ui.base.views.pull;

/**
 * Told when the user pulled a list to refresh it.
 */
public interface RefreshListener {
    void onRefresh();
}
