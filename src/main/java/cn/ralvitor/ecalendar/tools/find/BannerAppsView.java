package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import cn.ralvitor.ecalendar.bean.AppsGamesListBean;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * The banner of recommended apps: one picture a page, turning to the next every few seconds while
 * shown; the listener is told the page shown and the page tapped.
 */
public class BannerAppsView extends ViewPager {

	/** Told which banner shows and which was tapped. */
	public interface IndicatorListener {
		void indicatorChanged(int position);

		void clickBanner(int position);
	}

	private IndicatorListener listener;
	private long adLongTime = 5000;
	private ViewGroup parentView;
	private ListView listView;
	private final ArrayList<ImageViewCustom> pages = new ArrayList<ImageViewCustom>();

	private final Runnable nextRunnable = new Runnable() {
		public void run() {
			if (pages.size() > 1) {
				setCurrentItem((getCurrentItem() + 1) % pages.size(), true);
			}
			postDelayed(this, adLongTime);
		}
	};

	public BannerAppsView(Context context) {
		this(context, null);
	}

	public BannerAppsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new BannerAdapter());
		addOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (listener != null) {
					listener.indicatorChanged(position);
				}
			}
		});
	}

	/** Shows the default picture while there are no banners. */
	public void setDefaultBg() {
		setBackgroundResource(R.drawable.note_pic_loading);
	}

	/** How long each banner stays, in milliseconds. */
	public void setADLongTime(long time) {
		adLongTime = time;
	}

	/** The views around the banner, kept from taking its sideways swipes. */
	public void setParentView(ViewGroup parent, ListView list) {
		parentView = parent;
		listView = list;
	}

	public void setIndicatorListener(IndicatorListener listener) {
		this.listener = listener;
	}

	/** Shows one page per banner of the list (their pictures load on their own). */
	public void setADContent(AppsGamesListBean bean, ExecutorService pool) {
		pages.clear();
		ImageLoader2 loader = ImageLoader2.getInstance(getContext().getApplicationContext());
		for (int i = 0; i < bean.beansList.size(); i++) {
			ImageViewCustom image = new ImageViewCustom(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			loader.displayImage(image, bean.beansList.get(i).banner, R.drawable.note_pic_loading, -1, false);
			final int position = i;
			image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.clickBanner(position);
					}
				}
			});
			pages.add(image);
		}
		setBackgroundDrawable(null);
		getAdapter().notifyDataSetChanged();
		setCurrentItem(0, false);
		if (listener != null && pages.size() > 0) {
			listener.indicatorChanged(0);
		}
	}

	public void postBannerRunable() {
		removeCallbacks(nextRunnable);
		postDelayed(nextRunnable, adLongTime);
	}

	public void removeBannerRunable() {
		removeCallbacks(nextRunnable);
	}

	public void destory() {
		removeCallbacks(nextRunnable);
		pages.clear();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (parentView != null) {
				parentView.requestDisallowInterceptTouchEvent(true);
			}
			if (listView != null) {
				listView.requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private class BannerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
