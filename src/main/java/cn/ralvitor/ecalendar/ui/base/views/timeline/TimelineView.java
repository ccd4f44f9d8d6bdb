package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The 24 hours of a day drawn top to bottom, with the day's events and the chosen range on top.
 * Dragging the range moves it in 15-minute steps (its length kept, inside the day); the listener
 * hears each move and changed turns true.
 */
public class TimelineView extends View {
	public boolean changed = false;
	private TimelineListener listener;
	private ArrayList<TimelineEvent> events = new ArrayList<TimelineEvent>();
	private int startMinute = 10 * 60;
	private int endMinute = 11 * 60;
	private boolean valid = true;
	private float lastY;
	private float dragMinutes;
	private final float hourHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimelineView(Context context) {
		super(context);
		hourHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
	}

	public void setListener(TimelineListener listener) {
		this.listener = listener;
	}

	/** Forgets the last drag before a new range is given. */
	public void reset() {
		changed = false;
		dragMinutes = 0;
		valid = true;
		invalidate();
	}

	public void setEvents(ArrayList<TimelineEvent> events) {
		this.events = events == null ? new ArrayList<TimelineEvent>() : events;
		invalidate();
	}

	public void setRange(int startMinute, int endMinute) {
		this.startMinute = startMinute;
		this.endMinute = endMinute;
		invalidate();
	}

	public void setValid(boolean valid) {
		this.valid = valid;
		invalidate();
	}

	/** Moves the range by the given minutes in 15-minute steps, kept inside the day. */
	public void moveBy(int minutes) {
		int length = endMinute - startMinute;
		int start = Math.round((startMinute + minutes) / 15f) * 15;
		start = Math.max(0, Math.min(24 * 60 - length, start));
		if (start != startMinute) {
			startMinute = start;
			endMinute = start + length;
			changed = true;
			if (listener != null) {
				listener.onRangeChanged(startMinute, endMinute);
			}
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (hourHeight * 24), heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragMinutes = 0;
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			dragMinutes += (event.getY() - lastY) / hourHeight * 60;
			lastY = event.getY();
			if (Math.abs(dragMinutes) >= 15) {
				int steps = (int) (dragMinutes / 15);
				dragMinutes -= steps * 15;
				moveBy(steps * 15);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float minuteHeight = hourHeight / 60;
		paint.setColor(Color.LTGRAY);
		for (int h = 0; h <= 24; h++) {
			canvas.drawLine(0, h * hourHeight, getWidth(), h * hourHeight, paint);
			canvas.drawText(String.format("%02d:00", h), 4, h * hourHeight + paint.getTextSize(), paint);
		}
		for (TimelineEvent e : events) {
			paint.setColor(0x3300aaff);
			canvas.drawRect(getWidth() / 4f, e.startMinute * minuteHeight, getWidth(), e.endMinute * minuteHeight, paint);
			paint.setColor(Color.DKGRAY);
			canvas.drawText(e.title == null ? "" : e.title, getWidth() / 4f + 4, e.startMinute * minuteHeight + paint.getTextSize(), paint);
		}
		paint.setColor(valid ? 0x66ff5a5a : 0x66999999);
		canvas.drawRect(getWidth() / 5f, startMinute * minuteHeight, getWidth(), endMinute * minuteHeight, paint);
	}
}
