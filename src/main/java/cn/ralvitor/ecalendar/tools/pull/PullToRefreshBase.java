package cn.ralvitor.ecalendar.tools.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A view that holds a refreshable view (a list) under a header: pulled down at its top and let
 * go past the header's height it refreshes, and the listener is told; onRefreshComplete() hides
 * the header again. Pulled up at its end (when pull-loading is on) it tells onRefreshByPullUp.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** Told when the user pulled the view to refresh. */
	public interface OnRefreshListener<V extends View> {
		/** Pulled down at the top; calls onRefreshByPullDown unless overridden. */
		default void onRefresh(PullToRefreshBase<V> refreshView) {
			onRefreshByPullDown();
		}

		default void onRefreshByPullDown() {
		}

		default void onRefreshByPullUp() {
		}
	}

	private static final float FRICTION = 2.0f;

	T refreshableView;
	PullHeaderView headerView;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing;
	private boolean pullToRefreshEnabled = true;
	private boolean pullLoadEnabled = true;
	private boolean disableScrollingWhileRefreshing = true;
	private boolean pulling;
	private float downY;
	private int headerHeight;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerView = new PullHeaderView(context, 1, "…", "↓", "↑");
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		headerView.setVisibility(View.GONE);
	}

	/** Makes the view that is refreshed. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows its first item at its top. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the refreshable view shows its last item at its bottom. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows (or hides) the refreshing header without telling the listener. */
	public final void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
		if (refreshing) {
			headerView.showRefreshing();
			headerView.setVisibility(View.VISIBLE);
			headerView.setPadding(headerView.getPaddingLeft(), headerView.getPaddingLeft(),
					headerView.getPaddingRight(), headerView.getPaddingLeft());
		} else {
			onRefreshComplete();
		}
	}

	/** The refresh is done: hides the header. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerView.reset();
		headerView.setVisibility(View.GONE);
	}

	public final void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public final void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public final void setDisableScrollingWhileRefreshing(boolean disable) {
		disableScrollingWhileRefreshing = disable;
	}

	public void setPullLabel(String label) {
		headerView.setPullLabel(label);
		if (!refreshing) {
			headerView.reset();
		}
	}

	public void setRefreshingLabel(String label) {
		headerView.setRefreshingLabel(label);
		if (refreshing) {
			headerView.showRefreshing();
		}
	}

	public void setReleaseLabel(String label) {
		headerView.setReleaseLabel(label);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing && disableScrollingWhileRefreshing) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			if (!refreshing && pullToRefreshEnabled && dy > 10 && isReadyForPullDown()) {
				pulling = true;
			} else if (!refreshing && pullLoadEnabled && dy < -10 && isReadyForPullUp()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing && disableScrollingWhileRefreshing) {
			return true;
		}
		if (!pulling) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downY = event.getY();
				return true;
			}
			return false;
		}
		float dy = (event.getY() - downY) / FRICTION;
		if (headerHeight == 0) {
			headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dy > 0) {
				headerView.setVisibility(View.VISIBLE);
				if (dy >= headerHeight) {
					headerView.showReady();
				} else {
					headerView.showNormal();
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (dy >= headerHeight) {
				setRefreshing(true);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else if (-dy >= headerHeight && pullLoadEnabled) {
				if (onRefreshListener != null) {
					onRefreshListener.onRefreshByPullUp();
				}
			} else if (!refreshing) {
				headerView.setVisibility(View.GONE);
			}
			return true;
		}
		return true;
	}
}
