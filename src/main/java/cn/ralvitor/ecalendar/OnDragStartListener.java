package cn.ralvitor.ecalendar;

/**
 * Told when a DragGridView press starts and when a drag ends.
 */
public interface OnDragStartListener {
   void onDragStateChanged();
}
