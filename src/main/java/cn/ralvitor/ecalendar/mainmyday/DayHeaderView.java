/*
 * Draws a one-line header with a date string on the left and, on the right, an icon followed by a
 * week string. setHeaderData stores the two strings, decodes the icon and schedules a redraw.
 * setPadding records the left and right insets for onDraw. onDraw positions both strings on a
 * shared baseline built from the 13dp text size. The week string's width comes from getTextSize.
 */
package cn.ralvitor.ecalendar.mainmyday;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class DayHeaderView extends View {
    private String weekText;
    private String dateText;
    private Paint paint;
    private Context context;
    private Bitmap bitmap;
    private int paddingLeft = 0;
    private int paddingRight = 0;

    public DayHeaderView(Context context) {
        this(context, null);
        this.context = context;
    }

    public DayHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(this.context.getResources().getColor(R.color.day_header_week));
        // The 13dp text size is converted to pixels once here. onDraw uses the same 13dp value for
        // its baseline, so changing one needs the other.
        paint.setTextSize(CalendarUtils.dipToPx(this.context, 13.0F));
    }

    /**
     * postInvalidate, unlike invalidate, may be called from a non-UI thread. The decoded bitmap is
     * drawn only while week is non-empty.
     */
    public final void setHeaderData(String time, int icon_id, String week) {
        this.dateText = time;
        this.bitmap = BitmapFactory.decodeResource(getResources(), icon_id);
        this.weekText = week;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        if (!TextUtils.isEmpty(dateText)) {
            paint.setColor(context.getResources().getColor(R.color.day_header_time));
            // A baseline of (13dp + height) / 2 roughly centres 13dp text; at 3x density 13dp is
            // 39 px, so a 120 px view gives 79. The padding is stored in pixels and used as it
            // is.
            canvas.drawText(dateText, (float) paddingLeft, (CalendarUtils.dipToPx(context, 13.0F) + height) / 2, paint);
        }
        if (!TextUtils.isEmpty(weekText)) {
            paint.setColor(context.getResources().getColor(R.color.day_header_week));
            int[] dot_size = getTextSize(paint, weekText);
            // The icon sits left of the week text with a 3dp gap and is centred vertically. For
            // example, width 1080, text width 78, right padding 30, 3dp = 9 px and an icon 36 px
            // wide give x = 1080 - 36 - 9 - 78 - 30 = 927.
            canvas.drawBitmap(bitmap, width - bitmap.getWidth() - CalendarUtils.dipToPx(context, 3.0F) - dot_size[0] - paddingRight, (height - bitmap.getHeight()) / 2, paint);
            // The week text is right-aligned so that it ends at width minus the right padding.
            canvas.drawText(weekText, width - dot_size[0] - paddingRight, (CalendarUtils.dipToPx(context, 13.0F) + height) / 2, paint);
        }
    }

    /**
     * Returns {width, height}, and onDraw uses only the width. Width adds each character's width
     * rounded up, so three characters of 12.3 px give 39 rather than 37. Height is descent minus
     * ascent, rounded up.
     */
    private int[] getTextSize(Paint mPaint, String strs) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int textWidth = 0;
        float[] width = new float[1];
        for (int j = 0, N = strs.length(); j < N; ++j) {
            mPaint.getTextWidths(String.valueOf(strs.charAt(j)), width);
            textWidth += (int) (Math.ceil(width[0]));
        }
        int[] dot_size = {textWidth, textHeight};
        return dot_size;
    }

    /**
     * Keeps the left and right padding in pixels for onDraw. Top and bottom are passed to the
     * superclass but play no part in drawing.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        this.paddingLeft = left;
        this.paddingRight = right;
    }
}
