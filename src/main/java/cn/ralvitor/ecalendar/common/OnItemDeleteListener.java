package cn.ralvitor.ecalendar.common;

/**
 * Told which item of a list the user deleted.
 */
public interface OnItemDeleteListener {
    void onDelete(int position);
}
