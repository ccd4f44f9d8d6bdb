/*
 * Lets its children be dragged down to reveal a refresh header laid out above the top edge, by
 * scrolling the whole layout to a negative Y. A touch down records the start point and which pull
 * directions are allowed. The first move past the touch slop decides, once per gesture, whether it
 * is a pull, and later moves scroll the layout. On release, smoothScrollTo, the Scroller and
 * computeScroll settle the layout either open at -mPullDistance, calling the listener for a new
 * refresh, or back at 0. mTargetState, mRefreshState and mScrolling carry the state between
 * gestures and animations.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.pull.PullHeaderView;

public class PullToRefreshRelativeLayout extends RelativeLayout {

	private Context mContext;

	private ListView mListView;

	private int mWidth;// 测量宽度
	private int mHeight;// 测量高度

	private float mDownX;// down按下的X
	private float mDownY;// down按下的Y

	private int mTouchSlop;

	private Scroller mScroller;

	private boolean mCanPullToRefresh = true;// 是否可以拉后重新加载
	private boolean mCanPullDown;// 是否可以进行向下拉的动作
	private boolean mCanPullUp;// 是否可以进行向上拉的动作

	/**
	 * Scroll offset when the current pull began. Moves are applied relative to it, so a pull made
	 * while refreshing starts from -mPullDistance.
	 */
	private int mStartScrollY = 0;

	private int mMeasureMode = 0;

	private int mTargetState;// 记录最终动画完成后的状态,取值 -1表示刷新动画 0表示恢复到预拉状态

	/**
	 * Set while a smoothScrollTo animation runs. It blocks a second animation and lets
	 * computeScroll finish each animation only once.
	 */
	private boolean mScrolling = false;
	private boolean mChecked = false;// 拉动前是否已经判断过拉动的初始方向
	private boolean mPulling = false;// 当前是否处于拉动状态

	private int mPullDistance = 0;// 预拉时的最大拉抻距离
	private int mRefreshState = 0;// 0表示原始态，1表示pre(prepare)态，2表示refresh(loading)态
	private boolean mRefreshStarted = false;// 本次松手是否开始了新的刷新

	// 下拉刷新的头部布局的指示器
	private PullHeaderView mHeaderLabel = null;

	// 分屏ViewPager
	private VerticalPagerView mPagerView = null;

	private OnRefreshListener mRefreshListener;

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	public PullToRefreshRelativeLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		mTargetState = 0;

		ViewConfiguration conf = ViewConfiguration.get(getContext());
		mTouchSlop = conf.getScaledTouchSlop();

		// Height of the header, and the scroll needed to show it fully.
		mPullDistance = CalendarUtils.dipToPx(mContext, 99);
		mHeaderLabel = new PullHeaderView(context, 1,
				this.getResources().getString(R.string.pull_to_refresh_header_hint_loading),
				this.getResources().getString(R.string.pull_to_refresh_header_blue_hint_normal),
				this.getResources().getString(R.string.pull_to_refresh_header_blue_hint_ready));
		mHeaderLabel.setTag(-1);

		this.addView(mHeaderLabel);
	}

	/**
	 * At rest a downward pull needs refreshing enabled and the content at its top. The pager view
	 * is asked first, then the list, and the pull is allowed when neither is set. Upward pulls are
	 * never allowed at rest; while refreshing both directions are allowed.
	 */
	private void updatePullState(float y) {
		if (mTargetState == 0) {
			if (mCanPullToRefresh) {
				if (mPagerView != null)
					mCanPullDown = mPagerView.isAtTop();
				else if (mListView != null)
					mCanPullDown = (mListView.getFirstVisiblePosition() == 0);
				else
					mCanPullDown = true;
			} else {
				mCanPullDown = false;
			}

			mCanPullUp = false;
		} else {
			mCanPullDown = true;
			mCanPullUp = true;
		}
	}

	private void scrollToPosition(int x, int y) {
		super.scrollTo(x, y);
	}

	/**
	 * Duration is 300 ms per mPullDistance of travel, capped at 300 and raised to 100 when under
	 * 80. With mPullDistance 198 px, a 99 px move takes 150 ms and a 10 px move takes 100 ms. A
	 * call made during another animation is dropped.
	 */
	private void smoothScrollTo(int targetState, boolean run) {
		if (mScrolling) {
			return;
		}

		int endy = 0;
		if (targetState == -1) {
			endy = -mPullDistance;
		} else if (targetState == 0) {
			endy = 0;
		} else if (targetState == 1) {
			endy = 0;
		} else if (targetState == 2) {
			endy = 0;
		}

		int starty = getNowScrollY();
		setScrollingCacheEnabled(true);
		int distance = (endy - starty);
		float time = (float) Math.abs(distance) / mPullDistance * 300;
		// Set before animating, so isRefreshing turns false as soon as a collapse starts.
		mTargetState = targetState;

		time = Math.min(time, 300);
		if (time < 80) {
			time = 100;
		}

		mScrolling = true;
		mScroller.startScroll(0, starty, 0, distance, (int) time);
		invalidate();
	}

	private void onTouchDown(MotionEvent event) {
		mDownX = event.getX();
		mDownY = event.getY();
		updatePullState(event.getY());
		mChecked = false;
		mPulling = false;
	}

	private void onScrollFinished() {
		mScrolling = false;

		if (mTargetState != -1) {
			if (mRefreshState != 0) {
				mRefreshState = 0;
				mHeaderLabel.reset();
			}
		}
		setScrollingCacheEnabled(false);
		// The listener fires only after the header has settled fully open at -mPullDistance for a
		// refresh that the release started, never when collapsing or settling an ongoing one.
		if (mRefreshListener != null && mTargetState == -1 && mRefreshStarted) {
			mRefreshListener.onRefresh();
		}
		// Cleared after every animation, so a later settle at -1, such as after a short drag while
		// refreshing, does not fire the listener again.
		mRefreshStarted = false;
	}

	private void setScrollingCacheEnabled(boolean enable) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				view.setDrawingCacheEnabled(enable);
			}
		}
	}

	public boolean isRefreshing() {
		return mTargetState == -1;
	}

	/**
	 * Once vertical travel passes the slop, a downward drag is a pull if mCanPullDown and an
	 * upward one if mCanPullUp. Horizontal travel past the slop, if it comes first, rules the
	 * gesture out. Returns true only on the move that starts a pull, which is when
	 * onInterceptTouchEvent takes the gesture from the children.
	 */
	public boolean checkPullIntercept(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		boolean pull = false;

		if (!mChecked) {

			int dx = (int) Math.abs(mDownX - x);
			int dy = (int) Math.abs(mDownY - y);

			if (dy > mTouchSlop) {
				int offset = (int) (mDownY - y);
				if (offset < 0) {
					pull = (mCanPullDown);
				} else if (offset > 0) {
					pull = (mCanPullUp);
				}

				if (pull) {
					mStartScrollY = getNowScrollY();
					setScrollingCacheEnabled(true);
					mPulling = true;
				}
				mChecked = true;
			} else if (dx > mTouchSlop) {
				mChecked = true;
			}
		}
		return pull;
	}

	public void collapse() {
		smoothScrollTo(0, false);
	}

	@Override
	public void computeScroll() {
		// 这个函数不是由用户调用的，每次重绘时被调用，然后去更新乙烯的scrollX和scrollY
		// 这里可以添加自己的处理函数，根据更新的值
		if (!mScroller.isFinished() && mScroller.computeScrollOffset()) {
			scrollToPosition(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mScrolling) {
			onScrollFinished();
		}
	}

	public int getNowScrollY() {
		return getScrollY();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Touches during an animation are left to the children.
		if (mScroller.isFinished()) {
			switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
			case MotionEvent.ACTION_DOWN:
				onTouchDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				result = checkPullIntercept(ev);
				break;
			}
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		mWidth = this.getMeasuredWidth();
		mHeight = this.getMeasuredHeight();

		// Places the first visible child tagged -1, the header, in the band above the top edge and
		// then stops; other children keep RelativeLayout's positions. A tag that is not an integer
		// is printed, and that child is left in place.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			if (view.getVisibility() != View.GONE) {
				int type = -10;
				try {
					final Object tag = view.getTag();
					if (tag != null) {
						type = Integer.valueOf(tag.toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					switch (type) {
					case -1:
						view.layout(0, -mPullDistance, mWidth, 0);
						return;
					default:
						break;
					}
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMeasureMode == 0) {
			mMeasureMode = MeasureSpec.getMode(heightMeasureSpec);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				// A release of more than 100 px down opens for refreshing if the layout is
				// scrolled beyond -mPullDistance, and otherwise goes back to 0. More than 100 px
				// up moves one step toward 0, so -1 becomes 0. A shorter release settles back to
				// the current target.
				int offset = (int) (y - mDownY);
				if (offset > 100) {
					if (getScrollY() < -mPullDistance) {
						mTargetState = -1;
						mRefreshState = 2;
						mRefreshStarted = true;
						mHeaderLabel.showRefreshing();
					} else {
						mTargetState = 0;
					}
				} else if (offset < -100) {
					mTargetState += 1;
					if (mTargetState > 0) {
						mTargetState = 0;
					}
				}
				smoothScrollTo(mTargetState, true);
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// Also decides the direction for gestures that reach this view without interception.
			checkPullIntercept(event);

			if (mPulling) {
				// At rest, a downward drag scrolls by half the finger travel, and upward scrolling
				// clamps at 0. With mPullDistance 198 px, a 300 px drag scrolls to -150 and shows
				// the pull text. A 400 px drag reaches -200, past -198, and switches the header to
				// ready.
				int deltaY = (int) (y - mDownY);
				if (mTargetState == -1) {
					deltaY = mStartScrollY - deltaY / 2;
				} else {
					deltaY = mStartScrollY - deltaY;
				}

				if (deltaY < 0) {
					// 向下拉
					deltaY = mStartScrollY - (int) (y - mDownY) / 2;
					if (deltaY > -mPullDistance) {
						if (mHeaderLabel != null && mRefreshState == 1) {
							mHeaderLabel.showNormal();
							mRefreshState = 0;
						}
					} else {
						if (mHeaderLabel != null && mRefreshState == 0) {
							mHeaderLabel.showReady();
							mRefreshState = 1;
						}
					}
				} else if (deltaY > 0) {
					deltaY = 0;
				}
				scrollToPosition(0, deltaY);
			}
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * Read at the next touch down; it does not close an open header.
	 */
	public void setIsCanPullToRefresh(boolean canPullToRefresh) {
		mCanPullToRefresh = canPullToRefresh;
	}

	public void setListView(ListView lv) {
		mListView = lv;
	}

	/** The header's texts while pulled, ready to release and refreshing. */
	public void setTipTexts(String pullLabel, String releaseLabel, String refreshingLabel) {
		mHeaderLabel.setPullLabel(pullLabel);
		mHeaderLabel.setReleaseLabel(releaseLabel);
		mHeaderLabel.setRefreshingLabel(refreshingLabel);
	}

	public void setSubLabels(String labels) {
		mHeaderLabel.setSubLables(labels);
	}

	public void setVerticalPagerView(VerticalPagerView verticalPagerView) {
		mPagerView = verticalPagerView;
	}

	public void setTextColorType(int type) {
		if (type == 1) {
			mHeaderLabel.setTextColor(mContext.getResources().getColor(R.color.err_text_color));
			mHeaderLabel.setSubTextColor(mContext.getResources().getColor(R.color.func_text_color));
		} else {
			mHeaderLabel.setTextColor(
					mContext.getResources().getColor(R.color.text_title));
			mHeaderLabel.setSubTextColor(mContext.getResources().getColor(R.color.text_gray4));
		}
	}

}
