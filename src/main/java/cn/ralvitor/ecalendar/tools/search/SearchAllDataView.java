package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ralvitor.ecalendar.FastAddContentActivity;
import cn.ralvitor.ecalendar.bean.EcalendarContentBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.DataActionDialog;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.MyPreferencesSimple;
import cn.ralvitor.ecalendar.common.ScreenShot;
import cn.ralvitor.ecalendar.common.SysCalendarCacheDataManager;
import cn.ralvitor.ecalendar.group.GroupContentListUtil;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.RefreshManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SuishenAccountPreferences;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.TeamShareDataSyn;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeDetailActivity;
import cn.ralvitor.ecalendar.tools.pull.PullToRefreshListView;
import cn.ralvitor.ecalendar.tools.share.SharePopWindow;
import cn.ralvitor.ecalendar.tools.systemcalendar.Event;
import cn.ralvitor.ecalendar.tools.task.activity.TaskDetailActivityNew;
import cn.ralvitor.ecalendar.tools.todo.TodoEditActivity;

import im.ecloud.ecalendar.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Host code drives this view through initData for the first load, reloadData when data may have
 * changed and changeShowsubCatid to switch category; each of these restarts at page 1.
 */
public class SearchAllDataView extends FrameLayout implements ViewMethod {
	private Activity mActivity;
	private Context ctx;
	private LayoutInflater layoutInflater;
	public PullToRefreshListView pullToRefreshListView;
	private ListView lv_searchCat;
	private ProgressBar pb_more;
	private TextView tv_more;
	private View footView = null;
	private View headView = null;
	/**
	 * Category filter for the database query: -2 reads every category through getAllData and also
	 * merges system calendar events on page 1, while any other value goes to getAllDataByCatId.
	 */
	private int subCatid = -3;
	/**
	 * Rows currently shown. The adapter reads this list directly and groupContentListUtil receives
	 * the same object, and click positions index it after subtracting one for the header view.
	 */
	private ArrayList<EcalendarContentBean> list = new ArrayList<EcalendarContentBean>();
	/**
	 * Filled with one bean per event day by addSystemCalendarDataToMonthData on a worker thread,
	 * then moved into temp_list at the start of the second stage of a page-1 load.
	 */
	private ArrayList<EcalendarContentBean> sysCalendarList = new ArrayList<EcalendarContentBean>();
	private ArrayList<EcalendarContentBean> todoList = new ArrayList<EcalendarContentBean>();
	/**
	 * Staging buffer that the load thread fills; message 0 appends it to list and clears it.
	 */
	private ArrayList<EcalendarContentBean> temp_list = new ArrayList<EcalendarContentBean>();
	private boolean isLoadOnlyFromCache = false;
	int imageView_width;
	public boolean is_need_refresh = false;
	public boolean is_firstIn = false;
	private ContentAdapter mAdapter;
	/**
	 * Page number passed to DBManager: page 1 replaces list when results merge, and any higher
	 * page appends to it.
	 */
	private int currentPage = 1;
	/**
	 * True while the last page returned at least 20 rows; it decides whether the footer stays and
	 * whether run asks for another page.
	 */
	private boolean isHasNextPage = true;
	/**
	 * Blocks overlapping calls to getDataBySubCatid; it is set before the worker starts and
	 * cleared in message 0.
	 */
	private boolean isLoadingData = false;
	private Mycomparator com = new Mycomparator();
	public boolean isInit = false;
	private String userNickName = "";
	private String userIconUrl = "";
	private ImageLoader2 cacheImageLoader;
	private TeamShareDataSyn teamShareDataSyn;
	private GroupContentListUtil groupContentListUtil;
	private SuishenAccountPreferences suishenAccountPreferences;
	private Calendar mCalendar;
	private SimpleDateFormat sdf_date;
	private SysCalendarCacheDataManager mSysCalendarCacheDataManager;
	private EditText edt_input;
	private ImageView iv_clear;
	/**
	 * Set while searchDataByKeyWord runs and cleared after message 12 merges the results; while it
	 * is true, scroll paging is skipped and message 11 keeps re-posting itself.
	 */
	private boolean isSearchingData = false;
	private boolean isSearchNote = false;
	private boolean isSearchTask = false;
	/**
	 * Latest text from the search box, updated on every edit, so that run can ask for further
	 * pages of the same keyword.
	 */
	private StringBuffer str = new StringBuffer();
	/**
	 * Staging buffer for one page of search results, emptied by message 12 after merging.
	 */
	private ArrayList<EcalendarContentBean> searchList = new ArrayList<EcalendarContentBean>();

	/**
	 * The user's nick and icon are cached here so that getCreaterInfo can fall back to them when a
	 * synced row has no creator record.
	 */
	public SearchAllDataView(Context context, Activity mActivity, int subCatid, int lineType, ImageLoader2 cacheImageLoader) {
		super(context);
		this.mActivity = mActivity;
		this.ctx = context;
		this.subCatid = subCatid;
		this.cacheImageLoader = cacheImageLoader;
		teamShareDataSyn = new TeamShareDataSyn(mActivity);
		groupContentListUtil = new GroupContentListUtil(mActivity, this.cacheImageLoader, teamShareDataSyn, list);
		suishenAccountPreferences = SuishenAccountPreferences.getInstance(mActivity);
		userNickName = suishenAccountPreferences.getUserNick();
		userIconUrl = suishenAccountPreferences.getUserLogo();
		initView();
	}

	/**
	 * The empty-state image is added to the frame before the list, so the list draws on top of it
	 * and both fill the whole view.
	 */
	private void initView() {
		layoutInflater = mActivity.getLayoutInflater();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		iv_nodata = new ImageView(ctx);
		iv_nodata.setImageResource(R.drawable.note_empty);
		addView(iv_nodata, params);
		iv_nodata.setVisibility(View.GONE);

		mCalendar = Calendar.getInstance();
		sdf_date = new SimpleDateFormat("yyyy:MM:dd");

		pullToRefreshListView = new PullToRefreshListView(ctx);
		pullToRefreshListView.setPullLabel("下拉同步");
		pullToRefreshListView.setRefreshingLabel("同步中...");
		pullToRefreshListView.setReleaseLabel("松开同步");
		pullToRefreshListView.setDisableScrollingWhileRefreshing(false);
		lv_searchCat = pullToRefreshListView.getRefreshableView();
		lv_searchCat.setFastScrollEnabled(true);
		lv_searchCat.setCacheColorHint(Color.parseColor("#00000000"));
		lv_searchCat.setSelector(R.drawable.blank);
		lv_searchCat.setDividerHeight(0);
		lv_searchCat.setVerticalFadingEdgeEnabled(false);
		setLvListener();
		footView = layoutInflater.inflate(R.layout.more_activity_footview, null);
		headView = layoutInflater.inflate(R.layout.headview_search, null);

		edt_input = (EditText) headView.findViewById(R.id.editText_search);
		edt_input.addTextChangedListener(new MyTextWatcher());
		iv_clear = (ImageView) headView.findViewById(R.id.iv_clear);
		headView.setOnClickListener(clickListener);
		iv_clear.setOnClickListener(clickListener);

		tv_more = (TextView) footView.findViewById(R.id.TextView_more);
		pb_more = (ProgressBar) footView.findViewById(R.id.ProgressBar_more);
		// The header holds the search box, so list row i sits at ListView position i + 1 and the
		// footer comes after the last row.
		lv_searchCat.addHeaderView(headView);
		lv_searchCat.addFooterView(footView);
		// The footer starts as a spinner; messages 0 and 12 remove it or add it again according to
		// isHasNextPage.
		tv_more.setVisibility(View.GONE);
		pb_more.setVisibility(View.VISIBLE);
		footView.setOnClickListener(clickListener);

		addView(pullToRefreshListView, params);
	}

	/**
	 * The header and footer share this listener, but it acts only on the clear icon and only while
	 * in search state.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// State is reset before the text is cleared, so both the text watcher's delayed empty
			// search and this direct call take the normal branch of searchText.
			if (v == iv_clear && state != 0) {
				// 搜索状态下：点击清除按钮，清除搜索状态
				state = 0;
				edt_input.setText("");
				hideKeyBord();
				searchText("");
			}
		}
	};
	private ImageView iv_nodata;

	private void setLvListener() {
		// item点击事件
		lv_searchCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtract one because the header view occupies position 0.
				EcalendarContentBean bean = list.get(position - 1);
				// Rows marked with view type 3 do not open a detail screen.
				if (bean.needShowViewType != 3) {
					intent2DetailActivity(bean);
				}
			}
		});

		lv_searchCat.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mAdapter != null) {
					if (scrollState == SCROLL_STATE_IDLE) {
						isLoadOnlyFromCache = false;
						mAdapter.notifyDataSetChanged();
					} else if (scrollState == 2) {
						isLoadOnlyFromCache = true;
					} else if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
						isLoadOnlyFromCache = false;
						mAdapter.notifyDataSetChanged();
					}
				}
			}

			// Each scroll callback cancels the pending run and posts it again 100 ms later, so the
			// bottom check happens once scrolling settles. This is done only when neither a page
			// load nor a search is running.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// 判断滚动到底部
				if (!isSearchingData) {
					if (!isLoadingData) {
						if (mAdapter != null) {
							handler.removeCallbacks(run);
							handler.postDelayed(run, 100);
						}
					}
				}
			}
		});

		// 长按事件
		lv_searchCat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Same header offset as in the click handler; the bean is final because the dialog
				// callbacks use it.
				final EcalendarContentBean bean = list.get(position - 1);
				DataActionDialog dialog = new DataActionDialog(mActivity);
				dialog.setEdit(true);
				// Dialog indexes: 1 shares, 2 edits, 3 deletes after confirmation, 4 opens the
				// detail screen.
				dialog.setButtonListener(new DataActionDialog.ButtonListener() {
					public void onItemClick(int index) {
						switch (index) {
						case 1:
							SharePopWindow sharePopWindow = new SharePopWindow(mActivity);
							String imgUrl = "";
							if (bean.voiceList != null && bean.voiceList.size() > 0) {
								imgUrl = bean.voiceList.get(0).path;
							}
							// Shares the text from getShareContent together with a screenshot path
							// under MidData.tempDir. The screenshot is taken on the UI thread
							// after the popup has been shown.
							sharePopWindow.setShareContent(bean.sid, getShareContent(bean), MidData.tempDir + "shot.jpg");
							sharePopWindow.showAtCenter(SearchAllDataView.this);
							mActivity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									ScreenShot.shoot(mActivity);
								}
							});
							dialog.cancel();
							break;
						case 2:
							// Opens the quick-edit screen for this row; is_need_refresh tells the
							// host to reload when it comes back.
							Intent intent = new Intent(ctx, FastAddContentActivity.class);
							intent.putExtra("id", bean.id);
							intent.putExtra("sub_catid", bean.sub_catId);
							mActivity.startActivity(intent);
							dialog.cancel();
							is_need_refresh = true;
							break;
						case 3:
							MessageDialog custdialog = new MessageDialog(mActivity);
							custdialog.setTitle(R.string.notice);
							custdialog.setPositiveButton(ctx.getString(R.string.delete),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											// Deletion depends on lineType. Rows without a sid are
											// removed from the table outright, while synced rows
											// are marked with flag 7 and isSyn 0 so that a later
											// sync can send the deletion. Notes also lose their
											// image file.
											switch (bean.lineType) {
											case 1:
												deleteOneNote(bean);
												File file = new File(bean.image);
												if (file.exists()) {
													file.delete();
												}
												break;
											case 2:
												deleteFestival(bean);
												break;
											case 3:
												deleteTask(bean);
												break;
											case 4:
											    DBManager db = DBManager.open(ctx);
											    if(TextUtils.isEmpty(bean.sid)){
											        db.deleteOneDataFromEcalendarTableData(bean.id);
											    } else{
                                                    db.updateOneDataToEcalendarTableDataLight(bean.id, 7, 0);
                                                }
												break;
											case 5:
												deleteFestival(bean);
												break;
											}
											// After any delete, page 1 is reloaded, other tabs and
											// the search entrance are flagged for refresh, and
											// SynService is told which id changed.
											currentPage = 1;
											getDataBySubCatid(subCatid, currentPage, false);
											ApplicationManager.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
											is_need_refresh = false;
											SearchEntranceActivity.is_dataCount_changed = true;
											SynService.oneDataChanged(ctx, bean.id);
										}
									});
							custdialog.setMessage(getResources().getString(R.string.isDel));
							custdialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
							custdialog.show();
							dialog.cancel();
							break;
						case 4:
							intent2DetailActivity(bean);
							dialog.cancel();
							break;
						}
					}
				});
				dialog.show();
				return true;
			}
		});

	}

	private void intent2DetailActivity(EcalendarContentBean bean) {
		switch (bean.lineType) {
		case 0:
		case 2:
		case 5:
		    Intent intent = new Intent(ctx, NoticeDetailActivity.class);
			intent.putExtra("dataId", bean.id);
			intent.putExtra("catId", bean.sub_catId);
			intent.putExtra("isRing", bean.isRing);
			mActivity.startActivity(intent);
			break;
		case 1:
			Intent in = new Intent(ctx, NoteBookDetailActivity.class);
			in.putExtra("noteId", bean.id);
			in.putExtra("catid", bean.catId);
			mActivity.startActivity(in);
			break;
		case 3:
			Intent in_task = new Intent(ctx, TaskDetailActivityNew.class);
			in_task.putExtra("dataId", bean.id);
			in_task.putExtra("isSysCalendar", bean.isSysCalendar);
			// For system calendar entries the Event object is also stored in MidData.event_cache,
			// and its timing, color, alarm and calendar fields are copied into extras.
			if (bean.isSysCalendar) {
				MidData.event_cache = bean.event;
				in_task.putExtra("startMillis", bean.event.startMillis);
				in_task.putExtra("id", bean.event.id);
				in_task.putExtra("color", bean.event.color);
				in_task.putExtra("endMillis", bean.event.endMillis);
				in_task.putExtra("hasAlarm", bean.event.hasAlarm);
				in_task.putExtra("calendarId", bean.event.calendarId);
			}
			mActivity.startActivity(in_task);
			break;
		case 4:
			Intent in_todo = new Intent(ctx, TodoEditActivity.class);
			in_todo.putExtra("id", bean.id);
			mActivity.startActivity(in_todo);
			break;
		}
	}

	/**
	 * If a load is already running, getDataBySubCatid returns at once, so the new category is
	 * stored but not read until the next reload.
	 */
	public void changeShowsubCatid(int subCatid) {
		this.subCatid = subCatid;
		currentPage = 1;
		getDataBySubCatid(subCatid, currentPage, false);
	}

	/**
	 * state chooses which loader run calls for later pages: the category loader in normal state,
	 * the keyword search in search state.
	 */
	public final int STATE_SEARCH = 1;
	public final int STATE_NORMAL = 0;

	// 当前状态，默认为普通状态
	private int state = STATE_NORMAL;

	/**
	 * For subCatid -2 on page 1, the first call (isHasReadSysCalendar false) only starts
	 * getCurrentMonthSystemCalendar and returns before isLoadingData is set. That path ends with
	 * message 2, which calls back here with true, so sysCalendarList is moved into temp_list ahead
	 * of the database rows. Other categories and later pages skip the calendar stage.
	 */
	private void getDataBySubCatid(final int subCatid, final int page, boolean isHasReadSysCalendar) {
		if (isLoadingData) {
			return;
		}
		if (page != 1) {
			handler.sendEmptyMessage(1);
		} else {
			if (!isHasReadSysCalendar) {
				if (subCatid == -2) {// 代办一起显示
					Calendar cal = Calendar.getInstance();
					getCurrentMonthSystemCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
					return;
				}
			}
		}
		isLoadingData = true;
		temp_list.clear();
		if (page == 1 && isHasReadSysCalendar) {
			temp_list.addAll(sysCalendarList);
			sysCalendarList.clear();
		}
		// The database is read on this worker thread, and the rows reach the UI only through
		// message 0.
		new Thread() {
			public void run() {
				if (page == 1 && subCatid == -2) {
					getAllTodoData();
				}
				ApplicationManager app = (ApplicationManager) ctx.getApplicationContext();
				// Notes are hidden when a notebook password is stored and the app's
				// isNeedUserInputPsw flag is also true.
				boolean isHaveSetNotePwd = false;
				if (!TextUtils.isEmpty(MyPreferences.getInstance(ctx).getNoteBookPsw())) {
					isHaveSetNotePwd = true;
				}
				// “是否要求输入密码”是否开启
				if (isHaveSetNotePwd) {
					isHaveSetNotePwd = app.isNeedUserInputPsw;
				}
				DBManager db = DBManager.open(ctx);
				final Cursor cur;
				if (subCatid == -2) {
					cur = db.getAllData(page);
				} else {
					cur = db.getAllDataByCatId(subCatid, page);
				}
				if (cur != null) {
					if (cur.moveToFirst()) {
						do {
							EcalendarContentBean bean = new EcalendarContentBean();
							// Columns are read by index, so they depend on the column order of the
							// DBManager queries.
							bean.lineType = cur.getInt(5);
							bean.sub_catId = cur.getInt(28);
							bean.catId = cur.getInt(8);
							// Example: a notice row with sub_catId 0 and catId 5001 becomes
							// sub_catId 5001 with catId -1.
							if (bean.sub_catId == 0 && bean.lineType != 1) { // 非轻笔记的subCatid为0表示为重大事件，重大事件类型为catId
								bean.sub_catId = bean.catId;
								bean.catId = -1;
							}
							// 过滤掉提醒音，背景音，不然这里也显示了
							if (bean.sub_catId == 998 || bean.sub_catId == 999) {
								// Inside a do-while loop, continue jumps to the moveToNext
								// condition, so this row is skipped and the loop goes on.
								continue;
							}
							bean.id = cur.getInt(0);
							bean.sid = cur.getString(1);
							bean.flag = cur.getInt(2);
							bean.isSyn = cur.getInt(3);
							bean.title = cur.getString(6);
							bean.sourceTitle = cur.getString(6);
							bean.note = cur.getString(7);
							// A blank or whitespace-only title is replaced by the category name;
							// sourceTitle keeps the raw value.
							bean.title = TextUtils.isEmpty(bean.title.trim()) ? UtilsManager.getNoticeCatName(bean.sub_catId) : bean.title;
							bean.isRing = cur.getInt(9);
							bean.isNormal = cur.getInt(11);
							bean.syear = cur.getInt(12);
							bean.smonth = cur.getInt(13);
							bean.sdate = cur.getInt(14);
							bean.shour = cur.getInt(15);
							bean.sminute = cur.getInt(16);
							bean.cycle = cur.getInt(23);
							bean.cycleWeek = cur.getInt(24);
							bean.data = cur.getString(25);
							bean.time = cur.getLong(27);

							switch (bean.lineType) {
							case 1:
								if (isHaveSetNotePwd) {
									continue;
								} else {
									bean.needShowViewType = 0;
									bean.jsonStringToBean(bean.data);
									bean.formatNoteTitleAndContent(true);
								}
								break;
							case 3:
								bean.stringToBean_Task(bean.data);
								bean.note = bean.getTastDateAndTime(ctx);
								break;
							case 4:
								bean.jsonStringToBean4Todo(bean.data);
								if (bean.isDone == 0) {
									continue;
								}
								bean.needShowViewType = 6;
								break;
							case 5:
								if (bean.sub_catId == 5001) {
									bean.note = bean.getNoticeAlarmString(ctx) + " " + bean.getHourAndMinuteString(bean.shour, bean.sminute);
								} else if (bean.sub_catId == 5017) {
									bean.note = bean.getNoticeMoreTimesOneDayString();
								}
								break;
							default:
								bean.needShowViewType = 1;
								break;
							}
							getCreaterInfo(bean, db);
                            temp_list.add(bean);
						} while (cur.moveToNext());
					}
					// A full page is 20 rows, so a cursor of 20 or more means another page may
					// exist. For example, 13 rows clears isHasNextPage and message 0 removes the
					// footer. The count includes rows skipped above.
					isHasNextPage = cur.getCount() >= 20;
					cur.close();
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/**
	 * Only rows with a sid get creator data (uid, nick, icon from columns 2 to 4). If no creator
	 * row is found, the current user's cached nick and icon are used.
	 */
	private void getCreaterInfo(EcalendarContentBean bean, DBManager db) {
		if (!TextUtils.isEmpty(bean.sid)) {
			Cursor tempCur = db.getOneDataCreaterBySid(bean.sid);
			if (tempCur != null && tempCur.moveToFirst()) {
				bean.createrUid = tempCur.getString(2);
				bean.userNick = tempCur.getString(3);
				bean.userIcon = tempCur.getString(4);
			} else {
				bean.userNick = userNickName;
				bean.userIcon = userIconUrl;
			}
			if (tempCur != null)
				tempCur.close();
		}
	}

	/**
	 * Notes put the note text before the title; other types use the title, or the category name
	 * when the title is empty. Text over 80 characters is cut to 80 and "..." is added, so 100
	 * characters become 83.
	 */
	private String getShareContent(EcalendarContentBean bean) {
		StringBuffer sb = new StringBuffer();
		if (bean.lineType == 1) {
			sb.append(bean.note).append("\n");
			sb.append(bean.title).append("\n");
		} else {
			if (bean.title.length() >= 1) {
				sb.append(bean.title).append("\n");
			} else {
				sb.append(UtilsManager.getNoticeCatName(bean.sub_catId)).append("\n");
			}
		}
		if (sb.length() > 80) {
			sb = new StringBuffer(sb.substring(0, 80));
			sb.append("...");
		}
		return sb.toString();
	}

	/**
	 * Unsynced notes are deleted; synced ones get flag 7 and isSyn 0 through the four-argument
	 * update with true. Both paths broadcast a notebook change and mark the table for backup.
	 */
	private void deleteOneNote(EcalendarContentBean ecalendarTableDataBean) {
		DBManager db = DBManager.open(ctx);
		if (TextUtils.isEmpty(ecalendarTableDataBean.sid)) {
			db.deleteOneDataFromEcalendarTableData(ecalendarTableDataBean.id);
		} else{
			ecalendarTableDataBean.flag = 7;
			ecalendarTableDataBean.isSyn = 0;
			db.updateOneDataToEcalendarTableDataLight(ecalendarTableDataBean.id, ecalendarTableDataBean.flag, ecalendarTableDataBean.isSyn, true);
		}
		ctx.sendBroadcast(new Intent("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED"));// 通知新的日历刷新轻笔记数据状态
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
	}

	/**
	 * Same delete-or-mark rule as deleteOneNote, followed by refreshSoftwareView with code 7 for
	 * this id.
	 */
	private void deleteTask(EcalendarContentBean bean) {
		DBManager db = DBManager.open(ctx);
		if (TextUtils.isEmpty(bean.sid)) {
			db.deleteOneDataFromEcalendarTableData(bean.id);
		} else{
			bean.isSyn = 0;
			bean.flag = 7;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, false);
		}
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
	}

	/**
	 * Same delete-or-mark rule; sub-category 5001 refreshes through the alarm path, and any other
	 * sub-category uses refreshSoftwareView with code 7.
	 */
	private void deleteFestival(EcalendarContentBean bean) {
		DBManager db = DBManager.open(ctx);
		if (TextUtils.isEmpty(bean.sid)) {
			db.deleteOneDataFromEcalendarTableData(bean.id);
		} else{
			bean.isSyn = 0;
			bean.flag = 7;
			db.updateOneDataToEcalendarTableDataLight(bean.id, bean.flag, bean.isSyn, false);
		}
		MyPreferences.getInstance(ctx).setIsTableDataNeedBackUp(true);
		if (bean.sub_catId == 5001) {//重大事件刷新提醒
			RefreshManager.getInstance(ctx).refreshSoftwareViewByAlarm(bean.id);
		} else {
			RefreshManager.getInstance(ctx).refreshSoftwareView(7, bean.id);
		}
	}

	private void getAllTodoData() {
		DBManager db = DBManager.open(ctx);
		Cursor cur = null;
		if (cur != null) {
			if (cur.moveToFirst()) {
				do {
					EcalendarContentBean bean = new EcalendarContentBean();
					bean.lineType = cur.getInt(5);
					bean.sub_catId = cur.getInt(28);
					bean.catId = cur.getInt(8);
					if (bean.sub_catId == 0 && bean.lineType != 1) {
						bean.sub_catId = bean.catId;
						bean.catId = -1;
					}
					// 过滤掉提醒音，背景音，不然这里也显示了
					if (bean.sub_catId == 998 || bean.sub_catId == 999) {
						continue;
					}
					bean.data = cur.getString(25);
					bean.jsonStringToBean4Todo(bean.data);
					if(bean.isDone==1)continue;
					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.title = cur.getString(6);
					bean.sourceTitle = cur.getString(6);
					bean.sourceNote = cur.getString(7);
					bean.note = cur.getString(7);
					bean.title = TextUtils.isEmpty(bean.title.trim()) ? UtilsManager.getNoticeCatName(bean.sub_catId) : bean.title;
					bean.isRing = cur.getInt(9);
					bean.isNormal = cur.getInt(11);
					bean.syear = cur.getInt(12);
					bean.smonth = cur.getInt(13);
					bean.sdate = cur.getInt(14);
					bean.shour = cur.getInt(15);
					bean.sminute = cur.getInt(16);
					bean.cycle = cur.getInt(23);
					bean.cycleWeek = cur.getInt(24);
					bean.time = cur.getLong(27);
					bean.needShowViewType = 7;
					getCreaterInfo(bean, db);
					temp_list.add(bean);
				} while (cur.moveToNext());
			}
			cur.close();
		}
	}

	/**
	 * If system calendar display is turned off, message 2 is sent at once, so the second stage
	 * runs with an empty sysCalendarList. Otherwise a worker loads the month's events, converts
	 * them, then sends message 2. The cache manager is created on first use.
	 */
	private void getCurrentMonthSystemCalendar(final int year, final int month) {
		boolean isNeedShowSystemCalendar = MyPreferencesSimple.getInstance(mActivity).getIsNeedShowSystemCalendar();
		if(isNeedShowSystemCalendar){
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (mSysCalendarCacheDataManager == null) {
						mSysCalendarCacheDataManager = SysCalendarCacheDataManager.getInstence(mActivity);
					}
					ArrayList<Event> events = mSysCalendarCacheDataManager.loadSysCalendarByMonth(year, month);
					addSystemCalendarDataToMonthData(events, year, month);
					handler.sendEmptyMessage(2);
				}
			}).start();
		}else{
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Expands each event into one bean per day it covers, matching days through Julian day numbers
	 * counted from the first of the month.
	 */
	private void addSystemCalendarDataToMonthData(ArrayList<Event> events, int year, int month) {
		if (events == null || events.size() == 0){
			return;
		}
		int oneMonthDays = UtilsManager.getOneMonthDays(true, year, month, 0);
		Time monthStart = new Time();
		TimeZone curTimeZ = TimeZone.getDefault();
		// Raw offset in whole hours; for UTC+8 that is 28800000 / 60 / 1000 / 60 = 8.
		int hourOffset = curTimeZ.getRawOffset() / 60 / 1000 / 60;
		monthStart.set(0, 0, 0, 1, month - 1, year);
		monthStart.hour += hourOffset; // 加上时差
		// Julian day of the first of the month after the offset is added; event day indexes are
		// measured from it.
		int firstJulianDay = Time.getJulianDay(monthStart.toMillis(true), monthStart.gmtoff);
		Calendar cal = Calendar.getInstance();
		for (Event event : events) {
			cal.clear();
			cal.setTimeInMillis(event.startMillis);
			int syear = cal.get(Calendar.YEAR);
			int smonth = cal.get(Calendar.MONTH) + 1;
			int sdate = cal.get(Calendar.DATE);

			cal.clear();
			cal.setTimeInMillis(event.endMillis);
			int eyear = cal.get(Calendar.YEAR);
			int emonth = cal.get(Calendar.MONTH) + 1;
			int edate = cal.get(Calendar.DATE);

			// Multi-day events: firstIndex and lastIndex are day offsets from the first of the
			// month. A start before the month gives a negative firstIndex, so the loop starts at
			// 0.
			if (sdate != edate || smonth != emonth || syear != eyear) {
				int firstIndex = event.startDay - firstJulianDay;
				int lastIndex = event.endDay - firstJulianDay;
				int i;
				// 第一天被排除在月外
				if (firstIndex < 0)
					i = 0;
				else
					i = firstIndex;
				for (; i <= lastIndex; i++) {
					cal.set(syear, smonth - 1, sdate);
					// The date is sdate + i - firstIndex, and the lenient Calendar rolls it over.
					// Example: a Jan 29 start for February gives firstIndex -3, so i = 0 gives Jan
					// 32, which becomes Feb 1.
					cal.set(Calendar.DATE, sdate + i - firstIndex);
					int etnb_year = cal.get(Calendar.YEAR);
					int etnb_month = cal.get(Calendar.MONTH) + 1;
					int etnb_date = cal.get(Calendar.DATE);
					// Only days whose day of month is within oneMonthDays are added.
					if (etnb_date - 1 < oneMonthDays) {
						EcalendarContentBean etnb = UtilsManager.eventParse2ContentBean(event, etnb_year, etnb_month, etnb_date, mActivity.getApplicationContext());
						sysCalendarList.add(etnb);
					}
				}
			} else {
				int etnb_year = syear;
				int etnb_month = smonth;
				int etnb_date = sdate;
				EcalendarContentBean etnb = UtilsManager.eventParse2ContentBean(event, etnb_year, etnb_month, etnb_date, mActivity.getApplicationContext());
				// A single-day event within the month length is added; the first one past it ends
				// the loop over the remaining events.
				if (sdate - 1 < oneMonthDays) {
					sysCalendarList.add(etnb);
				} else {
					break;
				}
			}
		}
	}

	@Override
	public void reloadData() {
		// The nick and icon are read again only if they were empty when the view was built.
		if (TextUtils.isEmpty(userNickName)) {
			userNickName = suishenAccountPreferences.getUserNick();
			userIconUrl = suishenAccountPreferences.getUserLogo();
		}
		currentPage = 1;
		getDataBySubCatid(subCatid,currentPage , false);
	}

	/**
	 * Created on the thread that builds the view. Messages: 0 merges a database page, 2 starts the
	 * second stage of a load, 11 runs a debounced search, and 12 merges a search page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				isLoadingData = false;
				// Page 1 replaces the shown rows; later pages append to them.
				if (currentPage == 1) {
					list.clear();
				}
				list.addAll(temp_list);
				temp_list.clear();
				// Makes Collections.sort use the legacy merge sort, which does not check the
				// comparator's contract the way TimSort does.
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(list, com);

				// The adapter is created on the first result and reused for every later one.
				if (mAdapter == null) {
					mAdapter = new ContentAdapter();
					lv_searchCat.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}

				if (list.size() == 0) {
					iv_nodata.setVisibility(View.VISIBLE);
				} else {
					iv_nodata.setVisibility(View.GONE);
				}
				if (isHasNextPage) {
					if (lv_searchCat.getFooterViewsCount() == 0) {
						lv_searchCat.addFooterView(footView);
					}
				} else if (!isHasNextPage && lv_searchCat.getFooterViewsCount() > 0) {
					lv_searchCat.removeFooterView(footView);
				}
				break;
			case 1:
				break;
			case 2:
				getDataBySubCatid(subCatid, currentPage, true);
				break;
			case 11://搜索
				// While a search is running, a copy of this message is posted again every 300 ms.
				// The copy is needed because the original is recycled once it has been handled.
				if (isSearchingData) {
					handler.sendMessageDelayed(Message.obtain(msg), 300);
				} else {
					// obj is the Editable itself, so the text searched is whatever the box holds
					// when the message is handled.
					searchText(msg.obj.toString());
				}
				break;
			case 12:
				// currentPage has already been set to the searched page by searchDataByKeyWord, so
				// page 1 replaces and later pages append.
				if (currentPage == 1) {
					list.clear();
				}
				list.addAll(searchList);
				searchList.clear();
				System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
				Collections.sort(list, com);

				if (mAdapter == null) {
					mAdapter = new ContentAdapter();
					lv_searchCat.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}

				if (list.size() == 0) {
					iv_nodata.setVisibility(View.VISIBLE);
				} else {
					iv_nodata.setVisibility(View.GONE);
				}
				if (isHasNextPage) {
					if (lv_searchCat.getFooterViewsCount() == 0) {
						lv_searchCat.addFooterView(footView);
					}
				} else if (!isHasNextPage && lv_searchCat.getFooterViewsCount() > 0) {
					lv_searchCat.removeFooterView(footView);
				}
				// Cleared only after the merge, so paging and waiting searches start once the
				// results are on screen.
				isSearchingData = false;
				break;
			}
		}
	};

	/**
	 * Backed directly by list. Each row view comes from groupContentListUtil, with a type taken
	 * from lineType: 1 to 5 map to themselves and any other value maps to 0.
	 */
	private class ContentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public int getItemViewType(int position) {
			return 0;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = 0;
			switch (list.get(position).lineType) {
			case 1:
				type = 1;
				break;
			case 2:
				type = 2;
				break;
			case 3:
				type = 3;
				break;
			case 4:
				type = 4;
				break;
			case 5:
			    type = 5;
                break;
			default:
				type = 0;
				break;
			}
			return groupContentListUtil.getItemView(type, list.get(position), this, convertView, false, position);
		}
	}

	/**
	 * 创建时间排序，未完成的待办排在前面
	 */
	class Mycomparator implements Comparator<EcalendarContentBean> {
		public int compare(EcalendarContentBean fb1, EcalendarContentBean fb2) {
			if (fb1.lineType == 4 && fb1.isDone == 0 && !(fb2.lineType == 4 && fb2.isDone == 0)) {
				return -1;
			} else if (!(fb1.lineType == 4 && fb1.isDone == 0) && fb2.lineType == 4 && fb2.isDone == 0) {
				return 1;
			} else if (fb1.lineType == 4 && fb1.isDone == 0 && fb2.lineType == 4 && fb2.isDone == 0) {
				return 0;
			} else {
				if (fb1.time > fb2.time)
					return -1;
				else if (fb1.time < fb2.time)
					return 1;
				else
					return 0;
			}
		}
	}

	Runnable run = new Runnable() {
		@Override
		public void run() {
			// The last visible position includes the header, so rows fill 1 to getCount() and the
			// footer sits at getCount() + 1. With 20 rows, the next page loads when position 21 is
			// visible.
			if (mAdapter.getCount() + 1 == lv_searchCat.getLastVisiblePosition()) {
				if (isHasNextPage) {
					// The page is advanced before loading; in search mode searchDataByKeyWord
					// stores the page it actually searched.
					currentPage++;
					switch (state) {
					case STATE_NORMAL:
						getDataBySubCatid(subCatid, currentPage, false);
						break;
					case STATE_SEARCH:// 搜索状态
						// 判断是否正在搜索，如果是则不往下加载
						if(!isSearchingData){
		                    searchDataByKeyWord(ctx, str.toString(), currentPage);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	};

	@Override
	public void initData() {
		// Only the first call loads; later refreshes go through reloadData.
		if (!isInit) {
			isInit = true;
			currentPage = 1;
			getDataBySubCatid(subCatid,currentPage , false);
		}
	}
	
	/**
	 * Debounces typing: each edit removes the pending message 11 and posts a new one 300 ms later,
	 * so quick typing ends in a single search.
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			UtilsManager.println("afterTextChanged=" + s.toString());
			// The buffer is replaced at once so that paging uses the newest text even before the
			// search runs.
			str.delete(0, str.length());
			str.append(s.toString());
			handler.removeMessages(11);
			Message msg = new Message();
			msg.what = 11;
			msg.obj = s;
			handler.sendMessageDelayed(msg, 300);
		}
	}

	/**
	 * The keyboard is shown 200 ms after focus is requested, on a Timer that cancels itself. It is
	 * skipped if the view has been removed from its parent.
	 */
	public void showKeyBord() {
		edt_input.requestFocus();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				timer.cancel();
				if (SearchAllDataView.this.getParent() != null) {
					InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(edt_input, InputMethodManager.SHOW_FORCED);
					imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
				}
			}
		}, 200);
	}

	public void hideKeyBord() {
		InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
	}
	/**
	 * Empty or whitespace-only text returns to normal state and reloads page 1. Any other text
	 * enters search state and searches page 1 on a new thread.
	 */
	public void searchText(String text) {
		if (text.trim().equals("")) {
			state = STATE_NORMAL;
			searchList.clear();
			currentPage = 1;
			getDataBySubCatid(subCatid, currentPage, false);
		} else {
			state = STATE_SEARCH;
			final String textTemp = text;
			new Thread(new Runnable() {
				@Override
				public void run() {
					searchDataByKeyWord(ctx, textTemp, 1);
				}
			}).start();
		}
	}
	/**
	 * synchronized, so two searches on this view never fill searchList at the same time. Page 1
	 * starts with matching system calendar events unless the search is limited to notes. Database
	 * matches follow, parsed much like getDataBySubCatid, and message 12 hands the page to the
	 * handler.
	 */
	private synchronized void searchDataByKeyWord(Context ctx, String searchKey, int page) {

		isSearchingData = true;

		DBManager db = DBManager.open(ctx);

		searchList.clear();

		// 先处理”系统日历数据”过滤关键字
		if (page == 1 && !isSearchNote) {
			ArrayList<Event> events_list = SysCalendarCacheDataManager.getInstence(ctx).searchSysCalendarByString(searchKey.trim());
			for (Event event : events_list) {
				EcalendarContentBean bean = UtilsManager.eventParse2ELightContentBean(event, ctx);
				searchList.add(bean);
			}
		}

		final Cursor cur;
		if (isSearchNote) {// 搜索轻笔记(isSearchNote默认是false)
			// Type 1 searches only notes, type 3 only tasks, and otherwise every row is searched.
			cur = db.searchAllTaskOrNoteFromEcalendarTableDataByPage(1, searchKey.trim(), page);
		} else if (isSearchTask) {// 搜索任务
			cur = db.searchAllTaskOrNoteFromEcalendarTableDataByPage(3, searchKey.trim(), page);
		} else {// 搜索全部
			cur = db.searchAllDataFromEcalendarTableDataByPage(searchKey.trim(), page);
		}
		UtilsManager.printlog4Ace("e", "总的页数:" + page);
		ApplicationManager app = (ApplicationManager) ctx.getApplicationContext();
		boolean isHaveSetNotePwd = false;
		if (!TextUtils.isEmpty(MyPreferences.getInstance(ctx).getNoteBookPsw())) {
			isHaveSetNotePwd = true;
		}
		// “是否要求输入密码”是否开启
		if (isHaveSetNotePwd) {
			isHaveSetNotePwd = app.isNeedUserInputPsw;
		}

		if (cur != null) {
			int count = cur.getCount();
			if (cur.moveToFirst()) {
				do {
					EcalendarContentBean bean = new EcalendarContentBean();

					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.lineType = cur.getInt(5);
					bean.title = cur.getString(6);
					bean.sourceTitle = cur.getString(6);
					bean.note = cur.getString(7);
					bean.catId = cur.getInt(8);
					bean.sub_catId = cur.getInt(28);
					// Unlike the normal loader, catId is kept unchanged here.
					if (bean.sub_catId == 0 && bean.lineType != 1) { // 非轻笔记的subCatid为0表示为重大事件，重大事件类型为catId
						bean.sub_catId = bean.catId;
					}
					// No trim here, so a whitespace-only title is kept as it is.
					bean.title = TextUtils.isEmpty(bean.title) ? UtilsManager.getNoticeCatName(bean.sub_catId) : bean.title;
					bean.isRing = cur.getInt(9);
					bean.isNormal = cur.getInt(11);
					bean.syear = cur.getInt(12);
					bean.smonth = cur.getInt(13);
					bean.sdate = cur.getInt(14);
					bean.shour = cur.getInt(15);
					bean.sminute = cur.getInt(16);
					bean.cycle = cur.getInt(23);
					bean.cycleWeek = cur.getInt(24);
					bean.data = cur.getString(25);
					// 判断是哪种类型，来分别解析
					switch (bean.lineType) {
					case 1:
						if (isHaveSetNotePwd) {// 如果设置了要输入密码开关，则跳过轻笔记不显示
							continue;
						} else {
							bean.needShowViewType = 0;
							bean.jsonStringToBean(bean.data);
							bean.formatNoteTitleAndContent(true);// 注意这里，这里要对数据进行解析
						}
						break;
					case 3:
						bean.stringToBean_Task(bean.data);
						bean.note = bean.getTastDateAndTime(ctx);
						break;
					case 4:
						bean.jsonStringToBean4Todo(bean.data);
						bean.needShowViewType = 6;
						break;
					case 5:
						if (bean.sub_catId == 5001) {
							bean.note = bean.getNoticeAlarmString(ctx) + " " + bean.getHourAndMinuteString(bean.shour, bean.sminute);
						} else if (bean.sub_catId == 5017) {
							bean.note = bean.getNoticeMoreTimesOneDayString();
						}
						break;
					default:
						bean.needShowViewType = 1;
						break;
					}
					getCreaterInfo(bean, db);
					searchList.add(bean);
				} while (cur.moveToNext());
			}
			// Same 20-row page rule as the normal loader; the count also includes notes skipped
			// because of the password setting.
			currentPage = page;
			isHasNextPage = count >= 20;
			cur.close();
		} else {
			// A null cursor ends paging for this search.
			isHasNextPage = false;
		}
		Message msg = handler.obtainMessage();
		msg.what = 12;
		msg.arg1 = page;
		handler.sendMessage(msg);
	}

	@Override
	public void destoryView() {
		
	}
}
