package cn.ralvitor.ecalendar.ui.base.views.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose content slides sideways to show a menu lying under it. The content is the last
 * child; the menu is set with {@link #setMenu}.
 */
public class SwipeLayout extends FrameLayout {
    private View menu;
    private SwipeEdge edge = SwipeEdge.Right;
    private float downX;
    private float startTranslation;
    private boolean dragging;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that slides. */
    public View getContentView() {
        return getChildAt(getChildCount() - 1);
    }

    /** The menu that the content uncovers when slid from the given edge. */
    public void setMenu(SwipeEdge edge, View menu) {
        this.edge = edge;
        this.menu = menu;
    }

    private float limit() {
        float w = menu == null ? 0 : menu.getWidth();
        return edge == SwipeEdge.Right ? -w : w;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = getContentView().getTranslationX();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > 16) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContentView();
        if (content == null || menu == null) {
            return super.onTouchEvent(ev);
        }
        float limit = limit();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + ev.getX() - downX;
                content.setTranslationX(limit < 0 ? Math.max(limit, Math.min(0, t)) : Math.min(limit, Math.max(0, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = Math.abs(content.getTranslationX()) > Math.abs(limit) / 2;
                content.animate().translationX(open ? limit : 0).setDuration(150).start();
                return true;
            default:
                return true;
        }
    }
}
