package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Bundle;

import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.tools.notebook.AddRichNoteActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Gets pictures and prepares them for a note or an event: "actionType" 1 takes photos with
 * MyCameraActivity, 2 picks pictures (one with "only") from the device, 3 takes the picture in
 * "photoUrl", 4 picks one picture to draw on. Each picture is scaled to at most
 * {@link #MAX_SIDE} pixels and saved in the photo folder; the result holds the new paths
 * ("pictures"), their EXIF rotations ("orientation") and the action type. Started from a widget
 * ("isWidgetAdd"), the pictures go straight into a new note.
 */
public class DealImageActivity extends Activity {
	public static final int ACTION_CAMERA = 1;
	public static final int ACTION_ALBUM = 2;
	public static final int ACTION_PHOTO = 3;
	public static final int ACTION_DRAW = 4;
	/** Longest side of a saved picture. */
	static final int MAX_SIDE = 1280;

	private int actionType;
	private boolean isWidgetAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		actionType = intent.getIntExtra("actionType", ACTION_CAMERA);
		isWidgetAdd = intent.getBooleanExtra("isWidgetAdd", false);
		if (savedInstanceState != null) {
			return;
		}
		if (actionType == ACTION_PHOTO) {
			ArrayList paths = new ArrayList();
			paths.add(intent.getStringExtra("photoUrl"));
			deliver(paths);
		} else if (actionType == ACTION_CAMERA) {
			Intent camera = new Intent(this, MyCameraActivity.class);
			camera.putExtra("only", intent.getBooleanExtra("only", false));
			startActivityForResult(camera, ACTION_CAMERA);
		} else {
			Intent album = new Intent(this, SelectPicturesFromDeviceActivity.class);
			album.putExtra("only", actionType == ACTION_DRAW || intent.getBooleanExtra("only", false));
			startActivityForResult(album, ACTION_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		ArrayList paths = requestCode == ACTION_CAMERA ? data.getStringArrayListExtra("file")
				: data.getStringArrayListExtra("pictures");
		deliver(paths == null ? new ArrayList() : paths);
	}

	/** Prepares the pictures and hands them back (or to a new note). */
	private void deliver(ArrayList paths) {
		ArrayList pictures = new ArrayList();
		ArrayList orientations = new ArrayList();
		for (Object o : paths) {
			String path = (String) o;
			if (path == null) {
				continue;
			}
			int rotation = readRotation(path);
			String saved = scaleAndSave(path);
			if (saved != null) {
				pictures.add(saved);
				orientations.add(Integer.valueOf(rotation));
			}
		}
		if (isWidgetAdd) {
			if (!pictures.isEmpty()) {
				Intent note = new Intent(this, AddRichNoteActivity.class);
				note.putStringArrayListExtra("imageUrls", pictures);
				note.putIntegerArrayListExtra("orientation", orientations);
				note.putExtra("actionType", actionType);
				note.putExtra("isWidgetAdd", true);
				startActivity(note);
			}
		} else {
			Intent result = new Intent();
			result.putStringArrayListExtra("pictures", pictures);
			result.putIntegerArrayListExtra("orientation", orientations);
			result.putExtra("actionType", actionType);
			setResult(pictures.isEmpty() ? RESULT_CANCELED : RESULT_OK, result);
		}
		finish();
	}

	/** The picture's EXIF rotation in degrees (0 when unknown). */
	static int readRotation(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				return 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** Saves a copy of at most MAX_SIDE pixels in the photo folder; null when it is no picture. */
	static String scaleAndSave(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > MAX_SIDE) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / longest,
					bitmap.getHeight() * MAX_SIDE / longest, true);
			bitmap.recycle();
			bitmap = scaled;
		}
		File dir = new File(AppPaths.PHOTO_DIR);
		dir.mkdirs();
		File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(out);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			return out.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			bitmap.recycle();
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
