/*
 * Shows a pull-to-refresh list of subscribable groups, fetched page by page from TeamShareGroupSyn
 * on background threads. Each fetch posts a runnable that merges the page into beanList on the
 * handler's thread, then sends UPDATE_LISTVIEW to redraw. isLoadingData keeps a second fetch from
 * starting while one is running. Scrolling to the bottom appends the next page, and pulling down
 * resets paging and replaces the list. Each row's button shows a login prompt or a follow/unfollow
 * dialog. A confirmed choice marks the row as waiting and runs the call on a thread; a result of
 * 1000 flips the row's followed flag.
 */
package cn.ralvitor.ecalendar.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.CustomNoticeLoginDialog;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.TeamShareGroupSyn;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class FollowGroupView extends LinearLayout implements View.OnClickListener {
	/**
	 * Message codes handled by the handler below, sent from both worker threads and the UI.
	 */
	private static final int GET_DATA_SUCCESS = 0;
	private static final int UPDATE_LISTVIEW = 1;
	private static final int SHOW_LOADING_DIALOG = 2;
	private static final int DISMISS_LOADING_DIALOG = 3;
	private static final int NET_EXCEPTION = 4;

	private LayoutInflater inflater = null;
	private Activity ctx = null;
	private View rootView = null;
	private PullToRefreshListView pullToRefreshListView = null;
	private ListView listView = null;
	private View layout_loading = null;
	private Button btn_search = null;
	private ImageView iv_nodata = null;
	private GroupAdapter adapter = null;

	/**
	 * Backs the adapter directly; it is only cleared or extended inside runnables posted to the
	 * handler.
	 */
	private ArrayList<EcalendarNoteBookGroupBean> beanList = new ArrayList<EcalendarNoteBookGroupBean>();
	private ImageLoader2 imageLoader2 = null;
	private TeamShareGroupSyn teamShareGroupSyn = null;
	/**
	 * Set before a fetch starts and cleared by the worker; while true, getGroupData returns at
	 * once and the no-data image is not shown.
	 */
	private boolean isLoadingData = false;
	private FollowGroupDialog followGroupDialog = null;
	private MessageDialog unFollowDialog = null;
	/**
	 * Defaults to false, so until setIsLogin(true) every follow-button tap opens the login dialog.
	 */
	private boolean isLogin = false;

	public FollowGroupView(Activity context) {
		super(context);
		ctx = context;
		inflater = ctx.getLayoutInflater();
		rootView = inflater.inflate(R.layout.activity_group_follow, null);
		imageLoader2 = ImageLoader2.getInstance(context);
		teamShareGroupSyn = new TeamShareGroupSyn(context);
		// init must run before the first fetch, because getGroupData touches the list view; the
		// handler field is already initialised before this body runs. The first load uses append
		// mode: beanList is empty, so it skips the next-page check and fetches the first page with
		// the footer spinner shown.
		init();
		addView(rootView);
		getGroupData(true);
	}

	private void init() {
		iv_nodata = (ImageView) rootView.findViewById(R.id.iv_nodata);
		btn_search = (Button) rootView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.pullToRefreshListView1);
		pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
		pullToRefreshListView.setPullLabel(ctx.getString(R.string.pull_to_update));
		pullToRefreshListView.setRefreshingLabel(ctx.getString(R.string.updating));
		pullToRefreshListView.setReleaseLabel(ctx.getString(R.string.release_to_update));
		// On older ListView versions a footer can only be added before setAdapter. The footer is
		// added and then removed straight after setAdapter so the handler can add it again later.
		layout_loading = inflater.inflate(R.layout.adapter_photograph_footer, null);
		listView = pullToRefreshListView.getRefreshableView();
		layout_loading.setVisibility(View.GONE);
		listView.addFooterView(layout_loading, null, false);
		adapter = new GroupAdapter();
		listView.setAdapter(adapter);
		listView.removeFooterView(layout_loading);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is used directly as an index into beanList.
				EcalendarNoteBookGroupBean bean = beanList.get(position);
				Intent intent = new Intent(ctx, GroupContentListActivity.class);
				intent.putExtra("catId", bean.id);
				intent.putExtra("isSubscribeGroup", true);
				intent.putExtra("isHasJoinGroup", false);
				ctx.startActivityForResult(intent, 0);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Reaching the last row while idle fetches the next page, but only if no fetch is
				// running and the sync object reports more pages. For example, with 20 rows, a
				// last visible position of 19 equals getCount() - 1 and triggers a load.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!isLoadingData && teamShareGroupSyn.getIsSubscribeHasNextPage()) {
						getGroupData(true);
					}
				}
				// During a fling the adapter shows only cached images. Once scrolling stops, the
				// flag is cleared and the list is redrawn so rows passed during the fling load
				// their images.
				if (scrollState == SCROLL_STATE_IDLE) {
					if (adapter != null) {
						adapter.setIsLoadOnlyFromCache(false);
						adapter.notifyDataSetChanged();
					}
				} else if (scrollState == SCROLL_STATE_FLING) {
					if (adapter != null)
						adapter.setIsLoadOnlyFromCache(true);
				} else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					if (adapter != null)
						adapter.setIsLoadOnlyFromCache(false);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefreshByPullUp() {

			}

			@Override
			public void onRefreshByPullDown() {
				// A pull-down fetches in replace mode: paging is reset and the list is rebuilt
				// from the first page.
				getGroupData(false);
			}
		});
	}

	/**
	 * appendMode true shows the footer spinner and adds the next page to beanList. appendMode
	 * false shows the refresh header, resets paging and replaces beanList. The network call always
	 * runs on a new thread.
	 */
	final void getGroupData(final boolean appendMode) {
		if (!isLoadingData) {
			isLoadingData = true;
			if (appendMode)
				handler.sendEmptyMessage(SHOW_LOADING_DIALOG);
			else
				pullToRefreshListView.setRefreshing(true);

			new Thread() {
				@Override
				public void run() {
					if (!appendMode) {
						teamShareGroupSyn.reset();
					} else {
						// In append mode an empty list always goes on to fetch the first page. A
						// non-empty list with no further page stops here, clears the flag and
						// closes the refresh header.
						if (beanList.size() == 0)
							;
						else if (!teamShareGroupSyn.getIsSubscribeHasNextPage()) {
							isLoadingData = false;
							handler.post(new Runnable() {
								@Override
								public void run() {
									pullToRefreshListView.onRefreshComplete();
								}
							});
							return;
						}
					}
					try {
						// A null result or any exception is reported by a network-error toast, and
						// beanList is left unchanged.
						final ArrayList<EcalendarNoteBookGroupBean> list = teamShareGroupSyn.getSubscribeGroup();
						if (list != null) {
							// The merge is posted before UPDATE_LISTVIEW is sent on the same
							// handler, so the queue applies the new rows before the redraw reads
							// them.
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Clearing and adding happen in one runnable, so the list is
									// never drawn empty between the two steps.
									if (!appendMode)
										beanList.clear();
									beanList.addAll(list);
								}
							});
						} else {
							handler.sendEmptyMessage(NET_EXCEPTION);
						}
					} catch (Exception e) {
						handler.sendEmptyMessage(NET_EXCEPTION);
						e.printStackTrace();
					} finally {
						isLoadingData = false;
					}
					// The flag is cleared before UPDATE_LISTVIEW is sent, so an empty result can
					// show the no-data image.
					isLoadingData = false;
					handler.post(new Runnable() {
						@Override
						public void run() {
							pullToRefreshListView.onRefreshComplete();
						}
					});
					// These run after a successful, null or failed fetch alike, so the spinner
					// footer is always removed.
					handler.sendEmptyMessage(UPDATE_LISTVIEW);
					handler.sendEmptyMessage(DISMISS_LOADING_DIALOG);
				}
			}.start();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_search) {

		}
	}

	/**
	 * Created on the thread that builds the view, so every message and posted runnable runs there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_LISTVIEW:
				// The no-data image appears only when the list is empty and no fetch is in flight,
				// which keeps it hidden while the first page loads.
				if (beanList.size() == 0) {
					if (!isLoadingData)
						iv_nodata.setVisibility(View.VISIBLE);
				} else {
					iv_nodata.setVisibility(View.GONE);
				}
				if (adapter == null) {
					adapter = new GroupAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Closes the pull-down header if it is still showing after the redraw.
				if (pullToRefreshListView.isRefreshing())
					pullToRefreshListView.onRefreshComplete();
				break;
			case SHOW_LOADING_DIALOG:
				layout_loading.setVisibility(View.VISIBLE);
				iv_nodata.setVisibility(View.GONE);
				// Adds the spinner footer that init added and removed once before setAdapter.
				listView.addFooterView(layout_loading, null, false);
				break;
			case DISMISS_LOADING_DIALOG:
				layout_loading.setVisibility(View.GONE);
				listView.removeFooterView(layout_loading);
				break;
			case NET_EXCEPTION:
				// Shows a network-error toast through UtilsManager.
				UtilsManager.Toast(ctx, R.string.netException);
				break;
			}
		}
	};

	public boolean getHasData() {
		return beanList.size() > 0;
	}

	/**
	 * Redraws from the current beanList without fetching anything.
	 */
	public void updateView() {
		handler.sendEmptyMessage(UPDATE_LISTVIEW);
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	/**
	 * Same as a pull-down: resets paging and replaces the list.
	 */
	public void reloadData() {
		getGroupData(false);
	}

	/**
	 * The dialog is built once and reused, so its checkboxes keep earlier choices. The button
	 * listeners are replaced on every call to bind the current bean.
	 */
	private void showFollowGroupDialog(final EcalendarNoteBookGroupBean bean) {
		if (followGroupDialog == null) {
			followGroupDialog = new FollowGroupDialog(ctx);
			followGroupDialog.setTitle(R.string.notice);
		}
		followGroupDialog.setPositiveButton(ctx.getString(R.string.btn_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marking the row as waiting shows its overlay and makes the row button ignore
				// taps until the call returns.
				bean.isWaiting = true;
				adapter.notifyDataSetChanged();
				new Thread() {
					@Override
					public void run() {
						// The checkbox states are read after the dialog has dismissed, which still
						// works because dismissing does not clear them. A result of 1000 marks the
						// group as followed and sets the static refresh flags on GroupMainActivity
						// and ApplicationManager.
						if (teamShareGroupSyn.followOneSubscribeGroup(bean.sid, followGroupDialog.getIsShow(), followGroupDialog.getIsNotice()) == 1000) {
							bean.isFollowed = true;
							GroupMainActivity.shouldRefresh = true;
							ApplicationManager.refreshWeather = true;
						}
						// Cleared whatever the result, so a failed call just restores the row's
						// previous button.
						bean.isWaiting = false;
						handler.sendEmptyMessage(UPDATE_LISTVIEW);
					}
				}.start();
			}
		});
		followGroupDialog.setNegativeButton(ctx.getString(R.string.btn_cancel), new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		followGroupDialog.show();
	}

	/**
	 * The message dialog and its text are set up only on first use; later calls rebind the buttons
	 * to the new bean.
	 */
	private void showUnFollowDialog(final EcalendarNoteBookGroupBean bean) {
		if (unFollowDialog == null) {
			unFollowDialog = new MessageDialog(ctx);
			unFollowDialog.setTitle(R.string.notice);
			unFollowDialog.setMessage(ctx.getString(R.string.group_sure_to_unfollow));
		}

		unFollowDialog.setPositiveButton(ctx.getString(R.string.btn_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				bean.isWaiting = true;
				adapter.notifyDataSetChanged();
				new Thread() {
					@Override
					public void run() {
						// A result of 1000 marks the group as unfollowed. Unlike following, it
						// sets only ApplicationManager.refreshWeather.
						if (teamShareGroupSyn.unfollowOneSubscribeGroup(bean.sid) == 1000) {
							bean.isFollowed = false;
							ApplicationManager.refreshWeather = true;
						}
						bean.isWaiting = false;
						handler.sendEmptyMessage(UPDATE_LISTVIEW);
					}
				}.start();
			}
		});
		unFollowDialog.setNegativeButton(ctx.getString(R.string.btn_cancel), new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		unFollowDialog.show();
	}

	/**
	 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
	 */
	private class Holder {
		ImageViewCustom imageView;
		TextView tv_title;
		TextView tv_type;
		TextView tv_peopleNum;
		Button btn_follow;
		LinearLayout layout_wait;
	}

	/**
	 * Draws one row per beanList entry. isLoadOnlyFromCache comes from EBaseAdapter and is toggled
	 * by the scroll listener.
	 */
	private class GroupAdapter extends EBaseAdapter {

		@Override
		public int getCount() {
			return beanList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			EcalendarNoteBookGroupBean bean = beanList.get(position);
			Holder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_group_follow, null);
				holder = new Holder();
				holder.layout_wait = (LinearLayout) convertView.findViewById(R.id.layout_wait);
				holder.imageView = (ImageViewCustom) convertView.findViewById(R.id.imageView);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_type = (TextView) convertView.findViewById(R.id.textView2);
				holder.tv_peopleNum = (TextView) convertView.findViewById(R.id.textView3);
				holder.btn_follow = (Button) convertView.findViewById(R.id.btn_follow);
				// One shared listener serves every row's button; it finds the row through the
				// position stored in the button's tag.
				holder.btn_follow.setOnClickListener(onClickListener);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			holder.layout_wait.setVisibility(bean.isWaiting ? View.VISIBLE : View.GONE);
			// Shows the follower count followed by a localized suffix, e.g. 12 plus the
			// group_people_to_follow string.
			holder.tv_peopleNum.setText(bean.rssCount + ctx.getString(R.string.group_people_to_follow));
			holder.tv_title.setText(bean.labelName);
			holder.tv_type.setVisibility(View.GONE);

			// Set on every bind, because a recycled row's button may now stand for a different
			// position.
			holder.btn_follow.setTag(position);
			// Followed rows get a grey "unfollow" button; others get a green "follow" button.
			if (bean.isFollowed) {
				holder.btn_follow.setBackgroundResource(R.drawable.button_bg);
				holder.btn_follow.setTextColor(Color.GRAY);
				holder.btn_follow.setText(ctx.getString(R.string.group_unfollow));
			} else {
				holder.btn_follow.setBackgroundResource(R.drawable.button_1_bg);
				holder.btn_follow.setTextColor(getResources().getColor(R.color.green));
				holder.btn_follow.setText(ctx.getString(R.string.group_follow));
			}

			// Shows team_banner_def as the default image and passes the current cache-only flag to
			// the loader.
			imageLoader2.displayImage(holder.imageView, bean.image, R.drawable.team_banner_def, -1L, isLoadOnlyFromCache);

			return convertView;
		}

		View.OnClickListener onClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the row index stored in getView and ignores taps while that row's request
				// is still running.
				int position = (Integer) v.getTag();
				EcalendarNoteBookGroupBean bean = beanList.get(position);
				if (bean.isWaiting)
					return;

				if (!isLogin) {
					CustomNoticeLoginDialog dialog = new CustomNoticeLoginDialog(ctx);
					dialog.show();
				} else {
					if (bean.isFollowed) {
						showUnFollowDialog(bean);
					} else {
						showFollowGroupDialog(bean);
					}
				}
			}
		};
	}
}
