/*
 * Draws a calendar month as a grid of seven-column rows on an ImageView and turns taps and long
 * presses on it into 1-based cell positions for listeners. setData, or setDayBeans (which first
 * converts CnDayBean days and pads the first week with blank cells), stores the CalendarDay list
 * and has buildEvents build one EventCell per entry with coloured, titled event bars, so data and
 * eventCells stay index-aligned. onDraw derives the cell size from the view size and row count,
 * draws the row lines and the selection box, then drawRow paints each day's number, today's
 * circle, the lunar or festival line, the event bars and a mark icon. The touch handlers read the
 * cellWidth and cellHeight left by the last draw. setCalendarShowType must run before drawing,
 * because the day and event text sizes stay 0 until updateTextSizes sets them.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EcalendarLightBean;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Implements the gesture listener itself: onTouchEvent feeds every event to gestureDetector, which
 * calls back onSingleTapUp and onLongPress here. Selection is held as 1-based selectedRow and
 * selectedColumn, with 0 meaning no box.
 */
public class MyMonthView extends ImageView implements GestureDetector.OnGestureListener {
    /** The packed color of a "#rrggbb" or "#aarrggbb" text, or 0 when it cannot be read. */
    public static int getColor(String hex) {
        // Color.parseColor throws IllegalArgumentException, a RuntimeException, on unknown text,
        // so such input gives 0, which is fully transparent black.
        try {
            return Color.parseColor(hex);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The festivals that assets/festivals.txt marks as public holidays; the others are other festivals. */
    private static final java.util.List<String> HOLIDAYS = Arrays.asList("元旦", "劳动节", "国庆节", "春节", "端午节", "中秋节");

    private Context context;
    /**
     * Supplies the week-number, Japanese-lunar and mark-icon switches that onDraw, buildEvents and
     * drawRow read on every pass.
     */
    private SettingsManager3 settingManager;
    /**
     * Supplies the show-in-calendar switches for lunar dates, solar terms, holidays and other
     * festivals, read by isShown and drawRow.
     */
    private AppSettings appSettings;
    private ImageLoader appConfig;
    /**
     * Used only by onLongPress, for a 100 ms vibration.
     */
    private Vibrator vibrator;
    /**
     * Stays 0 until setCalendarShowType calls updateTextSizes; onDraw uses it in the event-count
     * arithmetic and drawRow uses it as the day-number size.
     */
    private int dayTextSize;
    private GestureDetector gestureDetector;
    /**
     * Shared by the lunar line and drawEvents, which change its size, colour and style; drawRow
     * sets size and colour again before each lunar text, so no value carries over between uses.
     */
    private Paint lunarPaint;
    /**
     * Draws the week numbers in drawDateNumber, not the day numbers.
     */
    private Paint dayPaint;
    private Paint markPaint;
    /**
     * Height of one event title; together with eventSpacing it is the step that onDraw divides the
     * free cell height by.
     */
    private int eventTextSize;
    /**
     * Day-number paint with the asset typeface set in init; drawRow resets its colour for each
     * cell.
     */
    private Paint textPaint;
    private Paint gridPaint;
    /**
     * Alpha 204 of 255 gives black at 80% opacity; setPaintColor replaces it.
     */
    private int textColor = Color.argb(204, 0, 0, 0);
    private int lunarColor = Color.argb(89, 0, 0, 0);
    /**
     * White, for today's number drawn over markPaint's filled circle.
     */
    private int selectedTextColor = Color.argb(255, 255, 255, 255);
    private Paint selectionPaint;
    /**
     * Static, so every instance shares it, and each init replaces it with a newly loaded copy of
     * the same asset font.
     */
    private static Typeface typeface;
    /**
     * Month shown by the page, taken from cell index 6 in setData; refreshIfSelected and
     * notifyDataSetChanged compare against it.
     */
    private int anchorYear;
    private int anchorMonth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With drawing turned off through setCanInvalidate, only ImageView's own drawing runs.
        if (!this.canInvalidate) {
            return;
        }
        // 2 is Configuration.ORIENTATION_LANDSCAPE; the flag is handed on to drawRow.
        boolean landscape = context.getResources().getConfiguration().orientation == 2;
        this.viewWidth = this.getWidth();
        this.viewHeight = this.getHeight();
        int totalCount = this.data.size();
        // Rows round up: 35 cells give 5 rows, 36 give 6.
        int row = totalCount / 7 + (totalCount % 7 == 0 ? 0 : 1);
        // Grid, selection and touch mapping all derive from these two sizes, so the touch handlers
        // see 0 until the first draw and ignore touches until then.
        this.cellHeight = this.viewHeight / row;
        this.cellWidth = this.viewWidth / 7f;
        //处理农历事件数与摘要数
        if ("CN".equals(CalendarUtils.countryCode) || ("JP".equals(CalendarUtils.countryCode)
                && settingManager.isJapaneseLunarShown()) || "TW".equals
                (CalendarUtils.countryCode)) {
            // When a lunar line is drawn, the height of one more event line (text plus spacing) is
            // reserved for it. For a 100 px cell with top padding 16, day text 38, bottom padding
            // 10, event text 20 and spacing 10, the free height is 100 - 94 = 6, giving 0 events
            // and a remainder of 6; without the lunar line it is 100 - 64 = 36, giving 1 event and
            // a remainder of 6.
            this.maxEvents = (int) ((this.cellHeight - (
                    topPadding + dayTextSize + bottomPadding + eventTextSize + eventSpacing)) / (
                    eventTextSize + eventSpacing));
            this.moreHeight = (this.cellHeight - (
                    topPadding + dayTextSize + bottomPadding + eventTextSize + eventSpacing)) %
                    (eventTextSize + eventSpacing);
        } else {
            // Same division without the lunar line's reserve; moreHeight keeps the leftover, which
            // drawEvents spends as a top margin above the bars.
            this.maxEvents = (int) ((this.cellHeight - (
                    topPadding + dayTextSize + bottomPadding)) / (eventTextSize + eventSpacing));
            this.moreHeight = (int) ((this.cellHeight - (topPadding + dayTextSize + bottomPadding)) %
                    (eventTextSize + eventSpacing));
        }
        CalendarUtils.log("event_count---->" + this.maxEvents);
        CalendarUtils.log("more_value---->" + this.moreHeight);
        //画格子
        gridPaint.setColor(Color.argb(17, 0, 0, 0));
        // Draws row + 1 horizontal lines, one on each row boundary including top and bottom; no
        // vertical lines are drawn. The 1 px shift keeps the 2 px stroke at y = 0 inside the view
        // instead of half above it.
        for (int i = 0; i <= row; i++) {
            float _y = i * this.cellHeight;
            canvas.drawLine(0, _y + 1, this.viewWidth, _y + 1, gridPaint);
        }
        //画选中方框
        if (this.selectedRow > 0 && this.selectedColumn > 0) {
            this.selectionX = (this.selectedColumn - 1) * this.cellWidth;
            this.selectionY = (this.selectedRow - 1) * this.cellHeight;
            RectF rect = new RectF(this.selectionX, this.selectionY, this.selectionX +
                    this.cellWidth, this.selectionY + this.cellHeight);
            canvas.drawRoundRect(rect, 0, 0, this.selectionPaint);
        }

        // Each row reads data and eventCells by the index row * 7 + column.
        for (int i = 0; i < row; i++) {
            this.drawRow(i, canvas, landscape);
        }
    }

    public MyMonthView(Context context) {
        // Both constructors must set context before init, which reads resources and settings
        // through it.
        super(context);
        this.context = context;
        init();
    }

    public MyMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Lets a caller refresh only the page whose anchor month matches, for example after that
     * month's events change.
     */
    public void refreshIfSelected(int year, int month) {
        if (this.anchorYear == year && this.anchorMonth == month) {
            this.refresh();
        }
    }

    public void refresh() {
        // Clears the selection before buildEvents, which re-selects selectedDay unless it is
        // today; eventCells is rebuilt from the current data so changed settings or events take
        // effect.
        this.selectedRow = 0;
        this.selectedColumn = 0;
        this.buildEvents(this.data, selectedDay);
        this.invalidate();
    }

    public void setData(ArrayList<CalendarDay> datas, int day) {
        // day is a day-of-month number. Cells with day 0 or below are blanks and are never
        // selected; if several cells carry the same day number, the last one wins because the loop
        // does not stop.
        this.selectedRow = 0;
        this.selectedColumn = 0;
        this.selectedDay = day;
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                CalendarDay cal = datas.get(i);
                // This test selects only when day, year and month all differ from today;
                // buildEvents, called next, repeats the search with the looser test of any one
                // differing, so its result is the selection that ends up drawn.
                if (cal.day > 0 && cal.day == day && (day != this.todayDay && cal.year !=
                        this.todayYear && cal.month != this.todayMonth)) {
                    // Index to 1-based row and column: index 15 gives row 15 / 7 + 1 = 3 and
                    // column 15 - 14 + 1 = 2.
                    this.selectedRow = i / 7 + 1;
                    this.selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
            }
        }
        // buildEvents works on the argument, so it can run before data is replaced without reading
        // the old list.
        this.buildEvents(datas, day);
        this.data = datas;
        // Index 6 is the first row's last cell; with at most six leading blanks it is a day of the
        // shown month.
        if (datas.size() > 6) {
            CalendarDay one = datas.get(6);
            this.anchorYear = one.year;
            this.anchorMonth = one.month;
        }
        this.invalidate();
    }

    /**
     * Rebuilds eventCells with one EventCell per data entry, blanks included, so drawRow can fetch
     * a day's cell by the same index. Each day's events pass isShown, are ordered by
     * spec.sortEvents, and at most 10 are kept; each kept event gets a bar colour for the current
     * mode (widget or page), a secondary colour and a title.
     */
    public void buildEvents(ArrayList<CalendarDay> datas, int day) {
        // showLunar carries the week-number switch; drawRow prints week numbers when it is set.
        showLunar = settingManager.isWeekNumberShown();
        // One builder is reused for every title and emptied with setLength(0) before each.
        StringBuilder sb = new StringBuilder();
        this.eventCells.clear();
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                EventCell eCell = new EventCell(this);
                CalendarDay spec = datas.get(i);
                if (spec.day <= 0) {
                    this.eventCells.add(eCell);
                } else {
                    // Selects the cell when its date differs from today in any of year, month or
                    // day; today is marked by its circle instead of the grey box.
                    if (spec.day == day && (spec.year != this.todayYear || spec
                            .month != this.todayMonth || day != this.todayDay)) {
                        this.selectedRow = i / 7 + 1;
                        this.selectedColumn = i - (selectedRow - 1) * 7 + 1;
                    }

                    ArrayList<CalendarEvent> al_event = spec.events;
                    if (al_event != null && al_event.size() > 0) {
                        ArrayList<CalendarEvent> tag_list = new ArrayList<>();
                        for (int j = 0; j < al_event.size(); j++) {
                            if (isShown(al_event.get(j))) {
                                tag_list.add(al_event.get(j));
                            }
                        }

                        spec.sortEvents(tag_list);
                        // count becomes the kept number, capped at 10; drawEvents caps it again at
                        // maxEvents.
                        eCell.allocate(Math.min(tag_list.size(), 10));
                        for (int cur = 0; cur < eCell.count; cur++) {
                            sb.setLength(0);
                            CalendarEvent e = tag_list.get(cur);
                            // Types 0 and 2 take the default event colour. In Japan, catalog 81
                            // marks the cell as a holiday and colours it with holidayColor,
                            // leaving the secondary colour unset.
                            if (e.type == 0 || e.type == 2) {
                                if (this.isWidget) {
                                    eCell.colors[cur] = this.colorEventF;
                                } else {
                                    eCell.colors[cur] = this.colorEventB;
                                }
                                if ("JP".equals(CalendarUtils.countryCode) && e.catalogId == 81) {
                                    eCell.hasHoliday = true;
                                    eCell.colors[cur] = this.holidayColor;
                                } else {
                                    eCell.secondaryColors[cur] = this.colorEventB;
                                }
                            } else if (e.type == 1) {
                                // Type 1 (anniversaries) takes colorEventE on the widget and
                                // colorEventA on the page.
                                if (this.isWidget) {
                                    eCell.colors[cur] = this.colorEventE;
                                } else {
                                    eCell.colors[cur] = this.colorEventA;
                                }

                                eCell.secondaryColors[cur] = this.colorEventE;
                            } else if (e.type == 3) {
                                // Type 3 must be an EventBean; otherwise the cast throws
                                // ClassCastException.
                                EventBean eNote = (EventBean) e;
                                if (!e.isSystemEvent) {
                                    // User events use their own colorHex with alpha FF, else the
                                    // default colours.
                                    if (!TextUtils.isEmpty(eNote.colorHex)) {
                                        if (this.isWidget) {
                                            eCell.colors[cur] = CalendarUtils.parseColor(eNote.colorHex, "FF");
                                        } else {
                                            eCell.colors[cur] = CalendarUtils.parseColor(eNote.colorHex, "FF");
                                        }

                                        eCell.secondaryColors[cur] = CalendarUtils.parseColor(eNote.colorHex, "FF");
                                    } else {
                                        if (this.isWidget) {
                                            eCell.colors[cur] = this.colorEventD;
                                        } else {
                                            eCell.colors[cur] = this.colorDefaultAlt;
                                        }

                                        eCell.secondaryColors[cur] = this.colorEventD;
                                    }
                                } else {
                                    // A negative packed colour has the top bit of the alpha byte
                                    // set, so only system colours with an alpha of 0x80 or more
                                    // are used. The mask is 0xFFFFFFFF and passes the value
                                    // through unchanged.
                                    if (eNote.systemColor < 0) {
                                        eCell.colorSource = eNote.getColorSource();
                                        if (this.isWidget) {
                                            eCell.colors[cur] = eNote.systemColor & Color.argb(255,
                                                    255, 255, 255);
                                        } else {
                                            eCell.colors[cur] = eNote.systemColor & Color.argb(255,
                                                    255, 255, 255);
                                        }

                                        eCell.secondaryColors[cur] = eNote.systemColor & Color.argb(255, 255,
                                                255, 255);
                                    } else {
                                        if (this.isWidget) {
                                            eCell.colors[cur] = this.colorEventD;
                                        } else {
                                            eCell.colors[cur] = this.colorDefaultAlt;
                                        }

                                        eCell.secondaryColors[cur] = this.colorEventD;
                                    }
                                }
                            } else if (e.type == 4) {
                                // Type 4 uses the red festival colours.
                                if (this.isWidget) {
                                    eCell.colors[cur] = this.colorFestivalAlt;
                                } else {
                                    eCell.colors[cur] = this.colorHolidayAlt;
                                }

                                eCell.secondaryColors[cur] = this.colorFestivalAlt;
                            } else if (e.type == 5) {
                                // Type 5, which toCalendarDay gives every older-page record, uses
                                // the plain text colours.
                                if (this.isWidget) {
                                    eCell.colors[cur] = this.colorEventC;
                                } else {
                                    eCell.colors[cur] = this.colorDefault;
                                }

                                eCell.secondaryColors[cur] = this.colorEventC;
                            }

                            // Anniversaries show their name or the anniversary string; other
                            // events show their title or, when it is empty, the category name of
                            // subType.
                            if (e.type == 1) {
                                if (e.name != null && !"".equals(e.name)) {
                                    sb.append(e.name);
                                } else {
                                    sb.append(this.context.getResources().getString(R.string.anniversary));
                                }
                            } else if (e.title != null && !"".equals(e.title)) {
                                sb.append(e.title);
                            } else {
                                sb.append(CalendarUtils.getCategoryName(e.subType));
                            }

                            eCell.titles[cur] = sb.toString();
                        }
                    }

                    this.eventCells.add(eCell);
                }
            }
        }

    }

    /**
     * Whether the page shows the event: festivals (998 other festivals, 999 holidays) and the
     * holidays of imported countries (the country's key as sub-category) only while their kind is
     * chosen in the show-in-calendar settings.
     */
    public boolean isShown(CalendarEvent e) {
        // Only lineType 2 entries are filtered; everything else is always shown.
        if (e.lineType != 2) {
            return true;
        } else if (e.subCatId == 998) {
            return appSettings.isShowOther();
        } else if (e.subCatId == 999 || MyPreferences.getInstance(context).getShownCountryVersions()
                .contains("\"" + e.subCatId + "\"")) {
            return appSettings.isShowHoliday();
        }
        return true;
    }

    /**
     * Returns {width, height} in whole pixels. Height is ceil(descent - ascent), the same for any
     * text in this paint; width adds each UTF-16 char's width rounded up, so two chars of 10.2 px
     * give 22, not 21.
     */
    private int[] measureText(Paint paint, String text) {
        int[] sizes = new int[2];
        // 测量高度，对与所有字符都是一样的高度
        Paint.FontMetrics fm = paint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent);
        // 测量宽度，对于不一样的字符，宽度是不一样的
        int len = text.length();
        int width = 0;
        for (int i = 0; i < len; i++) {
            char ch = text.charAt(i);
            float[] widths = new float[1];
            paint.getTextWidths(String.valueOf(ch), widths);
            width += (int) Math.ceil(widths[0]);
        }

        sizes[0] = width;
        sizes[1] = height;
        return sizes;
    }

    /**
     * Paints up to seven cells of one row, and a short last row stops at the end of data. For each
     * cell it draws the week number (first column only), the day number, the lunar or festival
     * line, the event bars and the mark icon, each placed below the one before.
     */
    private void drawRow(int row, Canvas canvas, boolean isLandscape) {
        float y = row * this.cellHeight;
        float x = 0f;
        int column = 0;
        int count = this.data.size();
        textPaint.setTextSize(this.dayTextSize);

        for (int i = 0; i < 7; i++) {
            int index = row * 7 + column++;
            if (index >= count) {
                break;
            }
            x = i * this.cellWidth;
            CalendarDay spec = this.data.get(index);
            if (showLunar) {
                // Week numbers go in the first column before the blank check, so a row that starts
                // with blank cells still shows its number.
                if (x == 0) {
                    drawDateNumber(canvas, x, y, spec.weekNumber);
                }
            }

            // Blank cells get nothing further drawn.
            if (spec.day <= 0) {
                continue;
            }
            // 画日历数字，首先计算要画的文字属性、因为位置和属性都是相对日期数字而言
            int[] sizes = this.measureText(this.textPaint, String.valueOf(spec.day));
            // 画标注
            if (this.todayDay == spec.day && this.todayMonth == spec.month && this
                    .todayYear == spec.year) {
                // Today gets a filled circle centred 3 dp below the text's half height, with a
                // radius of half the text height plus 10 dp, and white text.
                canvas.drawCircle(x + this.cellWidth / 2, topPadding + y + sizes[1] /
                        2 + CalendarUtils.dipToPx(this.context, 3), (sizes[1] +
                        CalendarUtils.dipToPx(this.context, 10)) / 2, this.markPaint);
                this.textPaint.setColor(this.selectedTextColor);
            } else {
                // Weekends (0 Sunday, 6 Saturday) use the normal colour, except Sunday in Japan,
                // which uses holidayColor.
                if (spec.weekday == 0 || spec.weekday == 6) {
                    // 判断节假日
                    if ("JP".equals(CalendarUtils.countryCode) && spec.weekday == 0) {
                        this.textPaint.setColor(this.holidayColor);
                    } else {
                        this.textPaint.setColor(this.textColor);
                    }
                } else {
                    this.textPaint.setColor(this.textColor);
                }
            }

            // Centres the number horizontally; the baseline sits one text height, less 1 dp, below
            // the row top plus topPadding.
            float dayX = x + this.cellWidth / 2 - sizes[0] / 2;
            float dayY = topPadding + y + sizes[1] - CalendarUtils.dipToPx(this.context, 1.0f);
            // Checked after the today branch, so a holiday that falls on today is drawn in
            // holidayColor over the circle.
            if (spec.isHoliday) {
                this.textPaint.setColor(this.holidayColor);
            }

            // 画日期文字
            canvas.drawText(String.valueOf(spec.day), dayX, dayY, textPaint);
            float lunar_bottom;
            // 画农历
            if ("CN".equals(CalendarUtils.countryCode) || "TW".equals(CalendarUtils.countryCode) ||
                    ("JP".equals(CalendarUtils.countryCode) && settingManager.isJapaneseLunarShown())) {
                // The lunar line is drawn only in China, Taiwan, and Japan with the Japanese-lunar
                // switch on, matching the reserve that onDraw made in maxEvents.
                lunarPaint.setTextSize(lunarTextSize);
                lunarPaint.setColor(lunarColor);
                // Lunar dates, holidays, other festivals and solar terms each show only while
                // chosen in the show-in-calendar settings.
                String day_string = appSettings.isShowLunar() ? spec.lunarText : "";
                // Solar terms are recognised by appearing in CnNongLiManager.jieqi.
                boolean solarTerm = Arrays.asList(CnNongLiManager.jieqi).contains(spec.festival);
                if (!TextUtils.isEmpty(spec.festival) && (solarTerm ? appSettings.isShowSolarTerm()
                        : HOLIDAYS.contains(spec.festival) ? appSettings.isShowHoliday() : appSettings.isShowOther())) {
                    day_string = spec.festival;
                    lunarPaint.setColor(this.festivalColor);
                } else if (appSettings.isShowLunar() && spec.lunarDay == 1 && !TextUtils.isEmpty(spec.lunarMonthText)) {
                    day_string = spec.lunarMonthText;
                }

                sizes = this.measureText(lunarPaint, day_string);
                float lunar_x = x + this.cellWidth / 2 - sizes[0] / 2;
                // The lunar baseline is one lunar text height plus 7 dp below the day baseline;
                // lunar_bottom is set 4 dp above it as the start point for the event bars.
                float lunar_y = sizes[1] + dayY + CalendarUtils.dipToPx(this.context, 7.0f);
                canvas.drawText(day_string, lunar_x, lunar_y, lunarPaint);
                lunar_bottom = lunar_y - CalendarUtils.dipToPx(context, 4.0f);
            } else {
                // Without a lunar line the bars start just 2 dp under the day baseline.
                lunar_bottom = CalendarUtils.dipToPx(this.context, 2.0f) + dayY;
            }

            // 画每项活动，根据宽度先预判截取
            float bar_y = lunar_bottom + CalendarUtils.dipToPx(this.context, 3.0f);
            // eventCells is index-aligned with data because buildEvents adds one entry per cell.
            drawEvents(canvas, this.eventCells.get(index),
                    x, bar_y, y);
            // Icons appear only with the mark-icon switch on; markType -1 means none.
            if (settingManager.isMarkIconShown()) {
                if (spec.markType > -1) {
                    drawMarkIcon(canvas, x, y, spec.markType);
                }
            }
        }
    }

    /**
     * Draws up to maxEvents bars in a cell: a 4 dp wide colour strip and the title at x + 9 dp,
     * cut to fit cellWidth - 11 dp, with each next bar starting 5 dp under the previous baseline.
     */
    private void drawEvents(Canvas canvas, EventCell cell, float x, float y, float cellY) {
        if (cell != null) {
            // Moves the first bar down by two thirds of the leftover height: with moreHeight 6 the
            // shift is 4.
            y = y + this.moreHeight * 2 / 3;
            lunarPaint.setTextSize(eventTextSize);
            RectF rect = new RectF();
            rect.left = x + CalendarUtils.dipToPx(this.context, 1.0f);
            int e_count = Math.min(cell.count, this.maxEvents);
            for (int i = 0; i < e_count; i++) {
                char[] key = null;
                float[] widths = null;
                float total_width = 0;
                float width_allow = this.cellWidth - CalendarUtils.dipToPx(this.context, 11);
                String content = cell.titles[i];
                // Null titles are skipped without moving y.
                if (content != null) {
                    key = content.toCharArray();
                    widths = new float[content.length()];
                    lunarPaint.getTextWidths(content, widths);
                    for (int j = 0; j < key.length; j++) {
                        total_width += widths[j];
                    }
                    // Keeps chars while the running width stays below the allowance: with an
                    // allowance of 40 and 10 px chars, the fourth char reaches 40 and is dropped,
                    // so 3 remain. No ellipsis is added.
                    if (total_width <= width_allow) {
                        cell.titles[i] = content;
                    } else {
                        float event_width = 0;
                        StringBuffer sb = new StringBuffer();
                        for (int j = 0; j < key.length; j++) {
                            event_width += widths[j];
                            if (event_width >= width_allow) {
                                float filter_width = event_width - widths[j];
                                break;
                            } else {
                                sb.append(key[j]);
                            }
                        }
                        // The cut title is written back into cell.titles, so later draws start
                        // from the shortened text until buildEvents rebuilds the cells.
                        cell.titles[i] = sb.toString();
                    }
                    int[] sizes = this.measureText(lunarPaint, cell.titles[i]);
                    rect.top = y;
                    // The strip is 10 dp tall and is clipped at the cell's bottom edge.
                    rect.bottom = y + CalendarUtils.dipToPx(this.context, 10.0f);
                    if (rect.bottom > this.cellHeight + cellY) {
                        rect.bottom = this.cellHeight + cellY;
                    }
                    rect.right = CalendarUtils.dipToPx(this.context, 5.0f) + x;
                    lunarPaint.setColor(cell.colors[i]);
                    lunarPaint.setStyle(Paint.Style.FILL);
                    canvas.drawRoundRect(rect, 0, 0, lunarPaint);
                    // Title text is white on the widget and translucent black (alpha 136) on the
                    // page.
                    if (this.isWidget) {
                        lunarPaint.setColor(Color.WHITE);
                    } else {
                        lunarPaint.setColor(Color.argb(136, 0, 0, 0));
                    }
                    float event_y = y + sizes[1] - CalendarUtils.dipToPx(this.context, 3.0f);
                    canvas.drawText(cell.titles[i], x + CalendarUtils.dipToPx(this.context, 9), event_y, lunarPaint);
                    y = event_y + CalendarUtils.dipToPx(this.context, 5.0f);
                }
            }
        }
    }

    /**
     * Draws the week number passed in, in translucent black, 3 dp from the cell's left edge, with
     * its baseline one text height below the row top; the size is 8 dp on low-density screens and
     * 10 dp otherwise.
     */
    private void drawDateNumber(Canvas canvas, float x, float y, int day) {
        if (lowDensity) {
            dayPaint.setTextSize(lunarTextSizeSmall);
        } else {
            dayPaint.setTextSize(dayTextSizeSmall);
        }
        int[] sizes = this.measureText(dayPaint, day + "");
        float day_x = x + this.lunarOffsetX;
        float day_y = y + sizes[1];
        dayPaint.setColor(Color.argb(68, 0, 0, 0));
        canvas.drawText(day + "", day_x, day_y, dayPaint);
    }

    /**
     * Moves the selection box to the cell with this day number without rebuilding events; today is
     * never selected, and no match leaves nothing selected.
     */
    public void setDate(int day) {
        this.selectedRow = 0;
        this.selectedColumn = 0;
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CalendarDay sp = data.get(i);
                if (sp.day > 0 && sp.day == day && (sp.year !=
                        this.todayYear || sp.month != this.todayMonth || day != this.todayDay)) {
                    this.selectedRow = i / 7 + 1;
                    this.selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
            }
        }
        this.invalidate();
    }

    private void init() {
        // Density below 2 counts as low; it selects the smaller day and week-number sizes.
        this.lowDensity = this.context.getResources().getDisplayMetrics().density < 2.0f;
        this.settingManager = SettingsManager3.getInstance(this.context);
        this.appSettings = AppSettings.getInstance(this.context);
        this.appConfig = ImageLoader.getInstance();
        // A displayMode of 3 or more later sets lunarTextSize to 0 in updateTextSizes.
        this.displayMode = ApplicationManager.getLanguageType();
        this.weekNames = this.getResources().getStringArray(R.array.week);
        // This view is the listener, so the detector calls the on* gesture methods below.
        this.gestureDetector = new GestureDetector(this.context, this);
        this.vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
        this.showLunar = settingManager.isWeekNumberShown();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFilterBitmap(true);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setTextAlign(Paint.Align.LEFT);
        // createFromAsset throws if the font asset cannot be loaded.
        typeface = Typeface.createFromAsset(this.getResources().getAssets(),
                "etouch_cg.ttf");
        this.textPaint.setTypeface(typeface);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint.setAntiAlias(true);
        this.gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setTypeface(typeface);
        // The later false wins, so grid lines are drawn without anti-aliasing.
        gridPaint.setAntiAlias(false);
        this.gridPaint.setColor(0x30000000);
        this.gridPaint.setStrokeWidth(2);

        this.lunarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.lunarPaint.setAntiAlias(true);
        this.lunarPaint.setFilterBitmap(true);
        this.lunarPaint.setColor(Color.BLUE);
        this.lunarPaint.setTextAlign(Paint.Align.LEFT);
        this.selectionPaint = new Paint();
        this.selectionPaint.setColor(Color.rgb(242, 242, 242));
        this.selectionPaint.setFilterBitmap(true);
        this.markPaint = new Paint();
        this.markPaint.setAntiAlias(true);
        this.markPaint.setFilterBitmap(true);
        this.markPaint.setColor(Color.rgb(154, 115, 225));
        this.dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.dayPaint.setAntiAlias(true);
        this.dayPaint.setFilterBitmap(true);
        this.dayPaint.setColor(Color.WHITE);
        this.dayPaint.setTextAlign(Paint.Align.LEFT);
        // Layout spacings are fixed in dp here and read by onDraw, drawRow and drawEvents.
        topPadding = CalendarUtils.dipToPx(this.context, 8.0f);
        bottomPadding = CalendarUtils.dipToPx(this.context, 5.0f);
        eventSpacing = CalendarUtils.dipToPx(this.context, 5.0f);
        iconPadding = CalendarUtils.dipToPx(this.context, 2.0f);
        lunarTextSizeSmall = CalendarUtils.dipToPx(this.context, 8.0f);
        dayTextSizeSmall = CalendarUtils.dipToPx(this.context, 10.0f);
        lunarOffsetX = CalendarUtils.dipToPx(this.context, 3.0f);
        // Today's date is read once here; a page kept past midnight keeps the old date until
        // getTodayYMD is called again.
        this.getTodayYMD();
    }

    /**
     * Sets the text sizes that onDraw and drawRow depend on. It runs only from
     * setCalendarShowType, which must therefore be called before the first draw.
     */
    private void updateTextSizes() {
        this.dayTextSize = CalendarUtils.dipToPx(this.context, 19.0f);
        this.lunarTextSize = this.displayMode >= 3 ? 0 : CalendarUtils.dipToPx(
                this.context, 10.0f);
        this.eventTextSize = CalendarUtils.dipToPx(this.context, 10.0f);
        if (this.lowDensity) {
            this.dayTextSize = CalendarUtils.dipToPx(this.context, 15.0f);
        }

        this.textPaint.setTypeface(typeface);
    }

    /**
     * Reads "#rrggbb" by fixed positions and always gives alpha 255: "#1a2b3c" yields red 0x1a,
     * green 0x2b and blue 0x3c. A shorter string throws StringIndexOutOfBoundsException, and
     * non-hex digits throw NumberFormatException.
     */
    public static int parseColor(String colorStr) {
        return Color.rgb(Integer.parseInt(colorStr.substring(1, 3), 16), Integer
                .parseInt(colorStr.substring(3, 5), 16), Integer.parseInt(colorStr
                .substring(5, 7), 16));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Maps the press to the same 1-based position as onSingleTapUp and, for a real day,
        // vibrates and passes the position to the long-press listener; the selection is left
        // unchanged.
        int xpos = (int) e.getX();
        int ypos = (int) e.getY();
        if (cellWidth == 0 || cellHeight == 0) {
            return;
        }

        // Column is x divided by the cell width, rounded up. With a width of 51, x = 120
        // gives 3; x = 0 gives 0 and is rejected.
        int column = (int) Math.ceil(xpos / cellWidth);
        // Row rounds up using the cell height truncated to int: with a height of 100.5, y = 250
        // gives 2 + 1 = 3, and y = 0 gives 0, which is rejected.
        int row = ypos / (int) cellHeight + (ypos % (int) cellHeight > 0 ? 1 : 0);
        // Row 3, column 2 gives position 16, which is data index 15.
        int position = (row - 1) * 7 + column;
        if (column <= 0 || row <= 0) {
            return;
        }

        // Positions past the end of data are ignored, as are blank cells.
        if (position <= data.size()) {
            CalendarDay day = data.get(position - 1);
            if (day.day > 0) {
                CalendarUtils.log("i", "MyMonthView", "position:" + position);
                this.vibrator.vibrate(100);
                if (this.itemLongClickListener != null) {
                    this.itemLongClickListener.onItemLongClick(
                            position);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Selects the tapped cell and reports its 1-based position and pixel bounds to the click
        // listener. Tapping today clears the selection box but still reports; tapping a blank cell
        // or past the data clears the selection without a redraw or a report.
        int xpos = (int) e.getX();
        int ypos = (int) e.getY();
        if (cellWidth == 0 || cellHeight == 0) {
            return true;
        }

        this.selectedColumn = (int) Math.ceil(xpos / cellWidth);
        this.selectedRow = ypos / (int) cellHeight + (ypos % (int) cellHeight > 0 ? 1 :
                0);
        if (selectedColumn <= 0 || selectedRow <= 0) {
            return true;
        }

        int position = (this.selectedRow - 1) * 7 + this.selectedColumn;
        // The bounds use int-truncated cell sizes: with a cellWidth of 51.4, column 7 starts at
        // 306 here but at 308.4 in onDraw.
        Rect rect = new Rect((selectedColumn - 1) * (int) this.cellWidth,
                (this.selectedRow - 1) * (int) this.cellHeight, this.selectedColumn * (int)
                this.cellWidth,
                this.selectedRow * (int) this.cellHeight);
        if (position <= this.data.size() && this.data.get(position -
                1).day > 0) {
            CalendarDay cell = this.data.get(position - 1);
            if (cell.year != this.todayYear || cell.month != this.todayMonth ||
                    cell.day != this.todayDay) {
                this.selectionX = (selectedColumn - 1) * this.cellWidth;
                this.selectionY = (selectedRow - 1) * this.cellHeight;
            } else {
                this.selectedColumn = 0;
                this.selectedRow = 0;
            }

            this.invalidate();
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(position, rect);
            }
        } else {
            this.selectedColumn = 0;
            this.selectedRow = 0;
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector and true is returned, so the view keeps receiving the
        // move and up events of each gesture.
        this.gestureDetector.onTouchEvent(event);
        return true;
    }

    public void getTodayYMD() {
        Calendar c = Calendar.getInstance();
        this.todayYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to match the months that drawRow and the touch
        // handlers compare.
        this.todayMonth = c.get(Calendar.MONTH) + 1;
        this.todayDay = c.get(Calendar.DAY_OF_MONTH);
    }

    private void drawMarkIcon(Canvas canvas, float x, float y, int iconIndex) {
        // Decodes the bitmap on every draw and recycles it right after drawing; indexes 0 to 3
        // pick one of four icons, and any other index draws nothing. The icon goes in the cell's
        // top-right corner, inset by iconPadding.
        Bitmap markIcon = null;
        switch (iconIndex) {
            case 0:
                // 旅游
                markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_travel_w);
                break;
            case 1:
                // 约会
                markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_date_w);
                break;
            case 2:
                // 工作
                markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_work_w);
                break;
            case 3:
                // 运动
                markIcon = BitmapFactory.decodeResource(getResources(), R.drawable.iv_sport_w);
                break;
        }

        if (markIcon != null) {
            canvas.drawBitmap(markIcon, x
                            + this.cellWidth - markIcon.getWidth() - iconPadding, y + iconPadding,
                    null);
            markIcon.recycle();
        }
    }

    public void setCanInvalidate(boolean canDraw) {
        // false makes onDraw stop after ImageView's own drawing.
        this.canInvalidate = canDraw;
    }

    public void setOnItemClickListemer(ItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setOnItemLongClickListemer(ItemLongClickListener l) {
        this.itemLongClickListener = l;
    }

    public void setIsWidget(boolean isWidget) {
        this.isWidget = isWidget;
    }

    public void setPaintColor(int color) {
        // Takes effect from the next draw, for day numbers that are neither today nor holidays.
        this.textColor = color;
    }

    public void setCalendarShowType(int type) {
        // Must come before the first draw, since it is the only caller of updateTextSizes.
        this.calendarShowType = type;
        this.updateTextSizes();
    }

    public ArrayList<CalendarDay> getData() {
        // Returns the list the view draws from, not a copy.
        return this.data;
    }

    /** The older month page's tap listener: the 1-based cell and its bounds. */
    public interface MyMonthViewClickListener extends ItemClickListener {
        /**
         * Implementers supply only this method; the default onItemClick forwards the view's calls
         * to it.
         */
        void onItemClickListener(int position, Rect rect);

        @Override
        default void onItemClick(int position, Rect rect) {
            onItemClickListener(position, rect);
        }
    }

    /** The older month page's long-press listener: the 1-based cell. */
    public interface MyMonthViewLongClickListener extends ItemLongClickListener {
        /**
         * Implementers supply only this method; the default onItemLongClick forwards to it.
         */
        void onItemLongClickListener(int position);

        @Override
        default void onItemLongClick(int position) {
            onItemLongClickListener(position);
        }
    }

    /**
     * Shows a month of the older pages' days (one CnDayBean a day): blank cells up to the 1st's
     * weekday, then each day as a cell. getDayBeans gives them back cell for cell.
     */
    public void setDayBeans(ArrayList<CnDayBean> list, int day) {
        // beans and days are built in parallel so that getDayBeans and data stay index-aligned.
        ArrayList<CnDayBean> beans = new ArrayList<>();
        ArrayList<CalendarDay> days = new ArrayList<>();
        // Weeks start on Sunday when the stored first day is 0, else on Monday (as the titles).
        int weekStart = MyPreferences.getInstance(context).getWeekFirstDay() == 0 ? 0 : 1;
        // The blank count is the 1st's weekday counted from the week start: a 1st on Wednesday (3)
        // gives (3 - 1 + 7) % 7 = 2 blanks for Monday weeks and 3 for Sunday weeks, and a Sunday
        // 1st gives 6 with Monday weeks. An empty list gets none.
        int blanks = list.isEmpty() ? 0 : (list.get(0).weekPosition - weekStart + 7) % 7;
        for (int i = 0; i < blanks; i++) {
            beans.add(new CnDayBean(context));
            days.add(new CalendarDay(context));
        }
        for (CnDayBean b : list) {
            beans.add(b);
            days.add(toCalendarDay(context, b));
        }
        this.dayBeans = beans;
        // setData then picks the selection, rebuilds eventCells and sets the anchor month.
        setData(days, day);
    }

    public ArrayList<CnDayBean> getDayBeans() {
        return this.dayBeans;
    }

    /** Reloads the older pages' days when this page shows the month whose data changed. */
    public void notifyDataSetChanged(int year, int month) {
        // Skipped when no older-page days were ever set. The reload goes through
        // ApplicationManager's callback, which re-runs setDayBeans with the stored selectedDay.
        if (!dayBeans.isEmpty() && anchorYear == year && anchorMonth == month) {
            ApplicationManager.getInstance().getDataByMonth(year, month, new ApplicationManager.GetDataSuccessListener() {
                @Override
                public void getDataSuccess(ArrayList<CnDayBean> list) {
                    setDayBeans(list, selectedDay);
                }
            });
        }
    }

    /** A cell of one older day: its date, lunar date, festival (or solar term) and records. */
    static CalendarDay toCalendarDay(Context context, CnDayBean b) {
        CalendarDay d = new CalendarDay(context);
        // Copies the date fields one to one; weekday takes CnDayBean's weekPosition, which drawRow
        // reads as 0 for Sunday to 6 for Saturday.
        d.year = b.normalYear;
        d.month = b.normalMonth;
        d.day = b.normalDate;
        d.weekday = b.weekPosition;
        d.weekNumber = b.weekOfYear;
        d.lunarText = b.chinaDate_str;
        d.lunarDay = b.chinaDate;
        d.lunarMonthText = b.chinaMonth_str;
        d.iconId = b.weathIconId;
        JSONObject festival = b.getFestivalShortStringAndType();
        // Uses the festival's short title when there is one (optString gives "" for a missing
        // title); without a festival, the solar term jieQi is used.
        d.festival = festival != null ? festival.optString("title") : b.jieQi;
        for (EcalendarLightBean one : b.oneDayAllData) {
            CalendarEvent e = new CalendarEvent();
            // a note's title (CnNongLiUtils keeps it in note), else its body
            e.title = one.lineType == 1 ? one.note : one.title;
            e.hour = one.shour;
            e.minute = one.sminute;
            e.isAllDay = one.isAlldayTask ? 1 : 0;
            e.subCatId = one.sub_catId;
            // Plain bars in each view's default colours.
            e.type = 5;
            // lineType 2 sends each record through isShown's sub-category filtering.
            e.lineType = 2;
            d.events.add(e);
        }
        d.eventCount = d.events.size();
        return d;
    }

    private int calendarShowType = 1;
    /**
     * Overwritten in init by the language type.
     */
    private int displayMode = 3;
    private String[] weekNames;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    /**
     * Starts empty and is replaced by setData; onDraw derives the row count from its size.
     */
    private ArrayList<CalendarDay> data = new ArrayList<>();
    /**
     * Filled only by setDayBeans; notifyDataSetChanged reloads only while it is non-empty.
     */
    private ArrayList<CnDayBean> dayBeans = new ArrayList<>();
    /**
     * Theme colour read once, at construction.
     */
    private int festivalColor = CalendarUtils.themeColor;
    private int holidayColor = CalendarUtils.themeColor;
    private boolean isWidget = false;
    private boolean lowDensity;
    private int lunarTextSize = 0;
    private float viewWidth = 0;
    private float viewHeight = 0;
    private float cellWidth = 0;
    private float cellHeight = 0;
    /**
     * Top-left corner of the selection box, recomputed in onDraw from selectedRow and
     * selectedColumn.
     */
    private float selectionX = -1;
    private float selectionY = -1;
    /**
     * 1-based; 0 in either field means nothing is selected.
     */
    private int selectedColumn = 0;
    private int selectedRow = 0;
    private boolean canInvalidate = true;
    /**
     * -1 until init calls getTodayYMD.
     */
    private int todayYear = -1;
    private int todayMonth = -1;
    private int todayDay = -1;
    /**
     * Last day passed to setData, reused by refresh and notifyDataSetChanged to restore the
     * selection.
     */
    private int selectedDay = 0;

    /**
     * Recomputed on every draw from the cell height.
     */
    private int maxEvents = 0;
    private float moreHeight = 0;
    /**
     * buildEvents picks one colour of each pair by isWidget: one for drawing in the widget, the
     * other for the page.
     */
    private int colorDefault = getResources().getColor(R.color.text_color_71);
    private int colorDefaultAlt = getResources().getColor(R.color.text_color_71);
    private int colorHolidayAlt = getResources().getColor(R.color.red_default);
    private int colorEventA = getResources().getColor(R.color.dy_scrollbar_bg_for_tab_p);
    private int colorEventB = getResources().getColor(R.color.text_color_71);
    private int colorEventC = getResources().getColor(R.color.text_color_71);
    private int colorEventD = getResources().getColor(R.color.text_color_71);
    private int colorFestivalAlt = getResources().getColor(R.color.red_default);
    private int colorEventE = getResources().getColor(R.color.dy_scrollbar_bg_for_tab_p);
    private int colorEventF = getResources().getColor(R.color.text_color_71);
    private boolean showLunar = false;

    int defaultCellWidth = 36;
    int defaultCellHeight = 36;
    // 缩减顶部，底部，日期与农历，每个活动的间隔，标记图标大小等等
    // 顶部留白，日历数与上个cell的格子之间的间隔
    private int topPadding = 0;
    // 底部留白，最下边的活动距离下面边框的间距
    private int bottomPadding = 0;
    // 每个活动之间的间隔
    private int eventSpacing = 0;
    // 标注icon上下的间隔
    private int iconPadding = 0;
    // 低密度屏幕下的周数字体
    private int lunarTextSizeSmall = 0;
    // 周数字体
    private int dayTextSizeSmall = 0;
    // 周数的左边距
    private int lunarOffsetX = 0;
    // 用来存储各个格子里面的活动信息等
    private ArrayList<EventCell> eventCells = new ArrayList<>();

}
