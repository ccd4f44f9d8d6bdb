package cn.ralvitor.ecalendar.tools.photoview.scroller;

/**
 * Common face for both scroller kinds. fling takes start x/y, velocity x/y, then min/max x and
 * min/max y, in that order.
 */
public abstract class FlingScroller {
    public abstract boolean advanceScroll();

    public abstract void fling(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8);

    public abstract void forceFinish();

    public abstract int getCurrX();

    public abstract int getCurrY();

    public abstract boolean isFinished();
}
