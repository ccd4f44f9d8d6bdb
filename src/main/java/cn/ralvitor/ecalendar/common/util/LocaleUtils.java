package cn.ralvitor.ecalendar.common.util;

/** SKELETON-F1 */
public class LocaleUtils {
}
