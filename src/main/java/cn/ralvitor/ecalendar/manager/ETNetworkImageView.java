package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.ralvitor.eloader.image.ImageDisplayOptions;
import cn.ralvitor.eloader.image.ImageLoader;

/**
 * An image view that loads its picture from an address or file through the image loader, showing
 * a default image until then, drawn as the display mode says (circle, rounded corners), with an
 * optional border.
 */
public class ETNetworkImageView extends ImageView {
    private ImageDisplayOptions options = ImageDisplayOptions.NORMAL;
    private int cornerRadius = -1;
    private int borderColor = 0;
    private int borderWidth = 0;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The address of the image at about width pixels; the loader scales, so it is unchanged. */
    public static String getScaledUrl(String url, int width) {
        return url;
    }

    /** How the image is drawn: NORMAL, CIRCLE, AVATAR, ROUND or ROUNDED. */
    public void setDisplayMode(ImageDisplayOptions options) {
        this.options = options;
    }

    /** Corner radius (dp) of the rounded modes; below 0 the mode's own radius. */
    public void setCornerRadius(int radiusDp) {
        cornerRadius = radiusDp;
    }

    /** A border of the colour and width (pixels) around the image. */
    public void setBorder(int color, int width) {
        borderColor = color;
        borderWidth = width;
        invalidate();
    }

    /** Shows the default image (0 for none), then the image of the address once it has loaded. */
    public void loadImage(String imageUrl, int defaultRes) {
        ImageLoader.getInstance(getContext()).displayImage(imageUrl, this, options, defaultRes, cornerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (borderWidth > 0 && getWidth() > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            float w = getWidth();
            float h = getHeight();
            if (options != null && options.shape == ImageDisplayOptions.SHAPE_CIRCLE) {
                canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - borderWidth / 2f, borderPaint);
            } else {
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f, w - borderWidth / 2f, h - borderWidth / 2f,
                        borderPaint);
            }
        }
    }
}
