package cn.ralvitor.ecalendar.common.support;

/** SKELETON-F1 */
public class ContextInitializer {
}
