package cn.ralvitor.ecalendar.service;

/**
 * Runs the shake view's animation when a shake is felt.
 */
public interface OnShakeListener {
    void startAnimation();
}
