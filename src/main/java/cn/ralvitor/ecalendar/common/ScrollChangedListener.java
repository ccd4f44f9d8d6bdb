package cn.ralvitor.ecalendar.common;

/**
 * Told when the scroll view scrolled.
 */
public interface ScrollChangedListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
