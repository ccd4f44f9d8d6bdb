/*
 * Draws an image either as a plain ImageView, clipped to a circle with an optional border ring, or
 * clipped to a rounded rectangle. Each image setter turns its input into a Bitmap and calls
 * updateShader. In either clipped shape, updateShader wraps that bitmap in a BitmapShader,
 * center-crops it into a rect inset by borderWidth, and onDraw fills the shape with it. The shape
 * comes from XML attribute index 0 or from the setters. The ready and pendingUpdate flags hold
 * back shader building until a constructor has finished.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import im.ecloud.ecalendar.R;

import java.lang.reflect.Field;

public class ImageViewCustom extends ImageView {
    /**
     * Applied only in circle mode, by finishInit; the shader matrix center-crops on its own
     * regardless of scale type.
     */
    private final static ScaleType defaultScaleType
            = ScaleType.CENTER_CROP;
    /**
     * Used for bitmaps rendered from drawables that are not BitmapDrawables.
     */
    private final static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private final String tag = "ImageViewCustom";
    /**
     * View bounds inset by borderWidth on each side; it is the fill area in round-rect mode and
     * the base for circleRadius and the shader offset.
     */
    private final RectF borderRect = new RectF();
    private final RectF viewRect = new RectF();
    /**
     * Reused across updates and reset before each rebuild.
     */
    private final Matrix shaderMatrix = new Matrix();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();
    //背景色边宽线
    private int borderColor = Color.WHITE;
    /**
     * Zero means no ring is drawn; a nonzero width also shrinks the fill area by that much per
     * side.
     */
    private int borderWidth = 0;
    //圆角
    private int cornerRadius = 16;
    //图片res
    private int imageResId = 0;
    private Context context;
    //未设定
    private final int shapeDefault = 0;
    /**
     * These values match the integer read from XML attribute index 0.
     */
    private final int shapeCircle = 1;
    private final int shapeRoundRect = 2;
    private int shapeMode = shapeDefault;
    private BitmapShader shader;
    /**
     * Once positive, getCachedWidth returns this value without recomputing it.
     */
    private int cachedWidth = 0;
    private int bitmapWidth;
    private int bitmapHeight;
    private float circleRadius;
    /**
     * Radius of the ring stroke, which is centered on this radius.
     */
    private float borderRadius;
    /**
     * Source for the shader; may be null when a drawable could not be turned into a bitmap.
     */
    private Bitmap bitmap;
    /**
     * Only the boolean constructor can turn this on.
     */
    private boolean fadeInEnabled = false;
    /**
     * False until finishInit runs; updateShader calls made before then only set pendingUpdate.
     */
    private boolean ready;
    private boolean pendingUpdate;

    public ImageViewCustom(final Context context) {
        // Code-created views built this way get no fade-in.
        this(context, false);
    }

    public ImageViewCustom(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Check out attrs if any; index 0 is the shape attribute
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.imageViewCustomAttrs);
        // Without the attribute, the shape stays shapeDefault.
        if (attributes.hasValue(0)) {
            shapeMode = attributes.getInteger(0, shapeDefault);
        }
        // release.
        attributes.recycle();

        // Must come after shapeMode is read, so that circle mode gets its scale type and any
        // deferred shader build uses the right shape.
        finishInit();
    }

    public ImageViewCustom(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Check out attrs if any; index 0 is the shape attribute
        final TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.imageViewCustomAttrs);
        if (attributes.hasValue(0)) {
            shapeMode = attributes.getInteger(0, shapeDefault);
        }
        // release.
        attributes.recycle();

        finishInit();
    }

    /**
     * No attributes are read, so the shape stays default until a setter changes it.
     */
    public ImageViewCustom(final Context context, final boolean fadeInEnabled) {
        super(context);
        this.context = context;
        this.fadeInEnabled = fadeInEnabled;

        finishInit();
    }

    /**
     * Uses super.setScaleType to force CENTER_CROP in circle mode, then runs any shader build that
     * was deferred while ready was false.
     */
    private void finishInit() {
        if (shapeMode == shapeCircle) {
            super.setScaleType(defaultScaleType);
        }
        ready = true;
        if (pendingUpdate) {
            updateShader();
            pendingUpdate = false;
        }
    }

    @Deprecated
    public final void setCircleShape() {
        // Only changes the mode; the shader and geometry are not rebuilt until the next image set
        // or size change.
        shapeMode = shapeCircle;
    }

    /** Rounds the picture's corners by the radius in pixels; false draws it as it is. */
    public void setIsNeedRoundBitmap(boolean isNeedRound, int radius) {
        // The same radius is used for both corner axes in drawRoundRect. With false, updateShader
        // returns at once and onDraw falls back to super.onDraw.
        shapeMode = isNeedRound ? shapeRoundRect : shapeDefault;
        cornerRadius = radius;
        updateShader();
        invalidate();
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry depends on getWidth and getHeight, so it must be recomputed on every size
        // change.
        updateShader();
    }

    @Override
    public void setImageResource(final int resId) {
        // A nonzero id makes onDraw skip its recycled-bitmap check.
        imageResId = resId;
        super.setImageResource(resId);
        getDrawable();
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        bitmap = drawableToBitmap(drawable);
        updateShader();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Cleared so that onDraw will skip drawing if this bitmap is later recycled.
        imageResId = 0;
        this.bitmap = bitmap;
        // A null or recycled bitmap returns before the shader is rebuilt here, so no fade
        // runs.
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        updateShader();
        if(fadeInEnabled){
            // Fades from fully transparent to opaque over 240 ms, but only for bitmaps that passed
            // the null and recycled checks.
            final AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(240);
            startAnimation(fadeInAnimation);
        }
    }

    @Override
    public void setImageURI(final Uri uri) {
        super.setImageURI(uri);
        bitmap = drawableToBitmap(getDrawable());
        updateShader();
    }

    public final int getCachedWidth() {
        // Fallback order: measured width unless the width is WRAP_CONTENT, then the layout width,
        // then ImageView's max width. For a wrap_content view with maxWidth 200, this reads -2,
        // then mMaxWidth, and returns 200.
        if (cachedWidth > 0) {
            return cachedWidth;
        }
        ViewGroup.LayoutParams param = getLayoutParams();
        if (param != null && param.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
            cachedWidth = getWidth();
        }
        if (cachedWidth <= 0 && param != null) {
            cachedWidth = param.width;
        }
        if (cachedWidth <= 0) {
            cachedWidth = readIntField(this, "mMaxWidth");
        }
        return cachedWidth;
    }

    private static int readIntField(final Object object, final String fieldName) {
        try {
            // Reads a private field of ImageView by reflection; any failure is printed and gives
            // 0.
            final Field f = ImageView.class.getDeclaredField(fieldName);
            f.setAccessible(true);
            int fieldValue = (Integer) f.get(object);
            // Only values from 1 to Integer.MAX_VALUE - 1 count as set.
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                return fieldValue;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        try {
            // Skips drawing a recycled bitmap that came through setImageBitmap; resource images
            // bypass this check.
            if(imageResId==0 && bitmap!=null && bitmap.isRecycled()){
                return;
            }
            if (shapeMode == shapeCircle) {
                // Centered on the view using integer halves; the ring is drawn over the filled
                // circle.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, circleRadius, fillPaint);
                if (borderWidth != 0) {
                    canvas.drawCircle(getWidth() / 2, getHeight() / 2, borderRadius, borderPaint);
                }
            } else if (shapeMode == shapeRoundRect) {
                // No border stroke is drawn in this mode.
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, fillPaint);
            } else {
                super.onDraw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Bitmap drawableToBitmap(final Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            } else if (drawable instanceof ColorDrawable) {
                try {
                    final Bitmap created = Bitmap.createBitmap(1, 1, bitmapConfig);
                    final Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (final java.lang.OutOfMemoryError e) {
                }
            } else {
                try {
                    // Drawables with no intrinsic size report a width or height of -1, so
                    // createBitmap throws IllegalArgumentException and null is returned, as it is
                    // on OutOfMemoryError.
                    final Bitmap created = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                    final Canvas canvas = new Canvas(created);
                    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    drawable.draw(canvas);
                    bitmap = created;
                } catch (final java.lang.OutOfMemoryError e) {
                } catch (final IllegalArgumentException e) {
                }
            }
        }
        return bitmap;
    }

    /**
     * 实时更新border shader
     */
    private void updateShader() {
        if (shapeMode == shapeDefault) {
            return;
        }
        if (!ready) {
            pendingUpdate = true;
            return;
        }
        // A null bitmap clears the shader and the fill geometry, so nothing is filled.
        if (bitmap == null) {
            shader = null;
            fillPaint.setShader(null);
            circleRadius = 0;
            borderRect.setEmpty();
            invalidate();
            return;
        }
        // CLAMP repeats the edge pixels wherever the scaled bitmap does not cover the area.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        bitmapHeight = bitmap.getHeight();
        bitmapWidth = bitmap.getWidth();
        viewRect.set(0F, 0F, getWidth(), getHeight());
        // Subtracting the full width keeps the centered stroke inside the view: for a 100x100 view
        // with border 4, the radius is 48 and the stroke spans 46 to 50.
        borderRadius = Math.min(
                (viewRect.height() - borderWidth) / 2,
                (viewRect.width() - borderWidth) / 2);
        borderRect.set(borderWidth, borderWidth , viewRect.width()-borderWidth,viewRect.height()-borderWidth);
        // Same example: the inset rect spans 4 to 96, so the fill radius is 46 and meets the inner
        // edge of the stroke.
        circleRadius = Math.min(borderRect.height() / 2, borderRect.width() / 2);
        // Resets to identity so the previous scale and translation are not compounded.
        shaderMatrix.set(null);
        float scale;
        float dx = 0;
        float dy = 0;
        // center-crop the bitmap into the border rect
        if(bitmapWidth*borderRect.height()>borderRect.width()*bitmapHeight){
            // A wider-than-rect bitmap is scaled to the rect's height and shifted left. A 200x100
            // bitmap in a 100x100 rect gets scale 1 and dx -50.
            scale = borderRect.height() / (float) bitmapHeight;
            dx = (borderRect.width() -  bitmapWidth * scale) * 0.5f;
        }else{
            // A taller or equal-shaped bitmap is scaled to the rect's width, and dy centers it
            // vertically.
            scale = borderRect.width() / (float) bitmapWidth;
            dy = (borderRect.height() - bitmapHeight * scale) * 0.5f;
        }
        shaderMatrix.setScale(scale, scale);
        // Adding 0.5 then casting rounds positive offsets, but truncates negatives toward zero
        // (-50 becomes -49). The borderWidth term aligns the image with the inset rect.
        shaderMatrix.postTranslate(
                (int) (dx + 0.5f) + borderWidth,
                (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(shaderMatrix);
        invalidate();
    }
}
