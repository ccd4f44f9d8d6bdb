/*
 * Shows the signed-in user's messages in a paged list and lets the user open or delete them.
 * onCreate builds the views and asks for page 1; when scrolling stops with the footer in view, the
 * scroll listener asks for the next page. Network work runs on plain threads, which post results
 * to mHandler. mHandler runs on the main thread and switches between the loading, error, empty and
 * list views, and creates or refreshes the adapter. mapMessageListBean is shared by the fetch
 * threads, the adapter and the click listeners. A tap marks the message read and may open its
 * detail screen; a long press offers deletion, and the row is removed only after the server
 * confirms it.
 */
package cn.ralvitor.ecalendar.tools.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.MapMessageBean;
import cn.ralvitor.ecalendar.bean.MapMessageListBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.fenvilix.sdk.NetManagerApache;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynPreferences;
import cn.ralvitor.ecalendar.tools.task.activity.TaskMessageDetailActivity;
import cn.ralvitor.ecalendar.xmlParser.MessageParser;

import im.ecloud.ecalendar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends EActivity {

	protected static final String TAG = "MessageActivity";

	/**
	 * What arg1 means for this message: 1 shows the full-screen loader (first page or delete), and
	 * 0 shows the footer loader used while a later page loads.
	 */
	protected static final int MSG_DIALOG_SHOW = 0;
	protected static final int MSG_DIALOG_HIDE = 1;
	// 展示数据
	protected static final int MSG_SETVIEW_DATA = 2;
	// 展示没有数据信息
	protected static final int MSG_SETVIEW_DATA_NO = 3;
	// 发送展示错误提醒
	public static final int Request_error = 101;

	private Activity mActivity;

	private LinearLayout ll_root;

	private Button btn_back;
	private View view_load;
	private TextView tv_No_Data;
	private View view_error;
	private Button button_retry;
	private ListView lv_Data;

	/**
	 * Holds the rows of every page loaded so far, plus the last page number and whether the server
	 * has more pages. List indexes match ListView positions, which the adapter and both item
	 * listeners rely on.
	 */
	private MapMessageListBean mapMessageListBean;
	/**
	 * Set true by the fetch thread for the whole request and checked by the scroll listener, so a
	 * second page request is not started while one is running.
	 */
	private boolean isLoadingData = false;
	/**
	 * Footer that serves as the "loading more" indicator. mHandler shows it only while a later
	 * page is loading.
	 */
	private View mFootView = null;
	private DataAdapter mAdapter;
	/**
	 * Created on first use by formatTime and then reused for every row.
	 */
	private SimpleDateFormat dateFormat = null;
	/**
	 * Built once, but its buttons are bound again on every show, so Delete always acts on the row
	 * that was long-pressed last.
	 */
	private MessageDialog deleteDialog; // 删除消息提示框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_message);

		mActivity = this;

		mapMessageListBean = new MapMessageListBean();

		initView();

		// Page 1 clears any old rows and shows the full-screen loader rather than the footer.
		getDataFromNet(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 * */
	private void initView() {
		// Must run after setContentView, because every lookup below reads the inflated
		// activity_message layout.
		ll_root = (LinearLayout) findViewById(R.id.ll_root);

		view_load = findViewById(R.id.loading);
		view_error = findViewById(R.id.loaderror);

		button_retry = (Button) view_error.findViewById(R.id.button_retry);
		button_retry.setOnClickListener(clickListener);

		tv_No_Data = (TextView) findViewById(R.id.textView_message_no);
		lv_Data = (ListView) findViewById(R.id.listView_message);

		// 添加脚视图
		mFootView = LayoutInflater.from(mActivity).inflate(R.layout.footview_message, null);
		// isSelectable false keeps the footer from acting as a list item. It is added before any
		// adapter is set, as older Android versions require.
		lv_Data.addFooterView(mFootView, null, false);

		// 添加单项点击事件
		lv_Data.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MapMessageBean bean = mapMessageListBean.list.get(position);
				// Only an unread row sends the count-down broadcast. Marking it read at once means
				// a second tap does not decrement the count again.
				if (bean.getIsUnReadedMessage()) {
					sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_ECALENDAR_MSG_COUNT_DOWN"));
					bean.setReadedMessage();
					mAdapter.notifyDataSetChanged();
				}

				int msg_type = bean.msg_type;
				String invite_key = bean.ref_key;
				String msg_key = bean.message_key;

				jump2Detail(msg_type, invite_key, msg_key);
			}

		});

		lv_Data.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				MapMessageBean bean = mapMessageListBean.list.get(position);
				showDeleteDialog(bean);
				// Returning true consumes the long press, so no item click fires after it.
				return true;
			}
		});

		// 添加列表滚动监听
		lv_Data.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the footer. For example, with 20 rows the count is 21, and a
				// last visible position of 20 means the footer is on screen, so page + 1 is
				// requested if the last response reported a next page.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingData)
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 下载下一页
						if (mapMessageListBean.isHaveNextPage)
							getDataFromNet(mapMessageListBean.page + 1);
					}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		btn_back = (Button) findViewById(R.id.button1);
		btn_back.setOnClickListener(clickListener);

		// 设置动态动画
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		// A delay of 0.5 starts each row's 200 ms fade 100 ms after the row before it.
		LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
		lv_Data.setLayoutAnimation(controller);

		applyBackgroundAndInset(ll_root);
	}

	/** 显示消息删除对话框 */
	private void showDeleteDialog(final MapMessageBean bean) {
		if (deleteDialog == null) {
			deleteDialog = new MessageDialog(mActivity);
			deleteDialog.setTitle(R.string.notice);
			deleteDialog.setMessage("是否要删除消息?");
		}
		deleteDialog.setPositiveButton(getString(R.string.delete), new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteData4Server(bean);
			}
		});
		deleteDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.show();
	}

	/**
	 * 跳转到任务的详情消息
	 * */
	private void jump2Detail(int msg_type, String invite_key, String msg_key) {

		UtilsManager.printlog4zxl("d", TAG, "msg_type:" + msg_type + " invite_key:" + invite_key + " msg_key:" + msg_key);

		boolean temp = false;

		Intent it = new Intent();
		// Only types 10, 11 and 20 have a detail screen. temp marks any other type, which is
		// logged and leads nowhere.
		switch (msg_type) {
		case 10:
		case 11:
		case 20:

			it.setClass(mActivity, TaskMessageDetailActivity.class);
			it.putExtra("invite_key", invite_key);
			it.putExtra("msg_type", msg_type);
			it.putExtra("msg_key", msg_key);

			break;

		default:
			temp = true;
			break;
		}

		if (!temp) {
			startActivity(it);
		} else {
			UtilsManager.printlog4zxl("e", TAG, "msg_type错误！");
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry swaps the error view for the loader and starts over from page 1.
			case R.id.button_retry:
				view_error.setVisibility(View.GONE);
				view_load.setVisibility(View.VISIBLE);
				getDataFromNet(1);
				break;
			case R.id.button1:
				mActivity.finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置加载错误界面显示
	 * */
	private void setView4Error(boolean hasError) {
		if (hasError) {
			tv_No_Data.setVisibility(View.GONE);
			lv_Data.setVisibility(View.GONE);
			view_load.setVisibility(View.GONE);
			view_error.setVisibility(View.VISIBLE);
		} else {
			lv_Data.setVisibility(View.VISIBLE);
			view_load.setVisibility(View.GONE);
			view_error.setVisibility(View.GONE);
			tv_No_Data.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置界面数据显示
	 * */
	private void setView4Data(boolean hasData) {
		if (hasData) {
			lv_Data.setVisibility(View.VISIBLE);
			view_load.setVisibility(View.GONE);
			view_error.setVisibility(View.GONE);
			tv_No_Data.setVisibility(View.GONE);
		} else {
			lv_Data.setVisibility(View.GONE);
			view_load.setVisibility(View.GONE);
			view_error.setVisibility(View.GONE);
			tv_No_Data.setVisibility(View.VISIBLE);
		}
	}

	/** 删除消息数据 */
	private void deleteData4Server(final MapMessageBean bean) {
		// The request runs off the main thread. Every screen change goes back through mHandler.
		new Thread() {
			public void run() {
				int status = 0;
				// The full-screen loader covers the list while the delete request runs.
				mHandler.obtainMessage(MSG_DIALOG_SHOW, 1, 0).sendToTarget();
				SynPreferences pre = SynPreferences.getInstance(getApplicationContext());
				Hashtable<String, String> table = new Hashtable<String, String>();
				table.put("method", "delete");
				table.put("app_key", "YOUR_APP_KEY");
				table.put("uid", pre.getUID());
				table.put("acctk", pre.getAcctk());
				table.put("up", "ANDROID");
				table.put("device", pre.getloginDeviceNumber());
				table.put("msg_key", bean.message_key);// 删除消息的ID
				NetManagerApache netManager = NetManagerApache.getInstance(null);
				try {
					String result = netManager.doPostAsString("https://api.messages.example/api/auth/my_msg?", table);
					UtilsManager.println("响应删除消息------->" + result);
					JSONObject object = new JSONObject(result);
					// status stays 0 when the reply has no status field, so only an explicit 1000
					// counts as success.
					if (object.has("status")) {
						status = object.getInt("status");
					}
					if (status == 1000) {// 删除成功
						deleteDialog.dismiss();
						// The row leaves the list on the handler, where the adapter is told.
						mHandler.obtainMessage(MSG_DELETE_SUCCESS, bean).sendToTarget();
					} else {// 删除失败
						mHandler.obtainMessage(MSG_DELETE_ERR).sendToTarget();
					}
				} catch (Exception e) {
					// A failed request takes the failure path too.
					mHandler.obtainMessage(MSG_DELETE_ERR).sendToTarget();
					e.printStackTrace();
				}

			};
		}.start();
	};

	/**
	 * 从网络获取消息数据
	 * */
	private void getDataFromNet(final int page) {
		// With no network, only a first-page request switches to the error view. A failed later
		// page leaves the rows already shown in place.
		if (NetManagerApache.isNetworkAvailable(mActivity)) {
			final SynPreferences spf = SynPreferences.getInstance(getApplicationContext());

			// An empty UID means nobody is signed in. The activity shows a notice and closes
			// without making a request.
			if (!TextUtils.isEmpty(spf.getUID())) {// 已登录

				UtilsManager.printlog4zxl("d", TAG, "getDataFromNet->page:" + page);

				new Thread() {
					public void run() {

						// Page 1 starts from an empty list; later pages keep the rows and show
						// only the footer loader.
						if (page <= 1) {
							mapMessageListBean.list.clear();
							mHandler.obtainMessage(MSG_DIALOG_SHOW, 1, 0).sendToTarget();
						} else {
							mHandler.obtainMessage(MSG_DIALOG_SHOW, 0, 0).sendToTarget();
						}

						isLoadingData = true;

						try {
							Hashtable<String, String> table = new Hashtable<String, String>();
							table.put("method", "list");
							table.put("app_key", "YOUR_APP_KEY");
							table.put("uid", spf.getUID());
							table.put("acctk", spf.getAcctk());
							table.put("up", "ANDROID");
							table.put("device", spf.getloginDeviceNumber());

							MessageParser parser = new MessageParser(getApplicationContext());

							// 只记录参数名，不记录令牌等参数值
							UtilsManager.printlog4zxl("d", TAG, "table:" + table.keySet().toString());

							// A null result or an exception is handled the same way: page 1 shows
							// the error screen, and a later page only hides the loaders.
							MapMessageListBean tmpListBean = parser.getMsgFromNetwork(null, "https://api.messages.example/api/auth/my_msg?", table);
							if (tmpListBean == null) {
								if (page <= 1) {
									mHandler.sendEmptyMessage(Request_error);
								} else {
									mHandler.sendEmptyMessage(MSG_DIALOG_HIDE);
								}
							} else {
								// Copied so the next bottom-of-list scroll asks for page + 1 and
								// stops once the server reports no further page.
								mapMessageListBean.page = tmpListBean.page;
								mapMessageListBean.isHaveNextPage = tmpListBean.isHaveNextPage;

								// Appends to the current list on the UI thread, where the adapter
								// reads it, so a reload leans on the clear above for page 1.
								final MapMessageListBean pageBean = tmpListBean;
								runOnUiThread(new Runnable() {
									public void run() {
										mapMessageListBean.list.addAll(pageBean.list);

										// Checked after merging, so an empty later page still shows
										// the list when earlier pages had rows. Handled at once, so
										// no layout comes between the change and the adapter's refresh.
										if (mapMessageListBean.list.size() == 0) {
											mHandler.dispatchMessage(mHandler.obtainMessage(MSG_SETVIEW_DATA_NO));
										} else {
											mHandler.dispatchMessage(mHandler.obtainMessage(MSG_SETVIEW_DATA));
										}
									}
								});
							}

						} catch (Exception e) {
							if (page <= 1) {
								mHandler.sendEmptyMessage(Request_error);
							} else {
								mHandler.sendEmptyMessage(MSG_DIALOG_HIDE);
							}
							UtilsManager.printlog4zxl("e", TAG, "查询异常！");
							e.printStackTrace();
						}

						// Cleared after both the success and the failure path, so scrolling can
						// request pages again.
						isLoadingData = false;
					}
				}.start();
			} else {
				UtilsManager.Toast(mActivity, R.string.msg_nologin);
				setView4Data(false);
				// setView4Data(false) has just shown the empty text; it is hidden again because
				// the activity is closing.
				tv_No_Data.setVisibility(View.GONE);
				mActivity.finish();
			}
		} else {
			UtilsManager.Toast(mActivity, R.string.checknet);
			if (page <= 1) {
				setView4Error(true);
			}
			tv_No_Data.setVisibility(View.GONE);
		}
	}

	protected static final int MSG_DELETE_SUCCESS = 102;
	protected static final int MSG_DELETE_ERR = 103;

	/**
	 * Created during construction on the main thread, so handleMessage runs there. This lets it
	 * touch views for the background threads.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_DIALOG_SHOW:
				if (msg.arg1 == 1) {
					view_load.setVisibility(View.VISIBLE);
					tv_No_Data.setVisibility(View.GONE);
					view_error.setVisibility(View.GONE);
					mFootView.setVisibility(View.GONE);
				} else {
					tv_No_Data.setVisibility(View.GONE);
					view_load.setVisibility(View.GONE);
					view_error.setVisibility(View.GONE);
					mFootView.setVisibility(View.VISIBLE);
				}
				break;
			case MSG_DIALOG_HIDE:
				view_load.setVisibility(View.GONE);
				mFootView.setVisibility(View.GONE);
				break;
			case MSG_SETVIEW_DATA: // 设置界面数据
				setView4Data(true);
				mFootView.setVisibility(View.GONE);
				// The adapter is attached when the first data arrives, and only refreshed after
				// that.
				if (mAdapter == null) {
					mAdapter = new DataAdapter();
					lv_Data.setAdapter(mAdapter);
				} else {// 刷新界面
					mAdapter.notifyDataSetChanged();
				}

				break;
			case MSG_SETVIEW_DATA_NO:
				setView4Data(false);
				break;
			case Request_error:
				setView4Error(true);
				// The error view replaces the content, and a queued hide clears both loaders as
				// well.
				mHandler.obtainMessage(MSG_DIALOG_HIDE).sendToTarget();
				break;
			case MSG_DELETE_SUCCESS:
				// Removes the first element equal to the bean that was long-pressed. The adapter
				// is then notified so the list matches the data again.
				mapMessageListBean.list.remove(msg.obj);
				mHandler.obtainMessage(MSG_DIALOG_HIDE).sendToTarget();
				UtilsManager.Toast(mActivity, "删除成功！");
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_DELETE_ERR:
				mHandler.obtainMessage(MSG_DIALOG_HIDE).sendToTarget();
				UtilsManager.Toast(mActivity, "删除失败！");
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * 数据列表
	 * */
	class DataAdapter extends BaseAdapter {
		Holder holder;

		public void DataAdapter() {
		}

		@Override
		public int getCount() {
			// The footer is not counted here; ListView adds it on its own.
			return (mapMessageListBean.list.size());
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row reuses the Holder stored in its tag, so findViewById runs only once
			// per inflated row.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.message_activity_item, null);

				holder = new Holder();
				holder.tv_1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv_2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.tv_3 = (TextView) convertView.findViewById(R.id.textView3);
				holder.iv_4 = (ImageView) convertView.findViewById(R.id.iv_point_tips);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			MapMessageBean mp = mapMessageListBean.list.get(position);

			// The dot marks unread messages. It is hidden again on recycled rows that show read
			// messages.
			if (mp.getIsUnReadedMessage()) {
				holder.iv_4.setVisibility(View.VISIBLE);
			} else {
				holder.iv_4.setVisibility(View.GONE);
			}

			holder.tv_1.setText(mp.message);
			// INVISIBLE rather than GONE keeps the row height the same whether or not the uid text
			// is shown.
			if ("".equals(mp.uid)) {
				holder.tv_2.setVisibility(View.INVISIBLE);
			} else {
				holder.tv_2.setText(mp.uid);
				holder.tv_2.setVisibility(View.VISIBLE);
			}
			holder.tv_3.setText(formatTime(mp.create_time));
			return convertView;
		}

	}

	class Holder {
		public TextView tv_1;
		public TextView tv_2;
		public TextView tv_3;
		public ImageView iv_4;
	}

	/**
	 * Reads times as milliseconds since the epoch and formats them in the device's default time
	 * zone. For example, 0 in a UTC zone gives "1970-01-01 00:00".
	 */
	private String formatTime(long times) {
		if (dateFormat == null) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		return dateFormat.format(new Date(times));
	}

}
