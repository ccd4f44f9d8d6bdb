package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A vertical index of letters beside a list; touching a letter tells the listener.
 */
public class SideBar extends View {

	/** Told which letter the finger is on. */
	public interface OnLetterListener {
		void onLetterSelected(String letter);
	}

	/** The letters shown, top to bottom. */
	public final ArrayList<String> indexLetters = new ArrayList<String>();
	private OnLetterListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(OnLetterListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (indexLetters.isEmpty()) {
			return;
		}
		float cell = (float) getHeight() / indexLetters.size();
		paint.setColor(Color.GRAY);
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < indexLetters.size(); i++) {
			canvas.drawText(indexLetters.get(i), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (indexLetters.isEmpty() || getHeight() == 0) {
			return false;
		}
		int index = (int) (event.getY() / getHeight() * indexLetters.size());
		index = Math.max(0, Math.min(indexLetters.size() - 1, index));
		if (listener != null && event.getAction() != MotionEvent.ACTION_UP) {
			listener.onLetterSelected(indexLetters.get(index));
		}
		return true;
	}
}
