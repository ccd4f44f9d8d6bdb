package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a screenshot of a view, drawn over a background, as "shot.jpg" in the image folder.
 */
public class ShotUtils {

    /** Draws the background and the view into an image and saves it; false when it failed. */
    public static boolean saveScreenShot(ViewGroup view, Drawable background, String title) {
        int w = view.getWidth();
        int h = view.getHeight();
        if (w <= 0 || h <= 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        view.draw(canvas);
        try {
            new File(StoragePaths.imagePath).mkdirs();
            FileOutputStream out = new FileOutputStream(StoragePaths.imagePath + "shot.jpg");
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
