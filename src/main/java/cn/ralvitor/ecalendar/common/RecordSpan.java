/*
 * Text span that shows a given view as an inline image and keeps a file path for callers through
 * getPath. The view is wrapped in a LinearLayout with its drawing cache enabled. Each getDrawable
 * call measures the wrapper without limits and lays it out at the measured size. It then wraps the
 * cache bitmap in a BitmapDrawable whose bounds match the bitmap's own size.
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

public class RecordSpan extends DynamicDrawableSpan {
	private final LinearLayout mLinearLayout;
	/**
	 * An UNSPECIFIED spec with size 0 sets no limit, so the wrapped view takes whatever width and
	 * height it asks for.
	 */
	private static final int mMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	private final Resources mRes;
	private final LinearLayout.LayoutParams params;
	private String path;
	public RecordSpan(Context context, View view, String path) {

		mRes = context.getResources();
		this.path = path;
		// Wrap-content width lets the wrapper shrink to the view's own width when measured without
		// limits.
		params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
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
		layout.layout(0, 0, measuredWidth, measuredHeight);
		Bitmap bitmap = mLinearLayout.getDrawingCache();
		BitmapDrawable bitmapDrawable = new BitmapDrawable(mRes,bitmap);
		int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
		int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();
		bitmapDrawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
		return bitmapDrawable;
	}

	public String getPath(){
		return path;
	}
}
