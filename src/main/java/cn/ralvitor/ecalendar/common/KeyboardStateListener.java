package cn.ralvitor.ecalendar.common;

/**
 * Told when the soft keyboard opens (-2) or closes (-3) over a layout that watches its size.
 */
public interface KeyboardStateListener {
    void onState(int state);
}
