/*
 * Animates two dots along two fixed curved lines as a background. The constructor builds both
 * quadratic paths from the screen width and a 180dp height. A worker thread, started by
 * startAnimation, advances both path offsets by 2 every 60 ms under the view's lock and calls
 * postInvalidate. onDraw draws each curve and uses PathMeasure to turn its offset into a point,
 * wrapping the offset to 0 once it reaches the path length, then draws the dot there. Detaching
 * stops the worker; attaching again starts a new one if the animation had already been started.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class HoroscopeBgView extends View implements Runnable{
    private Path pathA;
    private Path pathB;

    private Paint linePaint;
    private Paint dotPaint;

    private PathMeasure pathMeasure;

    /**
     * Cleared on detach, which ends run's loop at its next check.
     */
    private volatile boolean running;

    private int viewWidth;
    private int viewHeight;

    private Context context;

    /**
     * The current worker. run exits once it is no longer this thread, so a replaced worker stops.
     */
    private volatile Thread thread;
    /**
     * Distance in pixels along each path. The worker writes it and onDraw reads and wraps it, both
     * inside synchronized(this).
     */
    private int offsetA;
    private int offsetB;
    private float[] posA = new float[2];
    private float[] posB= new float[2];

    public HoroscopeBgView(Context context) {
        this(context, null);
    }

    public HoroscopeBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoroscopeBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.text_color_a5a6a6));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(CalendarUtils.dipToPx(this.context, 1.0F));
        linePaint.setAntiAlias(true);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        pathMeasure = new PathMeasure();

        // The size comes from the screen width and 180dp, not from measurement, so the paths do
        // not follow layout size changes.
        viewWidth = AppConstants.screenWidth;
        viewHeight = CalendarUtils.dipToPx(this.context, 180.0F);

        thread = new Thread(this);

        pathA = new Path();
        // Integer arithmetic multiplies first: a height of 540 px starts the curve at y 216.
        pathA.moveTo(0, viewHeight * 2/5);
        pathA.quadTo(viewWidth/2, viewHeight * 2/5 + CalendarUtils.dipToPx(this.context, 8.0F), viewWidth * 7/8,  viewHeight);

        pathB = new Path();
        pathB.moveTo(0, viewHeight / 5);
        // pathB ends at five quarters of the width, past the right edge, so its dot leaves the
        // view before it wraps.
        pathB.quadTo(viewWidth/2, viewHeight / 5 + CalendarUtils.dipToPx(this.context, 8.0F), viewWidth * 5/4,  viewHeight);
    }

    /**
     * Call at most once: Thread.start throws IllegalThreadStateException on a thread that has
     * already been started.
     */
    public final void startAnimation(){
        running = true;
         thread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An animation stopped by a detach starts again on a fresh thread.
        if (!running && thread.getState() != Thread.State.NEW) {
            running = true;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(pathA, linePaint);
        pathMeasure.setPath(pathA, false);
        synchronized (this) {
            // The int offset is compared with a float length, and when it passes the end it
            // restarts at 0 rather than carrying over the remainder.
            if(offsetA >= pathMeasure.getLength()){
                offsetA = 0;
            }
            pathMeasure.getPosTan(offsetA, posA, null);
        }
        dotPaint.setColor(getResources().getColor(R.color.text_color_f39801));
        canvas.drawCircle(posA[0], posA[1], CalendarUtils.dipToPx(context, 4.0F), dotPaint);

        canvas.drawPath(pathB, linePaint);
        pathMeasure.setPath(pathB, false);
        synchronized (this) {
            if(offsetB >= pathMeasure.getLength()){
                offsetB = 0;
            }
            pathMeasure.getPosTan(offsetB, posB, null);
        }
        dotPaint.setColor(getResources().getColor(R.color.text_color_26b592));
        canvas.drawCircle(posB[0], posB[1], CalendarUtils.dipToPx(context, 3.0F), dotPaint);
    }

    @Override
    public void run() {
        // At 2 px per 60 ms, both dots move about 33 px per second, so the dot on the longer pathB
        // loops less often.
        while(running && thread == Thread.currentThread()){
            try {
                Thread.sleep(60);
                synchronized (this) {
                    offsetA += 2;
                    offsetB += 2;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            postInvalidate();
        }
    }
}
