/*
 * Abstract fling animation: start a fling inside bounds, step it with advanceScroll, read the
 * current position, and stop it or check whether it has finished.
 */
package cn.ralvitor.ecalendar.tools.photoview.scroller;

public abstract class FlingScroller {
    public abstract boolean advanceScroll();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public abstract void forceFinish();

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}
