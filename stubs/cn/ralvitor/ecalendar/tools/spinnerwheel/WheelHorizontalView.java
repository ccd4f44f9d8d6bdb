package cn.ralvitor.ecalendar.tools.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Stand-in for the spinner wheel library's horizontal wheel (the app shipped the library
 * obfuscated inside its own package). The adapter's item views stand in one row that scrolls
 * sideways; a tap on an item, or letting go after a drag (the item nearest the middle), makes it
 * the current item, which is scrolled to the middle. Change listeners hear the old and new index,
 * selection listeners get the new item's view. A cyclic wheel wraps indexes set past its ends.
 */
public class WheelHorizontalView extends HorizontalScrollView {
    private final LinearLayout row;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final ArrayList<OnWheelSelectedListener> selectedListeners = new ArrayList<OnWheelSelectedListener>();

    public WheelHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        row.removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getItem(i, null, row);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            row.addView(item);
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        centerCurrent();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addSelectedListener(OnWheelSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** The view of the item at index. */
    public View getItemView(int index) {
        return row.getChildAt(index);
    }

    /** Makes index the current item (kept in range, or wrapped when cyclic) and tells the listeners. */
    public void setCurrentItem(int index) {
        int count = row.getChildCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        }
        int old = currentItem;
        currentItem = index;
        centerCurrent();
        if (old != index) {
            for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                l.onChanged(old, index);
            }
        }
        for (OnWheelSelectedListener l : new ArrayList<OnWheelSelectedListener>(selectedListeners)) {
            l.onItemSelected(row.getChildAt(index));
        }
    }

    private void centerCurrent() {
        post(new Runnable() {
            @Override
            public void run() {
                View item = row.getChildAt(currentItem);
                if (item != null) {
                    smoothScrollTo(item.getLeft() + item.getWidth() / 2 - getWidth() / 2, 0);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && row.getChildCount() > 0) {
            int middle = getScrollX() + getWidth() / 2;
            int nearest = currentItem;
            int best = Integer.MAX_VALUE;
            for (int i = 0; i < row.getChildCount(); i++) {
                View item = row.getChildAt(i);
                int d = Math.abs(item.getLeft() + item.getWidth() / 2 - middle);
                if (d < best) {
                    best = d;
                    nearest = i;
                }
            }
            setCurrentItem(nearest);
        }
        return handled;
    }
}
