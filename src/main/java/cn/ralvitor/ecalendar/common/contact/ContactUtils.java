package cn.ralvitor.ecalendar.common.contact;

/** SKELETON-F1 */
public class ContactUtils {
}
