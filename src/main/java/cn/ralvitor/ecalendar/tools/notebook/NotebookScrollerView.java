package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The note editor's scroll view: tells its listener each new scroll position, so the images near
 * it are drawn.
 */
public class NotebookScrollerView extends ScrollView {

	/** Told the new vertical scroll position. */
	public interface RefreshImageListener {
		void refreshImage(int scrollY);
	}

	private RefreshImageListener refreshImageListener;

	public NotebookScrollerView(Context context) {
		super(context);
	}

	public NotebookScrollerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshImageListener(RefreshImageListener listener) {
		refreshImageListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (refreshImageListener != null && t != oldt) {
			refreshImageListener.refreshImage(t);
		}
	}
}
