package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;

/**
 * One album (MediaStore bucket) of the device: name, picture count and its newest picture.
 */
class AlbumInfo {
	String bucketName = "";
	int count;
	String coverPath;
	long coverId;
	int coverOrientation;
	Bitmap cover;
}
