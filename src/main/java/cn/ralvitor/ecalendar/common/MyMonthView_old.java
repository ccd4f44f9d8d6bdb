/*
 * Draws a month calendar as a 7-column grid on an ImageView and turns taps and long presses on day
 * cells into 1-based cell positions for listeners. onDraw sizes the cells from the view size and
 * the number of rows, draws the selection highlight and row lines, then drawWeek paints each row.
 * drawWeek calls drawEvents and drawBadge for each non-blank cell. Touches go from onTouchEvent to
 * a GestureDetector, which calls back onSingleTapUp and onLongPress. Those map the touch to a row
 * and column with the cell sizes from the last draw, so no touch is handled before the first draw.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Month grid of 7 columns, one row per started week of dayItems. dayItems holds CalendarDay cells,
 * and day 0 marks a blank cell. eventItems holds DayMarkers and is read with the same index as
 * dayItems, and a cell past its end has no events.
 */
public class MyMonthView_old extends ImageView implements OnGestureListener {
	/**
	 * Pixel text sizes, set once in initPaints from the screen density.
	 */
	private int dayTextSize, infoTextSize, badgeTextSize, eventTextSize;
	private Paint dayPaint, infoPaint, selectPaint, badgePaint;
	private MonthViewClickListener itemClickListener;
	private MonthViewLongClickListener longPressListener;
	private ArrayList dayItems = new ArrayList();// 存放日期
	private int secondaryTextColor = Color.argb(138, 0, 0, 0);
	private int mutedTextColor = Color.rgb(102, 102, 102);
	
	private float viewWidth = 0;
	private float viewHeight = 0;
	private float cellWidth = 0;
	private float cellHeight = 0;
	private float selectedLeft = -1;
	private float selectedTop = -1;
	/**
	 * selectedColumn and selectedRow are 1-based, and 0 in either means no cell is highlighted;
	 * onDraw derives selectedLeft and selectedTop from them.
	 */
	private int selectedColumn = 0;
	private int selectedRow = 0;
	/**
	 * When false, onDraw skips all grid drawing and only the ImageView's own content is painted.
	 */
	private boolean canInvalidate = true;
	private GestureDetector gestureDetector;
	private Vibrator vibrator;
	
	private int todayYear = -1, todayMonth = -1, todayDay = -1;
	private int pressedIndex = 0;
	/**
	 * Recomputed on every draw from cellHeight, so it follows the current row count.
	 */
	private int maxEventsPerCell = 0;
	private int holidayColor = 0x77FF7700;
	private int workdayColor = 0x7700A1F2;
	private int restColor = 0x77E62E2E;
	private int eventColorA = 0x7769BF13;
	private int eventColorB = 0x77D94CD9;
	private ArrayList eventItems = new ArrayList();// 每个日期格子的事件
	private Context context;
	public MyMonthView_old(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaints();
	}
	
	private void initPaints(){
		// This view is the detector's listener; onTouchEvent feeds it every event.
		gestureDetector = new GestureDetector(context, this);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dayPaint.setAntiAlias(true);
		dayPaint.setFilterBitmap(true);
		dayPaint.setColor(Color.BLACK);
		dayPaint.setTextAlign(Align.LEFT);
		Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "etouch_cg.ttf");
		dayPaint.setTypeface(tf);
		infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		infoPaint.setAntiAlias(true);
		infoPaint.setFilterBitmap(true);
		infoPaint.setColor(Color.BLUE);
		infoPaint.setTextAlign(Align.LEFT);
		selectPaint = new Paint();
		selectPaint.setColor(Color.argb(80, 255, 234, 0));
		selectPaint.setFilterBitmap(true);
		badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		badgePaint.setAntiAlias(true);
		badgePaint.setFilterBitmap(true);
		badgePaint.setColor(Color.WHITE);
		badgePaint.setTextAlign(Align.LEFT);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Only densities of exactly 2 or 3 get their own sizes; any other value, such as 1.5 or
		// 2.625, uses the smallest set.
		if(dm.density == 2f){
			dayTextSize = 59;
			infoTextSize = 29;
			eventTextSize = 23;
			badgeTextSize = 18;
		}else if(dm.density == 3f){
			dayTextSize = 88;
			infoTextSize = 44;
			eventTextSize = 34;
			badgeTextSize = 27;
		}else{
			dayTextSize = 39;
			infoTextSize = 20;
			eventTextSize = 15;
			badgeTextSize = 12;
		}
		// Today is captured only here and in getTodayYMD, so the today highlight stays on the old
		// date until getTodayYMD is called again.
		getTodayYMD();
	}
	private void drawWeek(int week, Canvas canvas, boolean isLandscape){
		float top = cellHeight * week;
		int size = dayItems.size();
		dayPaint.setTextSize(dayTextSize);
		for(int count = 0; count < 7; count++){
			// Cells are laid out row-major, so week 1, column 3 reads index 10.
			int index = week * 7 + count;
			if(index < size){
				float left = cellWidth * count;
				CalendarDay itemPojo = (CalendarDay) dayItems.get(index);
				if(itemPojo.day > 0){
					int[] dayLength = measureText(dayPaint, String.valueOf(itemPojo.day));
					// The today color takes precedence over the weekend color for cells whose
					// dayOfWeek is 0 or 6.
					if(todayYear == itemPojo.year && todayMonth == itemPojo.month && todayDay == itemPojo.day){
						dayPaint.setColor(0xFF00A1F2);
					}else{
						if(itemPojo.dayOfWeek == 0 || itemPojo.dayOfWeek == 6){
							dayPaint.setColor(0xFFFF7700);
						}else{
							dayPaint.setColor(secondaryTextColor);
						}
					}
					String label;
					// Labels are cut to their first 4 characters before they are measured.
					if(itemPojo.label.length() > 4){
						label = itemPojo.label.substring(0, 4);
					}else{
						label = itemPojo.label;
					}
					infoPaint.setColor(CalendarUtils.parseColor(itemPojo.labelColor, "FF"));
					infoPaint.setTextAlign(Align.LEFT);
					infoPaint.setTextSize(infoTextSize);
					int[] infoLength = measureText(infoPaint, label);
					// An oversized label is shrunk once by 5 pixels and is not measured against
					// the cell again.
					if(infoLength[0] >= cellWidth){
						infoPaint.setTextSize(infoTextSize - 5);
						infoLength = measureText(infoPaint, label);
					}
					// In landscape the day number, label and events are skipped, and only the
					// badge below is drawn.
					if(!isLandscape){
						float tempLeft = left + (cellWidth - dayLength[0]- CalendarUtils.dipToPx(context, 1f)) / 2;
						float tempTop = top + dayLength[1] - CalendarUtils.dipToPx(context, 4f);
						canvas.drawText(String.valueOf(itemPojo.day), tempLeft, tempTop, dayPaint);
						tempLeft = left + (cellWidth - infoLength[0]- CalendarUtils.dipToPx(context, 1f)) / 2;
						tempTop = top + cellHeight - CalendarUtils.dipToPx(context, 2f);
						canvas.drawText(label, tempLeft, tempTop, infoPaint);
						tempTop = top + dayLength[1];
						// A null DayMarkers makes drawEvents draw nothing for this cell.
						DayMarkers dayMarkers = index < eventItems.size() ? (DayMarkers) eventItems.get(index) : null;
						drawEvents(canvas, dayMarkers, left, tempTop, top);
					}
					if(itemPojo.holidayType == 1 || itemPojo.holidayType == 2){
						drawBadge(canvas, left, top, itemPojo.holidayType);
					}
				}
			}
		}
	}
	
	/**
	 * A status of 2 draws an orange badge and a status of 1 a grey one, each with white text in
	 * the cell's top-left corner; other values draw nothing.
	 */
	private void drawBadge(Canvas canvas, float left, float top, int status){
		badgePaint.setTextSize(badgeTextSize);
		if(status == 2){
			int[] badgeLength = measureText(badgePaint, "假");
			badgePaint.setColor(Color.rgb(255, 119, 0));
			canvas.drawRoundRect(new RectF(left, top, left + badgeLength[0] + CalendarUtils.dipToPx(context, 3f), top + badgeLength[1] + CalendarUtils.dipToPx(context, 3f)), CalendarUtils.dipToPx(context, 2f), CalendarUtils.dipToPx(context, 2f), badgePaint);
			float tempLeft = left + CalendarUtils.dipToPx(context, 1f);
			float tempTop = top + badgeLength[1];
			badgePaint.setColor(Color.WHITE);
			canvas.drawText("假", tempLeft , tempTop, badgePaint);
		}else if(status == 1){
			int[] badgeLength = measureText(badgePaint, "班");
			badgePaint.setColor(Color.rgb(136, 136, 136));
			canvas.drawRoundRect(new RectF(left, top, left + badgeLength[0] + CalendarUtils.dipToPx(context, 3f), top + badgeLength[1] + CalendarUtils.dipToPx(context, 3f)), CalendarUtils.dipToPx(context, 2f), CalendarUtils.dipToPx(context, 2f), badgePaint);
			float tempLeft = left + CalendarUtils.dipToPx(context, 1f);
			float tempTop = top + badgeLength[1];
			badgePaint.setColor(Color.WHITE);
			canvas.drawText("班", tempLeft , tempTop, badgePaint);
		}
	}
	private void drawEvents(Canvas canvas, DayMarkers dayMarkers, float left, float top, float offset){
		if(dayMarkers != null){
			infoPaint.setTextSize(eventTextSize);
			RectF rf = new RectF();
			rf.left = left + CalendarUtils.dipToPx(context, 2f);
			// Caps the events to what fits in the cell; when maxEventsPerCell is zero or negative,
			// none are drawn.
			int eventSize = Math.min(dayMarkers.count, maxEventsPerCell);
			for(int count = 0; count < eventSize; count++){
				float contentWdth = cellWidth - CalendarUtils.dipToPx(context, 4f);
				if(dayMarkers.titles[count] == null){
					continue;
				}
				char[] c = dayMarkers.titles[count].toCharArray();
			    float[] widths = new float[dayMarkers.titles[count].length()];
			    float len = 0;
			    infoPaint.getTextWidths(dayMarkers.titles[count], widths);
			    for(int i = 0; i < c.length; i++){
			    	len += widths[i];
			    }
			    // A title that fits is kept as it is. An oversized title is cut and written back
			    // into dayMarkers.titles, so later draws get the shortened text.
			    if(len <= contentWdth){
				    String counts = dayMarkers.titles[count];
				    dayMarkers.titles[count] = counts;
			    }else{
				    // 截断到格子宽度以内
				    len = 0;
				    StringBuffer sbuffer = new StringBuffer();
				    for(int i = 0; i < c.length; i++){
					    len += widths[i];
					    // Stops before the first character whose width would bring the total to
					    // contentWdth or more.
					    if(len >= contentWdth){
				    		len -= widths[i];
				    		break;
					    }else{
						    sbuffer.append(c[i]);
					    }
				    }
				    dayMarkers.titles[count] = sbuffer.toString();
			    }
				int[] suoxia = measureText(infoPaint, dayMarkers.titles[count]);
			    rf.top = top;
			    rf.bottom = top + suoxia[1] + CalendarUtils.dipToPx(context, 2f);
				// offset is the cell's top, so this keeps the event box from reaching below the
				// cell.
				if(rf.bottom > offset + cellHeight){
					rf.bottom = offset + cellHeight;
				}
			    rf.right = left + cellWidth - CalendarUtils.dipToPx(context, 2f);
				infoPaint.setColor(dayMarkers.colors[count]);
		    	infoPaint.setStyle(Paint.Style.FILL);
		    	
		    	canvas.drawRoundRect(rf, 3, 3, infoPaint);//画事件背影颜色框
			    if(dayMarkers.lightText){
			    	infoPaint.setColor(Color.argb(153, 255, 255, 255));	    	
			    }else{
			    	infoPaint.setColor(Color.argb(153, 0, 0, 0));
			    }
				infoPaint.setTextAlign(Align.CENTER);
				// The text baseline moves down by the text size, then by 4dp more for the next
				// event's box.
				top +=suoxia[1];
				canvas.drawText(dayMarkers.titles[count], left + cellWidth / 2, top, infoPaint);//画事件
				
				top += CalendarUtils.dipToPx(context, 4f);
			}
		}
	}
	/**
	 * Returns {width, height}. Width is the sum of each character's width, rounded up per
	 * character. Height is the paint's text size cut to an int, not the measured glyph height.
	 */
	private int[] measureText(Paint paint,String str){
		int[] size = new int[2];
			int w = 0;
			int h = 0;
			 h = (int)(paint.getTextSize());
			int len = str.length();
			for(int i = 0; i < len; i++){
				char c = str.charAt(i);
				float[] widths = new float[1];
				String s = String.valueOf(c);
				paint.getTextWidths(s, widths);
				w += (int)(Math.ceil(widths[0]));
			}
			size[0] = w;
			size[1] = h;
		return size;
	}
	/**
	 * Returns the backing list itself, so changes made through it show on the next draw.
	 */
	public ArrayList getData() {
		return dayItems;
	}
	public void getTodayYMD(){
		Calendar calendar = Calendar.getInstance();
		todayYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0; adding 1 matches the month values that are compared
		// against CalendarDay.month.
		todayMonth = calendar.get(Calendar.MONTH) + 1;
		todayDay = calendar.get(Calendar.DAY_OF_MONTH);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(canInvalidate){
			boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			// Rounds up to whole weeks: 35 cells give 5 rows, and 36 give 6.
			int row = dayItems.size() / 7 + (dayItems.size() % 7 == 0?0:1);
			cellHeight = viewHeight / row;
			cellWidth = viewWidth / 7;
			// For example, if cellHeight is 200 at density 2 and dipToPx(2f) gives 4, then
			// (200-59-29-4)/(23+4) = 4 events.
			maxEventsPerCell = (int)((cellHeight - dayTextSize - infoTextSize - CalendarUtils.dipToPx(context, 2f)) / (eventTextSize + CalendarUtils.dipToPx(context, 2f)));
			// The highlight is drawn before the lines and text, so it lies beneath them.
			if(selectedRow > 0 && selectedColumn > 0){
				selectedLeft = cellWidth * (selectedColumn - 1);
				selectedTop = cellHeight * (selectedRow - 1);
				canvas.drawRoundRect(new RectF(selectedLeft, selectedTop, selectedLeft + cellWidth, selectedTop + cellHeight), 5, 5, selectPaint);
			}
			infoPaint.setColor(0x30000000);
			for(int count = 0; count < row; count++){
				float startLeft = 0f;
				float positionL = count * cellHeight;
				// The top line starts after the leading blank cells of the first week; this reads
				// the first seven cells.
				if(count == 0){
					for(int count1 = 0; count1 < 7; count1++){
						if(((CalendarDay)dayItems.get(count1)).day == 0){
							startLeft += cellWidth;
						}else{
							break;
						}
					}
				}
				canvas.drawLine(startLeft, positionL, viewWidth, positionL, infoPaint);
			}
			for(int count = 0; count < row; count++){
				drawWeek(count, canvas, isLandscape);
			}
		}
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		int tempSelectedRow = 0;
		int tempSelectedColumn = 0;
		int x = (int)e.getX();
		int y = (int)e.getY();
		// Cell sizes are zero until the first draw, and dividing by them would throw.
		if(cellWidth == 0 || cellHeight == 0){
			return;
		}
		// Uses cell sizes cut to ints. With cellWidth 100, x=250 gives column 3, x=200 gives
		// column 2 (an exact boundary belongs to the left cell), and x=0 gives column 0, which is
		// rejected.
		tempSelectedColumn = x / (int)cellWidth + (x % (int)cellWidth > 0?1:0);
		tempSelectedRow = y / (int)cellHeight + (y % (int)cellHeight > 0?1:0);
		if(tempSelectedColumn > 0 && tempSelectedRow > 0){
			// position is 1-based; the list index is position - 1, and listeners receive the
			// 1-based value.
			int    position = 7 * (tempSelectedRow - 1) + tempSelectedColumn;
			if(position <= dayItems.size()){
				CalendarDay temp = (CalendarDay) dayItems.get(position - 1);
				if(temp.day > 0){
					CalendarUtils.log("i", "MyMonthView", "position:" + position);
					vibrator.vibrate(100);
					if(longPressListener != null){
						longPressListener.onItemLongClick(position);
					}
				}
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		if(cellWidth == 0 || cellHeight == 0){
			return true;
		}
		// Divides by the float width and rounds up, so near cell edges the column can differ from
		// the one onLongPress computes.
		selectedColumn = (int)Math.ceil(x / cellWidth);
		selectedRow = y / (int)cellHeight + (y % (int)cellHeight > 0?1:0);
		if(selectedColumn > 0 && selectedRow > 0){
			int    position = 7 * (selectedRow - 1) + selectedColumn;
			if(position <= dayItems.size() && ((CalendarDay) dayItems.get(position - 1)).day > 0){
				// 判断当前是否是今天
				CalendarDay today = (CalendarDay) dayItems.get(position - 1);
				// Tapping today clears the highlight without a redraw, but the listener is still
				// notified.
				if (today.year==todayYear && today.month==todayMonth && today.day==todayDay) {
					selectedColumn = 0;
					selectedRow = 0;
				}else{
					
					selectedLeft = cellWidth * (selectedColumn - 1);
					selectedTop = cellHeight * (selectedRow - 1);
					invalidate();
				}
				
				if(itemClickListener != null){
					itemClickListener.onItemClick(position);
				}
			}else{
				// A tap on a blank cell or past the last cell clears the selection; the old
				// highlight stays until the next redraw.
				selectedColumn = 0;
				selectedRow = 0;
			}
		}
		return true;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returns true, so this view keeps getting the rest of each gesture.
		gestureDetector.onTouchEvent(event);
		return true;
	}
	public void setCanInvalidate(boolean canInvalidate) {
		this.canInvalidate = canInvalidate;
	}
	/**
	 * Highlights the cell whose day equals date, unless that cell is today. If several cells
	 * match, the last one wins. The row and column are reset first, so a date with no match clears
	 * the highlight.
	 */
	public void setDate(int date){
		selectedRow = 0;
		selectedColumn = 0;
		if(dayItems != null && dayItems.size() > 0){
			for(int count = 0; count < dayItems.size(); count++){
				CalendarDay temp = (CalendarDay) dayItems.get(count);
				if(temp.day > 0){
					if(temp.day == date && (temp.year != todayYear || temp.month != todayMonth || date != todayDay)){
						selectedRow = count / 7 + 1;
						// For count 10, the row is 10/7+1 = 2 and the column is 10-7+1 = 4.
						selectedColumn = count - (selectedRow - 1)*7 + 1;
					}
				}
			}
		}
		invalidate();
	}
	public void setOnItemClickListemer(MonthViewClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	public void setOnItemLongClickListemer(MonthViewLongClickListener longPressListener) {
		this.longPressListener = longPressListener;
	}
}
