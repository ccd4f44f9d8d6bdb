package cn.ralvitor.ecalendar.common;

/** SKELETON-F1 */
public class MySlideViewDoorAbove {
}
