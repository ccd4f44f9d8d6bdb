package cn.ralvitor.ecalendar.ui.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import cn.ralvitor.ecalendar.bean.DayBean;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The month widget's grid, drawn into a bitmap: seven columns of day cells (day 0 is an empty
 * cell before the first of the month), today circled, a dot under days with events. Written for
 * widget.MonthWidget4x4, its only user.
 */
public class MyMonthView extends View {
    private ArrayList<DayBean> days = new ArrayList<DayBean>();
    private Paint textPaint;
    private Paint markPaint;

    public MyMonthView(Context context, byte unused) {
        super(context);
    }

    /** Sets up the paints. */
    public void init() {
        float density = getResources().getDisplayMetrics().density;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setColor(Color.rgb(255, 160, 60));
        markPaint.setStrokeWidth(2 * density);
    }

    /** The cells to draw, in order from the first row's first column; offset is not used by the widget. */
    public void setDayList(ArrayList<DayBean> days, int offset) {
        this.days = days;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int rows = (days.size() + 6) / 7;
        if (rows == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) rows;
        Calendar now = Calendar.getInstance();
        for (int i = 0; i < days.size(); i++) {
            DayBean d = days.get(i);
            if (d.day == 0 && d.date == 0) {
                continue;
            }
            int dayOfMonth = d.date != 0 ? d.date : d.day;
            float cx = (i % 7) * cellW + cellW / 2;
            float cy = (i / 7) * cellH + cellH / 2;
            boolean today = d.year == now.get(Calendar.YEAR) && d.month == now.get(Calendar.MONTH) + 1
                    && dayOfMonth == now.get(Calendar.DAY_OF_MONTH);
            if (today) {
                markPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(cx, cy - textPaint.getTextSize() / 3, Math.min(cellW, cellH) / 2.5f, markPaint);
            }
            canvas.drawText(String.valueOf(dayOfMonth), cx, cy, textPaint);
            if (!d.events.isEmpty()) {
                markPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx, cy + textPaint.getTextSize() / 2, markPaint.getStrokeWidth(), markPaint);
            }
        }
    }
}
