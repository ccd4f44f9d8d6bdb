/*
 * Implements FlingScroller by handing every call straight to a platform Scroller, which has no
 * overscroll range.
 */
package cn.ralvitor.ecalendar.tools.photoview.scroller;

import android.content.Context;
import android.widget.Scroller;

public final class BasicFlingScroller extends FlingScroller {
    private final Scroller scroller;

    public BasicFlingScroller(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public final boolean advanceScroll() {
        return this.scroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        this.scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public final void forceFinish() {
        // Stops the animation where it is, without jumping to the final position.
        this.scroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return this.scroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return this.scroller.getCurrY();
    }
}
