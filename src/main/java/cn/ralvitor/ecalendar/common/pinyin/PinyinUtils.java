package cn.ralvitor.ecalendar.common.pinyin;

/** SKELETON-F1 */
public class PinyinUtils {
}
