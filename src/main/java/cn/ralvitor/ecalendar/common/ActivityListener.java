package cn.ralvitor.ecalendar.common;

/**
 * Listener of an {@link EFragmentActivity}'s page, set through setPageListener.
 */
public interface ActivityListener {
}
