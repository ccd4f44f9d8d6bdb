/*
 * Lets the user long-press a grid item and drag a floating copy of it over the window, then drop
 * it on a child of a separate ViewGroup. onInterceptTouchEvent installs a new long-click listener
 * on every ACTION_DOWN. startDrag adds the image to the WindowManager. onTouchEvent then moves the
 * image on each ACTION_MOVE and asks findHoverPosition which child of parentGroup lies under its
 * centre, painting that child green. On ACTION_UP it reports fromPosition and toPosition to the
 * OnItemDropListener and restores every child's background. setParentGroup must be called before
 * any drag, because the hover search reads parentGroup's children without a null check.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import im.ecloud.ecalendar.R;

public class DragGridView extends GridView {
   WindowManager windowManager; // 运用 WindowManager 在窗口上添加与选取项为同样的镜像
   WindowManager.LayoutParams dragParams; // WindowManager的布局 ;
   /**
    * Added to the view-relative touch coordinates so the floating image is placed in window
    * coordinates.
    */
   int viewLeft; // DragGridView的位置
   int viewTop; // DragGridView的位置
   /**
    * Subtracted from each touch point so the image keeps the same offset under the finger that it
    * had when the drag began.
    */
   int touchOffsetX; // 从选取项开始的偏移位置
   int touchOffsetY; // 从选取项开始的偏移位置
   ImageView dragImage; // 被拖动的镜像
   /**
    * onTouchEvent handles a drag only while this is not -1 and a drag image exists.
    */
   int fromPosition; // 原位置
   /**
    * -1 means the pointer is over no valid target; it is reset to -1 after every drop or cancel.
    */
   private int toPosition = -1; // 目前位置
   private OnItemDropListener dropListener; // 当Drop时触发
   private ViewGroup parentGroup;
   private OnDragStartListener dragStartListener = null;
   /**
    * Reused by every hit test, so its last contents also decide the y clamp at the start of the
    * next search.
    */
   private Rect hitRect = new Rect(); // region that we find when hit

   public DragGridView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   /**
    * 依据X , Y 找到正确的目标位置
    */
   final int findHoverPosition(int x, int y, boolean toTrash) {

      // Result stays -1 when no child contains the point, or when the hit child is index 2.
      int dropIndex = -1;
      // Clamps y to the top of the rectangle left over from the previous search, which is the last
      // child tested.
      if (y < hitRect.top)
         y = hitRect.top;
      int count = parentGroup.getChildCount();
      View v = null;
      // Children are tested from last to first, so where rectangles overlap the later child wins.
      for (int i = count - 1; i >= 0; i--) {
         v = parentGroup.getChildAt(i);
         v.getHitRect(hitRect);
         // 若指标位于此视图中，将此位置设置为拖动的目标
         if (hitRect.contains(x, y)) {
            dropIndex = i;
            break;
         }
      }

      // 第 3 个子视图不作为放置目标
      if (dropIndex == 2)
         dropIndex = -1;

      // 显示应该放置的地方
      for (int i = count - 1; i >= 0; i--) {
         v = parentGroup.getChildAt(i);
         // With toTrash set, every child is cleared; otherwise only the chosen child turns green
         // and the rest go transparent.
         if (i != dropIndex || toTrash) {
            v.setBackgroundColor(Color.TRANSPARENT);
         } else {
            v.setBackgroundColor(Color.GREEN);
         }
      }

      return dropIndex;
   }

   /**
    * 移除被拖动的镜像
    */
   final void removeDragImage() {
      // Does nothing when no image is showing, so it can be called before any drag.
      if (dragImage != null) {
         windowManager.removeView(dragImage);
         dragImage = null;
      }
   }

   /**
    * 在窗口上添加被拖动项的镜像，并按 (x, y) 刷新目标位置
    */
   static void startDrag(DragGridView view, Bitmap bitmap, int x, int y) {
      // Drops any earlier image first, so only one floating copy exists at a time.
      view.removeDragImage();
      view.dragParams = new WindowManager.LayoutParams();
      view.dragParams.gravity = Gravity.TOP | Gravity.LEFT;
      // Example: touch x 150, touchOffsetX 30, viewLeft 20 gives a window x of 140.
      view.dragParams.x = x - view.touchOffsetX + view.viewLeft;
      view.dragParams.y = y - view.touchOffsetY + view.viewTop;
      view.dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      view.dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
      // Not focusable or touchable, so touches pass through the floating window and keep reaching
      // this grid.
      view.dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
      view.dragParams.format = PixelFormat.TRANSLUCENT;
      view.dragParams.windowAnimations = 0;
      ImageView image = new ImageView(view.getContext());
      image.setImageBitmap(bitmap);
      view.windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
      view.windowManager.addView(image, view.dragParams);
      view.dragImage = image;
      // Called with toTrash true, so it only clears all highlights at drag start; the index is
      // ignored.
      view.findHoverPosition(x, y, true);
   }

   public final void setParentGroup(ViewGroup parentGroup) {
      this.parentGroup = parentGroup;
   }

   // 用于Drop时的接口
   public final void setDropListener(OnItemDropListener listener) {
      dropListener = listener;
   }

   public final void setDragStartListener(OnDragStartListener listener) {
      dragStartListener = listener;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
         // The same callback fires at the touch-down here and again when the drag ends in
         // onTouchEvent.
         if (null != dragStartListener) {
            dragStartListener.onDragStateChanged();
         }
         int x = (int) ev.getX();
         int y = (int) ev.getY();
         // 长按时启动拖动
         setOnItemLongClickListener(new LongClickDragListener(this, x, y, ev));
      }
      return super.onInterceptTouchEvent(ev);
   }

   // 下面对拖动的处理
   @Override
   public boolean onTouchEvent(MotionEvent ev) {

      if (dragImage != null && fromPosition != -1) {
         int x = (int) ev.getX();
         int y = (int) ev.getY();
         switch (ev.getAction()) {
         case MotionEvent.ACTION_CANCEL:
         case MotionEvent.ACTION_UP:

            removeDragImage();
            // A drop is reported only on ACTION_UP with a valid target; ACTION_CANCEL just removes
            // the image and resets state.
            if (ev.getAction() == MotionEvent.ACTION_UP && toPosition != -1 && dropListener != null) {
               // 引发事件处理
               dropListener.onDrop(fromPosition, toPosition);
            }
            toPosition = -1;

            // 清除背景启用touch
            if (parentGroup != null) {
               int count = parentGroup.getChildCount();
               for (int i = count - 1; i >= 0; i--) {
                  // Puts back the background resource, replacing the transparent and green colours
                  // set while hovering.
                  parentGroup.getChildAt(i).setBackgroundResource(
                        R.drawable.menu_bg);
               }
            }
            setEnabled(true);

            if (null != dragStartListener) {
               dragStartListener.onDragStateChanged();
            }
            break;
         case MotionEvent.ACTION_MOVE:
            // 移动影象
            if (dragImage != null) {
               // Makes the image translucent from the first move on.
               dragParams.alpha = 0.6f;
               dragParams.x = x - touchOffsetX + viewLeft;
               dragParams.y = y - touchOffsetY + viewTop;
               windowManager.updateViewLayout(dragImage, dragParams);
            }
            // Hover point is the image centre. For example, x 200, touchOffsetX 40 and width 80
            // give 200; y 50, touchOffsetY 10, height 60 and a parentGroup bottom of 400 give 470.
            int itemIndex = findHoverPosition(x - touchOffsetX
                  + dragImage.getWidth() / 2, y - touchOffsetY
                  + dragImage.getHeight() / 2 + parentGroup.getBottom(), false);
            toPosition = itemIndex;
            break;
         }
      }
      // The grid's own touch handling still runs after the drag handling.
      return super.onTouchEvent(ev);
   }
}
