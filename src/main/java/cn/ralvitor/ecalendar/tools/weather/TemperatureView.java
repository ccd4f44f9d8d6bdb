package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.bean.TemperatureBean;
import cn.ralvitor.ecalendar.bean.WeatherDisplayItem;

import java.util.ArrayList;

/**
 * Temperature trend: one column per day, the highs above, the lows below, today's points larger.
 * A temperature of 1000 or more means no data and is not drawn.
 */
public class TemperatureView extends View {

    private int[] highs = new int[0];

    private int[] lows = new int[0];

    private int today = -1;

    private int viewWidth;

    private int viewHeight;

    private Paint highPaint;

    private Paint lowPaint;

    private Paint textPaint;

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Sets up the paints. */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setColor(Color.rgb(255, 160, 60));
        highPaint.setStrokeWidth(2 * density);
        lowPaint = new Paint(highPaint);
        lowPaint.setColor(Color.rgb(80, 170, 255));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The curve is drawn at once, without animation, so there is nothing to turn off. */
    public void setAnimationEnabled(boolean enabled) {
    }

    /** For the weather screen: one TemperatureBean per column. */
    public void setTemperature(ArrayList<TemperatureBean> list, int today) {
        int size = list.size();
        highs = new int[size];
        lows = new int[size];
        for (int i = 0; i < size; i++) {
            highs[i] = list.get(i).high;
            lows[i] = list.get(i).low;
        }
        this.today = today;
        invalidate();
    }

    /** For the widget: one WeatherDisplayItem per column, from offset on. */
    public void setData(ArrayList<WeatherDisplayItem> list, int today, int offset) {
        int size = list.size() - offset;
        highs = new int[Math.max(size, 0)];
        lows = new int[Math.max(size, 0)];
        for (int i = 0; i < size; i++) {
            highs[i] = list.get(i + offset).highTemp;
            lows[i] = list.get(i + offset).lowTemp;
        }
        this.today = today - offset;
        invalidate();
    }

    /** The size to draw at when the view is not laid out (drawn into a Bitmap). */
    public void setViewSize(int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = viewWidth > 0 ? viewWidth : getWidth();
        int height = viewHeight > 0 ? viewHeight : getHeight();
        int count = highs.length;
        if (count == 0 || width <= 0 || height <= 0) {
            return;
        }
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            if (highs[i] < 1000) {
                max = Math.max(max, highs[i]);
                min = Math.min(min, highs[i]);
            }
            if (lows[i] < 1000) {
                max = Math.max(max, lows[i]);
                min = Math.min(min, lows[i]);
            }
        }
        if (max == Integer.MIN_VALUE) {
            return;
        }
        float column = (float) width / count;
        float top = textPaint.getTextSize() * 2;
        float usable = height - top * 2;
        float range = Math.max(max - min, 1);
        drawLine(canvas, highs, column, top, usable, range, max, highPaint, -textPaint.getTextSize() / 2);
        drawLine(canvas, lows, column, top, usable, range, max, lowPaint, textPaint.getTextSize() * 1.5f);
    }

    private void drawLine(Canvas canvas, int[] temps, float column, float top, float usable, float range, int max,
            Paint paint, float textOffset) {
        float lastX = -1;
        float lastY = -1;
        for (int i = 0; i < temps.length; i++) {
            if (temps[i] >= 1000) {
                lastX = -1;
                continue;
            }
            float x = column * i + column / 2;
            float y = top + (max - temps[i]) / range * usable;
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, x, y, paint);
            }
            canvas.drawCircle(x, y, i == today ? paint.getStrokeWidth() * 3 : paint.getStrokeWidth() * 2, paint);
            canvas.drawText(temps[i] + "°", x, y + textOffset, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
