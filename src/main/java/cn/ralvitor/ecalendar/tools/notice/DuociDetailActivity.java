package cn.ralvitor.ecalendar.tools.notice;

/**
 * Shows a several-times reminder ("id" extra, "sub_catid" 5017 or 5018) in its editor, where it
 * can be changed and saved: NoticeAddActivity's screen under the name the reminder's notification
 * opens.
 */
public class DuociDetailActivity extends NoticeAddActivity {
}
