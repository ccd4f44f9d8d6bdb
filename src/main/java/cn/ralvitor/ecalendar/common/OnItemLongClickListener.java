package cn.ralvitor.ecalendar.common;

/**
 * Told which cell was long-pressed.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position);
}
