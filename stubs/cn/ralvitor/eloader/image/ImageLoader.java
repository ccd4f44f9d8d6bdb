// Stand-in for the maker's loader library (cn.ralvitor.eloader, not served by any registry): a
// working image loader.
package cn.ralvitor.eloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.ralvitor.eloader.LoaderError;

/**
 * Loads an image from an http(s) URL or a local file (a path or file:// URI) into an ImageView on
 * a background thread, drawn as the display options say. Downloads are kept in the cache
 * directory and bitmaps in memory. While loading, and when loading fails, the view shows the
 * default resource. When one view is asked for several images, only the last one is set.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final File diskDir;
    private final float density;
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
    private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };

    private ImageLoader(Context context) {
        this.diskDir = new File(context.getCacheDir(), "eloader");
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /** Shows uri in view with the options' own corner radius. */
    public void displayImage(String uri, ImageView view, ImageDisplayOptions options, int defaultResId) {
        displayImage(uri, view, options, defaultResId, -1);
    }

    /**
     * Shows uri in view. cornerRadiusDp below 0 takes the options' radius. A null or empty uri
     * shows the default resource (when it is not 0).
     */
    public void displayImage(final String uri, final ImageView view, ImageDisplayOptions options,
            final int defaultResId, int cornerRadiusDp) {
        final ImageDisplayOptions opts = options == null ? ImageDisplayOptions.NORMAL : options;
        final float radius = (cornerRadiusDp < 0 ? opts.cornerRadiusDp : cornerRadiusDp) * density;
        final String key = uri + "#" + opts.shape + "#" + radius;
        synchronized (pending) {
            pending.put(view, key);
        }
        Bitmap cached = TextUtils.isEmpty(uri) ? null : memory.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = shape(decode(uri), opts.shape, radius);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return;
                }
                memory.put(key, bitmap);
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (pending) {
                            if (!key.equals(pending.get(view))) {
                                return;
                            }
                            pending.remove(view);
                        }
                        view.setImageBitmap(result);
                    }
                });
            }
        });
    }

    /** Decodes the image, from the disk cache or the network for a URL, from the file otherwise. */
    private Bitmap decode(String uri) throws LoaderError {
        File file;
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            file = new File(diskDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
            if (!file.exists()) {
                download(uri, file);
            }
        } else {
            file = new File(uri.startsWith("file://") ? uri.substring(7) : uri);
        }
        Bitmap bitmap;
        try {
            byte[] data = readAll(new FileInputStream(file));
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (java.io.IOException e) {
            throw new LoaderError(e);
        }
        if (bitmap == null) {
            throw new LoaderError(-1, "not an image: " + uri);
        }
        return bitmap;
    }

    private void download(String uri, File file) throws LoaderError {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new LoaderError(status, "HTTP " + status + " for " + uri);
            }
            byte[] data = readAll(conn.getInputStream());
            diskDir.mkdirs();
            File part = new File(file.getPath() + ".part");
            FileOutputStream out = new FileOutputStream(part);
            out.write(data);
            out.close();
            part.renameTo(file);
        } catch (LoaderError e) {
            throw e;
        } catch (Exception e) {
            throw new LoaderError(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Reads the stream to its end and closes it. */
    private static byte[] readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static Bitmap shape(Bitmap source, int shape, float radius) {
        if (shape == ImageDisplayOptions.SHAPE_NORMAL) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (shape == ImageDisplayOptions.SHAPE_CIRCLE) {
            w = h = Math.min(w, h);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (shape == ImageDisplayOptions.SHAPE_CIRCLE) {
            Matrix m = new Matrix();
            m.setTranslate(-(source.getWidth() - w) / 2f, -(source.getHeight() - h) / 2f);
            shader.setLocalMatrix(m);
            paint.setShader(shader);
            canvas.drawCircle(w / 2f, h / 2f, w / 2f, paint);
        } else {
            paint.setShader(shader);
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        }
        return out;
    }
}
