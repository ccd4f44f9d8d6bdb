/*
 * Draws one month as a grid of DayInfo cells, seven per row. setDays swaps in the list and the
 * month treated as current, then redraws. onDraw derives the row count from the list size and
 * draws a line at the top of each row. For each cell with a positive day it may draw a today
 * highlight, a filled circle for type 2, the day number, and a small rounded bar under the number
 * for type 1 or 3. Cells outside currentMonth get dimmed colours, and initPaints fixes the font,
 * sizes and today's date once per construction.
 */
package cn.ralvitor.ecalendar.tools.mc;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MCMonthView extends View {
    /**
     * Static, yet each constructor reloads it from the asset and overwrites it.
     */
    private static Typeface typeface;
    private Context context;
    /**
     * Base unit of 2dp; the offsets in onDraw are multiples of it.
     */
    private int spacing;
    private boolean smallScreen;

    private Paint textPaint; // 画日期的畫筆
    private Paint linePaint;
    private Paint highlightPaint;
    private Paint markPaint;
    private int textSize;

    private boolean drawable = true;
    private float cellWidth = 0;
    private float cellHeight = 0;
    /**
     * Taken from the view on the first draw while still zero and kept afterwards, so later size
     * changes are not picked up.
     */
    private float viewWidth = 0;
    private float viewHeight = 0;
    private int rowCount = 0;
    // 日期字体颜色
    private int dayTextColor = Color.argb(255, 102, 102, 102);
    /**
     * Same grey as dayTextColor with alpha 77, used for days outside currentMonth.
     */
    private int dimDayTextColor = Color.argb(77, 102, 102, 102);
    /**
     * Black at alpha 10, a faint wash behind today's cell.
     */
    private int highlightColor = Color.argb(10, 0, 0, 0);
    private int lineColor = getResources().getColor(R.color.etouch_cg_line_sp_color);
    private int workColor = getResources().getColor(R.color.orange);
    private int dimWorkColor = getResources().getColor(R.color.orange_dim);
    private int restColor = getResources().getColor(R.color.blue);
    private int dimRestColor = getResources().getColor(R.color.blue_dim);
    // 月视图的数据集
    private ArrayList<DayInfo> days = new ArrayList<DayInfo>();
    private int currentMonth;
    /**
     * Holds the year at construction and is used only with todayMonth and todayDay to find today's
     * cell.
     */
    private int currentYear = -1;
    /**
     * Calendar.MONTH is zero-based, so one is added before comparing with DayInfo.month.
     */
    private int todayMonth = -1;
    private int todayDay = -1;

    public MCMonthView(Context context) {
        super(context);
        this.context = context;
        initPaints();
    }

    public MCMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    public MCMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
    }

    /**
     * 计算指定Paint和String的尺寸
     * @param paint
     * @param text
     * @return xxx[0]width,xxx[1]height
     */
    private static int[] measureText(Paint paint, String text) {
        int[] xxx = new int[2];
        Paint.FontMetrics fm = paint.getFontMetrics();
        xxx[1] = (int) Math.ceil(fm.descent - fm.ascent);
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        len = 0;
        for (int i = 0; i < widths.length; i++) {
            len += (int) widths[i];
        }
        xxx[0] = len;
        return xxx;
    }

    @TargetApi(11)
    private void initPaints() {
        if(Build.VERSION.SDK_INT >=11 && Build.VERSION.SDK_INT < 17){
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Screens with density below 2 get 18dp digits, others 20dp.
        smallScreen = context.getResources().getDisplayMetrics().density < 2;
        typeface = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
        spacing = CalendarUtils.dipToPx(context, 2);
        if (smallScreen) {
            textSize = CalendarUtils.dipToPx(context, 18);
        } else {
            textSize = CalendarUtils.dipToPx(context, 20);
        }
        // 画日期笔
        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(dayTextColor);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        this.textPaint.setTypeface(typeface);
        // 画线笔
        this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(1);
        // 高亮区域
        this.highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        highlightPaint.setFilterBitmap(true);
        highlightPaint.setStyle(Paint.Style.FILL);
        highlightPaint.setColor(highlightColor);
        // 选中圆圈和节假日标记
        this.markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setAntiAlias(true);
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setColor(AppConstants.themeColor);

        // Today is read once here, so a view kept past midnight still marks the old day.
        Calendar ca = Calendar.getInstance();

        currentYear = ca.get(Calendar.YEAR);
        todayMonth = ca.get(Calendar.MONTH) + 1;
        todayDay = ca.get(Calendar.DAY_OF_MONTH);
    }

    // 返回days的全局变量
    public final ArrayList<DayInfo> getDays() {
        return days;
    }

    // 记录days的全局变量，记录月份
    public final void setDays(ArrayList<DayInfo> value, int month) {
        // Keeps the caller's list itself, so later changes to that list show on the next redraw.
        this.days = value;
        currentMonth = month;
        invalidate();
    }

    // 绘制每一天
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawable) {
            if (viewWidth == 0) {
                viewWidth = this.getWidth();
            }
            if (viewHeight == 0) {
                viewHeight = this.getHeight();
            }
            // Rounds up: 35 days give 5 rows, 36 give 6. An empty list gives 0 rows, a float
            // division that yields infinity without throwing, and both loops then draw nothing.
            rowCount = days.size() / 7 + (days.size() % 7 == 0 ? 0 : 1);
            cellHeight = viewHeight / rowCount;
            cellWidth = viewWidth / 7f;

            // 画横向的线
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(1);
            for (int i = 0; i < rowCount; i++) {
                // The first line is moved down 1 px so it lies inside the drawable area rather
                // than on its edge.
                float y = cellHeight * i + (i == 0 ? 1 : 0);// 第一行的线处理成在绘图区域里面
                canvas.drawLine(0, y, viewWidth, y, linePaint);
            }

            for (int i = 0; i < rowCount; i++) {

                float rectY = cellHeight * i;

                int size = days.size();
                for (int j = 0; j < 7; j++) {

                    int index = i * 7 + j;
                    if (index >= size) {
                        break;
                    }

                    float rectX = cellWidth * j;

                    DayInfo info = days.get(index);
                    // Cells with day 0 or below are skipped entirely, with no highlight, text or
                    // mark.
                    if (info.day <= 0) {
                        continue;
                    }

                    // 10到19号的数字稍向右偏移，使其居中
                    float tts = 0;
                    // Days 10 to 19 shift their circle and bar 1dp to the right.
                    if (info.day > 9 && info.day < 20) {
                        tts = CalendarUtils.dipToPx(context, 1);
                    }

                    boolean isClick = false;
                    // Lifts the number and circle 3 spacings above the cell centre to leave room
                    // for the bar below.
                    float move2up = spacing * 3;
                    if (todayDay == info.day && todayMonth == info.month && currentYear == info.year) {
                        // 日历绘图区域的的背景高亮效果
                        RectF rect = new RectF();
                        rect.left = rectX;
                        rect.top = rectY;
                        rect.right = rectX + cellWidth;
                        rect.bottom = rectY + cellHeight;
                        canvas.drawRect(rect, highlightPaint);

                    }
                    // 画每天的信息
                    int radius = (textSize + CalendarUtils.dipToPx(context, 11)) / 2;
                    // 被选中状态下的背景
                    if (info.type == 2) {
                        isClick = true;
                        float circle_X = rectX + cellWidth / 2 + tts;
                        float circle_Y = rectY + cellHeight / 2 - move2up;

                        // 被选中
                        if (info.month == currentMonth) {
                            // 当月，有选中状态。
                            markPaint.setColor(AppConstants.themeColor);
                        } else {
                            // 不是当月，选中也是淡淡的颜色。
                            markPaint.setColor(context.getResources().getColor(R.color.tab_line_color));
                        }

                        canvas.drawCircle(circle_X, circle_Y, radius, markPaint);
                    }
                    int[] xxx = measureText(textPaint, String.valueOf(info.day));
                    // 显示日期
                    float text_X = rectX + cellWidth / 2 - xxx[0] / 2;
                    // Baseline is the cell centre plus half the text size, minus 1.5 spacings and
                    // the upward lift.
                    float text_Y = rectY + cellHeight / 2 + (textSize / 2) - spacing * 1.5f - move2up;

                    // Selected days draw white text on the theme circle in the current month, and
                    // gray_dim on the pale circle otherwise.
                    if (isClick) {
                        if (info.month == currentMonth) {
                            textPaint.setColor(getResources().getColor(R.color.white));
                        } else {
                            textPaint.setColor(getResources().getColor(R.color.gray_dim));
                        }

                    } else {
                        if (info.month == currentMonth) {
                            textPaint.setColor(dayTextColor);
                        } else {
                            textPaint.setColor(dimDayTextColor);
                        }
                    }
                    canvas.drawText(String.valueOf(info.day), text_X, text_Y, textPaint);
                    // 显示节假日
                    int recWidth = spacing * 3;
                    int recHeight = spacing * 2;
                    // 假日
                    if (info.type == 1) {
                        RectF rect = new RectF();
                        rect.left = rectX + cellWidth / 2 - recWidth + tts;
                        rect.top = text_Y + spacing * 2.5f;
                        rect.right = rectX + cellWidth / 2 + recWidth + tts;
                        rect.bottom = rect.top + recHeight;
                        if (info.month == currentMonth) {
                            // 本月
                            markPaint.setColor(restColor);
                        } else {
                            // 非本月
                            markPaint.setColor(dimRestColor);
                        }
                        canvas.drawRoundRect(rect, spacing, spacing, markPaint);

                    } else if (info.type == 3) {
                        // 工作日
                        RectF rect = new RectF();
                        rect.left = rectX + cellWidth / 2 - recWidth + tts;
                        rect.top = text_Y + spacing * 2.5f;
                        rect.right = rectX + cellWidth / 2 + recWidth + tts;
                        rect.bottom = rect.top + recHeight;

                        if (info.month == currentMonth) {
                            // 本月
                            markPaint.setColor(workColor);
                        } else {
                            // 非本月
                            markPaint.setColor(dimWorkColor);
                        }
                        canvas.drawRoundRect(rect, spacing, spacing, markPaint);

                    }
                }
            }
        }
    }

}
