package cn.ralvitor.ecalendar.tools.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items (from a WheelAdapter) with the current one in the middle, a label
 * after it and an optional label before it (e.g. AM/PM). Dragging turns it item by item; the
 * changing listeners hear each change, the scrolling listeners the start and end of a drag.
 */
public class WheelView extends View {
	/** Set by the time screens to tell the wheel which clock its hours follow. */
	public boolean is24Hour = true;
	public boolean is24HourType = true;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;
	private boolean scrolling = false;
	private boolean up = false;
	private boolean itemsCenter = true;
	private String label = "";
	private String leftLabel = "";
	private float leftLabelScale = 1f;
	private int itemsTextColor = Color.GRAY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List changingListeners = new ArrayList();
	private final List scrollingListeners = new ArrayList();
	private float lastY;
	private float dragOffset;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item (kept in range, or wrapped on a cyclic wheel) and tells the listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (Object o : new ArrayList(changingListeners)) {
				if (o instanceof WheelChangeListener) {
					((WheelChangeListener) o).onChanged(currentItem);
				} else {
					((OnWheelChangedListener) o).onChanged(this, old, currentItem);
				}
			}
			invalidate();
		}
	}

	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public boolean isCyclic() {
		return cyclic;
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
	}

	public void setLabel(String label) {
		this.label = label == null ? "" : label;
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLeftLabel(String leftLabel) {
		this.leftLabel = leftLabel == null ? "" : leftLabel;
		invalidate();
	}

	public String getLeftLabel() {
		return leftLabel;
	}

	/** Draws the left label smaller than the items. */
	public void setSmallTextLeftLabel() {
		leftLabelScale = 0.7f;
		invalidate();
	}

	public void setItemsCenter(boolean center) {
		itemsCenter = center;
		invalidate();
	}

	public void setItemsTextColor(int color) {
		itemsTextColor = color;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addChangingListener(WheelChangeListener listener) {
		changingListeners.add(listener);
	}

	public void clearChangingListeners() {
		changingListeners.clear();
	}

	public void clearScrollingListeners() {
		scrollingListeners.clear();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/** True while the wheel is being turned. */
	public boolean isScrolling() {
		return scrolling;
	}

	/** True when the last turn went up (to higher items). */
	public boolean isUp() {
		return up;
	}

	/** Draws the wheel again. */
	public void refresh() {
		invalidate();
	}

	private float itemHeight() {
		return paint.getTextSize() * 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) (paint.getTextSize() * 6), widthMeasureSpec);
		int height = resolveSize((int) (itemHeight() * visibleItems), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (Object o : new ArrayList(scrollingListeners)) {
					((OnWheelScrollListener) o).onScrollingStarted(this);
				}
			}
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by one item height shows the previous item, up the next one.
			while (Math.abs(dragOffset) >= itemHeight()) {
				int step = dragOffset > 0 ? -1 : 1;
				up = step > 0;
				dragOffset -= dragOffset > 0 ? itemHeight() : -itemHeight();
				// A 12-hour wheel (1..12) turned from 11 to 12 or back swaps its AM/PM label.
				if (!is24HourType && currentItem == (up ? 10 : 11)) {
					String am = getContext().getString(R.string.am);
					setLeftLabel(am.equals(leftLabel) ? getContext().getString(R.string.pm) : am);
				}
				setCurrentItem(currentItem + step);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragOffset = 0;
			if (scrolling) {
				scrolling = false;
				for (Object o : new ArrayList(scrollingListeners)) {
					((OnWheelScrollListener) o).onScrollingFinished(this);
				}
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		float h = itemHeight();
		float centerY = getHeight() / 2f + dragOffset;
		float baseline = (paint.descent() + paint.ascent()) / 2f;
		int count = adapter.getItemsCount();
		int half = visibleItems / 2 + 1;
		paint.setTextAlign(itemsCenter ? Paint.Align.CENTER : Paint.Align.LEFT);
		float x = itemsCenter ? getWidth() / 2f : getPaddingLeft();
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (index < 0 || index >= count) {
				if (!cyclic) {
					continue;
				}
				index = ((index % count) + count) % count;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : itemsTextColor);
			canvas.drawText(text, x, centerY + i * h - baseline, paint);
		}
		paint.setColor(Color.BLACK);
		if (label.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(label, getWidth() - getPaddingRight(), getHeight() / 2f - baseline, paint);
		}
		if (leftLabel.length() > 0) {
			float size = paint.getTextSize();
			paint.setTextSize(size * leftLabelScale);
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(leftLabel, getPaddingLeft(), getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
			paint.setTextSize(size);
		}
	}
}
