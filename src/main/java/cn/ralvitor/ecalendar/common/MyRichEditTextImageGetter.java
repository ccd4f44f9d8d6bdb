/*
 * Supplies drawables for image tags when Html.fromHtml builds rich text for a MyRichEditText.
 * getDrawable maps each source to a local file; if one exists, it is decoded, scaled to the view
 * width and cached. Otherwise a placeholder URL drawable is returned at once while an AsyncTask
 * downloads the file, decodes it the same way, fills the placeholder and posts a message that
 * re-sets the container's text so the new size is laid out. Both paths share one bitmap cache,
 * which only cleanCache empties.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;

import cn.ralvitor.ecalendar.manager.ImageDownloader;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookUtils;

import im.ecloud.ecalendar.R;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * the class to fix the picture by Html.fromHtml
 */
public class MyRichEditTextImageGetter implements Html.ImageGetter {

    Context ctx = null;
    MyRichEditText container=null;
    DisplayMetrics dm = null;
    ImageDownloader imageloader = null;
    /**
     * The map is access-ordered (third argument true) and keyed by local file path, and it is
     * wrapped because download tasks also write to it; nothing evicts entries, so it grows until
     * cleanCache.
     */
    private Map<String, Bitmap> bitmapCache = Collections
            .synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));

    public MyRichEditTextImageGetter(Context ctx, MyRichEditText container) {
        this.ctx = ctx;
        this.container=container;
    }

    /**
     * Built without a Looper, this handler runs on the thread that constructs the getter, which
     * must be the UI thread because message 1 touches the view.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Setting the same text again rebuilds the spans, so the placeholder's new
                    // bounds take effect.
                    container.setText(container.getText());
                    break;
                default:
            }
        }
    };

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (dm == null) {
            dm = new DisplayMetrics();
            dm = ctx.getResources().getDisplayMetrics();
        }

        String[] result = NoteBookUtils.getInstance().getTheLocalFilePath(source.replace("file://","").replaceAll("\\.w.*?\\.jpg","").replaceAll("!w.*?\\.jpg",""), MidData.notebookPicturePath, dm.widthPixels);
        String local = result[0];
        if (local.equals("")) {
            UtilsManager.printlog("i", "MyRichEditTextImageGetter", "ImageGetterAsyncTask");
            drawable = new MyRichEditTextURlDrawable(ctx);
            ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask(
                    (MyRichEditTextURlDrawable) drawable);
            asyncTask.execute(result[1], result[2]);
        } else {
            UtilsManager.printlog("i", "MyRichEditTextImageGetter", "getTheDrawable");
            drawable = getTheDrawable(local);
        }

        return drawable;
    }

    public void cleanCache() {
        synchronized (bitmapCache) {
        Iterator<Map.Entry<String, Bitmap>> iter = bitmapCache.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Bitmap> entry = iter.next();
            Bitmap bitmap = entry.getValue();
            // Bitmaps already recycled are skipped. Drawables handed out earlier still point at
            // these bitmaps, so call this only once they are no longer drawn.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Runs inside the map's lock, because iterating a synchronized map without it could clash
        // with a put from a download task.
        bitmapCache.clear();
        }
    }

    private Drawable getTheDrawable(String drawablePath) {
        Drawable drawable = null;
        try {
            if (dm == null) {
                dm = new DisplayMetrics();
                dm = ctx.getResources().getDisplayMetrics();
            }
            // The target width is the screen width less 20dp as converted by UtilsManager.dip2px.
            int viewWith = dm.widthPixels - UtilsManager.dip2px(ctx, 20);
            int index = 0;
            Bitmap bitmap = bitmapCache.get(drawablePath);
            if (bitmap == null) {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(drawablePath, opts);
                UtilsManager.println("pic=" + opts.outWidth + "x" + opts.outHeight
                        + " screenw=" + viewWith);
                opts.inJustDecodeBounds = false;
                // The first decode read only the size. The integer ratio becomes the sample size:
                // a 3000px-wide file against a 1000px target gives 2 and decodes at 1500px, while
                // a file narrower than the target gives 0, forced to 1.
                int be = opts.outWidth / viewWith;
                if (be <= 0) be = 1;
                opts.inSampleSize = be;
                bitmap = BitmapFactory.decodeFile(drawablePath, opts);
                if (bitmap != null) {
                    UtilsManager.printlog("i", "MyRichEditTextImageGetter", "bitmap is not null");
                    float w = bitmap.getWidth();
                    float h = bitmap.getHeight();
                    // The matrix then brings the decoded width exactly to the target, so 1500px
                    // becomes 1000px at scale 0.667; narrow images are scaled up.
                    float scale = viewWith / w;

                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) w, (int) h, matrix, true);
                    bitmapCache.put(drawablePath, bitmap);
                    drawable = new BitmapDrawable(ctx.getResources(), bitmap);
                } else {
                    UtilsManager.printlog("i", "MyRichEditTextImageGetter", "bitmap is null");
                    // A failed decode returns the loading picture and caches nothing, so the next
                    // call tries the file again.
                    drawable = ctx.getResources().getDrawable(R.drawable.note_pic_loading);
                }
            } else {
                UtilsManager.printlog("i", "MyRichEditTextImageGetter", "memoryCache bitmap is not null");
                drawable = new BitmapDrawable(ctx.getResources(), bitmap);
            }
            // Any drawable narrower than the target, such as the loading picture, is centred by
            // moving its left edge by half the spare width.
            if (viewWith > drawable.getIntrinsicWidth()) {
                index = (viewWith - drawable.getIntrinsicWidth()) / 2;
            }

            drawable.setBounds(index, 0,
                    index + drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        } catch (Exception e) {
            // Exceptions and OutOfMemoryError are only printed, so the result can be null or a
            // drawable without bounds.
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return drawable;
    }

    public class ImageGetterAsyncTask extends
            AsyncTask<String, Void, Drawable> {
        MyRichEditTextURlDrawable urlDrawable;
        String fileName = "";

        public ImageGetterAsyncTask(MyRichEditTextURlDrawable drawable) {
            this.urlDrawable = drawable;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            String fileName = params[1];
            UtilsManager.println("开始下载..." + source); // 下载路径

            return fetchDrawable(source, fileName);

        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                UtilsManager.printlog("i", "MyRichEditTextImageGetter", "download is finish");
                urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0
                        + result.getIntrinsicHeight());
                // The bounds are set before the inner drawable is swapped in, and message 1 then
                // makes the view lay out again; a null result leaves the empty placeholder as it
                // is.
                urlDrawable.drawable = result;
                urlDrawable.invalidateSelf();
                handler.sendEmptyMessage(1);
            }
        }

        public Drawable fetchDrawable(String urlString, String name) {

            if (imageloader == null) {
                imageloader = new ImageDownloader(MidData.notebookPicturePath);
            }
            // The shared downloader is made on first use and saves under the given name in the
            // notebook picture path; the returned path then goes through the same decode and cache
            // as a local file.
            String path = imageloader.downloadTheImageToName(urlString, name);
            UtilsManager.println("下载jieshu..." + urlString);
            return getTheDrawable(path);

        }
    }
}
