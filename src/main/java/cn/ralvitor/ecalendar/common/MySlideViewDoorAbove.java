package cn.ralvitor.ecalendar.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer holding the page over the side menu. Opening slides the page to the right (by the
 * scale percent of the width) to uncover the menu; closing slides it back. The listener hears
 * when opening and closing start and end.
 */
public class MySlideViewDoorAbove extends FrameLayout {
    /** Told when the menu starts and ends opening and closing. */
    public interface MySlideViewDoorChanged {
        void startOpen();

        void onOpend();

        void startClose();

        void onClosed();
    }

    private View content;
    private MySlideViewDoorBehind behind;
    private MySlideViewDoorChanged listener;
    private int scalePercent = 80;
    private boolean opened = false;

    public MySlideViewDoorAbove(Context context) {
        super(context);
    }

    public void addOneView(View view) {
        removeAllViews();
        content = view;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSlideViewDoorChangeListener(MySlideViewDoorChanged listener) {
        this.listener = listener;
    }

    public void setMySlideViewDoorBehind(MySlideViewDoorBehind behind) {
        this.behind = behind;
    }

    /** How far, in percent of the width, the page slides when the menu opens. */
    public void setAsSlideViewScale(int percent) {
        scalePercent = percent;
    }

    public boolean getIsSlideViewDoorOpened() {
        return opened;
    }

    public void showSlideView() {
        if (content == null || opened) {
            return;
        }
        if (listener != null) {
            listener.startOpen();
        }
        content.animate().translationX(getWidth() * scalePercent / 100f).setDuration(250)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        opened = true;
                        if (listener != null) {
                            listener.onOpend();
                        }
                    }
                }).start();
    }

    public void closeSlideView() {
        if (content == null || !opened) {
            return;
        }
        if (listener != null) {
            listener.startClose();
        }
        content.animate().translationX(0).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                opened = false;
                if (listener != null) {
                    listener.onClosed();
                }
            }
        }).start();
    }
}
