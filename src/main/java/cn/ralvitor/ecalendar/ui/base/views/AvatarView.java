package cn.ralvitor.ecalendar.ui.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.task.util.ContactBean;
import cn.ralvitor.eloader.image.ImageDisplayOptions;

/**
 * A round avatar: the contact's picture when it has one, else the first character of the name
 * (or a given text) on a coloured circle.
 */
public class AvatarView extends ETNetworkImageView {
    private String text = "";
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AvatarView(Context context) {
        this(context, null);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplayMode(ImageDisplayOptions.CIRCLE);
        circlePaint.setColor(0xff2f9bf2);
        textPaint.setColor(0xffffffff);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the text on the circle instead of a picture. */
    public void setAvatarText(String text) {
        this.text = text == null ? "" : text;
        setImageDrawable(null);
        invalidate();
    }

    /** Shows the first character of the name. */
    public void setName(String name) {
        setAvatarText(TextUtils.isEmpty(name) ? "" : name.substring(0, 1));
    }

    /** Shows the contact's picture, or the first character of its name until it has loaded. */
    public void setContact(ContactBean contact) {
        setName(contact.getDisplayName());
        if (!TextUtils.isEmpty(contact.icon)) {
            text = "";
            loadImage(contact.icon, 0);
        }
    }

    public void setBorderWidth(int width) {
        setBorder(0xffffffff, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null && text.length() > 0) {
            float r = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, circlePaint);
            textPaint.setTextSize(r);
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2,
                    textPaint);
        }
        super.onDraw(canvas);
    }
}
