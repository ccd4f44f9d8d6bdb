package cn.ralvitor.ecalendar.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Makes pictures smaller for notes, covers and shares.
 */
public class CompressPicture {
    /** Largest width of a compressed picture. */
    private static final int MAX_WIDTH = 1080;

    /**
     * Saves a smaller JPEG copy of the picture in the image folder and returns its path (the
     * original path when it cannot be read). rotate turns it by that many degrees.
     */
    public String compressImage(String path, int rotate, boolean keepOriginal) {
        Bitmap bitmap = decode(path, MAX_WIDTH, MAX_WIDTH * 2);
        if (bitmap == null) {
            return path;
        }
        if (rotate != 0) {
            android.graphics.Matrix m = new android.graphics.Matrix();
            m.postRotate(rotate);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        if (bitmap.getWidth() > MAX_WIDTH) {
            bitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth(), true);
        }
        String out = StoragePaths.imageDir + System.currentTimeMillis() + ".jpg";
        return save(bitmap, out) ? out : path;
    }

    /** The picture decoded and scaled down to fit the bounds; null when it cannot be read. */
    public Bitmap compressWithBoundsPicture(String path, float maxWidth, float maxHeight) {
        Bitmap bitmap = decode(path, (int) maxWidth, (int) maxHeight);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                    (int) (bitmap.getHeight() * scale), true);
        }
        return bitmap;
    }

    /** Writes the picture at from to to, scaled to width pixels wide if it is wider. */
    public void copyImageWithWidth(String from, String to, int width) {
        Bitmap bitmap = decode(from, width, Integer.MAX_VALUE);
        if (bitmap == null) {
            return;
        }
        if (bitmap.getWidth() > width && width > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), true);
        }
        save(bitmap, to);
    }

    static Bitmap decode(String path, int maxWidth, int maxHeight) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        while ((maxWidth > 0 && opts.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && opts.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options real = new BitmapFactory.Options();
        real.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, real);
    }

    static boolean save(Bitmap bitmap, String path) {
        try {
            new File(path).getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
