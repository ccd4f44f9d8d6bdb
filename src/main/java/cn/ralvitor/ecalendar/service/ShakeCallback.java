package cn.ralvitor.ecalendar.service;

/**
 * Told by ShakeSensor when a shake is over.
 */
interface ShakeCallback {
    void stopShake();
}
