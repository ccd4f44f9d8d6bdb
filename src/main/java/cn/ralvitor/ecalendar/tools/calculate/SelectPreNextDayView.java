/*
 * Draws a day marker: an outline circle, which is always drawn, plus a filled theme-colour circle
 * when the day is selected. Both are centred in the view. The outline uses a 2 px stroke in a
 * colour resource. The radii come only from setRadii, and setDaySelected switches the fill and
 * redraws.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppConstants;

public class SelectPreNextDayView extends View {


    private Paint strokePaint, fillPaint;
    /**
     * Both radii stay 0 until setRadii is called, so the circles draw with zero radius until then.
     */
    private float circleRadius, selectedRadius;
    private boolean selected = false;
    private Context context;

    public SelectPreNextDayView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public SelectPreNextDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public SelectPreNextDayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(getResources().getColor(R.color.line_color_cccccc));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(0f);
        fillPaint.setColor(AppConstants.themeColor);
    }

    /**
     * Does not trigger a redraw; new radii show on the next draw, for example after
     * setDaySelected.
     */
    public final void setRadii(int circleRadius, int selectedRadius) {
        this.circleRadius = circleRadius;
        this.selectedRadius = selectedRadius;
    }

    public final void setDaySelected(boolean selected) {
        this.selected = selected;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The centre uses integer division, so a width of 25 puts it at x = 12.
        canvas.drawCircle(width / 2, height / 2, circleRadius, strokePaint);
        if (selected) {
            // The fill is drawn after the outline, so it covers the outline when selectedRadius is
            // at least circleRadius.
            canvas.drawCircle(width / 2, height / 2, selectedRadius, fillPaint);
        }
    }
}
