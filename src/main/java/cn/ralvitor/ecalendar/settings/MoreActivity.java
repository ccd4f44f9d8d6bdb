/*
 * Shows a two-page ViewPager with a MoreSettingsView on page 0 and an AppsAndGamesView on page 1,
 * switched by two buttons or by swiping, with one indicator image per page that turns white for
 * the selected page. Red-dot flags are read from FeedsUtils on each resume, drawn on per-page dot
 * images, and cleared as pages are visited or when the settings view reports a change. When every
 * flag turns false after at least one was true, the parent MainTabActivity is told to hide the dot
 * on its own tab. The lifecycle callbacks are passed on to both page views.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.MainTabActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.FeedsUtils;
import cn.ralvitor.ecalendar.manager.DBManagerHistoryCache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.find.AppsAndGamesView;
import cn.ralvitor.ecalendar.tools.find.AppsUgcLoader;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

/***
 * 
 * 更多界面
 * 
 */
public class MoreActivity extends EActivity implements View.OnClickListener {

	private Button btn_settings, btn_app;
	private ViewPager mViewPager;
	private ImageView mIndicator[] = new ImageView[2];
	private ImageView iv_point[] = new ImageView[2];// 0-系统消息未读提醒;1-应用新上线提醒
	private ArrayList<View> pagerList = new ArrayList<View>();
	private MoreAdapter mMoreAdapter;
	private AppsAndGamesView appsView;
	private MoreSettingsView moreSettingsView;
	private AppsUgcLoader mUgcLoader;

	private FeedsUtils feedsUtils;
	private DBManagerHistoryCache db;

	private boolean isNeedShowSysPoint;
	private boolean isNeedShowAppPoint;
	private boolean isNeedShowForumPoint;
	/**
	 * Starts true so checkIsNeedRefreshFirstPageRedPoint does nothing until onResume has
	 * recomputed it from the loaded flags.
	 */
	private boolean is4TabAllNotShowRedPoint = true;

	private RelativeLayout tab_app;
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_more);
		// The loader is bound to the parent activity when this screen sits inside a tab container,
		// otherwise to this activity.
		mUgcLoader = AppsUgcLoader
				.getInstance(getParent() != null ? getParent() : this);
		feedsUtils = FeedsUtils.getInstance(getApplicationContext());
		db = DBManagerHistoryCache.open(getApplicationContext());

		initView();
	}

	/**
	 * Reads all three flags, each with "-1" as the second argument, then redraws the dot images;
	 * because onResume calls it, the flags are reloaded from storage every time the screen comes
	 * back.
	 */
	private void getRedPointShowState() {
		isNeedShowSysPoint = feedsUtils.getRedPointShowState(
				"zhwnl.message", "-1");
		isNeedShowAppPoint = feedsUtils.getRedPointShowState(
				"peacock.zhwnl.apps", "-1");
		// 取出论坛的红点显示标识,直接显示
		isNeedShowForumPoint = feedsUtils.getRedPointShowState(
				"forum.zhwnl", "-1");
		showRedPoint();
	}

	/***
	 * 是否四个tab，都不需要显示红点，用来更改第一个tab上的红点显示状态
	 */
	private void getIs4TabAllNotShowRedPoint() {
		// Snapshot taken in onResume right after the flags load;
		// checkIsNeedRefreshFirstPageRedPoint compares against it to detect a change from some dot
		// to no dot.
		is4TabAllNotShowRedPoint = !isNeedShowSysPoint && !isNeedShowAppPoint
				&& !isNeedShowForumPoint;
	}

	/**
	 * Only the system and app flags have an image; the forum flag affects only the parent-tab
	 * decision.
	 */
	private void showRedPoint() {
		iv_point[0].setVisibility(isNeedShowSysPoint ? View.VISIBLE
				: View.GONE);
		iv_point[1].setVisibility(isNeedShowAppPoint ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * Builds the page views, the page list and the adapter; it must run before any lifecycle
	 * method that uses moreSettingsView or appsView.
	 */
	private void initView() {
		mIndicator[0] = (ImageView) findViewById(R.id.indicate_1);
		mIndicator[1] = (ImageView) findViewById(R.id.indicate_2);

		iv_point[0] = (ImageView) findViewById(R.id.iv_point_settings);
		iv_point[1] = (ImageView) findViewById(R.id.iv_point_app);

		btn_settings = (Button) findViewById(R.id.btn_settings);
		btn_app = (Button) findViewById(R.id.btn_app);

		tab_app = (RelativeLayout) findViewById(R.id.tab_app);

		btn_settings.setOnClickListener(this);
		btn_app.setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.forum_viewpager);

		// 设置
		moreSettingsView = new MoreSettingsView(this);
		moreSettingsView
				.setRedPonitStateChangedListener(new MoreSettingsView.RedPonitStateChangedListener() {

					@Override
					public void redPonitStateChanged() {
						// The settings view signals that its dot has been consumed, so the flag is
						// cleared here and the parent tab dot may be cleared too.
						isNeedShowSysPoint = false;
						iv_point[0].setVisibility(View.GONE);
						checkIsNeedRefreshFirstPageRedPoint();
					}
				});
		pagerList.add(0, moreSettingsView);

		// 应用
		appsView = new AppsAndGamesView(this,
				"7", mViewPager, mUgcLoader,
				new AppsAndGamesView.OnChangeTabListener() {

					@Override
					public void onDismissTab() {
						UtilsManager.println(">>>>>>>>>>> onDismissTab ");
						// Dismissing the apps tab hides both indicators, selects page 0 and
						// removes the apps page from the list.
						tab_app.setVisibility(View.GONE);
						mIndicator[0].setVisibility(View.GONE);
						mIndicator[1].setVisibility(View.GONE);
						mViewPager.setCurrentItem(0, false);
						if (mMoreAdapter != null) {
							UtilsManager.println(">>>>>>>>>>> mMoreAdapter notify: " + pagerList.size());
							// The adapter is detached before removal and reattached after it, so
							// the pager rebuilds from the one-item list instead of keeping the old
							// count of 2.
							mViewPager.setAdapter(null);
							pagerList.remove(1);
							mViewPager.setAdapter(mMoreAdapter);
						}
					}

					@Override
					public void onChangeName(String name) {
						btn_app.setText(name);
					}
				});
		// Loads the apps page once up front; it is loaded again 100 ms after that page is
		// selected.
		appsView.initData(1);
		pagerList.add(1, appsView);

		// Only the indicator at index current (0 at start) is white; the other is blank.
		for (int i = 0, length = mIndicator.length; i < length; i++) {
			mIndicator[i].setBackgroundResource(i == current ? R.color.white
					: R.drawable.blank);
		}

		mMoreAdapter = new MoreAdapter();
		mViewPager.setAdapter(mMoreAdapter);
		mViewPager.setCurrentItem(current, false);
		mMoreAdapter.notifyDataSetChanged();
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int position) {
				switch (position) {
				case 1:
					// Visiting the apps page consumes its dot: the flag becomes whatever
					// FeedsUtils returns after it records the click.
					if (isNeedShowAppPoint) {
						isNeedShowAppPoint = feedsUtils
								.changeRedPointShowStateWhenClick(
										"peacock.zhwnl.apps",
										"-1");
						showRedPoint();
					}
					break;
				case 3:
					if (isNeedShowForumPoint) {
						isNeedShowForumPoint = feedsUtils
								.changeRedPointShowStateWhenClick(
										"forum.zhwnl", "-1");
						showRedPoint();
					}
					break;

				}
				// Runs on every page change, so the parent tab dot clears as soon as the last flag
				// drops.
				checkIsNeedRefreshFirstPageRedPoint();

				for (int i = 0, length = mIndicator.length; i < length; i++) {
					mIndicator[i]
							.setBackgroundResource(i == position ? R.color.white
									: R.drawable.blank);
				}
				// The reload is posted 100 ms later; position is final so the runnable sees the
				// page that was selected.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (position == 1) {
							appsView.initData(1);
						}
					}
				}, 100);

				ApplicationManager.isNeedDispatchKeyDown = true;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public int getViewPagerCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	/***
	 * 
	 * ViewPager适配器
	 */
	class MoreAdapter extends PagerAdapter {

		/**
		 * The count follows pagerList, so removing the apps page lowers it from 2 to 1.
		 */
		@Override
		public int getCount() {
			return pagerList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so instantiateItem returns the view it added
			// and an identity check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pagerList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pagerList.get(position));
			return pagerList.get(position);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		moreSettingsView.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		moreSettingsView.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: flags are loaded before the snapshot, and the snapshot exists before any
		// later page change compares against it.
		getRedPointShowState();
		getIs4TabAllNotShowRedPoint();
		// The apps list is refreshed only when it is the page being shown.
		if (getViewPagerCurrentItem() == 1) {
			appsView.notifyDataSetChanged();
		}
		if (moreSettingsView != null) {
			moreSettingsView.setIsUserzoneNeedShow(isNeedShowSysPoint);
		}
		moreSettingsView.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		moreSettingsView.onDestroy();
		appsView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Selecting a different page this way fires onPageSelected, so dot handling matches a
		// swipe.
		switch (v.getId()) {
		case R.id.btn_settings:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.btn_app:
			mViewPager.setCurrentItem(1);
			break;
		}
	}

	@Override
	public boolean usesGestureLayout() {
		return false;
	}

	public boolean isGotoSlideGuide() {
		return false;
	}

	/***
	 * 判断是否需要刷新第一个主菜单按钮上的红点显示状态
	 */
	private void checkIsNeedRefreshFirstPageRedPoint() {
		// 之前有子tab显示红点,而现在所有子tab都不需要显示时,才刷新第一个tab上的红点
		if (!is4TabAllNotShowRedPoint && !isNeedShowSysPoint
				&& !isNeedShowAppPoint && !isNeedShowForumPoint) {
			// Setting the snapshot to true means the parent is told once per transition; later
			// calls do nothing until onResume recomputes it.
			is4TabAllNotShowRedPoint = true;

			// The parent is notified only when one exists, and it is cast to MainTabActivity.
			if (getParent() != null){
				((MainTabActivity) getParent()).changeMoreTabRedPointNotShow();
			}
		}
	}
}
