package cn.ralvitor.ecalendar.common;

/**
 * Paging state of a list screen (the community lists keep their page numbers themselves).
 */
public class PageHelper {
}
