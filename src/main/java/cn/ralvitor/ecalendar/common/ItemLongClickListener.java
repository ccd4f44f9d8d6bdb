package cn.ralvitor.ecalendar.common;

/**
 * Told which cell was long-pressed.
 */
public interface ItemLongClickListener {
    void onItemLongClick(int position);
}
