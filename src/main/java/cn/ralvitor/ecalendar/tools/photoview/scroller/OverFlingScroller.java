/*
 * Implements FlingScroller on a platform OverScroller. Flings are limited to the given bounds with
 * no overscroll room.
 */
package cn.ralvitor.ecalendar.tools.photoview.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
public class OverFlingScroller extends FlingScroller {
    private boolean flinging = false;
    protected final OverScroller overScroller;

    public OverFlingScroller(Context context) {
        this.overScroller = new OverScroller(context);
    }

    @Override
    public boolean advanceScroll() {
        if (this.flinging) {
            this.overScroller.computeScrollOffset();
            this.flinging = false;
        }
        return this.overScroller.computeScrollOffset();
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // The two trailing zeros are the horizontal and vertical overscroll ranges, so the fling
        // stops at min/max and never runs past them.
        this.overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public final void forceFinish() {
        this.overScroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return this.overScroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return this.overScroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return this.overScroller.getCurrY();
    }
}
