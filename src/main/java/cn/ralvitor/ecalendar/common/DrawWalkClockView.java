/*
 * Draws an analog clock face with three hands, twelve-hour numerals and minor ticks, reading the
 * current time on each draw. The first onDraw after creation or a detach only posts refreshTask to
 * the view's handler and draws nothing. Later calls recompute all geometry from the view size,
 * rebuild both paints, then paint the rim, face, hub, hands, ticks and numerals in that order.
 * drawHand, drawTicks, drawNumerals and measureText read the geometry fields that onDraw sets, so
 * they can only run after that setup. onDetachedFromWindow clears the handler and the started flag
 * so the cycle begins again on the next draw.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

public class DrawWalkClockView extends View {
    private Context context;
    /**
     * Pixel geometry, all written in the second branch of onDraw. radius is half the smaller side
     * minus padding, and each hand length is radius cut down by innerRadius and the two steps.
     */
    private int viewHeight, viewWidth, padding, textSize, smallTextSize, radius, innerRadius, hourHandStep, minuteHandStep;
    private Paint textPaint, handPaint;
    /**
     * False until the first onDraw has posted refreshTask; reset on detach so the task is posted
     * again after re-attaching.
     */
    private boolean started=false;

    Handler handler = new Handler();

    /**
     * Posted once per attachment from onDraw; it receives this view.
     */
    Runnable refreshTask = new ClockRedrawTask(this);

    public DrawWalkClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Places 12, 3, 6 and 9 at the four compass points, each inset radius/10 from the rim:
     * iteration 0 draws 12, 1 draws 3, 2 draws 6 and 3 draws 9. Widths come from measureText, but
     * heights are the fixed smallTextSize rather than the 18dp text size.
     */
    private void drawNumerals(Canvas canvas) {
        canvas.save();
        textPaint.reset();
        textPaint.setColor(context.getResources().getColor(R.color.text_color_626262));

        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        // The asset font is loaded on every draw, and Typeface.createFromAsset throws if the file
        // is absent from assets.
        Typeface face = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        textPaint.setTypeface(face);


        for (int i = 0; i < 4 ; i++) {
            if(i % 2 == 0){
                if(i == 0){
                    int size[] = measureText(textPaint,"12");
                    // The y value is a baseline: the radius/10 top inset plus the text height plus
                    // 2dp puts the top of "12" just inside the rim.
                    canvas.drawText("12", viewWidth / 2 - size[0]/2, viewHeight / 2 - radius + radius / 10 + size[1] + CalendarUtils.dipToPx(context, 2.0F), textPaint);
                }else{
                    int size[] = measureText(textPaint,"6");
                    canvas.drawText("6", viewWidth / 2 - size[0]/2, viewHeight / 2 + radius - radius / 10, textPaint);
                }

            }else{
                if(i == 1){
                    int size[] = measureText(textPaint,"3");
                    // Subtracting the full width right-aligns "3" at the inset, and adding half
                    // the height centres it on the horizontal axis.
                    canvas.drawText("3", viewWidth / 2 + radius - radius / 10 - size[0] , viewHeight / 2 + size[1]/2, textPaint);
                }else{
                    int size[] = measureText(textPaint,"9");
                    canvas.drawText("9", viewWidth / 2 - radius + radius / 10 , viewHeight / 2 + size[1]/2, textPaint);
                }
            }
        }
    }

    /**
     * loc is in sixtieths of a turn. The -PI/2 shift makes 0 point up, and because screen y grows
     * downward, 15 points right: PI*15/30 - PI/2 = 0, so cos is 1 and sin is 0. handType 1, 2 and
     * 3 select the hour, minute and second length and stroke; any other value leaves handRadius at
     * 0 and draws a zero-length line with the stroke width the paint last had.
     */
    private void drawHand(Canvas canvas, double loc, int handType) {
        double angle = Math.PI * loc / 30 - Math.PI / 2;

        int handRadius = 0;
        if (handType == 1) { // HOUR
            // With radius 200: innerRadius is 40 plus 10dp in pixels, hourHandStep is 20 and
            // minuteHandStep is 28 (integer division). The hour hand is then 112, the minute hand
            // 140 and the second hand 160 pixels, each less that 10dp.
            handRadius = radius - innerRadius - hourHandStep - minuteHandStep;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 4.0F));
        }
        if (handType == 2) { // MINUTE
            handRadius = radius - innerRadius - hourHandStep  ;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 2.5f));
        }
        if (handType == 3) { // SECOND
            handRadius = radius - innerRadius ;
            handPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.0F));
        }
        canvas.drawLine(viewWidth / 2, viewHeight / 2, (float) (viewWidth / 2 + Math.cos(angle) * handRadius),
                (float) (viewHeight / 2 + Math.sin(angle) * handRadius),
                handPaint);
    }

    /**
     * Width is the sum of per-glyph widths, each truncated to int before adding, so it can fall a
     * few pixels short. Height ignores the paint and is always smallTextSize. Returns {width,
     * height}.
     */
    private int[] measureText(Paint textPaint, String title) {
        int size[] = new int[2];
        int height = smallTextSize;

        int len = title.length();
        int width = 0;
        float[] widths = new float[len];
        textPaint.getTextWidths(title, widths);
        for (int j = 0; j < len; j++) {
            width += (int) widths[j];
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

    /**
     * Draws 10dp marks inward from radius/10 inside the rim. Drawing starts at six o'clock, and
     * the canvas rotates 30 degrees clockwise about the centre twelve times; i % 3 == 0 skips the
     * 6, 9, 12 and 3 positions, where the numerals sit.
     */
    private void drawTicks(Canvas canvas) {
        textPaint.reset();
        textPaint.setColor(context.getResources().getColor(R.color.text_color_d2d2d2));
        textPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.5f));
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setAntiAlias(true);

        canvas.save();
        int startx = viewWidth / 2;
        int starty = viewHeight / 2 + radius - radius / 10;
        int endx = viewWidth / 2;
        int endy = viewHeight / 2 + radius - radius / 10 - CalendarUtils.dipToPx(context, 10.0F);
        for (int i = 0; i < 12; i++) {
            if(i%3 != 0){
                canvas.drawLine(startx, starty, endx, endy, textPaint);
            }
            // Twelve 30-degree turns add up to 360, which returns the canvas to its starting
            // orientation before drawNumerals draws upright text.
            canvas.rotate(30, viewWidth / 2, viewHeight / 2);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Passing null removes every pending callback and message, so no queued refreshTask
        // outlives the attachment.
        handler.removeCallbacksAndMessages(null);
        started = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CalendarUtils.debugLog();
        // The first pass only schedules refreshTask; geometry and drawing happen on later passes.
        if (!started) {
            handler.post(refreshTask);
            started = true;
        } else {
            viewHeight = getHeight();
            viewWidth = getWidth();
            padding = CalendarUtils.dipToPx(context, 20.0F);
            textSize = CalendarUtils.dipToPx(context, 18.0F);
            smallTextSize = CalendarUtils.dipToPx(context, 10.5f);
            radius = Math.min(getHeight(), getWidth()) / 2 - padding;
            innerRadius = (radius / 10 * 2) + CalendarUtils.dipToPx(context, 10.0F);
            hourHandStep = radius / 10;
            minuteHandStep = radius / 7 ;

            // Both paints are rebuilt on each draw. textPaint is reset and reconfigured before
            // each shape, and drawTicks and drawNumerals reset it again.
            textPaint = new Paint();
            handPaint = new Paint();
            handPaint.reset();
            handPaint.setColor(context.getResources().getColor(R.color.text_color_626262));
            handPaint.setStrokeWidth(2);
            handPaint.setStyle(Paint.Style.STROKE);
            handPaint.setAntiAlias(true);

            //外圆环
            textPaint.reset();
            textPaint.setColor(context.getResources().getColor(R.color.text_color_d3d3d3));
            textPaint.setStrokeWidth(CalendarUtils.dipToPx(context, 1.5f));
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setAntiAlias(true);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, textPaint);

            //表盘填充
            textPaint.reset();
            textPaint.setColor(context.getResources().getColor(R.color.text_color_ffffff));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, textPaint);

            //圆心
            textPaint.reset();
            textPaint.setColor(context.getResources().getColor(R.color.text_color_626262));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setAntiAlias(true);
            // The 8dp hub is painted before the hands, so the hands are drawn over it.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, CalendarUtils.dipToPx(context, 8.0F), textPaint);

            //Make a calendar instance, it's a handy class when it comes to Date and Time measurement
            Calendar calendar = Calendar.getInstance();

            float hour = calendar.get(Calendar.HOUR_OF_DAY);
            // Hours 13 to 23 fold to 1 to 11, while 0 stays 0 and 12 stays 12; 12 * 5 = 60 points
            // straight up, like 0.
            hour = hour > 12 ? hour - 12 : hour;
            //Draw the Clock
            drawHand(canvas, (hour + calendar.get(Calendar.MINUTE) / 60.0f ) * 5f, 1);
            drawHand(canvas, calendar.get(Calendar.MINUTE), 2);
            drawHand(canvas, calendar.get(Calendar.SECOND), 3);

            // Ticks and numerals are drawn after the hands, so they paint over any hand that
            // crosses them.
            drawTicks(canvas);
            drawNumerals(canvas);
        }
    }
}
