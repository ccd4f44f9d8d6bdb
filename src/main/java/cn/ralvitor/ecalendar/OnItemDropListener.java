package cn.ralvitor.ecalendar;

/**
 * Told where a DragGridView item was dropped.
 */
public interface OnItemDropListener {
   void onDrop(int fromPosition, int toPosition);
}
