package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A small button floating over the calendar that the user can drag; a tap on it tells the
 * listener (which offers the upgrade).
 */
public class MyFloatView extends TextView {
    /** Told when the button is tapped. */
    public interface MyFloatViewClickListener {
        void onClickListener();
    }

    private MyFloatViewClickListener listener;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean moved;
    private boolean finished = false;

    public MyFloatView(Context context) {
        super(context);
        setText("VIP");
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0xccf5a623);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public void setMyFloatViewClickListener(MyFloatViewClickListener listener) {
        this.listener = listener;
    }

    /** Takes the button away for good. */
    public void finish() {
        finished = true;
        listener = null;
        setVisibility(GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(finished ? GONE : visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = downX;
                startY = downY;
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (Math.abs(event.getRawX() - startX) > 10 || Math.abs(event.getRawY() - startY) > 10) {
                    moved = true;
                }
                setTranslationX(getTranslationX() + dx);
                setTranslationY(getTranslationY() + dy);
                downX = event.getRawX();
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    listener.onClickListener();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
