package cn.ralvitor.ecalendar.ui.base.dialog;

/** SKELETON-F1 */
public class GuideTipPopup {
}
