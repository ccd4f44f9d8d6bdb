/*
 * Paints a filled circle in a configurable colour, with the icon_org_add drawable inside it when
 * showIcon is set. The colour and the icon flag come from styleable attributes 0 and 1, and the
 * setters change them later and request a redraw.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import im.ecloud.ecalendar.R;

/**
 * Description: <br/>
 * 圆圈<br/>
 */
public class CustomCircleView extends View {

    private Context context;
    private boolean showIcon = false;
    private Paint paint = new Paint();
    private int circleColor;

    public CustomCircleView(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public CustomCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomCircleView);
        // Defaults to opaque red (0xffff0000) when the attribute is absent.
        circleColor = ta.getColor(0, 0xffff0000);
        showIcon = ta.getBoolean(1, false);
        ta.recycle();
    }

    public final void setCircleColor(int color) {
        circleColor = color;
        postInvalidate();
    }

    public final void setShowIcon(boolean show) {
        showIcon = show;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half the width is both the radius and the centre coordinate, so the circle touches the
        // left and top edges. It fits inside the view only when the height is at least the width.
        int strokeWidth = getWidth() / 2;

        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);

        canvas.drawCircle(strokeWidth, strokeWidth, strokeWidth, paint);

        Bitmap circleImg = null;
        // Offset of the top-left corner of the square inscribed in the circle. Example: width 100
        // gives a radius of 50 and an offset of 50 - 50/√2 ≈ 14.6.
        float left = (float) (strokeWidth - strokeWidth / Math.sqrt(2));
        if (showIcon) {
            // While showIcon is true, the icon is decoded on every draw and recycled right after
            // it is drawn.
            circleImg = BitmapFactory.decodeResource(getResources(), R.drawable.icon_org_add);
        }
        if (circleImg != null) {
            canvas.drawBitmap(circleImg, left, left, paint);
            circleImg.recycle();
        }
    }
}
