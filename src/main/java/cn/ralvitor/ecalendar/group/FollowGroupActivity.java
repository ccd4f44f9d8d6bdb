/*
 * Lists the groups the user follows in a pull-to-refresh list and opens a group's content screen
 * when a row is tapped. onCreate builds the views and then calls loadData. loadData and the
 * pull-to-refresh listener fetch the list on worker threads, replace items, and post messages to
 * handler, which redraws the adapter and ends the refresh indicator on the main thread. The two
 * unsubscribe dialogs send the request off the main thread. On success they start a sync and
 * reload with a remote refresh. The loading flag stops loadData from starting a second load while
 * one is running.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.GroupBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.sync.SyncClient;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshBase;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;

import java.util.ArrayList;

public class FollowGroupActivity extends EFragmentActivity implements View.OnClickListener {
	// HeaderView
	private RelativeLayout headerLayout;
	ImageView headerImage;
	private Button actionButton;
	// Data
	CalendarDataManager calendarManager;
	// ListView
	PullToRefreshListView refreshListView;
	ListView listView;
	View footerView;
	LayoutInflater inflater;
	FollowGroupAdapter adapter;
	MessageDialog alertDialog;
	private MessageDialog unsubscribeDialog;
	SyncClient syncHelper;
	/**
	 * Replaced wholesale by worker threads rather than edited in place, so readers see either the
	 * old list or the new one.
	 */
	ArrayList items = new ArrayList();
	/**
	 * Set in loadData before its thread starts and cleared in that thread's finally block. The
	 * pull-to-refresh listener does not check it.
	 */
	boolean loading = false;
	/**
	 * what == 0 redraws the adapter after a worker thread has replaced items. what == 3 ends the
	 * pull-to-refresh indicator.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				break;
			case 3:
				refreshListView.onRefreshComplete();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		calendarManager = CalendarDataManager.getInstance(this);
		inflater = getLayoutInflater();
		syncHelper = new SyncClient(this);
		initViews();
		loadData(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	private void initViews() {
		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		applyBackgroundAndInset(headerLayout);
		headerImage = (ImageView) findViewById(R.id.headerImageView1);
		actionButton = (Button) findViewById(R.id.btn_new);
		actionButton.setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
		refreshListView.setDisableScrollingWhileRefreshing(false);
		// The footer is added before setAdapter so the list wraps the adapter in a way that allows
		// footers to change later. It is removed right after, so it does not show at first.
		footerView = inflater.inflate(R.layout.item_listview_footer, null);
		listView = refreshListView.getRefreshableView();
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView, null, false);
		adapter = new FollowGroupAdapter(this);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position is used without any header offset. It is checked against items, so
				// taps outside the data range are ignored.
				int real_position = position;
				if (real_position >= 0 && real_position < items.size()) {
					Intent intent = new Intent(FollowGroupActivity.this, GroupContentListActivity.class);
					intent.putExtra("catId", ((GroupBean) items.get(real_position)).id);
					intent.putExtra("isSubscribeGroup", true);
					intent.putExtra("isHasJoinGroup", true);
					// Request code 1. onActivityResult is empty, so nothing is reloaded when the
					// content screen returns.
					startActivityForResult(intent, 1);
				}

			}

		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

			}
		});

		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new Thread() {
					public void run() {
						// Runs on a worker thread because getFollowGroups may block. The first
						// argument is true when syncing is not possible. Message 0 redraws the
						// list and message 3 ends the pull indicator, in that order.
						items = (ArrayList) calendarManager.getFollowGroups(!syncHelper.canSync(), false);
						handler.sendEmptyMessage(0);
						handler.sendEmptyMessage(3);
					}
				}.start();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == actionButton) {
		}
	}

	/**
	 * Loads in two stages on one worker thread. First it reads the followed groups through
	 * calendarManager and shows them. Then, only when refreshRemote is true and syncing is
	 * possible, it fetches from the server and shows that result. A call made while loading is
	 * true is dropped.
	 */
	private void loadData(final boolean refreshRemote) {
		if (!loading) {
			loading = true;
			handler.sendEmptyMessage(2);
			new Thread() {
				public void run() {
					try {
						// The local copy is shown before any server fetch, so the list fills
						// quickly even if the remote call is slow or fails.
						items = (ArrayList) calendarManager.getFollowGroups(false, refreshRemote);
						handler.sendEmptyMessage(0);
						Thread.sleep(150);
						// The early returns below are inside the try, so the finally block still
						// clears loading and posts 3 and 0.
						if (refreshRemote) {
							boolean temp = syncHelper.canSync();
							if (!temp) {
								return;
							}
							if (loading) {
								loading = true;
								handler.sendEmptyMessage(2);
							} else {
								return;
							}
							// A one-element result equal to "err" is treated as a failed fetch,
							// and the list falls back to the calendarManager copy. A null result
							// returns without replacing the local list shown earlier.
							items = syncHelper.fetchFollowGroups(false, true);
							if (items != null) {
								if (items.size() == 1) {
									if (items.get(0).equals("err")) {
										items = (ArrayList) calendarManager.getFollowGroups(false, refreshRemote);
									}
								}
							} else {
								return;
							}
							handler.sendEmptyMessage(0);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Always reached, even after an exception or early return, so loading
						// cannot stay stuck at true.
						loading = false;
						handler.sendEmptyMessage(3);
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	/**
	 * The dialog is built once and reused. The buttons are rebound on every call, so the listeners
	 * capture the group passed this time rather than the first one.
	 */
	final void showUnsubscribeDialog(final GroupBean group) {
		if (unsubscribeDialog == null) {
			unsubscribeDialog = new MessageDialog(this);
			unsubscribeDialog.setTitle(R.string.alertDialogTitle);
			unsubscribeDialog.setMessage("是否要取消订阅?");
		}
		unsubscribeDialog.setPositiveButton(getString(R.string.receive), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					public void run() {
						// The unsubscribe call runs off the main thread. On success, startSync
						// runs before loadData(true), so the reload can pick up the synced state.
						// On failure only a toast is shown.
						if (syncHelper.unsubscribeGroup(group.sid, group.id)) {
							syncHelper.startSync();
							loadData(true);
						} else {
							// The toast is created from the worker thread, so it is posted to the
							// UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(FollowGroupActivity.this, "退订失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}.start();
				// The dialog closes right away, without waiting for the worker thread to finish.
				unsubscribeDialog.dismiss();
			}
		});
		unsubscribeDialog.setNegativeButton(this.getResources().getString(R.string.str_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unsubscribeDialog.dismiss();
			}
		});
		unsubscribeDialog.show();
	}

	/**
	 * Like showUnsubscribeDialog, but on success it also marks the group as not followed through
	 * setGroupFollowed before syncing. No message text is set on this dialog.
	 */
	final void showCancelDialog(final GroupBean g) {
		if (alertDialog == null) {
			alertDialog = new MessageDialog(this);
			alertDialog.setTitle(R.string.alertDialogTitle);
		}
		alertDialog.setPositiveButton(getString(R.string.receive), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread() {
					@Override
					public void run() {
						if (syncHelper.unsubscribeGroup(g.sid, g.id)) {
							syncHelper.setGroupFollowed(g.sid, g.id, false);
							syncHelper.startSync();
							loadData(true);
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(FollowGroupActivity.this, "退订失败，请重试！", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}

				}.start();
				alertDialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(getResources().getString(R.string.str_cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

}
