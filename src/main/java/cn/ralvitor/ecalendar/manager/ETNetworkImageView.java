package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.eloader.image.ImageDisplayOptions;
import cn.ralvitor.ecalendar.common.StoragePaths;

/**
 * An image view that loads its picture from an address or file, showing a default image until
 * then. It can be drawn as a circle (CIRCLE, AVATAR) or with round corners (ROUND, ROUNDED), with
 * an optional border.
 */
public class ETNetworkImageView extends ImageView {
    private ImageDisplayOptions options;
    private int cornerRadius = 0;
    private int borderColor = 0;
    private int borderWidth = 0;
    private String url;
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The address of the image at about width pixels; images are scaled here, so it is unchanged. */
    public static String getScaledUrl(String url, int width) {
        return url;
    }

    public void setDisplayMode(ImageDisplayOptions options) {
        this.options = options;
        invalidate();
    }

    public void setDisplayOption(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setDisplayOptions(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setDisplayType(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setImageOptions(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setImageType(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setOptions(ImageDisplayOptions options) {
        setDisplayMode(options);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setRoundRadius(int radius) {
        setCornerRadius(radius);
    }

    /** A border of the colour and width (pixels) around the image. */
    public void setBorder(int color, int width) {
        borderColor = color;
        borderWidth = width;
        invalidate();
    }

    /** Shows the default image, then the image of the address once it has loaded. */
    public void loadImage(final String imageUrl, int defaultRes) {
        url = imageUrl;
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
        if (imageUrl == null || imageUrl.length() == 0) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDownloader.decode(ImageDownloader.fetch(imageUrl,
                        StoragePaths.imageCachePath, ImageDownloader.fileName(imageUrl)), 0);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && imageUrl.equals(url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }.start();
    }

    public void setImageUrl(String imageUrl, int defaultRes) {
        loadImage(imageUrl, defaultRes);
    }

    private boolean isCircle() {
        return options == ImageDisplayOptions.CIRCLE || options == ImageDisplayOptions.AVATAR;
    }

    private boolean isRound() {
        return options == ImageDisplayOptions.ROUND || options == ImageDisplayOptions.ROUNDED || cornerRadius > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        boolean shaped = w > 0 && h > 0 && (isCircle() || isRound());
        if (shaped) {
            clip.reset();
            if (isCircle()) {
                clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            } else {
                float r = cornerRadius > 0 ? cornerRadius * getResources().getDisplayMetrics().density : 8;
                clip.addRoundRect(new RectF(0, 0, w, h), r, r, Path.Direction.CW);
            }
            canvas.save();
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
        if (shaped) {
            canvas.restore();
        }
        if (borderWidth > 0 && w > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            if (isCircle()) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - borderWidth / 2f, borderPaint);
            } else {
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f, w - borderWidth / 2f, h - borderWidth / 2f,
                        borderPaint);
            }
        }
    }
}
