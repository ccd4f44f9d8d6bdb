/*
 * Text span that turns a TextView into an inline image. The TextView is added to a LinearLayout,
 * filling it in both directions, and drawing cache is enabled on the wrapper. Each getDrawable
 * call measures the wrapper without limits, lays it out at that size and returns its cache bitmap
 * as a BitmapDrawable bounded to the bitmap's width and height.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ReplyNickSpan extends DynamicDrawableSpan {
	private static final int mMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	private final LinearLayout mLinearLayout;
	private final Resources mRes;
	private final LinearLayout.LayoutParams params;
	public ReplyNickSpan(Context context, TextView view) {

		mRes = context.getResources();
		params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		mLinearLayout = new LinearLayout(context);
		mLinearLayout.addView(view,params);
		mLinearLayout.setDrawingCacheEnabled(true);

	}

	@Override
	public Drawable getDrawable() {
		LinearLayout tempFL = mLinearLayout;
		tempFL.measure(mMeasure, mMeasure);
		LinearLayout layout = mLinearLayout;
		int measuredWidth = mLinearLayout.getMeasuredWidth();
		int measuredHeight = mLinearLayout.getMeasuredHeight();
		// Layout after measure gives the wrapper its measured size, and the drawing cache takes
		// that as its bitmap size.
		layout.layout(0, 0, measuredWidth, measuredHeight);
		Bitmap bitmap = mLinearLayout.getDrawingCache();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(mRes,bitmap);
		int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
		int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();
		bitmapDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		return bitmapDrawable;
	}
}
