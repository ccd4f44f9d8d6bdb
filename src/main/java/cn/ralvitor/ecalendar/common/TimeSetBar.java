/*
 * Draws a vertical day ruler of 24 hour rows with a shaded band for a time span (start hour, start
 * minute, and a duration in minutes), and lets the user drag either end of the band. Touches go to
 * a GestureDetector: onDown records the span at press time and picks the nearer edge, then
 * onScroll turns each vertical finger movement into minutes, clamps the span, and reports the new
 * start or end to the TimeSetListener. onMeasure sets the view height and slot height that both
 * onDraw and the pixel-to-minute conversion rely on, so touch mapping needs a measured, nonzero
 * height.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class TimeSetBar extends View implements GestureDetector.OnGestureListener {
    /**
     * Given in density-independent units and scaled once in the constructor; for example, density
     * 2 gives 24 pixels.
     */
    private int textSize = 12;
    private Paint paint;
    private int slotHeight;
    private final float density;
    private TimeSetListener timeListener;
    private GestureDetector gestureDetector;
    /**
     * Read once at construction, so a later change to the system clock format shows only in new
     * instances.
     */
    boolean is24Hour = DateFormat.is24HourFormat(ApplicationManager.appContext);
    private final int minDuration = 10;

    private int hour;
    private int minute;
    private int duration = 30;
    boolean draggingStart = false;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int hoursPerDay = 24;
    private boolean layoutReady = false;
    private boolean autoUpdate = true;

    /**
     * After this call setTime no longer recomputes the slot height; onMeasure still recomputes it.
     */
    public void disableAutoUpdate() {
        autoUpdate = false;
    }

    public TimeSetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        // Compound assignment truncates the float product to int, so density 1.5 gives 18, not
        // 18.0.
        textSize *= density;
        gestureDetector = new GestureDetector(context, this);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setTimeListener(TimeSetListener timeListener) {
        this.timeListener = timeListener;
    }

    /**
     * Values are stored without range checks; the band and the drag limits assume the start and
     * end fall inside one day.
     */
    public void setTime(int hour, int minute, int duration) {
        this.duration = duration;
        this.hour = hour;
        this.minute = minute;
        if (autoUpdate) {
            recalculate();
        }
        invalidate();
    }

    private void recalculate() {
        // Integer division drops the remainder; a height of 1000 gives 41-pixel slots, so the hour
        // lines cover 984 pixels.
        slotHeight = viewHeight / hoursPerDay;
        layoutReady = true;
    }

    /**
     * These four fields are the snapshot taken in onDown; onScroll measures its clamps against it
     * for the whole gesture.
     */
    float touchMinute;
    int startHour;
    int startMinute;
    int pressDuration;

    @Override
    public boolean onDown(MotionEvent e) {
        // Maps the touch height to a minute of the day; for example, y = 500 in a 1000-pixel view
        // gives 720, which is noon.
        touchMinute = (e.getY() * (hoursPerDay * 60)) / viewHeight;
        pressDuration = duration;
        startHour = hour;
        startMinute = minute;
        // drag the start edge when the touch is nearer to it than to the end edge
        draggingStart = Math.abs(touchMinute - (startHour * 60 + startMinute)) < Math
                .abs(touchMinute - (startHour * 60 + startMinute + duration));
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both branches measure the same way, taking the full given size and recomputing the slot
        // height.
        if (autoUpdate) {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            recalculate();
            setMeasuredDimension(viewWidth, viewHeight);
        } else {
            viewWidth = MeasureSpec.getSize(widthMeasureSpec);
            viewHeight = MeasureSpec.getSize(heightMeasureSpec);
            recalculate();
            setMeasuredDimension(viewWidth, viewHeight);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (draggingStart) {
            // moving the start keeps the end fixed
            duration = (int) (duration+ ((hoursPerDay * 60) * (distanceY)) / viewHeight);
            if (duration < minDuration) {
                duration = minDuration;
            }
            // Caps the duration at the fixed end's minute of the day, so the start cannot go
            // before midnight.
            if(duration  > startHour*60+startMinute+pressDuration){
                duration = startHour*60+startMinute+pressDuration;
            }
            // The start is the fixed end minus the new duration. For example, a 9:00 start with 30
            // minutes ends at minute 570; a duration of 40 gives minute 530, which is 8:50.
            hour = (startHour*60+startMinute+pressDuration - duration) / 60;
            minute = (startHour*60+startMinute+pressDuration - duration) % 60;
            if (timeListener != null) {
                timeListener.onStartTimeChanged(hour, minute);
            }
        } else {
            // On the end edge the sign flips: dragging down, which gives a negative distanceY,
            // lengthens the span.
            duration = (int) (duration - ((hoursPerDay * 60) * (distanceY)) / viewHeight);
            if (duration < minDuration) {
                duration = minDuration;
            }
            // Keeps the end at or before minute 1439 (23:59). For example, a 23:30 start allows at
            // most 29 minutes.
            if(duration > hoursPerDay*60-(startHour*60+startMinute)-1){
                duration = hoursPerDay*60-(startHour*60+startMinute)-1;
            }
            if (timeListener != null) {
                // The end time is derived from the unchanged start plus the duration; the % 24
                // wrap never triggers because of the cap above.
                timeListener.onEndTimeChanged( ((hour + (minute + duration) / 60) % 24),
                        ((minute + duration) % 60));
            }

        }

        // postInvalidate schedules the redraw, so the band follows the finger.
        postInvalidate();
        return true;
    }
    
    
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always consumes the event, so the detector receives every move and up event of the
        // gesture, not just the down event.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        paint.setTextSize(textSize);
        int hour2Show = 1;
        for (int i = 0; i < hoursPerDay; i++) {
            paint.setColor(Color.argb(51, 0, 0, 0));
            canvas.drawLine(0, (slotHeight * i), viewWidth, (slotHeight * i), paint);
            if (!is24Hour) {
                // Gives 12-hour labels: row 0 shows 12, row 12 stays 12, and row 13 shows 1.
                if (i > 12) {
                    hour2Show = i - 12;
                } else if (i == 0) {
                    hour2Show = 12;
                } else {
                    hour2Show = i;
                }
            } else {
                hour2Show = i;
            }
            paint.setColor(Color.argb(136, 0, 0, 0));
            // Roughly centers the label horizontally, shifting two-digit numbers by 1.5 text sizes
            // instead of 1. The baseline sits one text size plus a twentieth of a slot below the
            // row's line.
            canvas.drawText("" + hour2Show, (viewWidth - (hour2Show>9?1.5f:1)*textSize) / 2,
                    (slotHeight * i) + (slotHeight / 20)+textSize, paint);
        }
        // The paint style is not reset afterwards, so later frames draw their hour labels with
        // FILL instead of the constructor's STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x6060BF00);
        // Uses the full view height rather than the slot grid; in a 1440-pixel view, a 9:00 start
        // lasting 30 minutes spans pixels 540 to 570.
        canvas.drawRect(0, viewHeight * (hour * 60 + minute) / (hoursPerDay*60), viewWidth,
                viewHeight
                * (duration + hour*60 + minute) / (hoursPerDay*60), paint);

    }

}
