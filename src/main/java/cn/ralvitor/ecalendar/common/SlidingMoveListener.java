package cn.ralvitor.ecalendar.common;

/**
 * Told when the sliding drawer moves.
 */
public interface SlidingMoveListener {
    void onMove();
}
