/*
 * Draws a row of count equal-width segments as a segmented selector. The segment at selectIndex is
 * filled with the theme colour, and the others are outlined in the light theme colour. The first
 * segment has rounded left corners, the last has rounded right corners, and any middle ones are
 * plain rectangles. setSelectedIndex triggers a redraw, but configure only stores its values.
 */
package cn.ralvitor.ecalendar.tools.calculate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class CalculateSelectView extends View {
	
	private Paint paint;
	/**
	 * Set to 4 dp in initPaint; configure may replace it.
	 */
	private int radius = 0;
	private int count = 3;
	private int selectIndex = 0;
	private int strokeWidth = 2;
	private Context context;

	public CalculateSelectView(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public CalculateSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}

	public CalculateSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}
	
	private void initPaint(){
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);
		paint.setColor(AppConstants.themeColor);
		radius = CalendarUtils.dipToPx(context, 4f);
	}
	
	public final void setSelectedIndex(int index){
		selectIndex = index;
		postInvalidate();
	}
	
	/**
	 * Does not redraw. count must be above zero because onDraw divides the width by it.
	 */
	public final void configure(int radius, int count,int strokeWidth){
		this.radius = radius;
		this.count = count;
		this.strokeWidth = strokeWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float tempLeft = 0;
		float tempTop = 0;
		// This is integer division, done before the float conversion: width 301 with count 3 gives
		// segments of 100 px, leaving 1 px unused.
		float tempWidth = getWidth() / count;
		float tempHeight = getHeight();
		int diameter = radius * 2;
		for(int i=0;i<count;i++){
			tempLeft = tempWidth * i;
			if(selectIndex == i){
				// The paint is reset for each segment, so the style and colour depend only on
				// whether this segment is selected.
				paint.reset();
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(AppConstants.themeColor);
			}else{
				paint.reset();
				paint.setStyle(Paint.Style.STROKE);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(strokeWidth);
				paint.setColor(AppConstants.themeColorLight);
			}
			// When count is 1, this branch wins over the last-segment branch, so the single
			// segment is rounded on the left only.
			if(i == 0){
				RectF oval = new RectF();
				Path path = new Path();
				// The path starts on the left edge, goes through the top-left quarter arc (180° to
				// 270°), along the top, and down the right edge. It then runs back along the
				// bottom and through the bottom-left arc, inset by strokeWidth.
				path.moveTo(tempLeft + strokeWidth, tempTop + radius + strokeWidth);
				oval.set(tempLeft + strokeWidth, tempTop + strokeWidth, tempLeft + diameter + strokeWidth, tempTop +strokeWidth+ diameter);
				path.arcTo(oval, 180, 90);
				
				path.lineTo(tempLeft + tempWidth + strokeWidth, tempTop + strokeWidth);
				path.lineTo(tempLeft + tempWidth + strokeWidth, tempTop + tempHeight - strokeWidth);
				path.lineTo(tempLeft + radius + strokeWidth, tempTop + tempHeight - strokeWidth);
				
				oval.set(tempLeft + strokeWidth, tempTop + tempHeight - diameter -strokeWidth,tempLeft + strokeWidth + diameter, tempTop + tempHeight - strokeWidth);
				path.arcTo(oval, 90,90);
				path.close();
				canvas.drawPath(path, paint);
			}else if(i == count - 1){
				RectF oval = new RectF();
				Path path = new Path();
				path.moveTo(tempLeft, tempTop + strokeWidth);
				path.lineTo(tempLeft + tempWidth - radius - strokeWidth, tempTop + strokeWidth);
				
				oval.set(tempLeft + tempWidth - diameter - strokeWidth, tempTop + strokeWidth, tempLeft + tempWidth - strokeWidth, tempTop + diameter + strokeWidth);
				path.arcTo(oval, 270, 90);
				path.lineTo(tempLeft + tempWidth - strokeWidth, tempTop + tempHeight - radius - strokeWidth);
				
				oval.set(tempLeft + tempWidth - diameter - strokeWidth, tempTop + tempHeight - diameter - strokeWidth,tempLeft + tempWidth - strokeWidth, tempTop + tempHeight - strokeWidth);
				path.arcTo(oval,0,90);
				path.lineTo(tempLeft, tempTop + tempHeight - strokeWidth);
				canvas.drawPath(path, paint);
			}else{
				// Middle segments are inset by strokeWidth only at the top and bottom.
				canvas.drawRect(new RectF(tempLeft, tempTop + strokeWidth,tempLeft + tempWidth,tempTop + tempHeight-strokeWidth), paint);
			}
		}
	}

}
