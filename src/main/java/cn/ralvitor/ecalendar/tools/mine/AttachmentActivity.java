/*
 * Lists the attachments of notes in a grid, filtered by the kind chosen through the "needShowType"
 * intent extra. loadAttachments starts a LoadThread for a page number. readMediaData reads one
 * page of media notes from NoteDbHelper, skips notes in secret categories and turns each note's
 * images, media and files into AttachmentEntry items, then posts the result to the handler.
 * onCreate builds the views and then either shows a PassWordView overlay or calls reload, which
 * clears the adapter's list and selectedUrls before loading page 1 again. openFile opens a path
 * with an ACTION_VIEW intent and, for http URLs, starts a download first.
 */
package cn.ralvitor.ecalendar.tools.mine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.model.NoteImage;
import cn.ralvitor.ecalendar.bean.NoteRecord;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppPaths;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.PassWordView;
import cn.ralvitor.ecalendar.manager.FileDownloader;
import cn.ralvitor.ecalendar.manager.DownloadCallback;
import cn.ralvitor.ecalendar.manager.CalendarDataManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.data.NoteDbHelper;
import cn.ralvitor.ecalendar.tools.notebook.FolderFragment;

import java.util.ArrayList;

public class AttachmentActivity extends EFragmentActivity {
	private ApplicationManager appManager;
	CalendarDataManager skinManager;
	AttachmentAdapter adapter;
	/**
	 * hasMore is set by readMediaData from the raw row count of the last page read, not from how
	 * many entries survived filtering.
	 */
	boolean loading, hasMore;
	int currentPage;
	PassWordView pwdView = null;
	public boolean loaded = false;
	GridView gridView;
	LinearLayout emptyView;
	/**
	 * Holds the image paths already added since the last reload, so an image shared by several
	 * notes or pages appears once; reload empties it.
	 */
	ArrayList selectedUrls = new ArrayList();
	FragmentManager fragmentManager;
	private LinearLayout pwdContainer;
	FolderFragment folderFragment = null;
	boolean pwdShowing = false;
	/**
	 * Read from the intent in onCreate, defaulting to 0. It picks both the title resource and
	 * which attachment kinds readMediaData keeps: 0 keeps all kinds, 1 keeps images, 2 and 3 keep
	 * media and 4 keeps files.
	 */
	private int needShowType = 0;
	private RelativeLayout titleBar;
	Handler handler = new AttachmentHandler(this);
	ImageView emptyIcon;
	TextView titleView;

	/**
	 * 加载指定页数据
	 */
	final void loadAttachments(Context context, int page) {
		// Each call starts a new thread, so two calls for different pages are not ordered against
		// each other here.
		new LoadThread(this, context, page).start();
	}

	final void readMediaData(Context context, int page) {
		CalendarUtils.log("读数据--》" + page);
		// Message 0 goes out before the query runs; currentPage is updated at the same point,
		// before any rows are read.
		handler.sendEmptyMessage(0);
		currentPage = page;
		ArrayList entryList = new ArrayList();
		NoteRecord note;
		AttachmentEntry entry;
		NoteDbHelper dataManager = NoteDbHelper.getInstance(context);
		SparseIntArray secretIds = dataManager.getSecretCategoryIds();
		Cursor c = dataManager.queryMediaNotes(page);
		if (c != null) {

			// The count is taken before secret notes are skipped, so hasMore below depends on rows
			// returned rather than on rows shown.
			int count = c.getCount();
			if (c.moveToFirst()) {
				do {
					// Column 8 holds the category id. Inside a do-while, continue jumps to the
					// moveToNext condition, so a skipped row still moves the cursor forward.
					if (secretIds.indexOfKey(c.getInt(8)) >= 0) {
						continue;
					}

					note = new NoteRecord();

					note.id = c.getInt(0);
					note.sid = c.getString(1);
					note.flag = c.getInt(2);
					note.isSync = c.getInt(3);
					note.updateTime = c.getLong(4);
					note.lineType = c.getInt(5);
					note.title = c.getString(6);
					note.content = note.decodeContent(c.getString(7));
					note.catId = c.getInt(8);
					note.startYear = c.getInt(11);
					note.startMonth = c.getInt(12);
					note.startDay = c.getInt(13);
					note.startHour = c.getInt(14);
					note.startMinute = c.getInt(15);
					note.cycleType = c.getInt(16);
					note.data = c.getString(25);
					note.otherData = c.getString(26);
					note.timestamp = c.getLong(27);

					// parseData fills note.images, note.medias and note.files from the raw data
					// column, and the loops below read those lists.
					note.parseData(note.data);// 解析附件列表

					if (note.images != null && (needShowType == 0 || needShowType == 1)) {
						int n = note.images.size();
						for (int i = 0; i < n; i++) {
							entry = new AttachmentEntry(this);
							entry.path = note.images.get(i).path;
							// Only image entries are checked against selectedUrls. A path already
							// added from an earlier note or page is dropped, while media and file
							// entries are always added.
							if (!selectedUrls.contains(entry.path)) {
								entryList.add(entry);
								selectedUrls.add(entry.path);
							}
						}
					}

					// Long.valueOf throws on a size that is not a number. The catch then drops the
					// rest of this note's media and files, but the loop carries on with the next
					// row.
					try {
						if (note.medias != null && (needShowType == 0 || needShowType == 2 || needShowType == 3)) {
							int n = note.medias.size();
							for (int i = 0; i < n; i++) {
								entry = new AttachmentEntry(this);
								// Media entries get type 2 and file entries type 3, while image
								// entries keep AttachmentEntry's default type.
								entry.type = 2;
								entry.path = note.medias.get(i).path;
								entry.name = note.medias.get(i).name;
								if (TextUtils.isEmpty(entry.name)) {
									entry.name = CalendarUtils.getFileName(entry.path);
								}

								entry.size = CalendarUtils.formatFileSize(Long.valueOf(note.medias.get(i).size).longValue());
								entryList.add(entry);
							}
						}

						if (note.files != null && (needShowType == 0 || needShowType == 4)) {
							int n = note.files.size();
							for (int i = 0; i < n; i++) {
								entry = new AttachmentEntry(this);
								entry.type = 3;
								entry.path = note.files.get(i).path;
								entry.name = note.files.get(i).name;
								if (TextUtils.isEmpty(entry.name)) {
									entry.name = CalendarUtils.getFileName(entry.path);
								}

								entry.size = CalendarUtils.formatFileSize(Long.valueOf(note.files.get(i).size).longValue());
								entryList.add(entry);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} while (c.moveToNext());
			}

			// For example, a page of 20 rows where 5 are secret yields 15 entries and still sets
			// hasMore, while 19 rows clears it.
			hasMore = (count >= 20);

			c.close();

		} else {

			hasMore = false;
		}

		CalendarUtils.log("读取多媒体资源数目：" + entryList.size());

		// Only an empty first page sends message 3. An empty later page still sends message 1,
		// with an empty list and the page number in arg1.
		if (page == 1 && entryList.size() == 0) {

			handler.sendEmptyMessage(3);

		} else {

			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = entryList;
			msg.arg1 = page;
			handler.sendMessage(msg);
		}
	}

	/**
	 * The FolderFragment is created once and reused across calls. If openFolder fails, the
	 * fragment is removed and the field is nulled, so the next call builds a new one.
	 */
	final void showFileChooser(String mRootPath) {
		if (folderFragment == null) {
			folderFragment = new FolderFragment();
			folderFragment.setCallback(new FolderCallback(this));

			fragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.folder_container, folderFragment);
			ft.commitAllowingStateLoss();
		}

		boolean loaded = folderFragment.openFolder(mRootPath);

		if (loaded) {
			// The folder view is shown through a task posted 100 ms later rather than at once.
			handler.postDelayed(new DelayedShowTask(this), 100);

		} else {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(folderFragment);
			ft.commitAllowingStateLoss();
			folderFragment = null;
		}
	}

	private void checkPassword() {
		// The overlay is used only when a stored password is not empty and appManager.isReady is
		// true; otherwise data loads straight away.
		if (!SettingsManager.getInstance(this).getPassword().equals("") && appManager.isReady) {
			pwdShowing = true;
			pwdView = new PassWordView(this, null);
			pwdView.setPwdRightCallBack(new PasswordCallback(this));
			pwdContainer.addView(pwdView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		} else {
			reload();
		}
	}

	private void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.layout_titlebar);
		applyBackgroundAndInset(titleBar);

		gridView = (GridView) findViewById(R.id.gridview);
		emptyView = (LinearLayout) findViewById(R.id.ll_empty);
		pwdContainer = (LinearLayout) findViewById(R.id.pwd_container);

		titleView = (TextView) findViewById(R.id.title);
		if (needShowType == 0) {
			titleView.setText(getString(R.string.all_multimedia));
		} else if (needShowType == 1) {
			titleView.setText(getString(R.string.image));
		} else if (needShowType == 2) {
			titleView.setText(getString(R.string.record));
		} else if (needShowType == 3) {
			titleView.setText(getString(R.string.video));
		} else if (needShowType == 4) {
			titleView.setText(getString(R.string.file));
		}

		emptyIcon = (ImageView) findViewById(R.id.iv_icon);

		gridView.setOnScrollListener(new ScrollListener(this));

		gridView.setOnItemClickListener(new ItemClickListener(this));
	}

	private void hidePassword() {
		// This removes the overlay only while pwdShowing is set and appManager.isReady is not
		// true; in every other case the overlay is left in place.
		if (pwdShowing && appManager.isReady != true) {
			pwdShowing = false;
			((ViewGroup) pwdView.getParent()).removeView(pwdView);
			pwdView = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_attachment);

		needShowType = getIntent().getIntExtra("needShowType", 0);

		initViews();
		// appManager must be set before checkPassword runs, because checkPassword reads its
		// isReady flag.
		appManager = (ApplicationManager) getApplicationContext();
		skinManager = CalendarDataManager.getInstance(this);
		checkPassword();

	}

	public void openFile(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			if (filePath.startsWith("http://")) {
				if (FileDownloader.downloadingUrls.contains(filePath)) {
					CalendarUtils.showToast(this, R.string.current_file_is_downloading);
					return;
				} else {
					// A null return means no download was started and the method stops. Otherwise
					// the returned string replaces filePath and is opened as a local path.
					String number = FileDownloader.download(filePath, AppPaths.downloadDir, (DownloadCallback) null);
					if (number == null) {
						CalendarUtils.showToast(this, R.string.current_file_is_downloading);
						return;
					} else {
						filePath = number;
					}
				}
			}
			if (!filePath.startsWith("file://")) {
				filePath = "file://" + filePath;
			}
			MimeTypeMap myMime = MimeTypeMap.getSingleton();
			Intent newIntent = new Intent(android.content.Intent.ACTION_VIEW);
			String extString = MimeTypeMap.getFileExtensionFromUrl(filePath);
			// When MimeTypeMap finds no extension, the text after the last dot is used instead.
			// With no dot at all, lastIndexOf gives -1, so substring(0) yields the whole path.
			if (TextUtils.isEmpty(extString)) {
				extString = filePath.substring(filePath.lastIndexOf(".") + 1);
			}
			String mimeType = myMime.getMimeTypeFromExtension(extString);
			// startActivity throws when no installed app handles the type, which is reported with
			// a toast instead of crashing.
			try {
				newIntent.setDataAndType(Uri.parse(filePath), mimeType);
				startActivity(newIntent);
			} catch (Exception e) {
				CalendarUtils.showToast(this, R.string.no_client_to_open);
			}
		}
	}

	public void reload() {
		// The overlay is hidden and both lists are cleared before page 1 loads, so the
		// de-duplication by path starts fresh.
		hidePassword();

		if (adapter != null) {
			adapter.dataList.clear();
		}

		selectedUrls.clear();
		loadAttachments(getApplicationContext(), 1);

	}

}
