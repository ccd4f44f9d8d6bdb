package cn.ralvitor.ecalendar;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Starts a DragGridView drag on a long press: remembers the item and where it was grabbed, then
 * floats a copy of the item under the finger.
 */
final class LongClickDragListener implements AdapterView.OnItemLongClickListener {
   final DragGridView grid;
   final int x;
   final int y;
   final MotionEvent event;

   LongClickDragListener(DragGridView grid, int x, int y, MotionEvent event) {
      this.grid = grid;
      this.x = x;
      this.y = y;
      this.event = event;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      grid.fromPosition = position;
      // Offsets of the touch inside the item, and of the grid inside the screen.
      grid.touchOffsetX = x - view.getLeft();
      grid.touchOffsetY = y - view.getTop();
      grid.viewLeft = (int) (event.getRawX() - event.getX());
      grid.viewTop = (int) (event.getRawY() - event.getY());
      view.setDrawingCacheEnabled(true);
      Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
      view.destroyDrawingCache();
      view.setDrawingCacheEnabled(false);
      grid.setEnabled(false);
      DragGridView.startDrag(grid, bitmap, x, y);
      return true;
   }
}
