package cn.ralvitor.ecalendar.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Three pages stacked vertically (previous, current, next) that the user flips up and down. A
 * flip past a quarter of the height moves to the neighbour page; the three pages are then rotated
 * so the current one is in the middle again, and the listener is told which way it went.
 */
public class MyFlowView extends ViewGroup {
    /** Told after a flip: willShowNext is true when the next page became current. */
    public interface MyFlowViewListener extends FlowListener {
    }

    /** Told when the finger lifts without a flip. */
    public interface MyFlowViewUpWhenNoChangePositionListener {
        void OnTouchUpWhenNoChangePosition();
    }

    /** Whether flipping to the next (up) and to the previous (down) page is allowed. */
    public boolean isCanUpFlip = true;
    public boolean isCanDownFlip = true;

    private final View[] pages = new View[3];
    private FlowListener listener;
    private MyFlowViewUpWhenNoChangePositionListener upListener;
    private boolean init = false;
    private float offset = 0;
    private float downY;
    private float lastY;
    private boolean dragging = false;
    private boolean animating = false;
    private final int touchSlop;

    public MyFlowView(Context context) {
        this(context, null);
    }

    public MyFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Sets the three pages, previous, current and next. */
    public void addItemView(View pre, View now, View next) {
        removeAllViews();
        pages[0] = pre;
        pages[1] = now;
        pages[2] = next;
        addView(pre);
        addView(now);
        addView(next);
        init = true;
        requestLayout();
    }

    public boolean isInit() {
        return init;
    }

    public View getPreView() {
        return pages[0];
    }

    public View getNowSelectView() {
        return pages[1];
    }

    public View getNextView() {
        return pages[2];
    }

    public void setIsCanFlip(boolean canUp, boolean canDown) {
        isCanUpFlip = canUp;
        isCanDownFlip = canDown;
    }

    public void setMyFlowViewListener(MyFlowViewListener listener) {
        this.listener = listener;
    }

    public void setFlowListener(FlowListener listener) {
        this.listener = listener;
    }

    public void setMyFlowViewUpListener(MyFlowViewUpWhenNoChangePositionListener listener) {
        this.upListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < 3; i++) {
            if (pages[i] != null) {
                int top = (i - 1) * h + (int) offset;
                pages[i].layout(0, top, r - l, top + h);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && (dy < 0 ? isCanUpFlip : isCanDownFlip)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (animating) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += ev.getY() - lastY;
                lastY = ev.getY();
                if (offset < 0 && !isCanUpFlip || offset > 0 && !isCanDownFlip) {
                    offset = 0;
                }
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Animates to the neighbour page when dragged far enough, else back. */
    private void settle() {
        int h = getHeight();
        final int direction = offset < -h / 4f ? 1 : (offset > h / 4f ? -1 : 0);
        float target = direction == 0 ? 0 : -direction * h;
        ValueAnimator anim = ValueAnimator.ofFloat(offset, target);
        anim.setDuration(250);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                finishFlip(direction);
            }
        });
        animating = true;
        anim.start();
    }

    /** Rotates the pages after a flip (1 next, -1 previous, 0 none) and tells the listeners. */
    void finishFlip(int direction) {
        offset = 0;
        if (direction == 1) {
            View first = pages[0];
            pages[0] = pages[1];
            pages[1] = pages[2];
            pages[2] = first;
        } else if (direction == -1) {
            View last = pages[2];
            pages[2] = pages[1];
            pages[1] = pages[0];
            pages[0] = last;
        }
        requestLayout();
        if (direction != 0) {
            if (listener != null) {
                listener.OnSelectChanged(direction == 1);
            }
        } else if (upListener != null) {
            upListener.OnTouchUpWhenNoChangePosition();
        }
    }
}
