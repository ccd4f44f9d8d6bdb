package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;

/**
 * One picture of the device in the picture grid, with its thumbnail once loaded.
 */
class ImageItem {
	String path;
	long id;
	int orientation;
	Bitmap bitmap;
	/** True while the thumbnail is also shown in the chosen list, so it is not recycled. */
	boolean keepBitmap;
	boolean selected;

	ImageItem(SelectPicturesFromDeviceActivity activity) {
	}
}
