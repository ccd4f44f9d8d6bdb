/*
 * Holds the text fields for one entry plus an optional Bitmap. Rycle recycles bmp and clears the
 * reference, and does nothing when bmp is null or already recycled.
 */
package cn.ralvitor.ecalendar.bean;

import android.graphics.Bitmap;

public class NoticeAdBean {
	public int id = -1;
	public String platform = "";
	public String title = "";
	public String keyName = "";
	public String details = "";
	public String npath = "";
	public String returnType = "";
	public String key = "";
	public String banner_pic = "";
	public String actionUrl = "";
	public String status = "";
	public Bitmap bmp;
	
	public void Rycle() {
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
			bmp = null;
		}
	}
}
