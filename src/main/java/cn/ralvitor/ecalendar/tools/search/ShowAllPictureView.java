/*
 * Shows every picture, voice recording and file attached to notebook entries in a grid, optionally
 * behind a notebook password screen. A background thread reads one page of notes from the
 * database, turns each note's lists into attachment items and passes them to a handler, which
 * fills or extends the grid adapter on the view's thread. Scrolling to the last cell while more
 * rows exist loads the next page. A pair of synchronized flags lets only one load run at a time
 * and queues a page-1 reload. Tapping a cell opens the image viewer, a recording player fragment,
 * or an external app for the file.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MidData;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.common.PassWordView;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.FileManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookPlayRecordView;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;

public class ShowAllPictureView extends LinearLayout implements ViewMethod {

	private RelativeLayout rl_root;
	private GridView gridView;
	private LinearLayout ll_loading;
	private ImageView imgv_empty;
	/**
	 * Message codes for handler: readDataFromDB posts LOADING before reading and then either
	 * EMPTY_DATA or LOAD_SUCCESS.
	 */
	static final int LOADING = 0;
	static final int LOAD_SUCCESS = 1;
	static final int LOAD_ERR = 2;
	static final int EMPTY_DATA = 3;
	PictureAdapter adapter;
	ImageLoader2 imageLoader;
	/**
	 * Set by the loader thread when the last cursor held 20 or more rows; the scroll listener asks
	 * for curPage + 1 only while it is true.
	 */
	boolean isHasNextPage;
	/**
	 * Page number of the latest load started, used by the scroll listener to compute the next page
	 * to fetch.
	 */
	private int curPage;
	/**
	 * Read and written only inside startLoading and finishLoading, under this object's monitor;
	 * true while a loader thread is reading.
	 */
	private boolean isLoading;
	/**
	 * Records a page-1 request that arrived during a load so that it can run right after that load
	 * ends.
	 */
	private boolean isReloadPending;
	private PassWordView myPassWordView = null;
	/**
	 * True while the password screen stands in place of the grid.
	 */
	private boolean isShowInputPwdView = false;
	private Activity mActivity;
	public boolean isInit = false;
	/**
	 * Picture paths in grid order, shared between the loader thread and the click handler, so
	 * every access locks the list; it keeps a picture from being listed twice and gives the image
	 * viewer its index.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	private ApplicationManager app;
	private NoteBookPlayRecordView playRecordView = null;
	private FragmentManager fragmentManager;

	public ShowAllPictureView(Activity activity) {
		super(activity);
		mActivity = activity;
		// Builds the grid and its listeners without attaching them; the layout is added later by
		// addspv2View.
		init();
		app = (ApplicationManager) mActivity.getApplicationContext();
		imageLoader = ImageLoader2.getInstance(activity);
		// Must come after app is assigned, since it reads app.isNeedUserInputPsw.
		checkNotePwd();
	}

	private void checkNotePwd() {
		MyPreferences myPreferences = MyPreferences.getInstance(mActivity);
		// The password screen is shown only when a notebook password is stored and the application
		// still requires it to be entered.
		if (!myPreferences.getNoteBookPsw().equals("")
				&& app.isNeedUserInputPsw) {
			isShowInputPwdView = true;
			myPassWordView = new PassWordView(mActivity, null);
			myPassWordView
					.setPwdRightCallBack(new PassWordView.PwdRightCallBack() {

						@Override
						public void onPwdRightCallBack() {
							isShowInputPwdView = false;
							// Swaps the password screen for the grid, clears the application-wide
							// requirement and loads page 1.
							if (myPassWordView != null) {
								ApplicationManager app = (ApplicationManager) mActivity
										.getApplicationContext();
								app.isNeedUserInputPsw = false;
								ApplicationManager
										.setFirstPage3TabDataIsAllNeedRefreshWhenResume();
								ViewGroup parent = (ViewGroup) myPassWordView
										.getParent();
								parent.removeView(myPassWordView);
								myPassWordView = null;
								addspv2View();
								reloadData();
							}
						}
					});
			@SuppressWarnings("deprecation")
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			addView(myPassWordView, params);
		} else {
			addspv2View();
		}
	}

	private void init() {
		rl_root = (RelativeLayout) LayoutInflater.from(mActivity).inflate(R.layout.activity_show_all_picture, null);
		gridView = (GridView) rl_root.findViewById(R.id.gridView);
		ll_loading = (LinearLayout) rl_root.findViewById(R.id.layout_loading);
		imgv_empty = (ImageView) rl_root.findViewById(R.id.iv_nodata);

		gridView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When scrolling stops at the last cell and another page exists, the next page is
				// fetched; otherwise cells are redrawn with full image loading.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (view.getLastVisiblePosition() == (view.getCount() - 1) && isHasNextPage) {
						getPictureFromDB(mActivity.getApplicationContext(), curPage + 1);
					} else if (null != adapter) {
						adapter.setIsLoadOnlyFromCache(false);
						adapter.notifyDataSetChanged();
					}
				} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					if (adapter != null) {
						adapter.setIsLoadOnlyFromCache(true);
					}
				} else if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					if (null != adapter) {
						adapter.setIsLoadOnlyFromCache(false);
						adapter.notifyDataSetChanged();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (adapter != null) {
					AttachmentBean att = adapter.list.get(position);
					// Type 1 opens the image viewer at this picture's index in picPaths, type 2
					// plays a recording, and type 3 hands the file to another app.
					switch (att.type) {
						case 1:
							Intent intent = new Intent(mActivity, ImageViewer.class);
							// The array and the index are taken under one lock, so the loader
							// thread cannot change picPaths between the two reads.
							synchronized (picPaths) {
								intent.putExtra("pic_paths", picPaths.toArray(new String[picPaths.size()]));
								intent.putExtra("position", picPaths.indexOf(att.path));
							}
							mActivity.startActivity(intent);
							break;
						case 2:
							playAudio(att.path);
							break;
						case 3:
							openAttachment(att.path);
							break;
						default:
							break;
					}
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void addspv2View() {
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		addView(rl_root, params);
	}

	@Override
	public void initData() {
		UtilsManager.printlog4Ace("e","麻痹--sap--init:" + isInit);
		checkIsShowPwdView();
		if (!isInit) {
			isInit = true;
			getPictureFromDB(mActivity.getApplicationContext(), 1);
		}
	}

	/**
	 * Removes the password screen without an entry when the application no longer requires one;
	 * myPassWordView is non-null whenever isShowInputPwdView is true.
	 */
	private void checkIsShowPwdView() {
		if (isShowInputPwdView) {
			if (!app.isNeedUserInputPsw) {
				isShowInputPwdView = false;
				ViewGroup parent = (ViewGroup) myPassWordView.getParent();
				parent.removeView(myPassWordView);
				myPassWordView = null;
				addspv2View();
			}
		}
	}

	@Override
	public void reloadData() {
		checkIsShowPwdView();
		if (adapter != null) {
			adapter.list.clear();
		}
		synchronized (picPaths) {
			picPaths.clear();
		}
		getPictureFromDB(mActivity.getApplicationContext(), 1);
	}

	@Override
	public void destoryView() {

	}

	/**
	 * Cached child views of one grid cell, stored as the cell's tag so that recycled cells skip
	 * findViewById.
	 */
	class Holder {
		ImageViewCustom imgv_pic;
		ImageView imgv_icon;
		LinearLayout rl_attachment;
		TextView tv_name;
		TextView tv_size;
	}

	class PictureAdapter extends EBaseAdapter {

		/**
		 * Replaced by the first loaded list in handler, then cleared and appended to in place.
		 */
		public ArrayList<AttachmentBean> list = new ArrayList<ShowAllPictureView.AttachmentBean>();
		LayoutInflater in;
		Holder holder;

		public PictureAdapter() {
			in = LayoutInflater.from(mActivity);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = in.inflate(R.layout.adapter_show_all_picture, null);
				holder = new Holder();
				holder.imgv_pic = (ImageViewCustom) convertView.findViewById(R.id.imageView_pic);
				holder.imgv_icon = (ImageView) convertView.findViewById(R.id.imageView_icon);
				holder.rl_attachment = (LinearLayout) convertView.findViewById(R.id.relativeLayout_attachment);
				holder.tv_name = (TextView) convertView.findViewById(R.id.textView_name);
				holder.tv_size = (TextView) convertView.findViewById(R.id.textView_size);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			AttachmentBean att = list.get(position);
			switch (att.type) {
				case 1:
					holder.rl_attachment.setVisibility(GONE);
					holder.imgv_pic.setVisibility(VISIBLE);
					imageLoader.displayImage(holder.imgv_pic, att.path, R.drawable.note_pic_loading, -1, isLoadOnlyFromCache);
					break;
				case 2:
					holder.rl_attachment.setVisibility(VISIBLE);
					holder.imgv_pic.setVisibility(GONE);
					holder.imgv_icon.setImageResource(R.drawable.ic_file_record);
					holder.tv_name.setText(att.name);
					holder.tv_size.setText(att.size);
					break;
				case 3:
					holder.rl_attachment.setVisibility(VISIBLE);
					holder.imgv_pic.setVisibility(GONE);
					holder.imgv_icon.setImageResource(R.drawable.file_doc);
					holder.tv_name.setText(att.name);
					holder.tv_size.setText(att.size);
					break;
				default:
					break;
			}
			return convertView;
		}
	}

	/**
	 * Runs on the thread that created the view. The first successful result becomes the adapter's
	 * list, and later pages are appended to it, while a later page 1 replaces its contents.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LOADING:
					ll_loading.setVisibility(VISIBLE);
					break;
				case LOAD_SUCCESS:
					ll_loading.setVisibility(View.GONE);
					imgv_empty.setVisibility(GONE);
					if (adapter == null) {
						adapter = new PictureAdapter();
						adapter.list = (ArrayList<AttachmentBean>) msg.obj;
						gridView.setAdapter(adapter);
					} else {
						if (msg.arg1 == 1) {
							adapter.list.clear();
						}
						adapter.list.addAll((ArrayList<AttachmentBean>)msg.obj);
						adapter.notifyDataSetChanged();
					}
					break;
				case LOAD_ERR:
					ll_loading.setVisibility(GONE);
					break;
				case EMPTY_DATA:
					ll_loading.setVisibility(GONE);
					imgv_empty.setVisibility(VISIBLE);
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Loads on a new thread. A request made while isLoading is true is dropped, except a page-1
	 * request, which runs once the current load ends.
	 */
	private void getPictureFromDB(final Context c, final int page) {
		new Thread() {
			public void run() {
				if(startLoading(page)){
					long ls = System.currentTimeMillis();
					readDataFromDB(c, page);
					UtilsManager.printDebuglog4hhj("读取多媒体资源耗时："
							+ (System.currentTimeMillis() - ls));
					// Example: page 2 is loading when reloadData asks for page 1; startLoading
					// returns false but sets isReloadPending, so finishLoading returns true here
					// and page 1 is requested again on a new thread.
					if (finishLoading()) {
						getPictureFromDB(c, 1);
					}
				}
			};
		}.start();
	}

	/**
	 * Being synchronized with finishLoading makes the check and the set of isLoading one step, so
	 * two threads cannot both start a load.
	 */
	private synchronized boolean startLoading(int page) {
		if (isLoading) {
			if (page == 1) {
				isReloadPending = true;
			}
			return false;
		}
		isLoading = true;
		return true;
	}

	/**
	 * Clears the busy flag, then returns and resets any queued page-1 request.
	 */
	private synchronized boolean finishLoading() {
		isLoading = false;
		boolean reload = isReloadPending;
		isReloadPending = false;
		return reload;
	}

	/**
	 * Runs on the loader thread; results reach the grid only through handler messages.
	 */
	private void readDataFromDB(Context ctx, final int page) {
		UtilsManager.printErrlog4hhj("读数据--》" + page);
		handler.sendEmptyMessage(LOADING);
		// Set before reading, so the scroll listener's next request is one past this page.
		curPage = page;
		// A fresh first page starts the duplicate check over.
		if (page == 1) {
			synchronized (picPaths) {
				picPaths.clear();
			}
		}
		ArrayList<AttachmentBean> tmpList = new ArrayList<ShowAllPictureView.AttachmentBean>();
		DBManager db = DBManager.open(ctx);
		// Notes whose category id (column 8) is in this set belong to hidden groups and are
		// skipped.
		SparseIntArray array = db.getAllNotShowGroupIds();
		Cursor cur = db.getOnePageAttachmentFromEcalendarTableData(page);
		if (cur != null) {
			// n counts all rows, including skipped ones, so a page made up of hidden notes can
			// still report a next page.
			int n = cur.getCount();
			if (cur.moveToFirst()) {
				do {
					if (array.indexOfKey(cur.getInt(8)) >= 0) {
						continue;
					}
					EcalendarTableNoteBook bean = new EcalendarTableNoteBook();
					bean.id = cur.getInt(0);
					bean.sid = cur.getString(1);
					bean.flag = cur.getInt(2);
					bean.isSyn = cur.getInt(3);
					bean.tx = cur.getLong(4);
					bean.lineType = cur.getInt(5);
					String title = cur.getString(6);
					bean.sourceTitle = title;
					bean.note = bean.getContent(cur.getString(7));
					bean.catId = cur.getInt(8);
					bean.isNormal = cur.getInt(11);
					bean.syear = cur.getInt(12);
					bean.smonth = cur.getInt(13);
					bean.sdate = cur.getInt(14);
					bean.shour = cur.getInt(15);
					bean.sminute = cur.getInt(16);
					bean.data = cur.getString(25);
					bean.otherData = cur.getString(26);
					bean.time = cur.getLong(27);
					// Fills picList, voiceList and attachmentList from the note's data string.
					bean.jsonStringToBean(bean.data);
					if (null != bean.picList) {
						int size = bean.picList.size();
						for (int i = 0; i < size; i++) {
							AttachmentBean att = new AttachmentBean();
							att.path = bean.picList.get(i).path;
							// A picture already listed, on this page or an earlier one, is left
							// out, so picPaths and the picture cells keep the same order.
							synchronized (picPaths) {
								if (!picPaths.contains(att.path)) {
									tmpList.add(att);
									picPaths.add(att.path);
								}
							}
						}
					}

					// Recordings and files are not de-duplicated. Long.valueOf throws on a size
					// that is not a number; the catch skips the rest of this note's recordings and
					// files, keeps the ones already added and goes on to the next note.
					try {
						if (null != bean.voiceList) {
							int size = bean.voiceList.size();
							for (int i = 0; i < size; i++) {
								AttachmentBean att = new AttachmentBean();
								att.type = 2;
								att.path = bean.voiceList.get(i).path;
								att.name = bean.voiceList.get(i).name;
								// With no stored name, the file name is taken from the path.
								if (TextUtils.isEmpty(att.name)) {
									att.name = UtilsManager.getFilename(att.path);
								}
								att.size = UtilsManager.getFileSize(Long.valueOf(bean.voiceList.get(i).size));
								tmpList.add(att);
							}
						}

						if (null != bean.attachmentList) {
							int size = bean.attachmentList.size();
							for (int i = 0; i < size; i++) {
								AttachmentBean att = new AttachmentBean();
								att.type = 3;
								att.path = bean.attachmentList.get(i).path;
								att.name = bean.attachmentList.get(i).name;
								if (TextUtils.isEmpty(att.name)) {
									att.name = UtilsManager.getFilename(att.path);
								}
								att.size = UtilsManager.getFileSize(Long.valueOf(bean.attachmentList.get(i).size));
								tmpList.add(att);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} while (cur.moveToNext());
			}
			// 20 or more rows counts as a full page, so another may follow; a shorter page ends
			// paging.
			isHasNextPage = n >= 20;
			cur.close();
		} else {
			isHasNextPage = false;
		}
		UtilsManager.printDebuglog4hhj("读取多媒体资源数目："+tmpList.size());
		// Only an empty first page shows the empty image; an empty later page is sent as a success
		// and adds nothing.
		if(page==1 && tmpList.size()==0){
			handler.sendEmptyMessage(EMPTY_DATA);
		}else{
			Message msg = handler.obtainMessage();
			msg.what = LOAD_SUCCESS;
			msg.obj = tmpList;
			msg.arg1 = page;
			handler.sendMessage(msg);
		}
	}

	/**
	 * One grid cell: type 1 is a picture (the default), 2 a recording and 3 another file; size
	 * holds the formatted text shown, not a byte count.
	 */
	class AttachmentBean {
		public int type = 1;
		public String path = "";
		public String name = "";
		public String size = "";
	}

	/**
	 * 打开附件
	 */
	public void openAttachment(String path) {
		// An empty path does nothing.
		if (!TextUtils.isEmpty(path)) {
			// Remote files are fetched into the notebook attachment folder first; while the same
			// URL is in FileManager.downList, or when loadRecord returns no local path, only a
			// toast is shown.
			if (path.startsWith("http://")) {
				if (FileManager.downList.contains(path)) {
					UtilsManager.Toast(mActivity, R.string.downloading_record);
					return;
				}
				path = FileManager.loadRecord(path, MidData.notebookAttachmentPath, null);
				if (path == null) {
					UtilsManager.Toast(mActivity, R.string.downloading_record);
					return;
				}
			}
			if (!path.startsWith("file://")) {
				path = "file://" + path;
			}
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			String ext = MimeTypeMap.getFileExtensionFromUrl(path);
			// When the URL helper finds no extension, everything after the last dot is used; with
			// no dot, lastIndexOf gives -1 and the whole path is taken.
			if (TextUtils.isEmpty(ext)) {
				ext = path.substring(path.lastIndexOf(".") + 1);
			}
			String type = myMime.getMimeTypeFromExtension(ext);
			// If no app can open the file, startActivity throws and a toast says so.
			try {
				Intent newIntent = new Intent(Intent.ACTION_VIEW);
				newIntent.setDataAndType(Uri.parse(path), type);
				mActivity.startActivity(newIntent);
			} catch (Exception e) {
				UtilsManager.Toast(mActivity, R.string.noactivitytodo_this);
			}
		}
	}

	/**
	 * 播放录音
	 */
	private void playAudio(String path) {
		// The player fragment is created once and added to layout_recordPlaying; later calls reuse
		// it.
		if (playRecordView == null) {
			playRecordView = new NoteBookPlayRecordView();
			playRecordView
					.setRecordCompleteListener(new NoteBookPlayRecordView.RecordCompleteListener() {
						@Override
						public void onCompletion() {
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.commitAllowingStateLoss();
							fragmentTransaction.remove(playRecordView);
							playRecordView = null;
						}

						@Override
						public void onDownload() {
							Toast.makeText(
									mActivity,
									getResources().getString(
											R.string.downloading_record),
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onDownloadSuccessed(final String path) {
							// A finished download plays again from the local path, unless the
							// activity is closing.
							if (!((EFragmentActivity) mActivity).isFinishing()) {
								playAudio(path);
							}
						}
					});
			fragmentManager = ((EFragmentActivity) mActivity)
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.layout_recordPlaying, playRecordView);
			fragmentTransaction.commitAllowingStateLoss();
		}
		// setVoicePath reports whether the recording could be prepared; playback then starts after
		// a 100 ms delay posted through handler, otherwise the player reference is dropped so that
		// the next tap builds a new one.
		boolean prepareSuccess = playRecordView.setVoicePath(path);
		if (prepareSuccess) {
			handler.postDelayed(new Runnable() {
				public void run() {
					playRecordView.PlayOrStopOneRecode();
				}
			}, 100);
		} else {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.commitAllowingStateLoss();
			fragmentTransaction.remove(playRecordView);
			playRecordView = null;
		}
	}
}
