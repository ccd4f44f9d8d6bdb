/*
 * Draws a bitmap stretched to the full screen size and shows the part of it that fits inside the
 * view. The screen height comes from SettingsManager when it reports a positive value, else from
 * the display metrics. The width always comes from the display metrics.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 设置背景图片
 */
public class BgImageViewCommon extends View {
    private  Context mContext;
    private Bitmap mBackgroundBitmap;
    private Paint mPaint;
    private int mScreenWidth;
    private int mScreenHeight;


    public BgImageViewCommon(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);//设置抗锯齿
        DisplayMetrics metric = getResources().getDisplayMetrics();
        mScreenWidth = metric.widthPixels;
        SettingsManager settingsManager = SettingsManager.getInstance(mContext.getApplicationContext());
        mScreenHeight = settingsManager.getScreenHeight() > 0 ? settingsManager.getScreenHeight() : metric.heightPixels;

    }

    /**
     * A null bitmap, or a screen size of zero, leaves the current bitmap in place. Otherwise the
     * view is redrawn through postInvalidate, which may be called from any thread.
     */
    public final void setBackgroundBitmap(Bitmap bmp) {
        if (bmp != null && mScreenHeight != 0 && mScreenWidth != 0) {
            mBackgroundBitmap = bmp;
            postInvalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth();
        int y = getHeight();

        if (mBackgroundBitmap != null) {
            Rect rectF = new Rect();
            rectF.set(0, 0, x, y);

            // 根据屏幕大小进行缩放
            Bitmap mbitmap = mBackgroundBitmap;
            int newWidth = mScreenWidth;
            int newHeight = mScreenHeight;
            // 获得图片的宽高
            int width = mbitmap.getWidth();
            int height = mbitmap.getHeight();
            // 计算缩放比例
            float scaleWidth = ((float) newWidth) / width;
            float scaleHeight = ((float) newHeight) / height;
            // 取得想要缩放的matrix参数
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // 得到新的图片
            Bitmap finalBackgroundBitmap = Bitmap.createBitmap(mbitmap, 0, 0, width, height, matrix, true);
            // Using the same source and destination rect copies the scaled image at 1:1 from the
            // top-left, cropping whatever lies beyond the view's width and height.
            canvas.drawBitmap(finalBackgroundBitmap, rectF, rectF, mPaint);
        }
    }

}
