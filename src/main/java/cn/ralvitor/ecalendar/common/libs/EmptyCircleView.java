package cn.ralvitor.ecalendar.common.libs;

/** SKELETON-F1 */
public class EmptyCircleView {
}
