/*
 * Draws a dashboard bitmap with a pointer bitmap over it and animates the pointer's rotation on a
 * background thread. startAnimation stops any earlier animation thread, stores the target angle in
 * value and starts a new thread that runs run(). run() updates the shared angle about every 5 ms
 * and calls postInvalidate. onDraw then redraws on the UI thread, centring the dashboard
 * horizontally and rotating the pointer about its own centre by the current angle.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.ecloud.ecalendar.R;

public class AirQualityMonitorView extends View implements Runnable
{
	private Context context;

	public AirQualityMonitorView(Context context)
	{
		super(context);
		this.context = context;
		init();
	}
	public float angle = 0;
	public float angleStep = 0.1f;
	public float scale = 1.0f;
	/**
	 * Every constructor calls init, so both bitmaps and the paint exist before the first onDraw.
	 */
	public AirQualityMonitorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		init();
	}

	public AirQualityMonitorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private boolean ready = false;

	private Bitmap dashboardBitmap;
	private Bitmap pointerBitmap;
	private int viewWidth;
	private int viewHeight;
	private int dashboardX;
	private int dashboardY;
	private int pointerX;
	private int pointerY;

	private void init()
	{
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setColor(Color.BLACK);
		paint.setTextSize(22);

		setFocusable(true);
		setFocusableInTouchMode(true);
		dashboardBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signsec_dashboard_01);
		pointerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.signsec_pointer_01);
		// The view is usually not measured yet here, so onDraw recomputes the size and all
		// positions on every frame.
		viewHeight = this.getHeight();
		viewWidth = this.getWidth();
		dashboardX = 20;
		dashboardY = 10;
		
		pointerX = (dashboardBitmap.getWidth() / 2 + 10) - pointerBitmap.getWidth() / 2 + 10;
		pointerY = 10;
		ready = true;
	}

	private Paint paint;

	public final void startAnimation(int endAngle)
	{
		// The old thread is interrupted and joined before angle is reset, so only one thread
		// writes angle at a time; join blocks the caller until that thread leaves its loop.
		Thread previous = animationThread;
		if (previous != null)
		{
			previous.interrupt();
			try
			{
				previous.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
		}
		this.value = endAngle;
		angle = 0;
		animationThread = new Thread(this);
		animationThread.start();
	}
	
	private Thread animationThread;

	private int value;

	/**
	 * Positions come from the current size: in a 300 px wide view with a 200 px dashboard and a 20
	 * px pointer, dashboardX is 50 and pointerX is 50 + 90 = 140.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		viewHeight = this.getHeight();
		viewWidth = this.getWidth();
		dashboardX = (viewWidth - dashboardBitmap.getWidth()) / 2;
		dashboardY = 10;

		pointerX = dashboardX + (dashboardBitmap.getWidth() - pointerBitmap.getWidth()) / 2;
		pointerY = 10;

		canvas.drawBitmap(dashboardBitmap, dashboardX, dashboardY, paint);
		// save and restore wrap the rotation so it affects only the pointer, not later drawing.
		canvas.save();
		if (rotating)
		{
			canvas.rotate(angle, pointerX + pointerBitmap.getWidth() / 2, pointerY + pointerBitmap.getHeight() / 2);
		}
		canvas.drawBitmap(pointerBitmap, pointerX, pointerY, paint);
		canvas.restore();
	}

	/**
	 * Stays false until the first animation runs, so the pointer is drawn unrotated before that.
	 */
	private boolean rotating = false;

	// Accelerates the pointer up to the target angle, then lets it swing around it with a decaying amplitude.
	@Override
	public void run()
	{
		// For value 90 the step grows 1, 1.05, 1.1 and so on, so current passes 90 after 44 ticks.
		// amplitude starts at 36 and loses 0.3 per tick, giving about 119 ticks of swinging.
		float current = 0;
		float acc = 1;
		float amplitude = value / 2.5f;
		rotating = true;
		float phase = 0;
		do
		{
			try
			{
				Thread.sleep(5);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				// Restoring the interrupt flag lets the loop condition end the animation when
				// startAnimation interrupts this thread.
				Thread.currentThread().interrupt();
			}
			if (current <= value)
			{
				angle = current;
				current = current + acc;
				acc = acc + 0.05f;
			}
			else
			{
				// The swing centres on current, which can be slightly past value because the last
				// acceleration step overshoots.
				angle = (float) (current + amplitude * Math.sin(phase));
				phase = (float) (phase + 0.1);
				amplitude = (float) (amplitude - 0.3);
			}
			// postInvalidate is used because this runs off the UI thread.
			postInvalidate();
		}
		while (!(amplitude < 0.5f) && !Thread.currentThread().isInterrupted());
	}
}
