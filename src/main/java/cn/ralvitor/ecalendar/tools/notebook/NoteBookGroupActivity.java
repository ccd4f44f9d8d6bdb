/*
 * Shows the note groups in a grid and lets the user pick one, edit or add a group, or delete an
 * empty one by long press; picking a group returns its id, image and name as the activity result.
 * Groups are read from DBManager on a background thread, with a built-in default group of id -1
 * always placed first, and the list is handed to the UI thread through message 1 of the handler,
 * which swaps it in and creates or notifies the adapter. As an Observer, the activity receives an
 * "old&new" image path pair, rewrites the matching group's image and sends message 2 so the view
 * tagged with the old path gets the newly decoded bitmap. Any add, edit or delete sets
 * isFreshNoteBookActivity, so leaving by the back button or back key then returns RESULT_OK
 * instead of RESULT_CANCELED. The scroll listener switches the adapter to cache-only image loading
 * during flings away from the top and bottom.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.EcalendarNoteBookGroupBean;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.common.EActivity;
import cn.ralvitor.ecalendar.common.EBaseAdapter;
import cn.ralvitor.ecalendar.common.MyPreferences;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.manager.ImageLoader2;
import cn.ralvitor.ecalendar.manager.ImageViewCustom;
import cn.ralvitor.ecalendar.manager.NoticeDialongManager;
import cn.ralvitor.ecalendar.manager.UtilsManager;
import cn.ralvitor.ecalendar.sync.SynService;

import im.ecloud.ecalendar.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class NoteBookGroupActivity extends EActivity implements Observer {

	/**
	 * The handler processes messages only while this is true.
	 */
	private boolean isActivityRun = true;
	private GridView group_gridView;
	private MyAdpater myAdapter = null;
	private Button btn_back, btn_add;
	ArrayList<EcalendarNoteBookGroupBean> noteGroupList = new ArrayList<EcalendarNoteBookGroupBean>();
	private boolean isFreshNoteBookActivity = false;
	/**
	 * Holds the bitmap decoded by the latest message 2, so it can be recycled before the next
	 * decode replaces it.
	 */
	private Bitmap tmpBitmap = null; // 临时图片
	/**
	 * Read from the intent extra "catid"; -1 when absent, the same id as the built-in default
	 * group.
	 */
	private int catid = -1; // 默认分类id
	private int firstViewRow = 0;
	/**
	 * One past the last visible index, set in onScroll: with the first visible item at 6 and 9
	 * items visible it is 15, which equals the list size when a 15-item grid is scrolled to the
	 * bottom.
	 */
	private int lastViewRom = 0;
	/**
	 * Set when a fling that starts at the top or bottom has already refreshed the grid, so the
	 * following idle state skips a second notify.
	 */
	private boolean isNeedIdle = false;
	private ImageLoader2 cacheImageLoader;
	private FrameLayout fl_mainBg;
	MyPreferences preference;

	/**
	 * Set true when the deleted group's id equals catid; being static it outlives this activity,
	 * and this class never clears it.
	 */
	public static boolean isSetDefaultCat = false; // 默认分类id是否改变

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.notebookgroup);
		catid = this.getIntent().getIntExtra("catid", -1);
		fl_mainBg = (FrameLayout) findViewById(R.id.LinearLayout01);
		applyBackgroundAndInset(fl_mainBg);
		// Init must run first, because message 1 from the loader thread puts the adapter on
		// group_gridView.
		Init();
		ReadDataFromDB(getApplicationContext());
	}

	private void Init() {
		cacheImageLoader = ImageLoader2.getInstance(getApplicationContext());
		preference = MyPreferences.getInstance(this);
		btn_back = (Button) this.findViewById(R.id.Button_back);
		btn_add = (Button) this.findViewById(R.id.Button_add);
		group_gridView = (GridView) this.findViewById(R.id.gridView1);

		btn_add.setOnClickListener(onClick);
		btn_back.setOnClickListener(onClick);

		group_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the built-in default group, so picking it returns catid -1 and an
				// empty image.
				EcalendarNoteBookGroupBean bean = noteGroupList.get(position);
				if (bean != null) {
					int noteGroupId = bean.id;
					Intent in = new Intent();
					in.putExtra("catid", noteGroupId);
					in.putExtra("image", bean.image);
					in.putExtra("labelName", bean.labelName);
					setResult(RESULT_OK, in);
					finish();
				}

			}
		});

		group_gridView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Positions above 0 only, so the built-in default group can never be
						// offered for deletion.
						if (position > 0 && position < noteGroupList.size()) {
							EcalendarNoteBookGroupBean bean = noteGroupList
									.get(position);
							if (bean != null) {
								showDeleteDialog(bean);
								return true;
							}

						}
						return false;
					}

				});

		group_gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: // idle(空闲) 状态
																	// 复位载入设置忽略参数
					myAdapter.setIsLoadOnlyFromCache(false);
					if (!isNeedIdle) {
						myAdapter.notifyDataSetChanged();
					}
					isNeedIdle = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: // touch_scroll 状态
					myAdapter.setIsLoadOnlyFromCache(false);
					myAdapter.notifyDataSetChanged();
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING: // Fling 状态
					// 滚动到顶部或底部时正常载入，否则只从缓存载入
					if (firstViewRow == 0
							|| lastViewRom == noteGroupList.size()) { // 当前页需要更新
						myAdapter.setIsLoadOnlyFromCache(false);
						myAdapter.notifyDataSetChanged();
						isNeedIdle = true;
					} else {
						myAdapter.setIsLoadOnlyFromCache(true);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				firstViewRow = firstVisibleItem;
				lastViewRom = firstVisibleItem + visibleItemCount;
			}
		});
	}

	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btn_back) {
				// RESULT_OK tells the caller that groups changed here, so it can refresh.
				if (isFreshNoteBookActivity) {
					isFreshNoteBookActivity = false;
					setResult(RESULT_OK);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			} else if (v == btn_add) {
				Intent in = new Intent(NoteBookGroupActivity.this,
						NoteAddGroupActivity.class);
				// Request code 2 marks an add; onActivityResult also shows a notice dialog for it.
				startActivityForResult(in, 2);
			}

		}

	};

	Handler handler = new Handler() {
		// 重写handlerMessage()方法，此方法在ui线程运行
		@Override
		public void handleMessage(Message msg) {
			if (isActivityRun) {
				switch (msg.what) {
				case 1:
					// The adapter reads this field directly, so swapping the reference and then
					// notifying is enough to show the new list.
					noteGroupList = (ArrayList<EcalendarNoteBookGroupBean>) msg.obj;
					if (myAdapter == null) {
						myAdapter = new MyAdpater();
						group_gridView.setAdapter(myAdapter);
					} else {
						myAdapter.notifyDataSetChanged();
					}

					break;

				case 2:
					// paths[0] is the old image path, used as the view tag to look up; paths[1] is
					// the file to decode; update sends this only when both are present.
					String[] paths = msg.obj.toString().split("&");

					ImageView img_photo = (ImageView) group_gridView
							.findViewWithTag(paths[0]);
					UtilsManager.println("设置前-->" + img_photo);
					UtilsManager.println("设置前-path->" + paths[0]);
					if (img_photo != null) {

						// The previous decoded bitmap is recycled before the next is decoded, but only
						// when this image view shows it; another group's image view may still draw it.
						if (tmpBitmap != null && img_photo.getDrawable() instanceof BitmapDrawable
								&& ((BitmapDrawable) img_photo.getDrawable()).getBitmap() == tmpBitmap) {
							tmpBitmap.recycle();
							tmpBitmap = null;
						}
						UtilsManager.println("重新设置bitmap path-->" + paths[1]);
						// BitmapFactory.decodeFile returns null when the file cannot be decoded,
						// and setImageBitmap(null) then clears the image.
						tmpBitmap = BitmapFactory.decodeFile(paths[1]);
						UtilsManager.println("重新设置bitmap-->"
								+ String.valueOf(tmpBitmap));
						img_photo.setImageBitmap(tmpBitmap);
					}

					break;
				}
			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Without changes the key falls through to the default handling, which finishes with the
		// result last set.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFreshNoteBookActivity) {
			isFreshNoteBookActivity = false;
			setResult(RESULT_OK);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Each call starts a new thread; the list holds the default group first, then one bean per
	 * database row in cursor order.
	 */
	private void ReadDataFromDB(final Context ctx) {
		new Thread() {

			@Override
			public void run() {
				DBManager db = DBManager.open(ctx);
				ArrayList<EcalendarNoteBookGroupBean> list = new ArrayList<EcalendarNoteBookGroupBean>();
				EcalendarNoteBookGroupBean nbgbAll = new EcalendarNoteBookGroupBean();
				nbgbAll.id = -1;
				nbgbAll.image = "";
				nbgbAll.labelName = getResources().getString(R.string.defaultgroup);
				// The default group's note count is asked for with id -1, the same way as for a
				// real group id.
				nbgbAll.noteCount = db.getOneNoteGroupNoteCount(nbgbAll.id);
				list.add(nbgbAll);

				Cursor cur = db.getAllNoteBookGroup();
				if (cur != null) {

					if (cur.moveToFirst()) {
						do {
							EcalendarNoteBookGroupBean nbgb = new EcalendarNoteBookGroupBean();
							// The columns are read by index 0 to 7 and must match the column order
							// returned by getAllNoteBookGroup.
							nbgb.id = cur.getInt(0);
							nbgb.sid = cur.getString(1);
							nbgb.flag = cur.getInt(2);
							nbgb.isSync = cur.getInt(3);
							nbgb.labelName = cur.getString(4);
							nbgb.image = cur.getString(5);
							nbgb.time = cur.getInt(6);
							nbgb.type = cur.getInt(7);
							nbgb.noteCount = db
									.getOneNoteGroupNoteCount(nbgb.id);
							list.add(nbgb);
						} while (cur.moveToNext());
					}
					cur.close();
				}

				// Hands the new list to the UI thread, which swaps it in, creates the adapter on
				// the first load and only notifies it afterwards.
				handler.obtainMessage(1, list).sendToTarget();
			}

		}.start();

	}

	/**
	 * Views of one grid cell, kept in the cell's tag so recycled cells skip findViewById.
	 */
	class Hodler {
		ImageViewCustom group_image;
		TextView tv_groupcount, tv_groupname;
		LinearLayout setDetialLayout;
		ImageView setDitalImageButton;
	}

	class MyAdpater extends EBaseAdapter {
		/**
		 * Reassigned on every getView call to the holder of the cell being bound.
		 */
		Hodler hodler;

		public MyAdpater() {
		}

		@Override
		public int getCount() {
			return noteGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return noteGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position, so it stays valid only until the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null

			) {
				convertView = getLayoutInflater().inflate(
						R.layout.notebookgroup_item, null);
				hodler = new Hodler();
				hodler.setDetialLayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout6);
				hodler.tv_groupcount = (TextView) convertView
						.findViewById(R.id.textView5);
				hodler.tv_groupname = (TextView) convertView
						.findViewById(R.id.textView4);
				hodler.group_image = (ImageViewCustom) convertView
						.findViewById(R.id.imageView3);

				hodler.setDitalImageButton = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(hodler);

			} else {
				hodler = (Hodler) convertView.getTag();
			}

			EcalendarNoteBookGroupBean bean = noteGroupList.get(position);
			if (bean != null && position < noteGroupList.size()) {
				hodler.tv_groupcount.setText(String.valueOf(bean.noteCount));
				hodler.tv_groupname.setText(bean.labelName);
				// Image loading uses the cache-only flag that the scroll listener sets through
				// setIsLoadOnlyFromCache.
				cacheImageLoader.displayImage(hodler.group_image, bean.image,
						R.drawable.n_type_0, -1, isLoadOnlyFromCache);
				// The default group at position 0 has no edit control, so its detail layout is
				// hidden.
				if (position > 0) {
					hodler.setDetialLayout.setVisibility(View.VISIBLE);
					// The position is rewritten on every bind, so a recycled cell's button opens
					// the group it currently shows.
					hodler.setDitalImageButton.setTag(position);
					hodler.setDitalImageButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									int position = Integer.parseInt(v.getTag()
											.toString());
									EcalendarNoteBookGroupBean bean = noteGroupList
											.get(position);
									if (bean != null
											&& position < noteGroupList.size()) {
										int noteGroupId = bean.id;
										Intent in = new Intent(
												NoteBookGroupActivity.this,
												NoteAddGroupActivity.class);
										in.putExtra("noteGroupId", noteGroupId);
										UtilsManager.println("跳转的id为：" + noteGroupId);
										// Request code 1 marks an edit; a RESULT_OK reply reloads
										// the list.
										startActivityForResult(in, 1);
									}
								}
							});
				} else {
					hodler.setDetialLayout.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

	private void showDeleteDialog(final EcalendarNoteBookGroupBean bean) {
		// A group that still holds notes is refused with a message and no dialog.
		if (bean.noteCount != 0) {
			// 删除的分类有对应的笔记 异常处理
			UtilsManager.Toast(
					this,
					getResources().getString(R.string.cannotDelGroup));

		} else {
			// A non-empty sid marks a group known to the cloud, and such a group is refused while
			// it holds unsynced notebooks.
			if (bean.sid != null && !bean.sid.equals("")) {
				// 与云端同步的分类，如果里面有未同步的笔记本，则不允许删除
				DBManager db = DBManager.open(this);
				if (db.hasNotSynNoteBookInThisNoteBookGroup(bean.id)) {
					UtilsManager
							.Toast(this,
									getResources().getString(
											R.string.cannotDelGroupByNotSync));
					return;
				}
			}

			final MessageDialog dialog = new MessageDialog(this);
			dialog.setTitle(R.string.notice);
			dialog.setMessage(getResources().getString(R.string.isDelGroup));
			dialog.setPositiveButton(R.string.btn_shi, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DBManager db = DBManager.open(NoteBookGroupActivity.this);
					bean.isSync = 0;
					bean.flag = 7; // 表面删除（未同步）
					isFreshNoteBookActivity = true;
					// A cloud group is handed to deleteOneNoteGroup as a whole bean, already
					// carrying isSync 0 and flag 7, and the sync service is told about it; a
					// local-only group is deleted by id alone.
					if (bean.sid != null && !bean.sid.equals("")) {
						if (bean.noteCount == 0) { // 与云端同步的分类 里面没有笔记本
													// 则删除
							if (bean.id == catid) {
								isSetDefaultCat = true;
							}
							db.deleteOneNoteGroup(bean);
							SynService
									.oneGroupChanged(
											NoteBookGroupActivity.this,
											bean.id,
											(bean.type == 1) ? true : false);
						}
					} else {
						if (bean.id == catid) {
							isSetDefaultCat = true;
						}
						db.deleteOneNoteGroup(bean.id);
					}
					// Marks the note groups as needing a backup, then reloads the grid from the
					// database.
					preference
							.setIsNoteGroupNeedBackUp(true);
					ReadDataFromDB(getApplicationContext());
				}
			});
			dialog.setNegativeButton(R.string.btn_fou, null);
			dialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies count; request 1 is an edit and request 2 an add, and both mark
		// the list as changed and reload it.
		if (resultCode == RESULT_OK && requestCode == 1) {
			isFreshNoteBookActivity = true;
			ReadDataFromDB(getApplicationContext());
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			isFreshNoteBookActivity = true;
			NoticeDialongManager.NoticeAddDataDialog(this);
			ReadDataFromDB(getApplicationContext());
		}
	}

	@Override
	public void update(Observable observable, final Object data) {
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				final String[] paths = data.toString().split("&");
				if (paths.length >= 2) {
					for (int i = 0; i < noteGroupList.size(); i++) {

						if (paths[0].equals(noteGroupList.get(i).image)) {
							UtilsManager.println("发消息刷新图片");
							noteGroupList.get(i).image = paths[1];
							Message msg = new Message();
							msg.what = 2;
							msg.obj = data;
							handler.sendMessage(msg);
							break;
						}
					}
				}
			}
		}.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
