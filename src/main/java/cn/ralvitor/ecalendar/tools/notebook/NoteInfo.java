package cn.ralvitor.ecalendar.tools.notebook;

/**
 * A note a task message refers to.
 */
public class NoteInfo {
}
