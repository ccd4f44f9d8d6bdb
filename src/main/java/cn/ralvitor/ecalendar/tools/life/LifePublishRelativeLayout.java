/*
 * Relative layout that records its measured height on every measure pass and forwards size changes
 * to an optional ResizeListener. A child EditText registered through setTheChildResizeableEditText
 * gets its minimum height from the most recently recorded height whenever updateEditTextHeight
 * runs.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

// 尺寸变化时通知监听器，并按布局高度调整输入框的最小高度
public class LifePublishRelativeLayout extends RelativeLayout {

	private ResizeListener resizeListener;
	private Context context;
	private int measuredHeight = 0;
	private boolean resizePending = false;
	Handler handler = new PublishHandler(this);
	
	private EditText editText;

	public LifePublishRelativeLayout(Context context) {
		super(context);
		initContext(context);
	}

	public LifePublishRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initContext(context);
	}

	public LifePublishRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initContext(context);
	}

	
	final void updateEditTextHeight() {
		if (editText != null) {
			// Leaves 200dp for the rest of the layout, so a 600dp-tall layout gives the field
			// 400dp. At or under 200dp, where subtracting would give zero or less, a fixed 120dp
			// is used instead.
			if (measuredHeight <= CalendarUtils.dipToPx(context, 200F)) {
				editText.setMinHeight(CalendarUtils.dipToPx(context, 120F));
			} else {
				editText.setMinHeight(measuredHeight - CalendarUtils.dipToPx(context, 200F));
			}
		}
	}

	private void initContext(Context context) {
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measuredHeight = this.getMeasuredHeight();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (resizeListener != null) {
			resizeListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

	public void setResizeableScrollViewListener(ResizeListener resizeableScrollViewListener) {
		this.resizeListener = resizeableScrollViewListener;
	}

	public void setTheChildResizeableEditText(EditText editText){
		this.editText = editText;
	}
}
