/*
 * Floating text badge shown in a window: it draws the gongli string large above the smaller nongli
 * string, both centered, and handles its own touches. A touch that stays within the system touch
 * slop opens the ECalendar activity on release. Once the touch exceeds the slop, each move
 * repositions the window so the view follows the finger.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.ECalendar;

public class FuDongView extends ImageView {
	private float now_rx = 0;
	private float now_ry = 0;
	private float down_x = 0;
	private float down_y = 0;
	private WindowManager wm = (WindowManager) getContext()
			.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
	private boolean isMove = false;
	private Context mActivity;
	private int mTouchSlop;
	private String gongli = "26";
	private String nongli = "三月十七";
	private float density = 1;

	public FuDongView(Context context) {
		super(context);
		mActivity = context;

		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		density = dm.density;
	}

	/**
	 * 给视图设置要显示的数据
	 * 
	 * @param gongli
	 * @param nongli
	 */
	public void setViewData(String gongli, String nongli) {
		this.gongli = gongli;
		this.nongli = nongli;
		// postInvalidate lets this be called from a non-UI thread.
		this.postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Sizes scale from a base density of 1.5. At density 1.5 they are 30 and 14 px, and in a
		// 100 px tall view the baselines fall at (100-44)/2+30=58 and 72, which centers the
		// two-line block.
		float size1 = 30 * density / 1.5f;
		float size2 = 14 * density / 1.5f;
		Paint paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint1.setAntiAlias(true);
		paint1.setFilterBitmap(true);
		paint1.setColor(Color.BLACK);
		paint1.setTextAlign(Paint.Align.CENTER);
		paint1.setTextSize(size1);
		int viewWidth = getMeasuredWidth();
		int viewHeight = getMeasuredHeight();
		canvas.drawText(gongli, viewWidth / 2, (viewHeight - size1 - size2)
				/ 2f + size1, paint1);
		paint1.setTextSize(size2);
		canvas.drawText(nongli, viewWidth / 2, (viewHeight - size1 - size2)
				/ 2f + size1 + size2, paint1);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		int action = event.getAction();

		now_rx = event.getRawX();
		// Raw coordinates are screen-based; y is shifted up by 25 pixels before use.
		now_ry = event.getRawY() - 25;
		switch (action) {
		case MotionEvent.ACTION_DOWN:

			down_x = event.getX();
			down_y = event.getY();
			isMove = false;

			break;
		case MotionEvent.ACTION_UP:
			if (!isMove) {
				Intent intent = new Intent(mActivity, ECalendar.class);
				// Starting an activity from a non-Activity context requires NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mActivity.startActivity(intent);
			}
			isMove = false;

			break;

		case MotionEvent.ACTION_MOVE:
			if (!isMove) {
				float temp_x = event.getX();
				float temp_y = event.getY();
				if (Math.abs(temp_x - down_x) > mTouchSlop
						|| Math.abs(temp_y - down_y) > mTouchSlop) {
					isMove = true;
				}
			}
			if (isMove)
				updateViewPosition();
			break;
		}

		// Always true, so every event stream is consumed here.
		return result;
	}

	private void updateViewPosition() {
		// Uses the params the view was attached with when present, otherwise the field's default
		// params.
		if (getLayoutParams() instanceof WindowManager.LayoutParams) {
			wmParams = (WindowManager.LayoutParams) getLayoutParams();
		}
		// Subtracting the touch offset inside the view keeps the grab point under the finger. For
		// example, raw (300,400) with down (20,10) gives x 280 and y 400-25-10=365.
		wmParams.x = (int) (now_rx - down_x);
		wmParams.y = (int) (now_ry - down_y);
		wm.updateViewLayout(this, wmParams);

	}
}
