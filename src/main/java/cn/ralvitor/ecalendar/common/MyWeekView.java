/*
 * Draws one week as a custom View split into a two-column, four-row grid: cells 0 to 6 hold the
 * days in list order and the eighth cell, bottom right, shows the shared ad image. setData or
 * setDataWithSelection (and setDayBeans, which converts beans first) store the CalendarDay list
 * and run buildEventRows, which turns each day's sorted events into colored text rows that fit the
 * cell, kept in dayRows. onDraw recomputes cell sizes, builds the rows if that was not yet
 * possible, and paints the selection tint, grid, ad image and each day through drawDayCell.
 * Touches pass through a GestureDetector: a tap selects a cell and reports its index and bounds, a
 * long press reports the index and vibrates, and a tap on the eighth cell opens its landing
 * target. Icon bitmaps, the ad image and its request state are static, so every instance shares
 * them.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.bean.CnDayBean;
import cn.ralvitor.ecalendar.bean.EventBean;
import cn.ralvitor.ecalendar.bean.NoteRecord;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.fenvilix.sdk.ExitPageManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import suishen.mobi.market.download.DownloadMarketService;

/**
 * Cell index i maps to column i % 2 and row i >> 1, so index 7 is column 1, row 3; drawing,
 * selection and touch handling all use this mapping.
 */
public class MyWeekView extends View implements GestureDetector.OnGestureListener {
	/**
	 * Ad state is static: one request per process (adRequested), one decoded image and its landing
	 * target, shared by every week view and filled through AdInfoCallback and LoadAdImageRunnable.
	 */
	static String adType;
	static String adId;
	static String adImageUrl = null;
	static String adLandingUrl = null;
	static Bitmap adBitmap = null;
	static boolean adRequested = false;
	static boolean showAdBitmap = true;
	/**
	 * Icons drawn at the right end of note rows that have images (left icon) or recordings (right
	 * icon); decoded once and kept for the process.
	 */
	private static Bitmap adIconLeft = null;
	private static int adIconLeftWidth = 0;
	private static Bitmap adIconRight = null;
	private static int adIconRightWidth = 0;
	static ImageManager imageManager;
	/**
	 * Scaled day icons keyed by iconId; loadingBitmapIds holds ids already requested, so
	 * drawDayCell asks the loader at most once per id until loadBitmap stores a result.
	 */
	static HashMap bitmapCache = new HashMap();
	static LinkedList loadingBitmapIds = new LinkedList();
	private static ImageLoader bitmapLoader;
	private static Typeface cnFont;
	/**
	 * CalendarDay items for the shown week; only the first seven are drawn, and touches accept
	 * only indexes below seven.
	 */
	private ArrayList data = new ArrayList();
	/**
	 * Beans last passed to setDayBeans, in the same order as data, so a cell index also indexes
	 * this list.
	 */
	private ArrayList<CnDayBean> dayBeans = new ArrayList<CnDayBean>();
	private Calendar calendar;
	/**
	 * Months of the days at indexes 0 and 6, set only when a list of at least seven days arrives;
	 * refreshIfAffected and notifyDataSetChanged compare against them.
	 */
	private int firstDayYear;
	private int firstDayMonth;
	private int lastDayYear;
	private int lastDayMonth;
	private int todayYear;
	private int todayMonth;
	private int todayDay;
	private Context context;
	private OnItemClickListener onItemClickListener;
	private OnItemLongClickListener onItemLongClickListener;
	/**
	 * Recomputed by computeLayout on every draw: cellWidth is half the view width and cellHeight a
	 * quarter of its height.
	 */
	private int viewWidth;
	private int viewHeight;
	private int cellWidth;
	private int cellHeight;
	private int selectedRow;
	private int selectedColumn;
	private Vibrator vibrator = null;
	private boolean vibrateEnabled = true;
	private long vibrateDuration = 70L;
	int bitmapHeight = 36;
	int bitmapWidth = 36;

	/**
	 * True while a cell in columns 0 to 1 and rows 0 to 3, other than the eighth, is highlighted;
	 * getSelectPosition returns -1 otherwise.
	 */
	private boolean hasSelection = false;
	/**
	 * Number of event rows that fit under the date header; 0 until the first layout, which makes
	 * buildEventRows return false before then.
	 */
	private int maxEventsPerCell = 0;
	private int adIconLeftOffsetY = 0;
	private int adIconRightOffsetY = 0;
	private Paint paint;
	private int dayTextSize = 36;

	/**
	 * The context must be an Activity, as it is cast for the ad manager. Instance fields declared
	 * further down, such as weekTextSize and the colors, are initialized before this body runs, so
	 * the sizes set here override their defaults.
	 */
	public MyWeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.gestureDetector = new GestureDetector(context, this);
		this.vibrator = ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.FILL);
		// The icons are static and decoded only while unset, so later instances reuse the first
		// decode.
		if (adIconLeft == null) {
			adIconLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_advertisement);
			adIconLeftWidth = adIconLeft.getWidth();
		}
		if (adIconRight == null) {
			adIconRight = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_go);
			adIconRightWidth = adIconRight.getWidth();
		}
		if (imageManager == null)
			imageManager = new ImageManager(context);
		if (bitmapLoader == null)
			bitmapLoader = ImageLoader.getInstance();
		adManager = ExitPageManager.getInstance((Activity) this.context, AppPaths.exitPageKey);
		showAdBitmap = true;

		// Sizes come from dp first; at densities of exactly 2 or 3 fixed pixel sizes replace them,
		// for example a 54 px day number at density 2.
		dayTextSize = CalendarUtils.dipToPx(context, 24.0F);
		weekTextSize = CalendarUtils.dipToPx(context, 12.0F);
		eventTextSize = CalendarUtils.dipToPx(context, 10.0F);
		density = context.getResources().getDisplayMetrics().density;
		if (density == 2.0F) {
			dayTextSize = 54;
			weekTextSize = 27;
			eventTextSize = 23;
		} else if (density == 3.0F) {
			dayTextSize = 81;
			weekTextSize = 40;
			eventTextSize = 34;
		}
		// Bar width, bar margin and text padding scale with density: at density 3 they are 9, 18
		// and 9 px.
		barWidth = ((int) (3.0F * density));
		barLeftMargin = ((int) (6.0F * density));
		textLeftPadding = ((int) (3.0F * density));
		this.monthNames = getResources().getStringArray(
				R.array.month_names);
		this.weekdayNames = getResources().getStringArray(
				R.array.week_titles);
		// measureDayTexts needs the final text sizes and the paint, so it runs after both are set.
		measureDayTexts();
		getTodayYMD();
	}

	private int dayTextWidth = 45;
	private int monthTextWidth = 45;
	private int weekTextWidth = 80;
	private int ellipsisWidth = 15;
	private int weekTextSize = 15;
	private int eventTextSize = 20;
	private int barWidth = 8;
	private int barLeftMargin = 4;
	private int textLeftPadding = 4;
	private int workdayBgColor = -1157627904;
	private int dayTextColor = -2013265920;
	private int unusedColor = -1728053248;
	private int weekendBgColor = -39424;
	private int holidayTextColor = getResources().getColor(
			R.color.holiday_text_color);
	private int defaultTextColor = getResources().getColor(
			R.color.default_event_text);
	private int reminderTextColor = getResources().getColor(
			R.color.reminder_event_text);
	private int taskTextColor = getResources().getColor(
			R.color.task_event_text);
	private int otherTextColor = getResources().getColor(
			R.color.other_event_text);
	private int holidayBgColor = getResources().getColor(
			R.color.holiday_event_bg);
	private int defaultBgColor = getResources().getColor(
			R.color.default_event_bg);
	private int reminderBgColor = getResources().getColor(
			R.color.reminder_event_bg);
	private int taskBgColor = getResources().getColor(
			R.color.task_event_bg);
	private int otherBgColor = getResources().getColor(
			R.color.other_event_bg);
	/**
	 * A single RectF reused for every event row drawn.
	 */
	RectF cellRect = new RectF();
	/**
	 * Day of month to reselect when new data arrives; -1 until setDataWithSelection sets it.
	 */
	private int selectedDayId = -1;
	private String[] weekdayNames;
	private String[] monthNames;
	/**
	 * One EventRow per day cell, replaced as a fresh array by buildEventRows; drawDayCell checks
	 * for null entries.
	 */
	private EventRow[] dayRows = new EventRow[7];
	private long unusedTime = 0L;
	/**
	 * Set once buildEventRows has handled a day; while false, onDraw builds the rows itself,
	 * covering data set before the view had a size.
	 */
	private boolean eventRowsBuilt = false;
	private float density;
	private GestureDetector gestureDetector;
	ExitPageManager adManager;
	Handler handler = new AdHandler(this);

	/**
	 * Sums per-character widths but truncates the running total to int after each character, so
	 * the result can fall below the float sum: widths 7.6 and 7.6 give 7, then (int)(7 + 7.6) =
	 * 14, not 15. Null text measures 0.
	 */
	private int measureText(Paint textPaint, String text) {
		int i = 0;
		if (text != null) {
			float[] widths = new float[text.length()];
			textPaint.getTextWidths(text, widths);
			int j = widths.length;
			for (int k = 0;; k++) {
				if (k >= j)
					break;
				i = (int) (i + widths[k]);
			}
		}
		return i;
	}

	/**
	 * 绘制一天的格子
	 */
	private void drawDayCell(CalendarDay calendarDay, Canvas canvas, int left, int top, int id) {
		// 日期显示的高度(画布的baseline到x轴的距离)
		int dayTextY = top + this.dayTextSize + 3;

		// 日期字号
		this.paint.setTextSize(this.dayTextSize);
		// The cell header: today gets a filled band as tall as the day number plus 4 px with white
		// text; other days pick a weekend or workday color for the number.
		boolean isToday;
		if ((calendarDay.day == this.todayDay) && (calendarDay.month == this.todayMonth) && (calendarDay.year == this.todayYear)) {
			isToday = true;
			// 今天的背景设置为蓝色(-15169794)
			this.paint.setColor(-15169794);
			// 设置宽度
			this.paint.setStrokeWidth(0.0F);
			this.paint.setStyle(Paint.Style.FILL);
			// 画矩形(left, top是矩形左上角的坐标)
			canvas.drawRect(left + 1, top + 1, left + this.cellWidth - 1, top + this.dayTextSize + 4, this.paint);
			this.paint.setColor(Color.WHITE);
			// 如果不是今天
		} else {
			isToday = false;
			// 0:周日
			// 6:周六
			if ((calendarDay.weekday == 0) || (calendarDay.weekday == 6))
				this.paint.setColor(weekendBgColor);
			else {
				this.paint.setColor(workdayBgColor);
			}
		}
		// 填充样式
		this.paint.setStrokeWidth(0.0F);
		this.paint.setStyle(Paint.Style.FILL);

		// 初始化日期字体
		if (cnFont == null)
			cnFont = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
		this.paint.setTypeface(cnFont);
		// 1. 绘制日期
		// 打印内容,x轴坐标,y轴坐标
		canvas.drawText(CalendarUtils.twoDigits(calendarDay.day), left + 6.0F * this.density, dayTextY - 4, this.paint);
		this.paint.setTypeface(null);
		this.paint.setTextSize(this.weekTextSize);
		this.paint.setColor(this.dayTextColor);
		// Lifts the smaller weekday text to sit centered in the day number's band; '-' binds
		// before '>>', so at density 2 this is (54 - 27) >> 1 = 13 px above the day baseline.
		int weekTextY = dayTextY - (this.dayTextSize - this.weekTextSize >> 1);
		// 0:周日
		// 6:周六
		if ((calendarDay.weekday == 0) || (calendarDay.weekday == 6))
			this.paint.setColor(this.weekendBgColor);
		// 今天的颜色设置为白色
		if (isToday)
			this.paint.setColor(Color.WHITE);
		else if ((calendarDay.weekday != 0) && (calendarDay.weekday != 6))
			this.paint.setColor(this.dayTextColor);
		// 2. 绘制星期
		int textX;
		// The first cell and the first of a month also show the month name, left of the weekday
		// with a one-digit gap; textX ends at the leftmost label so the icon can go before it.
		if ((id == 0) || (calendarDay.day == 1)) {
			int weekdayX = left + this.cellWidth - measureText(this.paint, this.weekdayNames[calendarDay.weekday]) - this.weekTextWidth;
			// 第一格和每月1号同时显示月份
			canvas.drawText(this.weekdayNames[calendarDay.weekday], weekdayX, weekTextY, this.paint);
			if (isToday)
				this.paint.setColor(Color.WHITE);
			else
				this.paint.setColor(this.dayTextColor);
			// 月份绘图
			textX = weekdayX - (measureText(this.paint, this.monthNames[(calendarDay.month - 1)]) + this.dayTextWidth);
			canvas.drawText(this.monthNames[(calendarDay.month - 1)], textX, weekTextY, this.paint);
		} else {
			textX = left + this.cellWidth - measureText(this.paint, this.weekdayNames[calendarDay.weekday]) - this.weekTextWidth;
			canvas.drawText(this.weekdayNames[calendarDay.weekday], textX, weekTextY, this.paint);
		}
		Bitmap bitmap;
		// Icon ids 44 and -1 draw nothing. A missing bitmap is requested once and appears on a
		// later draw after loadBitmap caches it and posts an invalidate.
		if ((calendarDay.iconId != 44) && (calendarDay.iconId != -1)) {
			int iconId = calendarDay.iconId;
			bitmap = (Bitmap) bitmapCache.get(Integer.valueOf(iconId));
			if (bitmap == null) {
				if (!loadingBitmapIds.contains(Integer.valueOf(iconId))) {
					loadingBitmapIds.add(Integer.valueOf(iconId));
					loadBitmap(iconId);
				}
			} else {
				// 4. 绘制表情
				canvas.drawBitmap(bitmap, textX - this.bitmapWidth, top + 3, null);
			}
		}
		// Event rows start dayTextSize + 7 px below the cell top, the same reserve computeLayout
		// subtracts when counting rows.
		int textY = top + 3 + this.dayTextSize + 4;
		this.paint.setColor(570425344);
		this.paint.setStrokeWidth(0.0F);
		this.paint.setStyle(Paint.Style.FILL);
		// 3. 绘制分割线
		// 开始坐标(x, y)
		// 结束坐标(x, y)
		canvas.drawLine(left + 6.0F * this.density, textY - 3, left + this.cellWidth - this.weekTextWidth, textY - 3, this.paint);
		this.paint.setTextSize(this.eventTextSize);
		this.cellRect.left = (left + 5);
		// Without built rows only the header is drawn.
		if (dayRows[id] == null)
			return;
		// 绘制事件行
		for (int row = 0; row < dayRows[id].count; row++) {
			this.cellRect.top = (textY + 1);
			this.cellRect.bottom = (textY + this.eventTextSize + 4);
			// Measured width plus 11 px, capped at the cell width, fixes the row's right end,
			// where the icons go.
			int rowWidth = dayRows[id].widths[row] + 11;
			if (rowWidth > this.cellWidth)
				rowWidth = this.cellWidth;
			cellRect.right = (left + rowWidth);
			this.paint.setColor(dayRows[id].colors[row]);
			this.paint.setStyle(Paint.Style.FILL);
			// 绘制事件行的分类颜色
			canvas.drawRect(barLeftMargin + cellRect.left, cellRect.top, barLeftMargin + cellRect.left + this.barWidth, cellRect.bottom, this.paint);
			// The icons start back from the right end by each shown icon's width plus 4; the right
			// icon follows the left one.
			float iconX = cellRect.right - (dayRows[id].showLeftIcon[row] ? adIconLeftWidth + 4 : 0) - (dayRows[id].showRightIcon[row] ? adIconRightWidth + 4 : 0);
			if (dayRows[id].showLeftIcon[row]) {
				// 绘制左侧图标
				canvas.drawBitmap(adIconLeft, iconX, -3 + (adIconLeftOffsetY + textY), null);
				iconX = iconX + adIconLeftWidth;
			}
			if (dayRows[id].showRightIcon[row])
				// 绘制右侧图标
				canvas.drawBitmap(adIconRight, iconX, textY + adIconRightOffsetY, null);
			this.paint.setStyle(Paint.Style.FILL);
			this.paint.setColor(dayRows[id].colors[row]);
			// Text uses the row's strong color after bar, margin and padding; each row takes
			// eventTextSize + 6 px, the step computeLayout divides by.
			canvas.drawText(dayRows[id].texts[row], cellRect.left + this.barWidth + this.barLeftMargin + this.textLeftPadding, textY + this.eventTextSize, this.paint);
			textY += 6 + this.eventTextSize;
		}
	}

	/**
	 * Stores the cell even when it is rejected; a highlight is kept only for columns 0 to 1 and
	 * rows 0 to 3 except column 1, row 3, the ad cell. Always redraws.
	 */
	private void setSelection(int column, int row) {
		this.selectedColumn = column;
		this.selectedRow = row;
		if (((column == 1) && (row == 3)) || (column > 1) || (row > 3) || (column < 0) || (row < 0)) {
			this.hasSelection = false;
		} else {
			this.hasSelection = true;
		}
		invalidate();
	}

	/**
	 * List index to cell: index 5 gives column 1, row 2.
	 */
	private void selectCell(int position) {
		setSelection(position % 2, position >> 1);
	}

	/**
	 * Sizes the image loader to one cell and queues the load on the view's message queue; a null
	 * URL does nothing.
	 */
	final void loadAdImage(String url) {
		if (url != null) {
			imageManager.setImageSize(this.cellWidth, this.cellHeight);
			imageManager.setImageFadeIn(true);
			post(new LoadAdImageRunnable(this, url));
		}
	}

	/**
	 * adRequested is set before the call, so even a request that throws is not repeated on later
	 * draws of any instance.
	 */
	private void getAdBitmap() {
		try {
			adRequested = true;
			adManager.getWeeklyADInfo(new AdInfoCallback(this), handler);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Caches label widths used as spacing: one digit at weekday size (gap before the month name
	 * and the weekday's right margin), a month sample, and the ellipsis at event size for
	 * truncation.
	 */
	private void measureDayTexts() {
		int i = 0;
		this.paint.setTextSize(this.weekTextSize);
		float[] sixWidths = new float["6".length()];
		// 获取"6"的显示宽度
		this.paint.getTextWidths("6", sixWidths);
		this.dayTextWidth = 0;
		for (int m = 0; m < sixWidths.length; m++) {
			this.dayTextWidth = (int) (sixWidths[m] + this.dayTextWidth);
		}
		float[] monthWidths = new float["12\u6708".length()];
		this.paint.getTextWidths("12\u6708", monthWidths);
		this.monthTextWidth = 0;
		for (int m = 0; m < monthWidths.length; m++) {
			this.monthTextWidth = (int) (monthWidths[m] + this.monthTextWidth);
		}
		float[] fiveWidths = new float["5".length()];
		this.paint.getTextWidths("5", fiveWidths);
		this.weekTextWidth = 0;
		for (int m = 0; m < fiveWidths.length; m++) {
			this.weekTextWidth = (int) (fiveWidths[m] + this.weekTextWidth);
		}
		this.paint.setTextSize(this.eventTextSize);
		float[] dotWidths = new float["...".length()];
		this.paint.getTextWidths("...", dotWidths);
		this.ellipsisWidth = 0;
		int n = dotWidths.length;
		for (; i < n; i++) {
			this.ellipsisWidth = (int) (dotWidths[i] + this.ellipsisWidth);
		}
	}

	/**
	 * Example: a 1080 x 1600 view at density 2 gives 540 x 400 cells and (400 - 54 - 7) / (23 + 6)
	 * = 11 event rows per cell.
	 */
	private void computeLayout() {
		this.cellHeight = (this.viewHeight >> 2);
		this.cellWidth = (this.viewWidth >> 1);
		// 表情图标设置为和日期等高
		this.bitmapHeight = this.dayTextSize;
		this.bitmapWidth = this.bitmapHeight;
		// 每格最多显示的事件数
		this.maxEventsPerCell = ((this.cellHeight - this.dayTextSize - 7) / (this.eventTextSize + 6));
		// Centers each icon vertically in a row box of eventTextSize + 12 px; with 23 px text and
		// a 20 px icon, (35 - 20) >> 1 = 7.
		this.adIconLeftOffsetY = (this.eventTextSize + 12 - adIconLeft.getHeight() >> 1);
		this.adIconRightOffsetY = (this.eventTextSize + 12 - adIconRight.getHeight() >> 1);
	}

	/**
	 * 加载表情
	 * 
	 * @param iconId
	 *            表情id
	 * @return 表情bitmap对象
	 */
	public Bitmap loadBitmap(int iconId) {
		// When the loader returns a bitmap at once, it is scaled to the day-number size, cached,
		// its id cleared from the loading list and a redraw posted; the source is recycled only if
		// scaling made a new bitmap. On null the id stays in loadingBitmapIds, so drawDayCell does
		// not ask again.
		Bitmap bitmap = bitmapLoader.getBitmap("" + iconId, 2, new BitmapLoadCallback(this, iconId));
		if (bitmap != null) {
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, this.bitmapWidth, this.bitmapHeight, true);
			bitmapCache.put(Integer.valueOf(iconId), scaledBitmap);
			if (bitmap != scaledBitmap)
				bitmap.recycle();
			loadingBitmapIds.remove(new Integer(iconId));
			postInvalidate();
			return scaledBitmap;
		} else {
			return null;
		}
	}

	/**
	 * Rebuilds rows from the current data before redrawing, since onDraw builds them only while
	 * none exist.
	 */
	public void refresh() {
		buildEventRows();
		invalidate();
	}

	/**
	 * Refreshes when the week's first or last day falls in the given month, so a week spanning
	 * March and April refreshes for either; year and month both -1 refresh unconditionally.
	 */
	public void refreshIfAffected(int year, int month) {
		if (((this.firstDayYear == year) && (this.firstDayMonth == month)) || ((this.lastDayYear == year) && (this.lastDayMonth == month)) || ((-1 == year) && (-1 == month)))
			refresh();
	}

	/**
	 * Clears the highlight, records the first and last months when at least seven days are given,
	 * and reselects the first day whose day of month equals selectedDayId unless that equals
	 * today's day of month; setData then stores the list and rebuilds rows.
	 */
	public void setDataWithSelection(ArrayList list, int selectedDayId) {
		int i = 0;
		this.selectedDayId = selectedDayId;
		this.hasSelection = false;
		if ((list != null) && (list.size() >= 7)) {
			this.firstDayYear = ((CalendarDay) list.get(0)).year;
			this.firstDayMonth = ((CalendarDay) list.get(0)).month;
			this.lastDayYear = ((CalendarDay) list.get(6)).year;
			this.lastDayMonth = ((CalendarDay) list.get(6)).month;
			if (this.selectedDayId != this.todayDay)
				for (;;) {
					if (i >= list.size())
						break;
					if (((CalendarDay) list.get(i)).day == this.selectedDayId) {
						selectCell(i);
						break;
					}
					i++;
				}
		}
		setData(list);
	}

	/**
	 * Selects and returns the first index whose day of month matches, or -1 when none does or
	 * there is no data.
	 */
	public int findAndSelectDay(int day) {
		if ((this.data != null) && (this.data.size() > 0)) {
			for (int i = 0;; i++) {
				if (i >= this.data.size())
					break;
				if (((CalendarDay) this.data.get(i)).day == day) {
					selectCell(i);
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns false without building when there is no data or no layout yet. Each day's events are
	 * copied, sorted by that day's sortEvents and cut to maxEventsPerCell; each kept event gets a
	 * color pair, label and pixel width.
	 */
	public boolean buildEventRows() {
		if ((this.data == null) || (this.maxEventsPerCell <= 0))
			return false;
		this.paint.setTextSize(this.eventTextSize);
		StringBuilder builder = new StringBuilder();
		this.dayRows = new EventRow[7];
		ArrayList events = new ArrayList();
		for (int i = 0; i < this.data.size(); i++) {
			events.clear();
			events.addAll(((CalendarDay) this.data.get(i)).events);
			((CalendarDay) this.data.get(i)).sortEvents(events);
			this.dayRows[i] = new EventRow(this);
			if ((events != null) && (events.size() > 0)) {
				this.dayRows[i].init(Math.min(events.size(), this.maxEventsPerCell));
				for (int j = 0; j < this.dayRows[i].count; j++) {
					builder.setLength(0);
					CalendarEvent event = (CalendarEvent) events.get(j);
					// Colors by lineType: 1 are NoteRecords that may add icons, 3 are EventBeans
					// with their own color, 4 and 5 use the reminder and holiday pairs, 2 and any
					// other value the "other" pair.
					if (event.lineType == 1) {
						NoteRecord note = (NoteRecord) event;
						this.dayRows[i].lightColors[j] = this.taskTextColor;
						this.dayRows[i].colors[j] = this.taskBgColor;
						if ((note.images != null) && (note.images.size() > 0))
							this.dayRows[i].showLeftIcon[j] = true;
						if (note.recordings.size() > 0)
							this.dayRows[i].showRightIcon[j] = true;
					} else if (event.lineType == 2) {
						this.dayRows[i].lightColors[j] = this.otherTextColor;
						this.dayRows[i].colors[j] = this.otherBgColor;
					} else if (event.lineType == 3) {
						EventBean eventBean = (EventBean) event;
						if (event.useIntColor) {
							// A negative int color has its top alpha bit set; the light variant
							// ANDs its alpha with 0x33, so 0xFF3366CC becomes 0x333366CC, while
							// the strong variant is unchanged. Non-negative values fall back to
							// the defaults.
							if (eventBean.colorValue < 0) {
								this.dayRows[i].lightColors[j] = (0x33FFFFFF & eventBean.colorValue);
								this.dayRows[i].colors[j] = (-1 & eventBean.colorValue);
							} else {
								this.dayRows[i].lightColors[j] = this.defaultTextColor;
								this.dayRows[i].colors[j] = this.defaultBgColor;
							}
						} else if (!TextUtils.isEmpty(event.colorString)) {
							this.dayRows[i].lightColors[j] = CalendarUtils.parseColor(event.colorString, "33");
							this.dayRows[i].colors[j] = CalendarUtils.parseColor(event.colorString, "FF");
						} else {
							this.dayRows[i].lightColors[j] = this.defaultTextColor;
							this.dayRows[i].colors[j] = this.defaultBgColor;
						}
					} else if (event.lineType == 4) {
						this.dayRows[i].lightColors[j] = this.reminderTextColor;
						this.dayRows[i].colors[j] = this.reminderBgColor;
					} else if (event.lineType == 5) {
						this.dayRows[i].lightColors[j] = this.holidayTextColor;
						this.dayRows[i].colors[j] = this.holidayBgColor;
					} else {
						this.dayRows[i].lightColors[j] = this.otherTextColor;
						this.dayRows[i].colors[j] = this.otherBgColor;
					}
					// Types 3 and 4, and type 5 except sub-types 5017 and 5018, get a time or "All
					// Day " prefix before the title.
					if ((event.lineType == 3) || (event.lineType == 4) || ((event.lineType == 5) && (event.subType != 5017) && (event.subType != 5018)))
						if (event.isAllDay()) {
							builder.append("All Day ");
						} else {
							builder.append(CalendarUtils.formatTime(event.hour, event.minute));
							builder.append(' ');
						}
					// Notes show their text and other events their title; empty values fall back
					// to "Untitled" or the sub-type's category name.
					if (event.lineType == 1) {
						if ((event.noteText == null) || ("".equals(event.noteText)))
							builder.append("Untitled");
						else
							builder.append(event.noteText);
					} else if ((event.title == null) || ("".equals(event.title)))
						builder.append(CalendarUtils.getCategoryName(event.subType));
					else
						builder.append(event.title);
					// Width starts with bar, margin and padding plus each shown icon's width and 3
					// px, and must fit within the cell minus 6 px.
					float width = 0.0F + (this.barWidth + this.barLeftMargin + this.textLeftPadding);
					if (this.dayRows[i].showLeftIcon[j] != false)
						width += (adIconLeftWidth + 3);
					if (this.dayRows[i].showRightIcon[j] != false)
						width += (adIconRightWidth + 3);
					int maxWidth = -6 + this.cellWidth;
					String text = builder.toString();
					builder.setLength(0);
					char[] chars = text.toCharArray();
					float[] charWidths = new float[text.length()];
					this.paint.getTextWidths(text, charWidths);
					Object totalWidth = Float.valueOf(width);
					for (int m = 0; m < chars.length; m++)
						totalWidth = Float.valueOf(((Float) totalWidth).floatValue() + charWidths[m]);
					String shortText;
					if (((Float) totalWidth).floatValue() <= maxWidth) {
						this.dayRows[i].widths[j] = ((Float) totalWidth).intValue();
						this.dayRows[i].texts[j] = text;
					} else {
						// Characters are added until the running width reaches the limit that
						// leaves room for "..."; the crossing character is dropped and the stored
						// width swaps its width for the ellipsis. Example: 534 px available and a
						// 20 px ellipsis cut where the width first reaches 514.
						int limit = maxWidth - this.ellipsisWidth;
						for (int i1 = 0;; i1++) {
							if (i1 >= chars.length) {
								shortText = builder.toString();
								break;
							}
							width += charWidths[i1];
							if (width >= limit) {
								totalWidth = Float.valueOf(width);
								builder.append("...");
								totalWidth = Float.valueOf(Float.valueOf(((Float) totalWidth).floatValue() - charWidths[i1]).floatValue() + this.ellipsisWidth);
								shortText = builder.toString();
								break;
							}
							builder.append(chars[i1]);
						}
						this.dayRows[i].widths[j] = ((Float) totalWidth).intValue();
						this.dayRows[i].texts[j] = shortText;
					}
				}
			}
			// Set inside the loop, so an empty list leaves it false and onDraw keeps calling the
			// build.
			this.eventRowsBuilt = true;
		}
		return true;
	}

	/**
	 * The image is static, so this clears it for every instance; a later draw with showing on
	 * reloads it from adImageUrl.
	 */
	public void recycleAdBitmap() {
		CalendarUtils.log("MyWeekView recycleAdBitmap");
		if ((adBitmap != null) && (!adBitmap.isRecycled()))
			adBitmap.recycle();
		adBitmap = null;
	}

	public ArrayList getData() {
		return this.data;
	}

	/** The older week page's tap listener: the cell (0 to 6, 7 the ad) and its bounds. */
	public interface MyWeekViewOnItemClickListener extends OnItemClickListener {
	}

	/** The older week page's long-press listener: the day cell (0 to 6). */
	public interface MyWeekViewOnItemLongClickListener extends OnItemLongClickListener {
	}

	/**
	 * Shows a week of the older pages' days (one CnDayBean a day, from the week's first day),
	 * selecting the given day of month; getDayBeans gives them back cell for cell.
	 */
	public void setDayBeans(ArrayList<CnDayBean> list, int date) {
		// Each bean becomes a CalendarDay; the beans are stored before setDataWithSelection so
		// both lists line up.
		ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();
		for (CnDayBean b : list)
			days.add(MyMonthView.toCalendarDay(this.context, b));
		this.dayBeans = list;
		setDataWithSelection(days, date);
	}

	public ArrayList<CnDayBean> getDayBeans() {
		return this.dayBeans;
	}

	/** Reloads the older pages' week when one of its days lies in the month whose data changed. */
	public void notifyDataSetChanged(int year, int month) {
		// Needs a full shown week; the reload starts from the first bean's date, runs
		// asynchronously and reapplies the result with the saved selectedDayId.
		if (this.dayBeans.size() >= 7 && (((this.firstDayYear == year) && (this.firstDayMonth == month)) || ((this.lastDayYear == year) && (this.lastDayMonth == month)))) {
			CnDayBean first = this.dayBeans.get(0);
			ApplicationManager.getInstance().getDataByWeek(first.normalYear, first.normalMonth, first.normalDate, new ApplicationManager.GetDataSuccessListener() {
				@Override
				public void getDataSuccess(ArrayList<CnDayBean> list) {
					setDayBeans(list, selectedDayId);
				}
			});
		}
	}

	/**
	 * Inverse of selectCell: row 2, column 1 gives 5.
	 */
	public int getSelectPosition() {
		if (this.hasSelection != false)
			return 2 * this.selectedRow + this.selectedColumn;
		return -1;
	}

	/**
	 * 获取系统当前日期
	 */
	public void getTodayYMD() {
		this.calendar = Calendar.getInstance();
		this.todayYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so the + 1 matches the one-based months that monthNames
		// indexing in drawDayCell expects.
		this.todayMonth = (1 + calendar.get(Calendar.MONTH));
		this.todayDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Returning true lets GestureDetector go on to report taps and long presses for this
		// gesture.
		return true;
	}

	/**
	 * 绘图
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Size and today's date are refreshed on every draw, so resizes and a date change show
		// without extra calls. The order is tint, grid, ad image, then day cells on top.
		super.onDraw(canvas);
		this.viewWidth = getWidth();
		this.viewHeight = getHeight();
		computeLayout();
		getTodayYMD();
		if (!this.eventRowsBuilt)
			buildEventRows();
		if (this.hasSelection) {
			this.paint.setColor(301989888);
			canvas.drawRect(1 + this.selectedColumn * this.cellWidth, this.selectedRow * this.cellHeight, 1 + (1 + this.selectedColumn) * this.cellWidth, (1 + this.selectedRow) * this.cellHeight, this.paint);
		}
		this.paint.setColor(570425344);
		this.paint.setStrokeWidth(0.0F);
		this.paint.setAntiAlias(false);
		// Draws four horizontal lines at row tops; once i reaches 4, the center and both edge
		// verticals follow with anti-aliasing off.
		for (int i = 0;; i++) {
			if (i >= 4) {
				canvas.drawLine(this.cellWidth, 0.0F, this.cellWidth, this.viewHeight, this.paint);
				canvas.drawLine(1.0F, 0.0F, 1.0F, this.viewHeight, this.paint);
				canvas.drawLine(-1 + this.viewWidth, 0.0F, -1 + this.viewWidth, this.viewHeight, this.paint);
				this.paint.setAntiAlias(true);
				// With showing off the shared image is freed; with it on, info is requested once,
				// and a known URL without a bitmap queues a load on each draw until one arrives.
				if (!showAdBitmap)
					recycleAdBitmap();
				if (adBitmap != null)
					canvas.drawBitmap(adBitmap, 1 + this.cellWidth, 1 + 3 * this.cellHeight, null);
				// 设置广告信息
				if (showAdBitmap)
					if (!adRequested) {
						getAdBitmap();
					} else if ((adBitmap == null) && (adImageUrl != null)) {
						loadAdImage(adImageUrl);
					}
				// 画表格
				if (this.data != null) {
					// Only the first seven days are drawn; the method returns after the last item.
					for (int j = 0; ; j++) {
						if (j >= this.data.size())
							return;
						if (j < 7)
							drawDayCell((CalendarDay) this.data.get(j), canvas, j % 2 * this.cellWidth, (j >> 1) * this.cellHeight, j);
					}
				}
				break;
			}
			canvas.drawLine(1.0F, i * this.cellHeight, -1 + this.viewWidth, i * this.cellHeight, this.paint);
		}
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// Index is column plus twice the row; only cells 0 to 6 are reported, with vibration after
		// the listener when enabled.
		int i = (int) (x / this.cellWidth) + 2 * (int) (y / this.cellHeight);
		if ((i < 7) && (i >= 0)) {
			if (this.onItemLongClickListener != null)
				this.onItemLongClickListener.onItemLongClick(i);
			if (this.vibrateEnabled)
				this.vibrator.vibrate(this.vibrateDuration);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent event) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The tapped cell is written before it is checked. Tapping today clears the highlight;
		// another day with data goes through setSelection.
		this.selectedColumn = ((int) (x / this.cellWidth));
		this.selectedRow = ((int) (y / this.cellHeight));
		int i = this.selectedColumn + 2 * this.selectedRow;

		if (this.data != null && this.data.size() > i && i < 7 && i >= 0) {
			CalendarDay calendarDay = (CalendarDay) this.data.get(i);
			if ((calendarDay.day == this.todayDay) && (calendarDay.month == this.todayMonth) && (calendarDay.year == this.todayYear)) { // 点击了今天
				this.hasSelection = false;
				invalidate();
			} else {
				// 切换焦点
				setSelection(this.selectedColumn, this.selectedRow);
			}
		}
		// Any tap on cells 0 to 6 reaches the listener with the cell's bounds, even past the end
		// of data.
		if ((this.onItemClickListener != null) && (i < 7) && (i >= 0)) {
			Rect rect = new Rect(this.selectedColumn * this.cellWidth, this.selectedRow * this.cellHeight, (1 + this.selectedColumn) * this.cellWidth, (1 + this.selectedRow) * this.cellHeight);
			this.onItemClickListener.onItemClick(i, rect);
		}
		// 点击了广告
		if ((i == 7) && (adBitmap != null) && (!TextUtils.isEmpty(adLandingUrl))) {
			// The eighth cell acts only with an image shown and a landing URL: counts and an
			// analytics event are recorded, then a "native" type goes to the manager by id, an
			// .apk URL downloads under the name after its last '/' (for example "app.apk"), and
			// other URLs open in WebViewActivity.
			this.adManager.addWeeklyADClickedCount();
			this.adManager.addWeeklyADLandingCount();
			MobclickAgent.onEvent(this.context, "ad", "week_view");
			if ("native".equals(adType)) {
				this.adManager.showAd(adId);
			} else if (adLandingUrl.endsWith(".apk")) {
				int k = adLandingUrl.lastIndexOf("/");
				String fileName = adLandingUrl.substring(k + 1);
				CalendarUtils.log("文件名：" + fileName);
				DownloadMarketService.DownloadTheFile(this.context, fileName, false, "", adLandingUrl, "");
			} else {
				Intent intent = new Intent(this.context, WebViewActivity.class);
				intent.putExtra("webUrl", adLandingUrl);
				this.context.startActivity(intent);
			}
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to the detector and is consumed, so the view keeps receiving the rest
		// of each gesture.
		this.gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * Keeps the given list itself, rebuilds rows and redraws; before the first layout the rows are
	 * built on the first draw instead.
	 */
	public void setData(ArrayList list) {
		this.data = list;
		buildEventRows();
		invalidate();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.onItemLongClickListener = listener;
	}

	public void setShowAdBitmap(boolean show) {
		// The flag is static, so this affects every week view; false frees the shared image on the
		// next draw.
		showAdBitmap = show;
		postInvalidate();
	}

	public void setVibratorEnable(boolean enable) {
		this.vibrateEnabled = enable;
	}
}
