/*
 * Renders a 2x2 home-screen widget showing one notebook entry, and sends every refresh through a
 * private update broadcast. onUpdate and the database-change broadcasts re-send that update action
 * once per widget id. onReceive turns it into updateNoteWidget, which reads the widget's saved
 * "note" key from AppSettings, loads the note through EventDbHelper and pushes a new RemoteViews.
 * Without a saved key, the render falls back to an empty uid. Deleting the widget removes the key.
 * Tapping the body opens the note's detail screen, and tapping the hidden strip opens the
 * configuration screen.
 */
package cn.ralvitor.ecalendar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.NoteEvent;
import cn.ralvitor.ecalendar.common.AppSettings;
import cn.ralvitor.ecalendar.common.StoragePaths;
import cn.ralvitor.ecalendar.manager.AvatarLoader;
import cn.ralvitor.ecalendar.manager.BitmapCache;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.store.EventDbHelper;
import cn.ralvitor.ecalendar.settings.ConfigureNote2x2Activity;
import cn.ralvitor.ecalendar.tools.notebook.NoteBookDetailActivity;

public class Widget_Note2x2 extends AppWidgetProvider {

	AppSettings dataStore;
	private RemoteViews remoteViews = null;
	/**
	 * Created on the first image that misses the cache, then reused for later images in this
	 * provider instance.
	 */
	private AvatarLoader thumbnailLoader;
	/**
	 * Keyed by image file path; a hit skips decoding through the loader.
	 */
	private BitmapCache bitmapCache = new BitmapCache();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Each id gets its own broadcast, so onReceive renders widgets one at a time through the
		// same path as the other refresh triggers.
		for (int i = 0; i < appWidgetIds.length; i++) {
			Intent intent = new Intent(
					"im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			context.sendBroadcast(intent);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		String action = intent.getAction();
		if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
			// The id arrives as a boxed extra, so it is turned into text and parsed back to an
			// int.
			int appWidgetId = Integer.valueOf(intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID)
				.toString());
			if (dataStore == null) {
				dataStore = AppSettings.getInstance(context);
			}
			dataStore.remove("note" + appWidgetId);
		}
		// This action only makes sure the settings instance exists; nothing is rendered.
		if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE2X2_STARTDIALOG")) {
			if (dataStore == null) {
				dataStore = AppSettings.getInstance(context);
			}
		} else if (action.equals("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE")) {
			// -11 marks a missing id extra, and such broadcasts are ignored.
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			if (appWidgetId == -11) {
				return;
			}
			updateNoteWidget(context, appWidgetId);
		} else if (action.equals("im.ecloud.ecalendar_ACTION_ETOUCH_WIDGETNOTE2X2_STARTSEEDETAIL")) {
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -11);
			if (dataStore == null) {
				dataStore = AppSettings.getInstance(context);
			}
			String id = dataStore.getString("note" + appWidgetId);
			// When no note key is saved, the widget is re-rendered instead of opening anything.
			if (TextUtils.isEmpty(id)) {
				updateNoteWidget(context, appWidgetId);
				return;
			}
		} else if (action.equals("im.ecloud.ecalendar_CC_ETOUC_CALENDAR_WIDGET_UPDATE") || action.equals("im.ecloud.ecalendar_ACTION_SUISENT_ACTION_NOTEBOOKWIDGET_DBCHANGED")) {
			AppWidgetManager appr_manager = AppWidgetManager.getInstance(context);
			// Reaches every placed instance of this provider by re-sending the single-widget
			// update action for each id.
			int appr_id [] = appr_manager.getAppWidgetIds(new ComponentName(context, Widget_Note2x2.class));
			for (int i = 0; i < appr_id.length; i++) {
				Intent intension = new Intent("im.ecloud.ecalendar_CN.ETOUCH.ECALENDAR.WIDGETNOTE2X2.UPDATE");
				intension.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,appr_id[i]);
				context.sendBroadcast(intension);
			}
		}
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}



	/**
	 * Builds the whole widget from scratch for one id and pushes it; each call replaces the
	 * RemoteViews held in the field.
	 */
	private void updateNoteWidget(Context context, int appWidgetId) {
		remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_note2x2);
		if (dataStore == null) {
			dataStore = AppSettings.getInstance(context);
		}
		boolean isHasNote = false;
		// 在这判断当前存储id类型，已存储的是noteid
		// 还是uid，如果存的是uid到数据库中查找noteid
		String info = dataStore.getString("note" + appWidgetId);
		int noteId = -1;// 笔记本ID
		String uid = "";
		int bgStyle = 1;
		// For "2153" the style is 2 and the note id is 153. For "1k3f9Z" the text "k3f9Z" is not
		// all digits, so the last character is cut and the uid is "k3f9". A null value, or an
		// empty remainder such as "1" that fails Integer.valueOf, lands in the catch with the
		// style left at 1, because the style is parsed last.
		try {
			String bgFlag = info.substring(0, 1);
			uid = info.substring(1, info.length());
			if (TextUtils.isDigitsOnly(uid)) {
				noteId = Integer.valueOf(uid);
			} else {
				uid = uid.substring(0, uid.length() - 1);
			}
			bgStyle = Integer.valueOf(bgFlag);
		} catch (Exception e) {
		}
		remoteViews.setImageViewResource(R.id.iv_bg, R.drawable.widget_corner_bg_icon);
		NoteEvent note = new NoteEvent();
		Cursor c = null;

		EventDbHelper.init(context);
		// A parsed id selects the lookup by id; the default -1 falls back to the uid, which may be
		// empty.
		if (noteId != -1) {
			c = EventDbHelper.queryNoteById(noteId);
		} else {
			c = EventDbHelper.queryNoteByUid(uid);
		}
		if (c != null && c.getCount() > 0) {
			if (c.moveToFirst()) {
				// Columns are read by fixed position, so this depends on the column order the
				// queries return; positions 9-11 and 17-24 are not read.
				note.id = c.getInt(0);
				note.uid = c.getString(1);
				note.flag = c.getInt(2);
				note.syncState = c.getInt(3);
				note.time = c.getLong(4);
				note.type = c.getInt(5);
				String content = c.getString(6);
				note.content = content == null ? "" : content;
				// Tags and newlines are removed with a non-greedy pattern before plain-text
				// conversion, e.g. "<b>Hi</b>\nthere" becomes "Hithere" ahead of getPlainText.
				note.plainContent = CalendarUtils
						.getPlainText(note.content.replaceAll("(<.*?>)|\n", ""));
				note.title = c.getString(7);
				note.categoryId = c.getInt(8);
				note.year = c.getInt(12);
				note.month = c.getInt(13);
				note.day = c.getInt(14);
				note.hour = c.getInt(15);
				note.minute = c.getInt(16);
				note.data = c.getString(25);
				note.otherData = c.getString(26);
				note.lastModified = c.getLong(27);
				note.parseData(note.data);
			}
			// A non-empty cursor counts as found even if moveToFirst fails.
			isHasNote = true;
			c.close();
		} else {
			if (c != null) {
				c.close();
			}
		}

		if (isHasNote) {
			int imagecount = note.images == null ? 0 : note.images.size();
			// 标题为空时按提醒和图片的情况显示默认标题
			String title = "";
			if (!TextUtils.isEmpty(note.title)) {
				title = CalendarUtils.getPlainText(note.title);
			}
			// A blank title is replaced by a label chosen from the attachments: images without
			// alarms give the photo label, alarms without images give the alarm label, and both or
			// neither give the word label.
			if (TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim())) {
				if (note.alarms.size() <= 0 && imagecount > 0) {
					title = context.getString(R.string.photo);
				} else if (note.alarms.size() > 0 && imagecount <= 0) {
					title = context.getString(R.string.alarm);
				} else {
					title = context.getString(R.string.word);
				}
			}
			remoteViews.setTextViewText(R.id.tv_title, title);
			if (note.alarms.size() <= 0) {
				remoteViews.setViewVisibility(R.id.ll_alarm, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.ll_alarm, View.VISIBLE);
			}
			if (note.audios.size() <= 0) {
				remoteViews.setViewVisibility(R.id.iv_mp3, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.iv_mp3, View.VISIBLE);
			}
			// Every image is fetched through the cache, but only indexes 0 and 1 are placed; a
			// single image hides the second slot.
			if (note.images != null && note.images.size() > 0) {
				for (int i = 0; i < note.images.size(); i++) {
					String file = note.images.get(i);
					Bitmap bitmap = bitmapCache
							.get(note.images.get(i));
					if (bitmap == null) {
						if (this.thumbnailLoader == null) {
							this.thumbnailLoader = new AvatarLoader(
									StoragePaths.imageDir);
						}
						// Thumbnails are requested at a third of the screen width, e.g. 360 px on
						// a screen 1080 px wide.
						bitmap = this.thumbnailLoader
								.loadBitmap(file,
										context.getResources()
												.getDisplayMetrics().widthPixels / 3);
						bitmapCache.put(file, bitmap);
					}

					if (i == 0) {
						remoteViews.setViewVisibility(R.id.iv_photo1,
								View.VISIBLE);
						remoteViews.setImageViewBitmap(R.id.iv_photo1, bitmap);
					} else if (i == 1) {
						remoteViews.setViewVisibility(R.id.iv_photo2,
								View.VISIBLE);
						remoteViews.setImageViewBitmap(R.id.iv_photo2, bitmap);
					}
					if (note.images.size() == 1) {
						remoteViews.setViewVisibility(R.id.iv_photo2,
								View.GONE);
					}
				}
			} else {
				remoteViews.setViewVisibility(R.id.iv_photo1, View.GONE);
				remoteViews.setViewVisibility(R.id.iv_photo2, View.GONE);
			}

			if (TextUtils.isEmpty(note.plainContent)) {
				remoteViews.setViewVisibility(R.id.tv_content, View.GONE);
			} else {
				remoteViews.setViewVisibility(R.id.tv_content, View.VISIBLE);
				remoteViews.setTextViewText(R.id.tv_content, note.plainContent);
			}

		} else {
			// A missing note turns the widget into a notice asking the user to remove it, with all
			// attachment views hidden.
			remoteViews.setTextViewText(R.id.tv_content,
					context.getString(R.string.notebook_deleted));
			remoteViews.setViewVisibility(R.id.tv_content, View.VISIBLE);
			remoteViews.setViewVisibility(R.id.iv_mp3, View.GONE);
			remoteViews.setViewVisibility(R.id.ll_alarm, View.GONE);
			remoteViews.setTextViewText(R.id.tv_title,
					context.getString(R.string.deleted_plese_delete_me));
			remoteViews.setViewVisibility(R.id.iv_photo1, View.GONE);
			remoteViews.setViewVisibility(R.id.iv_photo2, View.GONE);
		}
		// The detail screen receives a numeric id, so a uid-based key is resolved here.
		if (noteId == -1) {
			EventDbHelper.init(context);
			noteId = EventDbHelper.getNoteIdByUid(uid);
		}
		Intent noteintent = new Intent(context, NoteBookDetailActivity.class);
		noteintent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
		noteintent.putExtra("noteId", noteId);
		noteintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A time-stamped action makes this Intent differ from earlier ones.
		// PendingIntent.getActivity with request code 0 and no flags therefore creates a new entry
		// carrying the current extras instead of matching an older one.
		noteintent.setAction("note2x2" + System.currentTimeMillis());
		PendingIntent noteintentPendingIntent = PendingIntent.getActivity(
				context, 0, noteintent, 0);
		remoteViews.setOnClickPendingIntent(R.id.rl_note,
				noteintentPendingIntent);

		// 点击跳转到笔记本小部件（2X2尺寸）配置页面
		Intent intent = new Intent(context, ConfigureNote2x2Activity.class);
		// Carries the widget id and background style so the configuration screen can edit this
		// particular instance.
		intent.putExtra(TimeMasterActivity.fromClassName, getClass().getName());
		intent.putExtra("noteId", noteId);
		intent.putExtra("widgetID", appWidgetId);
		intent.putExtra("bg", bgStyle);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// As above, the unique action keeps this PendingIntent's extras current.
		intent.setAction("note2x" + System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.ll_hide, pendingIntent);
		AppWidgetManager updateView = AppWidgetManager.getInstance(context);
		try {
			// Failures while pushing the views are only printed.
			updateView.updateAppWidget(appWidgetId, remoteViews);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
