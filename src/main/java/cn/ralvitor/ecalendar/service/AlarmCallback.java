package cn.ralvitor.ecalendar.service;

/**
 * The listener type of the alarm data view's callback field (the view calls none of it).
 */
interface AlarmCallback {
}
