package cn.ralvitor.ecalendar.tools.locked;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 grid of dots on which a gesture is drawn. It reports the drawn cells to its
 * PatternListener and shows a pattern as drawn, replayed (Animate) or wrong.
 */
public class LockPatternView extends View {
	private static final int ANIMATE_STEP_MS = 700;

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ArrayList pattern = new ArrayList(9);
	private final boolean[][] drawn = new boolean[3][3];

	private PatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean tactileFeedback = false;
	private boolean inProgress = false;
	private long animateStart;
	private float inProgressX = -1;
	private float inProgressY = -1;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		tactileFeedback = enabled;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		if (mode == DisplayMode.Animate) {
			animateStart = SystemClock.elapsedRealtime();
			inProgressX = -1;
			inProgressY = -1;
		}
		invalidate();
	}

	/** Shows the pattern in the mode given. */
	public void setPattern(DisplayMode mode, List cells) {
		resetPattern();
		for (Object o : cells) {
			PatternCell cell = (PatternCell) o;
			pattern.add(cell);
			drawn[cell.getRow()][cell.getColumn()] = true;
		}
		setDisplayMode(mode);
	}

	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		pattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawn[i][j] = false;
			}
		}
		displayMode = DisplayMode.Correct;
		invalidate();
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
	}

	/** The cell whose dot area holds the point, or null. */
	private PatternCell cellAt(float x, float y) {
		float w = cellWidth();
		float h = cellHeight();
		if (w <= 0 || h <= 0) {
			return null;
		}
		int column = (int) ((x - getPaddingLeft()) / w);
		int row = (int) ((y - getPaddingTop()) / h);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float hit = Math.min(w, h) * 0.35f;
		if (Math.abs(x - centerX(column)) > hit || Math.abs(y - centerY(row)) > hit) {
			return null;
		}
		return PatternCell.of(row, column);
	}

	private void addCell(PatternCell cell) {
		// A dot passed over between the last one and this one in a straight line is added first.
		if (!pattern.isEmpty()) {
			PatternCell last = (PatternCell) pattern.get(pattern.size() - 1);
			int dRow = cell.getRow() - last.getRow();
			int dColumn = cell.getColumn() - last.getColumn();
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int row = last.getRow() + Integer.signum(dRow);
				int column = last.getColumn() + Integer.signum(dColumn);
				if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)
						&& !drawn[row][column]) {
					drawn[row][column] = true;
					pattern.add(PatternCell.of(row, column));
				}
			}
		}
		drawn[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			listener.onPatternCellAdded(new ArrayList(pattern));
		}
	}

	private void detectCell(float x, float y) {
		PatternCell cell = cellAt(x, y);
		if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
			if (!inProgress) {
				inProgress = true;
				displayMode = DisplayMode.Correct;
				if (listener != null) {
					listener.onPatternStart();
				}
			}
			addCell(cell);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			resetPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			inProgress = false;
			detectCell(event.getX(), event.getY());
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getHistorySize(); i++) {
				detectCell(event.getHistoricalX(i), event.getHistoricalY(i));
			}
			detectCell(event.getX(), event.getY());
			inProgressX = event.getX();
			inProgressY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			inProgressX = -1;
			inProgressY = -1;
			if (!pattern.isEmpty()) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(new ArrayList(pattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			inProgress = false;
			resetPattern();
			if (listener != null) {
				listener.onPatternCleared();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int size = Math.min(width, height);
		if (size == 0) {
			size = Math.max(width, height);
		}
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pattern.size();
		if (displayMode == DisplayMode.Animate) {
			// Replays the pattern a cell at a time, then starts over.
			int shown = (int) ((SystemClock.elapsedRealtime() - animateStart) / ANIMATE_STEP_MS) % (pattern.size() + 1);
			count = shown;
			postInvalidateDelayed(ANIMATE_STEP_MS);
		}
		int color = displayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x2b, 0x9b, 0xf0);
		float radius = Math.min(cellWidth(), cellHeight()) / 10f;
		pathPaint.setColor(color);
		pathPaint.setStrokeWidth(radius / 2f);
		for (int i = 1; i < count; i++) {
			PatternCell a = (PatternCell) pattern.get(i - 1);
			PatternCell b = (PatternCell) pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), pathPaint);
		}
		if (inProgress && count > 0 && inProgressX >= 0) {
			PatternCell last = (PatternCell) pattern.get(count - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), inProgressX, inProgressY, pathPaint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				boolean on = pattern.indexOf(PatternCell.of(row, column)) >= 0 && pattern.indexOf(PatternCell.of(row, column)) < count;
				dotPaint.setColor(on ? color : Color.GRAY);
				canvas.drawCircle(centerX(column), centerY(row), on ? radius * 1.5f : radius, dotPaint);
			}
		}
	}
}
