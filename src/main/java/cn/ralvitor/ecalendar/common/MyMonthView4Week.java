/*
 * Draws a calendar month as a grid of seven-column rows on an ImageView canvas and maps tap
 * coordinates to day cells. setData supplies a list of CalendarDay entries in row-major order plus
 * a day number to select, and takes the current year and month from the seventh entry. onDraw
 * sizes the cells from the view size and row count, draws horizontal lines and the selected-cell
 * background, then has drawRow paint each date with its today circle, note bar and optional icon.
 * Selection is kept as a 1-based row and column, with 0 meaning none, and today's cell is never
 * kept selected.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class MyMonthView4Week extends ImageView{

	private Context context;
	private SettingsManager3 settings;
	/**
	 * Replaced in init by the language type; values below 3 give smallOffset 12 dp, otherwise 0.
	 */
	private int mode = 3;
	
	/**
	 * Entries are read seven per row: list index i sits in row i / 7, column i % 7.
	 */
	private ArrayList days = new ArrayList();
	
	/**
	 * Alpha 204/255 gives about 80% opaque black for normal dates; dimTextColor uses 89/255, about
	 * 35%.
	 */
	private int textColor = Color.argb(204, 0, 0, 0);
	private int dimTextColor = Color.argb(89, 0, 0, 0);
	private int selectedTextColor = Color.argb(255, 255, 255, 255);
	private int accentColor = CalendarUtils.holidayColor;

	private boolean drawEnabled = false;
	private OnItemClickListener itemClickListener;
	private float viewWidth = 0f;
	private float viewHeight = 0f;
	private float cellWidth = 0f;
	private float cellHeight = 0f;
	/**
	 * Pixel origin of the selected cell, recomputed in onDraw from selectedRow and selectedColumn.
	 */
	private float selectedX = -1f;
	private float selectedY = -1f;
	/**
	 * Both are 1-based; 0 in either means no cell is selected.
	 */
	private int selectedColumn = 0;
	private int selectedRow = 0;
	private boolean dirty = true;
	/**Paints*/
	private Paint textPaint;
	private Paint barPaint;
	private Paint selectedPaint; //选中的背景画笔
	private Paint whitePaint;
	private Paint circlePaint;
	private Paint gridPaint;
	
	
	private int textSize;
	private int smallOffset;
	private int labelOffset;
	private boolean lowDensity;
	private int currentYear;
	private int currentMonth;
	/**
	 * Stay -1 until init calls getTodayYMD; the month is stored 1-based.
	 */
	private int todayYear = -1;
	private int todayMonth = -1;
	private int todayDay = -1;
	private int selectedDay = 0;
	
	/**
	 * Read from app resources by numeric id at construction; eventColor fills the note bars.
	 */
	private int eventColor = getResources().getColor(2131296275);
	private int lunarColor = getResources().getColor(2131296293);
	
	private int minCellWidth = 36; 
	private int minCellHeight = 36;
	
	private int topOffset = 0;
	/**
	 * Only ever 0 here, so icons sit flush against the cell's top-right corner.
	 */
	private int iconMargin = 0;
	
	public MyMonthView4Week(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public MyMonthView4Week(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	
	/**
	 * Entries with date 0 or less are padding and leave their cell blank. The holiday check runs
	 * last, so it overrides every earlier colour, today's white included.
	 */
	private void drawRow(int row, Canvas canvas, boolean mCalShowLunar){
		float left;
		float top = cellHeight * row;
		int daysSize = days.size(); 
		textPaint.setTextSize(textSize);
		for (int column = 0; column < 7; column++) {
			int dayIndex = (row * 7) + column;
			// The last row may be partial, so the loop stops once the list runs out.
			if(dayIndex >= daysSize ){
				break;
			}
			left = column * cellWidth;
			CalendarDay day = (CalendarDay)days.get(dayIndex);
			if (day.date > 0) {
				//测量日期文字宽高
				int[] ddd = measureText(textPaint, String.valueOf(day.date));
				float bottom = cellHeight - CalendarUtils.dipToPx(context, 5);
				if (todayYear == day.year && todayMonth == day.month && todayDay == day.date) {
				    // Centred horizontally; the radius is half of the text height plus 11 dp.
				    canvas.drawCircle(left + (cellWidth/2), top + topOffset + ddd[1] / 2 + CalendarUtils.dipToPx(context, 3), (ddd[1] + CalendarUtils.dipToPx(context, 11))/2, circlePaint);
					textPaint.setColor(selectedTextColor);
				} else if(day.weekDay == 0 || day.weekDay == 6)  {//周末颜色
			    	// With country code JP only Sunday (weekDay 0) takes the accent colour;
			    	// Saturday stays at textColor.
			    	if("JP".equals(CalendarUtils.countryCode) && day.weekDay == 0) {
			    		textPaint.setColor(accentColor);			    		
			    	}else {
					  textPaint.setColor(textColor);
			    	}
			    }else {
					textPaint.setColor(textColor);
			    }
				//休假日颜色
				if(day.isHoliday){// holiday
					textPaint.setColor(accentColor);
				}
				//绘制阳历日期
				canvas.drawText(String.valueOf(day.date), left + (cellWidth - ddd[0]) / 2, top + topOffset + ddd[1], textPaint);
				//绘制通知小横线
				if (day.noteCount > 0) {
				    // The bar covers the bottom 6 dp of the cell; the clamp keeps it from spilling
				    // into the row below.
				    float bar_top = top + cellHeight - CalendarUtils.dipToPx(context, 6);
					RectF bar = new RectF();
					bar.left = left + CalendarUtils.dipToPx(context, 3);
					bar.top = bar_top ;
					bar.bottom = bar_top + CalendarUtils.dipToPx(context, 6);
					if (bar.bottom > top + cellHeight) {
						bar.bottom = top + cellHeight;
					}
					if(day.noteCount >= 5) {
					    bar.right = left + cellWidth - CalendarUtils.dipToPx(context, 3);
				    } else {
					    // Width grows with noteCount out of 5: with cellWidth 100 and 3 dp = 6 px,
					    // two notes give right = left + 94 * 2 / 5 = left + 37.6.
					    bar.right = (cellWidth - CalendarUtils.dipToPx(context, 3)) * day.noteCount / 5f + left;
				    }
					barPaint.setColor(eventColor);
					barPaint.setStyle(Paint.Style.FILL);
					canvas.drawRoundRect(bar, 0f, 0f, barPaint);
                }
				//绘制自定义日历标识
				if(settings.isShowCalendarIcons() && day.iconType > -1){
					drawIcon(canvas, left, top, day.iconType);
				}
			}

		}
		
	}
	
	/**
	 * Each call decodes the bitmap afresh, draws it at the top-right corner and recycles it. An
	 * index outside 0 to 3 draws nothing.
	 */
	private void drawIcon(Canvas canvas, float x, float y, int index){
		Bitmap bitmap = null;
		switch(index){
		case 0:
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_meeting);
			break;
		case 1:
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_date);
			break;
		case 2:
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_heart);
			break;
		case 3:
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_meal);
			break;
		}
		if(bitmap != null){
			canvas.drawBitmap(bitmap, x + cellWidth - bitmap.getWidth() - iconMargin, y + iconMargin, null);
			bitmap.recycle();
		}
	}
	
	/**
	 * Returns {width, height}. The height is descent minus ascent, rounded up. The width sums each
	 * character's rounded-up width, so "25" with widths 10.2 and 10.4 measures 22.
	 */
	private int[] measureText(Paint paint, String text){
		int[] r = new int[2];
		Paint.FontMetrics ftm = paint.getFontMetrics();
		float f = ftm.descent - ftm.ascent;
		r[1] = (int)Math.ceil(f);
		int count = text.length();
		int width = 0;
		for(int i=0; i<count; i++){
			char num = text.charAt(i);
			float[] widths = new float[1];
			paint.getTextWidths(String.valueOf(num), widths);
			width += (int)Math.ceil(widths[0]);
		}
		r[0] = width;
		return r;
	}

	/**
	 * Paints must exist before the size fields are set, since drawRow uses both.
	 */
	private void init() {
		settings = SettingsManager3.getInstance(context);
		mode = ApplicationManager.getLanguageType();
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
		textPaint.setColor(0xFF000000);
		textPaint.setTextAlign(Paint.Align.LEFT);
		Typeface ttf = Typeface.createFromAsset(getResources().getAssets(),"etouch_cg.ttf");
		textPaint.setTypeface(ttf);
		
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setAntiAlias(true);
		gridPaint.setStyle(Paint.Style.FILL);
		gridPaint.setTypeface(ttf);
		gridPaint.setAntiAlias(false);
		// Alpha 25 black; onDraw sets alpha 34 before drawing the lines.
		gridPaint.setColor((25 << 24 )|(0x000000));
		gridPaint.setStrokeWidth(0);
		
		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setAntiAlias(true);
		barPaint.setFilterBitmap(true);
		barPaint.setColor(0xFF0000FF);
		barPaint.setTextAlign(Paint.Align.LEFT);
		
		selectedPaint = new Paint();
		selectedPaint.setColor(Color.rgb(242, 242, 242)); //f2f2f2
		selectedPaint.setFilterBitmap(true);
		
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setFilterBitmap(true);
		circlePaint.setColor(Color.rgb(154, 115, 225));
		
		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setAntiAlias(true);
		whitePaint.setFilterBitmap(true);
		whitePaint.setColor(0xFFFFFFFF);
		whitePaint.setTextAlign(Paint.Align.LEFT);
		
		float density = context.getResources().getDisplayMetrics().density;
		this.lowDensity = density < 2.0F;
		
		textSize =  CalendarUtils.dipToPx(context, 19);
		smallOffset =  mode < 3 ? CalendarUtils.dipToPx(context, 12) : 0;
		labelOffset =  CalendarUtils.dipToPx(context, 10);
		// Screens below density 2.0 get 15 dp text instead of 19 dp.
		if(lowDensity ){
			textSize = CalendarUtils.dipToPx(context, 15);
		}
		textPaint.setTypeface(ttf);
		
		topOffset = CalendarUtils.dipToPx(context, 12);
		// Today is captured once; the highlight moves only when getTodayYMD is called again.
		getTodayYMD();
	}
	
	public void clearSelection() {
		selectedRow = 0;
		selectedColumn = 0;
		invalidate();
	}
	
	/**
	 * Compares against the year and month taken from the seventh entry in setData.
	 */
	public void clearIfSameDate(int y, int m) {
		if (currentYear == y && currentMonth == m)
			clearSelection();
	}

	/**
	 * When several entries match d, the last one wins. Index 9, for example, gives row 1 + 9 / 7 =
	 * 2 and column 9 - 7 + 1 = 3.
	 */
	public void setData(ArrayList days, int d) {
		selectedRow = 0;
		selectedColumn = 0;
		selectedDay = d;
		if (days != null && days.size() > 0) {
			for (int i = 0; i < days.size(); i++) {
				CalendarDay cd = (CalendarDay)days.get(i);
				if (cd.date > 0
					&& cd.date == d
					 && !(d == todayDay && cd.year == todayYear && cd.month == todayMonth)) {
					selectedRow = 1 + i / 7;
					selectedColumn = i - (selectedRow - 1) * 7 + 1;
				}
			}
		}
		this.days = days;
		if (days.size() > 0) {
			// A non-empty list needs at least seven entries, because index 6 is read.
			CalendarDay cd = (CalendarDay)days.get(6);
			currentYear = cd.year;//取第七天（周六）的年份跟月份
		    currentMonth = cd.month;
		}

		invalidate();
	}
	
	public boolean selectCell(int x, int y){
		if (cellWidth != 0 && cellHeight != 0) {
			// Ceiling division by the unrounded cell width gives a 1-based column: with cellWidth
			// 100, x = 250 gives 3. A tap exactly on a boundary counts toward the cell before it,
			// and x = 0 gives 0, which is ignored below.
			selectedColumn = Math.min(7, (int)Math.ceil(x / cellWidth));
			// Ceiling division by the truncated cell height: with 80.6 truncated to 80, y = 170
			// gives row 3. Unlike the column, the row is not capped; the size check below rejects
			// positions past the list.
			selectedRow = y / (int)cellHeight + (y % (int)cellHeight > 0 ? 1 : 0);
			if (selectedColumn > 0 && selectedRow > 0)
			{
				// A 1-based list position: row 2, column 3 gives 10, which is entry 9.
				int i = (selectedRow - 1) * 7 + selectedColumn;
				Rect selectedRect = new Rect((selectedColumn - 1) * (int)cellWidth, (selectedRow - 1) * (int)cellHeight, selectedColumn * (int)cellWidth, selectedRow * (int)cellHeight);
				if(i <= days.size() &&  ((CalendarDay)days.get(i-1)).date > 0){
					CalendarDay cd = ((CalendarDay)days.get(i-1));
					// Tapping today clears the selection but still notifies the listener.
					if(cd.year == todayYear && cd.month == todayMonth && cd.date == todayDay) {
						selectedRow = selectedColumn = 0;
					}else {
						selectedX = (selectedColumn - 1) * cellWidth;
						selectedY = (selectedRow - 1) * cellHeight;
					}
					invalidate();
					if(itemClickListener != null)
						itemClickListener.onItemClick(i, selectedRect);
				}else{
					selectedRow = selectedColumn = 0;
				}
			}
		}
		// Returns true even before the cell size is known or when no cell matched.
		return true;
	}
	
	public ArrayList getData(){
		return this.days;
	}
	
	public void getTodayYMD(){
		Calendar cal = Calendar.getInstance();
		todayYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to match the 1-based months in CalendarDay.
		todayMonth = cal.get(Calendar.MONTH)+1;
		todayDay = cal.get(Calendar.DATE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(dirty){
			boolean mCalShowLunar = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Rows are the entry count divided by 7, rounded up: 35 gives 5 and 36 gives 6.
			int row = (days.size() / 7) + (days.size() % 7 == 0 ? 0 : 1);
			// Each row gives up 8 dp, leaving a strip under the grid: a 600 px view with 5 rows
			// and 8 dp = 16 px gives 104 px cells.
			cellHeight = viewHeight / row - CalendarUtils.dipToPx(context, 8);//单元格高度
			cellWidth = viewWidth / 7;
			gridPaint.setColor(Color.argb(34, 0, 0, 0));
			for(int i= 0;i <= row; i++){
				float y = i * cellHeight;
				if( i == row){
					// The last line is raised 2 px.
					y = y - 2;
				}
				canvas.drawLine(0, y, viewWidth, y, gridPaint);
			}
			// The background is painted before the rows so the date text lands on top of it.
			if (selectedRow > 0 && selectedColumn > 0) {
				selectedX = (selectedColumn - 1) * cellWidth;
				selectedY = (selectedRow - 1) * cellHeight;
				canvas.drawRoundRect(new RectF(selectedX, selectedY, selectedX + cellWidth, selectedY + cellHeight), 0f, 0f, selectedPaint);
			}
			for( int i=0; i<row; i++){
				drawRow(i, canvas, mCalShowLunar);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are not consumed here; selection changes only through selectCell.
		return false;
	}
	
	
	/**
	 * Runs the same scan as setData but keeps the current list and selectedDay.
	 */
	public void setDate(int d) {
        selectedRow = 0;
        selectedColumn = 0;
        if (days != null && days.size() > 0) {
            for (int i = 0; i < days.size(); i++) {
                CalendarDay cd = (CalendarDay)days.get(i);
                if (cd.date > 0
                    && cd.date == d
                    && !(cd.year == todayYear
                         && cd.month == todayMonth
                         && d == todayDay
                        )) {
                    selectedRow = 1 + i / 7;
                    selectedColumn = i - (selectedRow - 1) * 7 + 1;
                }
            }
        }
        invalidate();
    }
	
	/**
	 * Passing null stops the callbacks from selectCell.
	 */
	public void setOnItemClickListemer(OnItemClickListener m) {
		itemClickListener = m;
	}
}
