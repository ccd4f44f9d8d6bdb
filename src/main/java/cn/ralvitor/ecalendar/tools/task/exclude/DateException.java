/*
 * Checked exception that carries only a message, passed to Exception's constructor.
 */
package cn.ralvitor.ecalendar.tools.task.exclude;

/**
 * @ClassName: DateException
 * @Description: 日期异常
 */
@SuppressWarnings("serial")
public class DateException extends Exception {
    public DateException(String msg) {
        super(msg);
    }
}
