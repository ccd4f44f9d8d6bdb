/*
 * Draws a small chart of up to four low/high temperature pairs over five horizontal grid lines,
 * with a dot and degree label at each reading, a caption and a weather icon for each column.
 * setTemperature must run first. It fixes the grid geometry and maps each reading to a y position
 * on a scale taken from the data. It also stores the x and y values on the items themselves and
 * builds the connecting paths. onDraw only reads those stored coordinates and paths, so a list
 * changed after the call is not laid out again until setTemperature runs again.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.appinfo.TemperatureItem;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.common.ImageLoader;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.ArrayList;

public class AlarmTemperatureView extends View {
	
	private Paint paint ;
	/**
	 * Raw list of TemperatureItem. A reading of 1000 or more counts as missing: it is not scaled,
	 * not dotted and not joined by a path.
	 */
	private ArrayList temperatures = new ArrayList();
	private DisplayMetrics metrics;	
	private float paddingX = 10; 
	private float topOffset = 0;
	private float columnWidth = 10;	
	private float gridStep = 10;
	private int viewWidth;
	private int viewHeight;
	private int columnCount = 3;
	private int lineCount = 5;	
	/**
	 * Degrees per grid gap and the temperature that sits on the fourth grid line; setTemperature
	 * sets both from the data.
	 */
	private float tempStep = 2;
	private float minTemp = 15;
	/**
	 * Height in dp; the constructor turns it into pixels with the screen density.
	 */
	private final int baseHeight = 180 ;
	private Bitmap dotBitmap,dotBitmapSmall,firstDotBitmap;
	private Bitmap tempBitmap = null;
	private Context context;
	private Path orangePathA,orangePathB,bluePathA,bluePathB;
	private int iconWidth = 40;// 天气图标宽
	private int iconHeight = 40;// 天气图标高
	/**
	 * Stays in raw pixels, unlike textOffset and paddingX, which the constructor scales by
	 * density.
	 */
	float labelOffset = 20;
	private int textOffset = 30;
	/**
	 * Only the first four items are positioned and drawn, but every item in the list still counts
	 * toward the temperature scale.
	 */
	private final int maxPoints = 4;
	private int textSize = 15;
	private SettingsManager settings = null;
	private boolean useLargeText = false;

	public AlarmTemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		metrics = this.getResources().getDisplayMetrics();
		// The width comes from the whole screen rather than the laid-out size of the view, so the
		// chart assumes it spans the full width.
		viewWidth = metrics.widthPixels;
		viewHeight = (int) ( baseHeight * metrics.density);
		iconWidth = (int) (iconWidth * metrics.density);
		iconHeight = (int) (iconHeight * metrics.density);
		textOffset = (int) (textOffset * metrics.density);
		paddingX = paddingX * metrics.density;
		dotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uv_dot_2);
		dotBitmapSmall = BitmapFactory.decodeResource(getResources(), R.drawable.uv_dot_1);
		firstDotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alarm_temperature_first);   
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}
	
	/**
	 * The loader may return null when it has no icon for the code; a bundled placeholder is drawn
	 * then.
	 */
	private Bitmap loadIcon(String code){
		// The app's loader answers at once from its icon cache, so no callback is needed for a later redraw.
		Bitmap bmp =ImageLoader.getInstance().getBitmap(code, 2, null);
		if(bmp == null)bmp = BitmapFactory.decodeResource(getResources(), R.drawable.loadimage_default_2);			
		return  bmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(settings == null)settings = SettingsManager.getInstance(context);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.argb(0x22, 255, 255, 255));
		paint.setStrokeWidth(1);
		
		// Before setTemperature runs, topOffset is 0 and gridStep is 10, so the lines bunch at the
		// top.
		for (int i = 0; i < lineCount; i++) {
			canvas.drawLine(paddingX, topOffset + i * gridStep, viewWidth - paddingX, topOffset + i *gridStep ,paint);			
		}
		paint.setStrokeWidth(3);
		// Blue paths join the low readings and orange ones the high readings. Path A covers the
		// first two columns and path B the rest, in the same colour. A missing reading is skipped,
		// so its neighbours are joined directly.
		if(bluePathA != null){
			paint.setColor(Color.rgb(0x66, 0xb3, 0xff));
			canvas.drawPath(bluePathA, paint);			
		
		}
		if(bluePathB != null){
			paint.setColor(Color.rgb(0x66, 0xb3, 0xff));
			canvas.drawPath(bluePathB, paint);
		}
		
		if(orangePathA != null){
			paint.setColor(Color.rgb(0xff, 0xaa, 0xff- 0xff));
			canvas.drawPath(orangePathA, paint);
		}
		if(orangePathB != null){
			paint.setColor(Color.rgb(0xff, 0xaa, 0xff - 0xff));
			canvas.drawPath(orangePathB, paint);
		}				

		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		paint.setStyle(Paint.Style.FILL);
		if (useLargeText){
			textSize = CalendarUtils.dipToPx(context, 18.0f);
		}else {
			textSize = CalendarUtils.dipToPx(context,12.0f);
		}

		paint.setTextSize(textSize);
		// With no items, a single string is drawn near the middle and nothing else.
		if(temperatures.size() == 0){
			canvas.drawText(context.getString(R.string.halfWeekends), viewWidth/3 + 15*metrics.density, viewHeight/2, paint);
			super.onDraw(canvas);
			return;
		}
		for (int i = 0; i < temperatures.size() && i < maxPoints; i++) {				
			// The first column gets its own marker bitmap; each dot is centred on its stored point
			// by subtracting half of the bitmap's size.
			if(((TemperatureItem)temperatures.get(i)).lowTemp < 1000){
				if(i==0){
					canvas.drawBitmap(firstDotBitmap, ((TemperatureItem)temperatures.get(i)).lowX - (firstDotBitmap.getHeight()/2), ((TemperatureItem)temperatures.get(i)).lowY - (firstDotBitmap.getWidth()/2), null);
				}else{
					canvas.drawBitmap(dotBitmapSmall, ((TemperatureItem)temperatures.get(i)).lowX - (dotBitmapSmall.getHeight()/2), ((TemperatureItem)temperatures.get(i)).lowY - (dotBitmapSmall.getWidth()/2), null);
				}
				// Unit setting 1 prints the converted Fahrenheit value; any other value prints the
				// stored Celsius value. Low labels sit labelOffset below their dot, and high
				// labels sit half that distance above theirs.
				if(settings.getTemperatureUnit() == 1)
					canvas.drawText(CalendarUtils.celsiusToFahrenheit((double)((TemperatureItem)temperatures.get(i)).lowTemp) +"℉", ((TemperatureItem)temperatures.get(i)).lowX - 15, ((TemperatureItem)temperatures.get(i)).lowY + labelOffset, paint);
				else
					canvas.drawText(((TemperatureItem)temperatures.get(i)).lowTemp +"℃", ((TemperatureItem)temperatures.get(i)).lowX - 15, ((TemperatureItem)temperatures.get(i)).lowY + labelOffset, paint);
			}
			if(((TemperatureItem)temperatures.get(i)).highTemp < 1000){
				if(i==0){	
					canvas.drawBitmap(firstDotBitmap, ((TemperatureItem)temperatures.get(i)).highX - (firstDotBitmap.getHeight()/2), ((TemperatureItem)temperatures.get(i)).highY - (firstDotBitmap.getWidth()/2), null);
				}else{
					canvas.drawBitmap(dotBitmap, ((TemperatureItem)temperatures.get(i)).highX - (dotBitmap.getHeight()/2), ((TemperatureItem)temperatures.get(i)).highY - (dotBitmap.getWidth()/2), null);
				}
				if(settings.getTemperatureUnit() == 1)
					canvas.drawText(CalendarUtils.celsiusToFahrenheit((double)((TemperatureItem)temperatures.get(i)).highTemp) +"℉", ((TemperatureItem)temperatures.get(i)).highX - 15, ((TemperatureItem)temperatures.get(i)).highY - labelOffset / 2, paint);
				else
					canvas.drawText(((TemperatureItem)temperatures.get(i)).highTemp +"℃", ((TemperatureItem)temperatures.get(i)).highX - 15, ((TemperatureItem)temperatures.get(i)).highY - labelOffset / 2, paint);
			}
			// Captions run along the top at a baseline equal to the text size. The first two
			// columns use fixed strings, and the third and fourth use the item's own time label.
			switch(i){
			case 0:					
				canvas.drawText(context.getString(R.string.nowSimple), ((TemperatureItem)temperatures.get(i)).highX - textOffset + CalendarUtils.dipToPx(context, 18), textSize, paint);
				break;
			case 1:					
				canvas.drawText(context.getString(R.string.alarm_temperature_midnight), ((TemperatureItem)temperatures.get(i)).highX - textOffset + CalendarUtils.dipToPx(context, 18), textSize, paint);
				break;
			case 2:					
				canvas.drawText(((TemperatureItem)temperatures.get(i)).timeLabel, ((TemperatureItem)temperatures.get(i)).highX - textOffset + CalendarUtils.dipToPx(context, 18), textSize, paint);
				break;
			case 3:					
				canvas.drawText(((TemperatureItem)temperatures.get(i)).timeLabel, ((TemperatureItem)temperatures.get(i)).highX - textOffset + CalendarUtils.dipToPx(context, 18), textSize, paint);					
				break;
			}
			// Only one scaled icon is held. The previous one is not recycled: the frame still
			// draws it, and the scaler may hand back the loader's cached icon itself.
			tempBitmap = BitmapUtils.scaleBitmap(loadIcon(""+((TemperatureItem)temperatures.get(i)).weatherCode),iconWidth, iconHeight);
			// All icons share one row 20 dp from the top, placed at the column's x minus
			// textOffset plus a quarter of the icon width.
			canvas.drawBitmap(tempBitmap, ((TemperatureItem)temperatures.get(i)).lowX - textOffset + iconWidth/4,  CalendarUtils.dipToPx(context, 20), null);			

		}
		super.onDraw(canvas);
	}
	
	/**
	 * A null argument keeps the previous list but still recomputes the layout and invalidates.
	 */
	public void setTemperature(ArrayList temperatures){
		if(temperatures != null)
		this.temperatures = temperatures;			
		// The width left after textOffset and paddingX on both sides is split into three gaps for
		// four points, so point 3 lands at viewWidth minus textOffset minus paddingX.
		columnWidth = ( viewWidth - ( textOffset + paddingX ) * 2)/columnCount;
		// The top third is kept for captions and icons. The remaining height, less margins and
		// room for the low labels, is split into four gaps between the five grid lines.
		topOffset = (viewHeight/3) + 5;
		gridStep = (viewHeight - topOffset - 5 - labelOffset)/(lineCount - 1);	
		
		// These start values are replaced by any real reading. With an empty list they remain,
		// giving tempStep -50, and nothing is plotted.
		float max = -50;
		float min = 50;
		for (TemperatureItem item : (ArrayList<TemperatureItem>)this.temperatures) {
			if(item.highTemp < 1000&&item.highTemp > max){max = item.highTemp;}
			if(item.lowTemp < 1000&&item.lowTemp < min){min = item.lowTemp;}
		}
		minTemp = min;		
		// The data range spans two grid gaps, so the lowest reading lands on the fourth line and
		// the highest on the second. Example: min 10 and max 20 give tempStep 5, so 15 sits one
		// gap above the fourth line. Equal readings would give 0, hence the fallback step of 1.
		tempStep =(max -min)/(lineCount - 3);
		if(tempStep == 0)tempStep = 1;
		// All paths are rebuilt on each call, so lines from an earlier list are never drawn again.
		orangePathB = null;
		bluePathB = null;
		bluePathA = null;
		orangePathA = null;
		// Low and high x are both the column position, written into the caller's items for onDraw
		// to read.
		for (int i = 0;i < this.temperatures.size() && i < maxPoints; i++) {			
			((TemperatureItem)this.temperatures.get(i)).lowX = paddingX + textOffset + columnWidth * i;
			if(((TemperatureItem)this.temperatures.get(i)).lowTemp < 1000 ){
				((TemperatureItem)this.temperatures.get(i)).lowY = topOffset + gridStep * (lineCount - 2) - (((TemperatureItem)this.temperatures.get(i)).lowTemp - minTemp)/tempStep * gridStep;					
				// Point 1 belongs to both paths: it ends path A and starts path B, so together
				// they form one line across the columns. Whichever reading is the first present
				// one for a path starts it with moveTo.
				if(i >= 1){
					if(bluePathB == null){
						bluePathB = new Path();
						bluePathB.moveTo(((TemperatureItem)this.temperatures.get(i)).lowX,((TemperatureItem)this.temperatures.get(i)).lowY);
					}else{
						bluePathB.lineTo(((TemperatureItem)this.temperatures.get(i)).lowX,((TemperatureItem)this.temperatures.get(i)).lowY);
					}
				}
				if(i <= 1){
					if(bluePathA == null){
						bluePathA = new Path();
						bluePathA.moveTo(((TemperatureItem)this.temperatures.get(i)).lowX,((TemperatureItem)this.temperatures.get(i)).lowY);
					}else{
						bluePathA.lineTo(((TemperatureItem)this.temperatures.get(i)).lowX,((TemperatureItem)this.temperatures.get(i)).lowY);
					}
				}
			}
			((TemperatureItem)this.temperatures.get(i)).highX = paddingX + textOffset + columnWidth * i;
			if(((TemperatureItem)this.temperatures.get(i)).highTemp < 1000 ){
				((TemperatureItem)this.temperatures.get(i)).highY = topOffset + gridStep * (lineCount - 2) - (((TemperatureItem)this.temperatures.get(i)).highTemp - minTemp)/tempStep * gridStep;
				if(i >= 1){
					if(orangePathB == null){
						orangePathB = new Path();
						orangePathB.moveTo(((TemperatureItem)this.temperatures.get(i)).highX,((TemperatureItem)this.temperatures.get(i)).highY);
					}else{
						orangePathB.lineTo(((TemperatureItem)this.temperatures.get(i)).highX,((TemperatureItem)this.temperatures.get(i)).highY);
					}
				}
				if(i <= 1){
					if(orangePathA == null){
						orangePathA = new Path();
						orangePathA.moveTo(((TemperatureItem)this.temperatures.get(i)).highX,((TemperatureItem)this.temperatures.get(i)).highY);
					}else{
						orangePathA.lineTo(((TemperatureItem)this.temperatures.get(i)).highX,((TemperatureItem)this.temperatures.get(i)).highY);
					}
				}				
			}
		}
		// Requests a redraw so onDraw picks up the new coordinates.
		this.invalidate();		
	}
}
