/*
 * Loading placeholder that draws a picture resource at its natural size, centred across the
 * display width. The constructor sets the picture's bounds once. Each draw call works out the same
 * centred bounds again and paints the inner picture instead of this drawable's own bitmap.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import im.ecloud.ecalendar.R;

public class MyRichEditTextURlDrawable extends BitmapDrawable {

	protected Drawable drawable;
	Context ctx;
	DisplayMetrics dm = null;
	public MyRichEditTextURlDrawable(Context ctx) {
		super(ctx.getResources());
		this.ctx = ctx;
		drawable = ctx.getResources().getDrawable(R.drawable.note_pic_loading);
		dm = new DisplayMetrics();
		// The resources' metrics replace the object created just above, and widthPixels is in
		// pixels, the same unit as the intrinsic width.
		dm = ctx.getResources().getDisplayMetrics();
		int left = 0;
		if (dm.widthPixels > drawable.getIntrinsicWidth()) {
			// For example, 1080 px of screen and a 200 px image give (1080 - 200) / 2 = 440, which
			// is already in pixels.
			left = (dm.widthPixels - drawable.getIntrinsicWidth()) / 2;
		}
		drawable.setBounds( left, 0, left + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		invalidateSelf();
	}
	@Override
	public void draw(Canvas canvas) {
		if(drawable != null) {
			int left = 0;
			// When the picture is as wide as the screen or wider, left stays 0, so it starts at
			// the left edge rather than at a negative offset.
			if (dm.widthPixels > drawable.getIntrinsicWidth()) {
				left = (dm.widthPixels - drawable.getIntrinsicWidth()) / 2;
			}
			drawable.setBounds(left, 0, left + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawable.draw(canvas);
		}
	}

}
